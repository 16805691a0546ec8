/*
 * Provides a list binding adapter for FuYaMedia items that names the media layout, the binding
 * variable each item is set into, and the variable that receives a DetailViewModel.
 */
package app.aldato.items

import app.adapter.ListBindingAdapter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaMedia
import ui.detail.AbstractMediaCoverBinding
import ui.detail2.DetailViewModel
import ids.LayoutIds
import ids.MediaGridIds

class MediaAdapter : ListBindingAdapter<FuYaMedia, AbstractMediaCoverBinding, DetailViewModel>() {
    override fun itemVariableId(): Int {
        return MediaGridIds.ITEM_VARIABLE
    }

    override fun layoutId(): Int {
        return LayoutIds.MEDIA
    }

    override fun viewModelVariableId(): Int {
        return MediaGridIds.VIEW_MODEL_VARIABLE
    }
}
