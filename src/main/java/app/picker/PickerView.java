/*
 * Methods a photo picker screen provides: show images, refresh, sub-views, finish.
 */
package app.picker;

import java.util.List;

public interface PickerView {

    void showPhotos(List<String> imageList);

    void refresh();

    PermissionScope getFolderView();

    PhotoPreviewPage getPreviewView();

    void finish();
}
