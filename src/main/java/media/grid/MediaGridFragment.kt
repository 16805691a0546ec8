/*
 * Shows a four-column grid of either photos or videos, chosen by the "is_video" argument, from
 * media supplied by a DetailViewModel. observeViewModel subscribes to two LiveData streams:
 * mediaLiveData feeds handleMediaList, which sorts items by type into photos (with their urls) and
 * videos and hands the list for the current mode to the adapter, while mediaList feeds
 * handleMediaChanged, which opens a full-screen image browser or routes to the video player.
 * initData must have found the RecyclerView before an image preview can open, because previewImage
 * does nothing while recyclerView is null.
 */
package media.grid

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ImageLoader
import app.lazy.ImageBrowser
import app.lazy.ItemLongClickListener
import app.ui.BaseFragment
import app.ui.BindingState
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaMedia
import app.aldato.items.MediaAdapter
import media.res.LayoutIds
import media.res.MediaGridIds
import media.res.ViewIds
import ui.detail2.DetailViewModel

/**
 * 相册展示 Fragment
 *
 */
class MediaGridFragment : BaseFragment<DetailViewModel>() {
    
    private val adapter by lazy { MediaAdapter() }

    private var recyclerView: RecyclerView? = null
    /**
     * Defaults to photo mode when the argument or the whole arguments bundle is missing.
     */
    private val mIsVideo by lazy {
        arguments?.getBoolean("is_video", false) ?: false
    }

    /**
     * Filled only by handleMediaList; urls gets one entry per photo in the same order, so an index
     * into urls lines up with photos.
     */
    private val videos by lazy { arrayListOf<FuYaMedia>() }
    private val urls by lazy { arrayListOf<String>() }
    private val photos by lazy { arrayListOf<FuYaMedia>() }

    /** 加载媒体列表 */
    private fun handleMediaList(list: List<FuYaMedia>) {
        // Type 0 is treated as a photo and type 1 as a video; items of any other type are dropped,
        // and a photo with a null url is stored as an empty string.
        list.forEach {
            when(it.type){
               0 -> {
                   photos.add(it)
                   urls.add(it.url ?: "")
               }
               1 -> videos.add(it)
           }
        }

        // Only the list for the current mode reaches the adapter, and its emptiness is what drives
        // the empty-state binding variable below.
        val isEmptyResult = if (mIsVideo) {
            val empty = videos.isEmpty()
            adapter.setData(videos)
            empty
        } else {
            val empty = photos.isEmpty()
            adapter.setData(photos)
            empty
        }

        // Skipped silently while the binding is null.
        this.binding?.setVariable(MediaGridIds.empty, isEmptyResult)

    }

    /** 按类型预览图片或播放视频 */
    private fun handleMediaChanged(it: FuYaMedia) {
        // An item is acted on only when its type matches the mode, so a photo in video mode or a
        // video in photo mode is ignored.
        when(it.type){
            0 -> if (mIsVideo.not()) {
                previewImage(it)
            }
            1 -> if (mIsVideo) {
                openVideo(it, videos)
            }
        }
    }

    /** 显示大图 显示所有大图 */
    private fun previewImage(item:FuYaMedia) {
        // The start position is the first index of the item's url, so duplicate urls open at the
        // first copy, and a url not in the list gives -1.
        recyclerView?.let { recyclerView->
            ImageBrowser.Builder
                .images(urls)
                .position(urls.indexOf(item.url ?: ""))
                .anchorView(recyclerView)
                .imageLoader(GlideImageLoader())
                .longClickListener(NoOpLongClickListener())
                .show(this)
        }
    }

    /** 打开视频 只显示一个 */
    fun openVideo(item:FuYaMedia, videos: List<FuYaMedia>?) {
        videos?.let {
            ARouter.getInstance()
                .build("/VideoPlayer/videoPlay")
                .withParcelable("videoPath", Uri.parse(item.url))
                .navigation()
        }
    }


    /**
     * 长按监听
     **/
    private class NoOpLongClickListener : ItemLongClickListener {
        /**
         * Long presses in the image browser are deliberately ignored.
         */
        override fun onLongClick(view: View) {
            // 什么也不做
        }
    }

    /**
     * 大图预览图片加载
     **/
    private class GlideImageLoader : ImageBrowser.ImageLoadCallback {
        /**
         * Delegates loading to ImageLoader, using the image view's own context.
         */
        override fun loadImage(iv: ImageView, url: String) {
            ImageLoader.load(iv.context, iv, url)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.mediaLiveData?.observe(this) { handleMediaList(it) }
        viewModel?.mediaList?.observe(this) { this.handleMediaChanged(it) }
    }

    /**
     * Each read builds a new BindingState around the DetailViewModel returned by
     * getActivityViewModel.
     */
    override val bindingState: app.ui.BindingState<DetailViewModel> get() = BindingState(getActivityViewModel(DetailViewModel::class.java))
    override val variableId: Int get() = MediaGridIds.viewModel
    override val layout: Int get() = LayoutIds.fragmentMediaGrid
    override fun initViews() {}

    override fun initData() {
        // Needs the fragment's view to exist; if view is still null, recyclerView stays null and
        // image previews never open.
        recyclerView = view?.findViewById(ViewIds.recyclerView)
        recyclerView?.apply {
            adapter = this@MediaGridFragment.adapter
            layoutManager = GridLayoutManager(requireContext(), 4)
        }
        adapter.viewModel = viewModel
    }
}
