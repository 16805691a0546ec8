/*
 * Collects dialog settings on a generic builder and applies them when the dialog is first created.
 * The fluent with- and set- methods store flags, window values and entries keyed by view id in
 * sparse arrays, and return self() for chaining. createDialog builds one CommonDialog, takes its
 * view helper and replays every stored entry onto the views by id. show reuses that same dialog on
 * later calls.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.listener.ViewFilter
import app.loader.ImageLoader
import res.DialogConstants

 /**
  * BUILDER is meant to be the subclass itself, as in class X : BaseDialogBuilder<X>, so chained
  * calls keep the subclass type; themeResId is passed unchanged to the CommonDialog constructor.
  */
 open class BaseDialogBuilder<BUILDER : BaseDialogBuilder<BUILDER>>(
     val context: Context,
     private val themeResId: Int
)  {
    /**
     * The lateinit fields below stay unset until assigned, and reading one before then throws, so
     * callers check with hasContentView and the other has- methods first.
     */
    lateinit var  contentView: View
    /**
     * Set only by createDialog; whether it is initialized is how show and createDialog tell first
     * use from reuse.
     */
    lateinit var dialog : CommonDialog
     /**
      * Only read while the dialog is first created, so setting it afterwards has no effect.
      */
     var softInputEnabled = false
    /**
     * Assigned from the dialog in createDialog; setViewVisibility throws if called before that.
     */
    lateinit var dialogViewHelper : DialogViewHelper
    lateinit var onDismissListener : DialogInterface.OnDismissListener
    lateinit var onCancelListener : DialogInterface.OnCancelListener
    lateinit var onKeyListener : DialogInterface.OnKeyListener
    private  var width =0
    var isCancelable = true
    var isCanceledOnTouchOutside =  true
    /**
     * Each sparse array maps a view id to a value that applyViewSettings applies; the lazy
     * delegates put off allocation until first access, and applyViewSettings touches every one of
     * them.
     */
    val textArray: SparseArray<CharSequence> by lazy { SparseArray<CharSequence>() }
    val intArray: SparseIntArray by lazy { SparseIntArray() }
    val colorStateArray: SparseArray<ColorStateList> by lazy { SparseArray<ColorStateList>() }
    val clickListenerArray: SparseArray<ViewFilter> by lazy { SparseArray<ViewFilter>() }
    val bitmapArray: SparseArray<Bitmap> by lazy { SparseArray<Bitmap>() }
    val drawableArray: SparseArray<Drawable> by lazy { SparseArray<Drawable>() }
    val loaderArray: SparseArray<ImageLoader> by lazy { SparseArray<ImageLoader>() }


    /**
     * widthRatio starts at 0.9 and withFullWidth raises it to 1.0.
     */
    var widthRatio = 0.9
    var dimAmount = 0.6666667F
    var height =  ViewGroup.LayoutParams.WRAP_CONTENT
    var gravity =  Gravity.CENTER
    var windowAnimations = DialogConstants.DEFAULT_ANIMATIONS

    fun withCancelable(isCancelable: Boolean): BUILDER {
        this.isCancelable = isCancelable
        return self()
    }

    fun withCanceledOnTouchOutside(isCancelableOutside: Boolean): BUILDER {
        this.isCanceledOnTouchOutside = isCancelableOutside
        return self()
    }

    /**
     * Changes the animation set and the gravity together, so one call moves the dialog to the
     * bottom edge.
     */
    fun withBottomPosition(): BUILDER {
        windowAnimations = DialogConstants.BOTTOM_ANIMATIONS
        gravity = Gravity.BOTTOM
        return self()
    }

    /**
     * The first call builds through createDialog and later calls show the same instance, so
     * builder changes made after the first show are not re-applied.
     */
    open fun show(): CommonDialog {
        if (this::dialog.isInitialized) {
            dialog.show()
        }
        else {
            createDialog().show()
        }
        return this.dialog
    }

    /**
     * Only the first call constructs the dialog, wires up the helper and applies the stored view
     * settings; later calls just return the existing dialog.
     */
    fun createDialog(): CommonDialog {
        if (!this::dialog.isInitialized) {
            this.dialog = CommonDialog(this.context, themeResId)

            //自动弹出键盘
            if (softInputEnabled) {
                // window may be null, and the safe call then skips setting the mode.
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
            this.dialog.setBuilder(this)
            // Must be assigned before applyViewSettings, which writes through this helper.
            this.dialogViewHelper = dialog.viewHelper
            this.applyViewSettings()
        }
        return this.dialog
    }

    fun withFullWidth(): BUILDER {
        widthRatio = 1.0
        return self()
    }

    /**
     * Replaces any listener already stored for the same id; it only reaches the view if added
     * before the dialog is created.
     */
    fun setItemClickListener(id: Int, cbDialogClickListener: ViewFilter): BUILDER {
        this.clickListenerArray.put(id, cbDialogClickListener)
        return self()
    }

    fun  setViewVisibility(viewId: Int, isVisible: Boolean): BUILDER{
        dialogViewHelper.setVisibility(viewId, isVisible)
        return self()
    }

    /**
     * Replays stored values by view id in a fixed order: text, image resource, text color, click
     * listener, bitmap, drawable, image loader. Subclasses may override it to apply more. Always
     * returns true.
     */
    open fun applyViewSettings(): Boolean {
        run {
            var i = 0
            val len = textArray.size()
            while (i < len) {
                dialogViewHelper.setText(textArray.keyAt(i), textArray.valueAt(i))
                i++
            }
        }

        var i = 0
        var len = intArray.size()
        while (i < len) {
            dialogViewHelper.setImageResource(intArray.keyAt(i), intArray.valueAt(i))
            i++
        }
        i = 0
        len = colorStateArray.size()
        while (i < len) {
            dialogViewHelper.setTextColor(colorStateArray.keyAt(i), colorStateArray.valueAt(i))
            i++
        }
        i = 0
        len = clickListenerArray.size()
        while (i < len) {
            dialogViewHelper.setOnClickListener(
                clickListenerArray.keyAt(i),
                clickListenerArray.valueAt(i))
            i++
        }
        i = 0
        len = bitmapArray.size()
        while (i < len) {
            dialogViewHelper.setImageBitmap(bitmapArray.keyAt(i), bitmapArray.valueAt(i))
            i++
        }
        i = 0
        len = drawableArray.size()
        while (i < len) {
            dialogViewHelper.setImageDrawable(drawableArray.keyAt(i), drawableArray.valueAt(i))
            i++
        }
        i = 0
        len = loaderArray.size()
        while (i < len) {
            dialogViewHelper.setImageLoader(loaderArray.keyAt(i), loaderArray.valueAt(i))
            i++
        }

        return true
    }

    /**
     * Returns null until createDialog has set the helper; the cast to VIEW is unchecked, so a
     * wrong type argument fails where the caller uses the result.
     */
    fun <VIEW : View> findView(viewId: Int): VIEW? {
        return if (this::dialogViewHelper.isInitialized) @Suppress("UNCHECKED_CAST") dialogViewHelper.findViewById<VIEW>(
            viewId)
        else null
    }

    fun hasContentView(): Boolean {
        return this::contentView.isInitialized
    }

    /**
     * Stays 0 unless setWidth is called.
     */
    fun getWidth(): Int {
        return width
    }

    fun hasOnCancelListener(): Boolean {
        return this::onCancelListener.isInitialized
    }

    fun  hasOnDismissListener(): Boolean {
        return this::onDismissListener.isInitialized
    }

    fun hasOnKeyListener(): Boolean {
        return this::onKeyListener.isInitialized
    }



    //dialog width设置
    fun setWidth(width: Int): BUILDER {
        this.width = width
        return self()
    }

    /**
     * The unchecked cast is correct only when BUILDER is the runtime class; otherwise a chained
     * call fails with ClassCastException at the call site.
     */
    fun self(): BUILDER {
        return this as BUILDER
    }

}
