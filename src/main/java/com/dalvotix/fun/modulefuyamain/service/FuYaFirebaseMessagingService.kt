/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed registration token is handed to
 * UserService for upload, and an incoming message that carries a notification body is posted as a
 * system notification. Tapping that notification opens FuYaMainActivity. On Android O and later
 * the "push" channel is created before each post.
 */
package com.dalvotix.`fun`.modulefuyamain.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import app.res.R
import app.user.UserService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity

class FuYaFirebaseMessagingService : FirebaseMessagingService() {

    companion object

    private fun showNotification(messageBody: String) {
        val intent = Intent(this, FuYaMainActivity::class.java)
        // If FuYaMainActivity is already in the task, the activities above it are closed instead
        // of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        val pendingIntent = PendingIntent.getActivity(
            this
            , 0
            , intent
            , PendingIntent.FLAG_ONE_SHOT
        )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id "push" must match the channel created below, or the notification is not
        // shown on Android O and later.
        val notificationBuilder = NotificationCompat.Builder(this, "push")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26, and creating one with an existing id does not make a
        // second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // Because the id is always 0, each new message replaces the previous notification instead
        // of stacking.
        val notificationId = 0
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private fun sendRegistrationToken(token: String?) {

        // A null token is skipped, so nothing is uploaded.
        if (token != null) {
            UserService().uploadFirebaseToken(token)
        }

        "sendRegistrationTokenToServer($token)"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Only messages with a notification payload and a non-null body are shown, and data-only
        // messages do nothing here.
        remoteMessage.notification?.let {
            "Message Notification Body: ${it.body}"
            it.body?.let { it1 -> showNotification(it1) }
        }

    }

    override fun onNewToken(token: String) {
        "Refreshed token: $token"

        sendRegistrationToken(token)
    }
}
