package app.picker;

/** The picker's folder view, as {@link PickerView#getFolderView()} hands it out. */
public interface PermissionScope {
}
