package profile

import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaDndBean

/**
 * Sets the do-not-disturb mode on the server; the request is the one ProfileRepository sends.
 */
class DndRepository {

    fun setDndMode(select: Boolean, observer: ResultCallback2<FuYaDndBean>) {
        ProfileRepository().setDndMode(select, observer)
    }
}
