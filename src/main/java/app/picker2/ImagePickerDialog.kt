/*
 * Shows a bottom sheet with take-photo, album and cancel options, then launches PictureSelector
 * for the chosen one. Each option first dismisses the sheet. The camera and system-gallery flows
 * both attach ImageCropEngine and ImageCompressEngine, and the gallery is limited to single
 * selection. Results reach the caller's ResultListener only when the list is non-empty;
 * cancellation is ignored, so the listener may never be called.
 */
package app.picker2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import base.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 动态启动PictureSelector图片选择流程：
 *
 * 只提供启动逻辑，不负责监听结果。
 * 通过传入 ResultListener 回调将选中的 LocalMedia 结果交给外部处理。
 * 支持拍照、相册单选、裁剪、压缩。
 */
object ImagePickerDialog {

    /**
     * 启动图片选择弹窗，只负责逻辑启动，不做结果处理。
     * @param context 启动上下文
     * @param listener 结果回调，由外部处理 LocalMedia 列表
     */
    fun showPickerDialog(context: Context, listener: ResultListener) {

        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        // The layout is inflated without a parent and becomes the sheet's whole content, and the
        // three click handlers look up their views in it.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_image_picker, null)
        dialog.setContentView(view)
        dialog.show()
        view.findViewById<TextView>(R.id.tv_take_photo).setOnClickListener {
            launchCamera(dialog, context, listener, it)
        }
        view.findViewById<TextView>(R.id.tv_album).setOnClickListener {
            launchGallery(dialog, context, listener, it)
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismissDialog(dialog, it)
        }
    }

    private fun launchCamera(
        dialog: BottomSheetDialog,
        context: Context,
        listener: ResultListener,
        v: View
    ) {
        // The sheet is dismissed before the picker opens so that it does not stay on screen behind
        // the camera.
        dialog.dismiss()

        // The camera flow captures images only, and its result comes back through forResult.
        PictureSelector.create(context)

            .openCamera(SelectMimeType.ofImage())
            .setCropEngine(ImageCropEngine(context))
            .setCompressEngine(ImageCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {

                    // A null or empty result is dropped, so the listener always receives at least
                    // one item.
                    if (result.isNullOrEmpty()) return

                    listener.onResult(result)
                }

                // Cancelling the camera does nothing, and the caller gets no callback.
                override fun onCancel() {


                }
            })
    }

    private fun launchGallery(
        dialog: BottomSheetDialog,
        context: Context,
        listener: ResultListener,
        v: View
    ) {

        dialog.dismiss()

        // The gallery flow uses the system gallery picker for images and returns through
        // forSystemResultActivity.
        PictureSelector.create(context)

            .openSystemGallery(SelectMimeType.ofImage())
            .setCropEngine(ImageCropEngine(context))
            .setCompressEngine(ImageCompressEngine())
            .setSelectionMode(SelectModeConfig.SINGLE) // 设置单选模式
            .forSystemResultActivity(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {

                    if (result.isNullOrEmpty()) return

                    listener.onResult(result)
                }

                // Backing out of the gallery is ignored, just like cancelling the camera.
                override fun onCancel() {

                }
            })

    }

    /**
     * The clicked view is unused; cancel only closes the sheet.
     */
    private fun dismissDialog(dialog: BottomSheetDialog, v: View) {
        dialog.dismiss()
    }


    /**
     * 选中图片结果监听接口
     */
    interface ResultListener {
        /**
         * Receives the media list produced after the crop and compress engines have run.
         */
        fun onResult(result: ArrayList<LocalMedia>)
    }

}
