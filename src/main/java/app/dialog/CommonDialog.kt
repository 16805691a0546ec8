package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import app.listener.ViewFilter
import res.DialogConstants

/**
 * Dialog whose content and window settings come from a [BaseDialogBuilder]. A builder without a
 * content view gives a plain progress spinner, which serves as the loading dialog.
 */
class CommonDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    lateinit var viewHelper: DialogViewHelper

    /**
     * Sets the content view, the click helper and the window settings of [builder]; called once,
     * from [BaseDialogBuilder.createDialog].
     */
    fun setBuilder(builder: BaseDialogBuilder<*>) {
        val content = if (builder.hasContentView()) builder.contentView else ProgressBar(context)
        setContentView(content)
        viewHelper = DialogViewHelper(this, content)
        setCancelable(builder.isCancelable)
        setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside)
        if (builder.hasOnDismissListener()) setOnDismissListener(builder.onDismissListener)
        if (builder.hasOnCancelListener()) setOnCancelListener(builder.onCancelListener)
        if (builder.hasOnKeyListener()) setOnKeyListener(builder.onKeyListener)
        window?.let { window ->
            // An explicit width wins; otherwise the width is the given share of the screen.
            val width = if (builder.getWidth() > 0) builder.getWidth()
            else (context.resources.displayMetrics.widthPixels * builder.widthRatio).toInt()
            window.setLayout(width, builder.height)
            window.setGravity(builder.gravity)
            window.setWindowAnimations(builder.windowAnimations)
            window.setDimAmount(builder.dimAmount)
        }
    }

    /**
     * Null when the content has no view with this id.
     */
    fun <T : View> findView(viewId: Int): T? = viewHelper.findViewById(viewId)

    class Builder(context: Context) : BaseDialogBuilder<Builder>(context, DialogConstants.DEFAULT_THEME) {

        fun setContentLayout(layoutId: Int): Builder {
            contentView = LayoutInflater.from(context).inflate(layoutId, null)
            return this
        }

        fun setLayout(layoutId: Int): Builder = setContentLayout(layoutId)

        fun setLayoutId(layoutId: Int): Builder = setContentLayout(layoutId)

        fun setClickFilter(viewId: Int, filter: ViewFilter): Builder = setItemClickListener(viewId, filter)

        fun setOnViewClick(viewId: Int, filter: ViewFilter): Builder = setItemClickListener(viewId, filter)

        fun addClickListener(viewId: Int, filter: ViewFilter): Builder = setItemClickListener(viewId, filter)

        /**
         * Creates the dialog without showing it.
         */
        fun build(): CommonDialog = createDialog()
    }
}
