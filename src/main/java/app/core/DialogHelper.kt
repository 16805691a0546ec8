package app.core

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import res.LayoutIds
import res.TagKeys
import res.ThemeIds

object DialogHelper {
	/**
	 * The caller hears onPrimary only after a report is submitted and onSecondary only after the
	 * confirmation is accepted. Closing or cancelling any dialog here calls neither.
	 */
	interface ActionListener {
		fun onPrimary()
		fun onSecondary()
	}
	
	fun showOptionsSheet(context: Context, listener: ActionListener) {
		val dialog = BottomSheetDialog(context, ThemeIds.dialog)
		// The layout is inflated with a null parent, so the root's layout_ attributes are not
		// applied from a parent; the bottom sheet supplies the container when setContentView is
		// called.
		val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_options, null)
		dialog.setContentView(view)
		dialog.show()
		
		view.findViewById<TextView>(TagKeys.tv_option_report).setOnClickListener {
			onFirstOptionClicked(dialog,context,listener,it)
		}
		
		view.findViewById<TextView>(TagKeys.tv_option_confirm).setOnClickListener {
			onSecondOptionClicked(dialog,context,listener,it)

		}
		
		view.findViewById<TextView>(TagKeys.tv_option_cancel).setOnClickListener {
			onDismissClicked(dialog,it)
		}
	}
	/**
	 * Only dismisses the sheet; the caller's listener is not told that the sheet was cancelled.
	 */
	private fun onDismissClicked(dialog: BottomSheetDialog, it: View?) {
		dialog.dismiss()
	}

	private fun onFirstOptionClicked(dialog: BottomSheetDialog, context: Context,
									 listener: ActionListener, it: View?){
		dialog.dismiss()
		// The wrapper forwards only onPrimary, which is the only callback ReportDialog's handlers
		// call. show() triggers onCreate, which builds the view and wires the clicks.
		ReportDialog(context, object : ActionListener{
			override fun onPrimary() {
				listener.onPrimary()
			}

			override fun onSecondary() {}
		}).show()
	}

	private fun onSecondOptionClicked(dialog: BottomSheetDialog, context: Context,
									 listener: ActionListener, it: View?) {
		dialog.dismiss()
		// This mirrors the report path: only onSecondary is forwarded, which is what
		// ConfirmDialog's OK button calls.
		ConfirmDialog(context, object : ActionListener{
			override fun onPrimary() {}
			override fun onSecondary() {
				listener.onSecondary()
			}
		}).show()
	}

	
	class ReportDialog(context: Context, val listener: ActionListener)
		: Dialog(context, ThemeIds.dialog) {
		/**
		 * These six fields are assigned in onCreate. Reading them earlier, for example by calling
		 * clearLineSelection before the first show(), throws UninitializedPropertyAccessException.
		 */
		lateinit var reportLine1: TextView
		lateinit var reportLine2: TextView
		lateinit var reportLine3: TextView
		lateinit var reportLine4: TextView
		lateinit var reportLine5: TextView
		lateinit var reportLine6: TextView
		
		public override fun onCreate(savedInstanceState: Bundle?) {
			super.onCreate(savedInstanceState)
			val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_report, null)
			view.findViewById<TextView>(TagKeys.tv_report_close).setOnClickListener {
				onCloseClicked(this,it)
			}
			
			view.findViewById<TextView>(TagKeys.tv_report_submit).setOnClickListener {
				onSubmitClicked(this,it)
			}
			
			reportLine1 = view.findViewById(TagKeys.tv_report_line1)
			reportLine2 = view.findViewById(TagKeys.tv_report_line2)
			reportLine3 = view.findViewById(TagKeys.tv_report_line3)
			reportLine4 = view.findViewById(TagKeys.tv_report_line4)
			reportLine5 = view.findViewById(TagKeys.tv_report_line5)
			reportLine6 = view.findViewById(TagKeys.tv_report_line6)
			reportLine1.setSelected(true)

			// Clicks are taken on the LinearLayout rows, while the selected state lives on the
			// TextViews inside them.
			view.findViewById<LinearLayout>(TagKeys.ll_report_line1).setOnClickListener {
				selectLine1(this,it)
			}

			view.findViewById<LinearLayout>(TagKeys.ll_report_line2).setOnClickListener {
				selectLine2(this,it)
			}
			
			view.findViewById<LinearLayout>(TagKeys.ll_report_line3).setOnClickListener {
				selectLine3(this,it)
			}

			view.findViewById<LinearLayout>(TagKeys.ll_report_line4).setOnClickListener {
				selectLine4(this,it)
			}

			view.findViewById<LinearLayout>(TagKeys.ll_report_line5).setOnClickListener {
				selectLine5(this,it)
			}

			view.findViewById<LinearLayout>(TagKeys.ll_report_line6).setOnClickListener {
				selectLine6(this,it)
			}

			setContentView(view)
		}

		/**
		 * Clearing all six before one is set keeps exactly one line selected after any selectLineN
		 * call.
		 */
		fun clearLineSelection(){
			reportLine1.isSelected = false
			reportLine2.isSelected = false
			reportLine3.isSelected = false
			reportLine4.isSelected = false
			reportLine5.isSelected = false
			reportLine6.isSelected = false
		}

		companion object{
			private fun onCloseClicked(dialog: ReportDialog, view: View){
				dialog.dismiss()
			}

			/**
			 * The callback takes no arguments. The chosen line can be seen only through the
			 * isSelected state of the reportLine fields, which stay set after dismiss.
			 */
			private fun onSubmitClicked(dialog: ReportDialog, view: View){
				dialog.dismiss()
				dialog.listener.onPrimary()
			}

			private fun selectLine1(dialog: ReportDialog, view: View){
				dialog.clearLineSelection()
				dialog.reportLine1.isSelected = true
			}

			private fun selectLine2(dialog: ReportDialog, view: View){
				dialog.clearLineSelection()
				dialog.reportLine2.isSelected = true
			}

			private fun selectLine3(dialog: ReportDialog, view: View){
				dialog.clearLineSelection()
				dialog.reportLine3.isSelected = true
			}

			private fun selectLine4(dialog: ReportDialog, view: View){
				dialog.clearLineSelection()
				dialog.reportLine4.isSelected = true
			}

			private fun selectLine5(dialog: ReportDialog, view: View){
				dialog.clearLineSelection()
				dialog.reportLine5.isSelected = true
			}

			private fun selectLine6(dialog: ReportDialog, view: View){
				dialog.clearLineSelection()
				dialog.reportLine6.isSelected = true
			}
		}
	}
	
	class ConfirmDialog(context: Context, val listener: ActionListener)
		: Dialog(context, ThemeIds.dialog) {
		public override fun onCreate(savedInstanceState: Bundle?) {
			super.onCreate(savedInstanceState)
			val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_confirm, null)
			view.findViewById<TextView>(TagKeys.tv_confirm_cancel).setOnClickListener {
				onCancelClicked(this,it)
			}

			view.findViewById<TextView>(TagKeys.tv_confirm_ok).setOnClickListener {
				onConfirmClicked(this,it)
			}
			
			setContentView(view)
		}

		companion object{
			private fun onCancelClicked(dialog: ConfirmDialog, view: View) {
				dialog.dismiss()
			}

			/**
			 * The dialog is dismissed before the caller's onSecondary runs. Cancel only dismisses.
			 */
			private fun onConfirmClicked(dialog: ConfirmDialog, view: View) {
				dialog.dismiss()
				dialog.listener.onSecondary()
			}
		}
	}
}
