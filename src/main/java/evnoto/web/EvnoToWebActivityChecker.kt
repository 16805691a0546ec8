package evnoto.web

import app.ui.ActivityStack
import app.call.Checkable
import com.dalvotix.`fun`.modulefuyaweb.ui.EvnoToWebActivity

class EvnoToWebActivityChecker : Checkable {
    override fun isAvailable(): Boolean {
        // Available only while an activity whose simple name matches EvnoToWebActivity is on the
        // stack.
        return ActivityStack.getInstance().hasActivity(EvnoToWebActivity::class.java.simpleName)
    }
}
