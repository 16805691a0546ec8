/*
 * Keeps a single process-wide stack of activities that callers push onto and remove from
 * themselves. The stack answers queries for the top activity or for a class name, and can finish
 * every activity or all but one. The one instance lives in a nested holder object, and both
 * companion getters return it. The stack itself is created on the first push, so each method
 * checks for null and does nothing, or returns null or false, until then.
 */
package app.ui

import android.app.Activity
import java.util.Stack

class ActivityStack {
    private val tag: String = ActivityStack::class.java.simpleName
    private var activities: Stack<Activity>? = null
    private object Holder{
        private val activityStack = ActivityStack()
        fun getActivityStack():ActivityStack{
            return activityStack
        }
    }
    companion object{
        fun getActivityStack():ActivityStack{
            return Holder.getActivityStack()
        }

        fun getInstance() = getActivityStack()
    }

    fun push(act: Activity) {
        if (activities == null) {
            activities = Stack()
        }
        activities!!.add(act)
    }

    fun exitApp() {
        try {
            finishAll()
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmOverloads
    fun finishActivity(activity: Activity? = getTopActivity()) {
        if (activity != null) {
            tag + activity.componentName
            if (!activity.isFinishing()) {
                activity.finish()
            }
        }
    }

    fun finishAll() {
        if (activities != null) {
            // finish() only asks each activity to close, so the entries stay in the stack until
            // removeActivity is called.
            for (item in activities!!) {
                item!!.finish()
            }
        }
    }

    fun finishOthers(activity: Activity) {
        if (activities != null) {
            for (item in activities!!) {
                // This compares by reference, so only that exact instance is left unfinished.
                if (item !== activity) {
                    item!!.finish()
                }
            }
        }
    }

    fun hasActivity(className: String): Boolean {
        if (activities != null) {
            for (item in activities!!) {
                // Only simple names are compared, so same-named classes from different packages
                // both match.
                if (item.javaClass.simpleName == className) {
                    return true
                }
            }
        }
        return false
    }

    fun removeActivity(act: Activity) {
        if (activities != null) {
            activities!!.remove(act)
        }
    }

    fun getTopActivity(): Activity? {
        // The last element is the activity pushed most recently.
        return if (activities == null || activities!!.isEmpty()) null else activities!!.lastElement()
    }
}
