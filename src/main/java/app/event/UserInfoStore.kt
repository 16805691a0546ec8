/*
 * Stores user data in an ObjectBox store: simple profiles keyed by uid, plus the current user's
 * full FuYaUserInfo serialized to JSON in a single record. Current-user reads go through
 * getCurrentUser, and the balance and subscription helpers build on it. updateDiamonds writes back
 * through saveUserInfo. initBoxStore must run before any other method.
 */
package app.event

import android.content.Context
import app.db.BoxStoreFactory
import app.util.JsonHelper
import app.util.MmkvStore
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo_
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyabase.objectBox.FuYaUserInfoObjectBoxModel
import io.objectbox.BoxStore

object UserInfoStore {
    private lateinit var boxStore: BoxStore
    fun initBoxStore(context: Context) {
        boxStore = BoxStoreFactory.builder()
            .name("userInfo_DB")
            .androidContext(context.applicationContext)
            .build()
    }

    fun querySimpleUserInfo(uid: Int): FuYaSimpleUserInfo? {
        // Any exception, including the one thrown by an uninitialized boxStore, becomes null, so a
        // failure looks the same as a missing uid.
        try {
            return boxStore.boxFor(FuYaSimpleUserInfo::class.java)
                .query()
                .equal(FuYaSimpleUserInfo_.uid, uid.toLong())
                .build()
                .findFirst()
        } catch (e: Exception) {
            return null
        }
    }


    fun saveSimpleUserInfo(
        userInfo: FuYaSimpleUserInfo,
        ) {
        val oldUserInfo = querySimpleUserInfo(userInfo.uid)
        if (oldUserInfo != null) {
            // Reusing the stored id makes put replace the existing row instead of adding a second
            // row for the same uid.
            userInfo.id = oldUserInfo.id
        }
        boxStore.boxFor(FuYaSimpleUserInfo::class.java).put(userInfo)
    }




    fun saveUserInfo(userInfo: FuYaUserInfo) {
        MmkvStore.instance.putString("nick_name", userInfo.nickname)
        MmkvStore.instance.putString("portrait", userInfo.portrait)
        // All previous records are removed first, so the box holds at most one full user at a
        // time.
        boxStore.boxFor(FuYaUserInfoObjectBoxModel::class.java).removeAll()
        val first = FuYaUserInfoObjectBoxModel().apply {
            uid = userInfo.uid
            data = JsonHelper.instance.toJson(userInfo)
        }
        boxStore.boxFor(FuYaUserInfoObjectBoxModel::class.java).put(first)
    }

    fun updateDiamonds(diamonds: Long) {
        val current = getCurrentUser()
        current?.balances?.remainDiamonds = diamonds
        // Nothing is saved when there is no current user. When balances is null, the user is saved
        // again unchanged.
        if (current != null) {
            saveUserInfo(current)
        }
    }


    fun getCurrentUser() : FuYaUserInfo? {
        val uid = MmkvStore.instance.getInt("my_user_id")
        return queryUserInfo(uid)
    }


    fun queryUserInfo(uid: Int): FuYaUserInfo? {
        try {
            // The query has no uid condition and returns the first stored record, which
            // saveUserInfo keeps as the only one. Store or parse errors print a stack trace and
            // yield null.
            val entity = boxStore.boxFor(FuYaUserInfoObjectBoxModel::class.java)
                .query()
                .build()
                .findFirst()
            val userInfo =  JsonHelper.instance.parseJson(
                entity?.data,
                FuYaUserInfo::class.java
            )
            return userInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun hasValidSubscription(): Boolean {
        return getCurrentUser()?.subsInfo?.isValid == true
    }

    fun getRemainDiamonds(): Long {
        return getCurrentUser()?.balances?.remainDiamonds?: 0L
    }

    fun getRemainDiamondsIfRecharged(): Long {
        val userInfo = getCurrentUser()

        // A user who never recharged gets 0 even with diamonds left. For example, totalInpour 0
        // with remainDiamonds 50 yields 0, while totalInpour 100 yields 50.
        return if ((userInfo?.balances?.totalInpour?: 0) == 0L) {
            return 0L
        } else {
            userInfo?.balances?.remainDiamonds?: 0L
        }
    }

    fun getTotalRecharge(): Long {
        return getCurrentUser()?.balances?.totalInpour?: 0L
    }
}
