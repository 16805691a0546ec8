/*
 * Feeds banner models into a carousel adapter, showing each model's cover as a rounded image and
 * opening its link when the image is tapped.
 */
package home.ui

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.DensityUtil
import app.core.ImageLoader
import app.core.LinkRouter
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaBannerModel
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(mDatas: MutableList<FuYaBannerModel>) : BannerAdapter<FuYaBannerModel?, BannerImageAdapter.ImageHolder?>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val view = ImageView(parent!!.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // CENTER_INSIDE shrinks large covers to fit the full-size view without cropping, and never
        // enlarges small ones.
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: FuYaBannerModel?, position: Int, size: Int) {
        // The corner radius is 8dp converted to pixels for the screen density, so a density of 3
        // gives 24 px.
        ImageLoader.loadRounded(holder!!.imageView.context, data?.cover, holder.imageView, DensityUtil.dp2px(holder.imageView.context, 8f))
        holder.imageView.setOnClickListener {
            // A null model leaves the click doing nothing. Otherwise its link and target go to
            // LinkRouter.
            data?.let { item ->
                LinkRouter.openLink(item.link, item.target)
            }
        }
    }

    /**
     * The ImageView is also the holder's root item view.
     */
    inner class ImageHolder(imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        var imageView: ImageView

        init {
            this.imageView = imageView
        }
    }
}
