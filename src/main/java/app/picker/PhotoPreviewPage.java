package app.picker;

/** The picker's preview page, as {@link PickerView#getPreviewView()} hands it out. */
public interface PhotoPreviewPage {
}
