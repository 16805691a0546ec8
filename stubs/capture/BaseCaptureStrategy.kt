// Stand-in for Matisse's capture strategy (com.zhihu.android:matisse, not served; the app names it
// capture.BaseCaptureStrategy): not the real library. It holds where a captured photo goes: a
// public or app-private folder, the FileProvider authority and an optional sub-folder.
package capture

open class BaseCaptureStrategy(
    @JvmField val isPublic: Boolean,
    @JvmField val authority: String,
    @JvmField val directory: String? = null,
)
