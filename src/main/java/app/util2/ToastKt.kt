/*
 * Shows short toasts from an Activity, Context or Fragment, from any thread. Every call launches
 * on GlobalScope with the Main dispatcher, so the toast appears after the call returns, once the
 * main thread runs it. The plain functions at the end forward to the extensions.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Activity.toastActivityRes(res: Int) {
    GlobalScope.launch(Dispatchers.Main) { Toast.makeText(this@toastActivityRes, res, Toast.LENGTH_SHORT).show() }
}

fun Activity.toastActivityMessage(message: String) {
    GlobalScope.launch(Dispatchers.Main) { Toast.makeText(this@toastActivityMessage, message, Toast.LENGTH_SHORT).show() }
}

fun Context.toastContextRes(res: Int) {
    GlobalScope.launch(Dispatchers.Main) { Toast.makeText(this@toastContextRes, res, Toast.LENGTH_SHORT).show() }
}

fun Context.toastContextMessage(message: String) {
    GlobalScope.launch(Dispatchers.Main) { Toast.makeText(this@toastContextMessage, message, Toast.LENGTH_SHORT).show() }
}

fun Fragment.toastFragmentRes(res: Int) {
    // The context is read inside the coroutine, so a fragment that is detached by then shows
    // nothing.
    GlobalScope.launch(Dispatchers.Main) { this@toastFragmentRes.context?.let { Toast.makeText(it, res, Toast.LENGTH_SHORT).show() } }
}

fun Fragment.toastFragmentMessage(message: String) {
    GlobalScope.launch(Dispatchers.Main) { this@toastFragmentMessage.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() } }
}

// The same toasts called with the receiver as first argument.
@JvmName("toastActivityResOf")
fun toastActivityRes(activity: Activity, res: Int) = activity.toastActivityRes(res)

/**
 * JvmName is needed because each wrapper would otherwise compile to the same static signature as
 * the extension it calls.
 */
@JvmName("toastActivityMessageOf")
fun toastActivityMessage(activity: Activity, message: String) = activity.toastActivityMessage(message)

@JvmName("toastContextResOf")
fun toastContextRes(context: Context, res: Int) = context.toastContextRes(res)

@JvmName("toastFragmentResOf")
fun toastFragmentRes(fragment: Fragment, res: Int) = fragment.toastFragmentRes(res)

@JvmName("toastFragmentMessageOf")
fun toastFragmentMessage(fragment: Fragment, message: String) = fragment.toastFragmentMessage(message)
