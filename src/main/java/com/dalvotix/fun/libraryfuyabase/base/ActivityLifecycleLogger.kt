/*
 * Lifecycle callback that keeps the shared ActivityStack in step with activities: each created
 * activity is pushed and each destroyed one removed, while the other lifecycle events are ignored.
 */
package com.dalvotix.`fun`.libraryfuyabase.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ui.ActivityStack

/**
 * 记录 Activity 的进入与退出，并维护 Activity 栈
 */
class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        "进入 activity   ${activity.componentName.className}"
        // Only activities created after this callback is registered are pushed; earlier ones never
        // enter the stack.
        ActivityStack.getInstance().push(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        "退出 activity   ${activity.componentName.className}"
        ActivityStack.getInstance().removeActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
}
