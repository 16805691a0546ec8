/*
 * Keeps pending pay orders in an ObjectBox store named pay_box. init must run first to open the
 * store; after that, each get, put and remove call fetches the CBPendingOrderBean box from it.
 */
package app.pay

import android.content.Context
import com.dalvotix.`fun`.modulefuyapay.data.model.CBPendingOrderBean
import com.dalvotix.`fun`.modulefuyapay.data.model.MyObjectBox
import io.objectbox.BoxStore

object PendingOrderStore {

    /**
     * Any call before init throws UninitializedPropertyAccessException.
     */
    lateinit var boxStore: BoxStore

    fun init(context: Context) {
        boxStore = MyObjectBox.builder()
            .name("pay_box")
            .androidContext(context)
            .build()
    }

    fun getAllPendingOrders(): List<CBPendingOrderBean> {
        return boxStore.boxFor(CBPendingOrderBean::class.java).all
    }

    fun putPendingOrder(pendingOrderBean: CBPendingOrderBean) {
        // ObjectBox inserts a bean whose id is 0 and otherwise overwrites the stored bean with
        // that id.
        boxStore.boxFor(CBPendingOrderBean::class.java).put(pendingOrderBean)
    }

    fun removePendingOrder(pendingOrderBean: CBPendingOrderBean) {
        boxStore.boxFor(CBPendingOrderBean::class.java).remove(pendingOrderBean)
    }

}
