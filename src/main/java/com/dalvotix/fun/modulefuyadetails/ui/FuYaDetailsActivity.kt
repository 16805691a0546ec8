/*
 * Shows a user's profile: a background image, a price text and two four-column grids of photos and
 * videos, under a toolbar that shows the nickname only when the app bar is collapsed. initView
 * reads the user id and thumbnail url from the intent and builds the views, and onDataReady then
 * asks DetailViewModel for details and media. Results come back through LiveData observed in
 * observeViewModel. Those observers bind the details, split the media into photos and videos, open
 * a clicked item and toast status values. A clicked item opens in a viewer when UserInfoStore
 * reports a valid subscription, and on a blur screen otherwise.
 */
package com.dalvotix.`fun`.modulefuyadetails.ui

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.BlackListManager
import app.core.DialogHelper
import app.core.ImageLoader
import app.core.StatusBarHelper
import app.event.UserInfoStore
import ids.DrawableIds
import ids.LayoutIds
import ids.MediaGridIds
import ids.ModuleStrings
import ids.ViewIds
import app.lazy.ImageBrowser
import app.lazy.ItemLongClickListener
import app.ui.BindingState
import app.util2.toastActivityRes
import app.widget.AppBarStateListener
import app.widget.createPriceSpan
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaMedia
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import com.dalvotix.`fun`.modulefuyadetails.data.model.FuYaDetailsModel
import app.aldato.items.MediaAdapter
import ui.detail2.DetailViewModel

@Route(path = "/details/details")
class FuYaDetailsActivity : FuYaBaseActivity<DetailViewModel>() {

    /**
     * Passed to ImageBrowser so that each image in the browser is loaded through ImageLoader into
     * the given view.
     */
    class ImageLoadCallback : ImageBrowser.ImageLoadCallback {
        override fun loadImage(iv: ImageView, url: String) {
            ImageLoader.loadUrl(iv.context, iv, url)
        }
    }

    class MediaLongClickListener : ItemLongClickListener {
        override fun onLongClick(view: View) {
            // Long press in the image browser does nothing.
        }
    }

    override fun getLayoutId(): Int = LayoutIds.detailsActivity

    override fun getVariableId(): Int = MediaGridIds.model

    override fun createViewModelConfig(): BindingState<DetailViewModel> =
        BindingState(getViewModelOf(DetailViewModel::class.java))

    /**
     * Sets userArea and userFlag before both loads, which use uid as set by initView from the
     * base_uid extra; if this ran before initView, uid would still be 0.
     */
    override fun onDataReady() {
        viewModel?.userArea = intent.getStringExtra("key_user_area")
        viewModel?.userFlag = intent.getStringExtra("key_user_flag")
        viewModel?.loadDetails(uid)
        viewModel?.loadMedia(uid)
    }

    private var uid = 0
    private var smallPhotoUrl: String? = ""

    /**
     * photos and urls are filled together in onMediaListChanged, so urls[i] is the url of
     * photos[i], and openPhoto relies on this.
     */
    private val photos = arrayListOf<FuYaMedia>()
    private val urls = arrayListOf<String>()
    private val videos = arrayListOf<FuYaMedia>()

    private var photoRecycler: RecyclerView? = null
    private var videoRecycler: RecyclerView? = null

    private val toolbar by lazy { findViewById<FuYaIToolbar>(ViewIds.toolbar) }
    private val photoAdapter by lazy { MediaAdapter() }
    private val videoAdapter by lazy { MediaAdapter() }

    /**
     * The browser starts at urls.indexOf of the clicked url, with a null url mapped to the empty
     * string as it was when urls was filled; if several photos share a url, the first match wins.
     * Nothing opens if photoRecycler was not found.
     */
    fun openPhoto(mediaItem: FuYaMedia) {
        if (UserInfoStore.hasValidSubscription()) {
            photoRecycler?.let {
                ImageBrowser.load(urls).position(urls.indexOf(mediaItem.url ?: "")).into(it)
                    .loadCallback(ImageLoadCallback()).longClick(MediaLongClickListener())
                    .start(this)
            }
        } else {
            ARouter.getInstance().build("/details/details/blur")
                .withString("photo_blur_url", mediaItem.url ?: "")
                .withBoolean("photo_blur_is_video", false).navigation()
        }
    }

    /**
     * The videos argument is only checked for null, and playback parses the clicked item's url
     * into a Uri. Without a subscription, the blur screen gets cover_small rather than the video
     * url.
     */
    fun openVideo(mediaItem: FuYaMedia, videos: List<FuYaMedia>?) {
        if (UserInfoStore.hasValidSubscription()) {
            videos?.let {
                val uri = Uri.parse(mediaItem.url)
                ARouter.getInstance().build("/VideoPlayer/videoPlay").withParcelable("videoPath", uri).navigation()
            }
        } else {
            ARouter.getInstance().build("/details/details/blur")
                .withString("photo_blur_url", mediaItem.cover_small ?: "")
                .withBoolean("photo_blur_is_video", true).navigation()
        }
    }

