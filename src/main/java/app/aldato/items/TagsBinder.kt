/*
 * Provides a list binding adapter for FuYaTagsModel items with the tags layout and the shared item
 * variable id; unlike MediaAdapter it overrides no view-model variable id.
 */
package app.aldato.items

import app.adapter.ListBindingAdapter
import app.ui.BaseViewModel
import com.dalvotix.`fun`.modulefuyadetails.data.model.FuYaTagsModel
import ui.detail.AbstractTagsBinding
import ids.LayoutIds
import ids.MediaGridIds

class TagsBinder : ListBindingAdapter<FuYaTagsModel, AbstractTagsBinding, BaseViewModel>() {

    override fun itemVariableId(): Int {
        return MediaGridIds.ITEM_VARIABLE
    }

    override fun layoutId(): Int {
        return LayoutIds.TAGS
    }
}