    private fun setupAppBar() {
        val appBar = findViewById<AppBarLayout>(ViewIds.appBar)
        // The title is the loaded nickname only in the COLLAPSED state, and it is empty if details
        // have not arrived; EXPANDED, other and null states clear it.
        appBar.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.EXPANDED -> getToolbarOf(this@FuYaDetailsActivity).setTitleText("")
                    State.COLLAPSED -> {
                        getToolbarOf(this@FuYaDetailsActivity).setTitleText(
                            viewModelOf(this@FuYaDetailsActivity)?.detailsLiveData?.value?.nickname ?: ""
                        )
                    }

                    else -> getToolbarOf(this@FuYaDetailsActivity).setTitleText("")
                }
            }
        })
    }

    private fun setupRecyclerViews() {
        // Both layouts hold a child with the same recyclerView id, so each lookup goes through its
        // own LinearLayout.
        photoRecycler =
            findViewById<LinearLayout>(ViewIds.photoLayout).findViewById(ViewIds.recyclerView)
        videoRecycler =
            findViewById<LinearLayout>(ViewIds.videoLayout).findViewById(ViewIds.recyclerView)

        photoRecycler?.adapter = photoAdapter
        photoRecycler?.layoutManager = GridLayoutManager(this, 4)
        photoAdapter.viewModel = viewModel

        videoRecycler?.adapter = videoAdapter
        videoRecycler?.layoutManager = GridLayoutManager(this, 4)
        videoAdapter.viewModel = viewModel
    }

    override fun initView() {
        uid = intent.getIntExtra("base_uid", 0)
        smallPhotoUrl = intent.getStringExtra("key_user_small_photo")
        // The intent's thumbnail is shown at once as the background; bindDetails may replace it
        // with the portrait later.
        smallPhotoUrl?.let {
            ImageLoader.loadUrlWithPlaceholder(
                findViewById<ImageView>(ViewIds.bgImage).context, findViewById(ViewIds.bgImage), it, DrawableIds.placeholder
            )
        }
        setSupportActionBar(toolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        StatusBarHelper.restoreStatusBarMode(this)
        toolbar.setLeftIconColor(Color.WHITE)

        toolbar.setRightClickListener {
            onMoreClicked(this, it)
        }
        setupAppBar()
        setupRecyclerViews()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.detailsLiveData?.observe(this) { bindDetails(this, it) }
        viewModel?.mediaLiveData?.observe(this) { onMediaListChanged(this, it) }
        // mediaList emits single FuYaMedia items, which go to onMediaClicked; statusLiveData emits
        // Int values that are shown as toasts.
        viewModel?.mediaList?.observe(this) { onMediaClicked(this, it) }
        viewModel?.statusLiveData?.observe(this) { showIntegerMessage(this, it) }
    }

    /**
     * Does nothing for a null model. For example, with smallPhotoUrl "a", a portrait of "a" keeps
     * the current image, while "b" or null calls loadThumbnail with both the portrait and the
     * thumbnail url.
     */
    private fun bindDetails(activity: FuYaDetailsActivity, model: FuYaDetailsModel?) {
        model?.apply {
            activity.findViewById<TextView>(ViewIds.chargeText).text =
                model.charge.createPriceSpan()
            // Reload the background only when the portrait differs from the thumbnail already shown
            if (portrait == null || portrait != activity.smallPhotoUrl) {
                ImageLoader.loadThumbnail(
                    activity.findViewById<ImageView>(ViewIds.bgImage).context,
                    portrait,
                    activity.smallPhotoUrl,
                    activity.findViewById(ViewIds.bgImage),
                    DrawableIds.placeholder
                )
            }
        }
    }

    /**
     * Type 0 items go to photos, with their url (empty if null) added to urls. Type 1 items go to
     * videos, and any other type is dropped. Items are appended to whatever the lists already
     * hold, and each adapter then gets its whole list.
     */
    private fun onMediaListChanged(activity: FuYaDetailsActivity, list: List<FuYaMedia>) {
        list.forEach { media ->
            when (media.type) {
                0 -> {
                    activity.photos.add(media)
                    activity.urls.add(media.url ?: "")
                }

                1 -> activity.videos.add(media)
            }
        }
        // loadingLiveData2 becomes whether any video exists, and followLiveData whether any photo
        // exists.
        activity.viewModel?.loadingLiveData2?.value = activity.videos.isNotEmpty()
        activity.videoAdapter.setData(activity.videos)

        activity.viewModel?.followLiveData?.value = activity.photos.isNotEmpty()
        activity.photoAdapter.setData(activity.photos)
    }

    private fun onMediaClicked(activity: FuYaDetailsActivity, media: FuYaMedia) {
        when (media.type) {
            0 -> activity.openPhoto(media)
            1 -> activity.openVideo(media, activity.videos)
        }
    }

    /**
     * The primary action asks the view model for status on uid, and the result comes back through
     * statusLiveData as a toast. The secondary action blacklists uid, posts refresh and
     * remove_black_user events on LiveEventBus, shows a toast and closes the screen.
     */
    private fun onMoreClicked(activity: FuYaDetailsActivity, root: View) {
        DialogHelper.showOptionsSheet(activity, object : DialogHelper.ActionListener {
            override fun onPrimary() {
                viewModelOf(activity)?.loadStatus(getUid(activity))
            }

            override fun onSecondary() {
                BlackListManager.addBlackUser(getUid(activity))
                LiveEventBus.get<Any>("message_list_refresh").post("")
                LiveEventBus.get("remove_black_user", Int::class.java).post(getUid(activity))
                LiveEventBus.get<Any>("message_count_refresh").post("")
                toastActivityRes(activity, ModuleStrings.blackListRemoved)
                activity.finish()
            }
        })
    }

    /**
     * These helpers read from the activity passed in, which in every call here is this same
     * activity.
     */
    private fun getToolbarOf(activity: FuYaDetailsActivity): FuYaIToolbar {
        return activity.toolbar
    }

    private fun getUid(activity: FuYaDetailsActivity): Int {
        return activity.uid
    }

    private fun viewModelOf(activity: FuYaDetailsActivity): DetailViewModel? {
        return activity.viewModel
    }

    private fun showIntegerMessage(activity: FuYaDetailsActivity, integer: Int) {
        toastActivityRes(activity, integer)
    }

}
