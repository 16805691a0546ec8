/*
 * Runs gift asset downloads in a started Android service. The static helpers send intents whose
 * integer "action" extra (0 start or resume, 1 pause, 2 stop and end) is handled in onStartCommand
 * against a lazily created GiftDownloadManager. onCreate sets the static running flag, registers a
 * connectivity receiver and, on Android O and later, goes foreground on a silent low-importance
 * channel; onDestroy undoes these steps. The receiver turns network changes back into resume or
 * pause intents, and the listener's complete callback stops the service.
 */
package com.dalvotix.fun.libraryfuyagift.downloadUtils;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.dalvotix.fun.libraryfuyabase.base.FuYaBaseApp;
import com.dalvotix.fun.libraryfuyagift.data.model.FuYaGiftModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.gift.GiftCache;
import network.NetworkUtil;
import app.ui.ActivityStack;

public class FuYaGiftDownloadService extends Service {
    /**
     * Set true in onCreate and false in onDestroy; resumeDownload and pauseDownload check it so
     * they never start the service just to pause or resume, while startDownloadIfNeeded does not
     * check it.
     */
    public static boolean running = false;

    public boolean downloading = false;
    public GiftDownloadManager downloadManager;

    /**
     * Built once when the class is initialized, so the FuYaBaseApp application must already be
     * available the first time this class is touched.
     */
    public static final String channelId = FuYaBaseApp.Companion.getApplication().getPackageName() + "_downloadservice";

    /**
     * On O and later the service must call startForeground soon after starting, which onCreate
     * does under the same version check.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void resumeDownload(Context context) {
        // 下载服务没有运行，那么就不执行用户网络切换的逻辑
        if (!running) {
            return;
        }
        startServiceCompat(context, new Intent(context, FuYaGiftDownloadService.class)
                .putExtra("action", 0));
    }

    public static void pauseDownload(Context context) {
        if (!running) {
            return;
        }
        startServiceCompat(context, new Intent(context, FuYaGiftDownloadService.class)
                .putExtra("action", 1));
    }

    /**
     * Starts the service only when at least one gift is both affordable and uncached. For example,
     * with userDiamond 100 and gifts costing 50 and 200, the 200 gift is skipped and the 50 gift
     * counts only if it has no cached file. The filtered list only decides whether to start;
     * action 0 then enqueues the whole GiftCache list.
     */
    public static void startDownloadIfNeeded(Context context, List<FuYaGiftModel> giftList, long userDiamond) {
        if (giftList == null || giftList.size() == 0)
            return;
        List<FuYaGiftModel> giftDiamondGiftList = new ArrayList<>();
        for (FuYaGiftModel gift : giftList) {
            // 只下载用户可以领取的礼物
            if (userDiamond < gift.getDiamonds()) {
                String s = "用户余额不够这个礼物 " + gift.getDiamonds();
                continue;
            }
            String s = "用户余额够 " + gift.getDiamonds();
            File[] files = GiftDownloadManager.Companion.findCachedFiles(gift);
            // The gift counts as uncached only when the array exists and its first entry is null;
            // a null array skips the gift.
            if (files != null && files[0] == null) {
                giftDiamondGiftList.add(gift);
            }
        }

        if (giftDiamondGiftList.size() == 0) return;
        startServiceCompat(context, new Intent(context, FuYaGiftDownloadService.class)
                .putExtra("action", 0));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to the service; it is driven only by start intents.
        return null;
    }

    public class NetStateReceiver extends BroadcastReceiver {
        public FuYaGiftDownloadService service;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity broadcasts matter. The top activity is used as the context for the
            // start intent, and nothing happens when no activity is on the stack.
            if (intent.getAction().equalsIgnoreCase(CONNECTIVITY_ACTION)) {
                if (NetworkUtil.isConnected(context)) {
                    boolean downloading = service.downloading;
                    Activity current_ = ActivityStack.Companion.getInstance().getTopActivity();
                    if (current_ != null) {
                        resumeDownload(current_);
                    }
                } else {
                    boolean downloading = service.downloading;
                    Activity current_ = ActivityStack.Companion.getInstance().getTopActivity();
                    if (current_ != null) {
                        pauseDownload(current_);
                    }
                }
            }
        }
    }

    public NetStateReceiver netStateReceiver;


    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // The back reference is set before registration so the receiver can reach this service.
        // The receiver stays registered until onDestroy unregisters it.
        netStateReceiver = new NetStateReceiver();
        netStateReceiver.service = this;
        registerReceiver(netStateReceiver, new IntentFilter(CONNECTIVITY_ACTION));
        NotificationManager notificationManager =
                (NotificationManager) FuYaBaseApp.Companion.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only the first time; later onCreate calls reuse the existing
            // channel.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Download service",
                        NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.enableLights(false);
                channel.setSound(null, null);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }

            // Notification id 1 with an empty notification satisfies the foreground requirement
            // set up by startForegroundService.
            startForeground(1, new Notification.Builder(getApplicationContext(), channelId).build()); //获取一个Notification构造器
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps the manager from calling complete, and so stopSelf, on a
        // destroyed instance.
        if (downloadManager != null) {
            downloadManager.removeListener(downloadListener);
        }
        running = false;
        // Any exception from stopForeground or unregisterReceiver is swallowed, so destroy always
        // finishes after running is cleared.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            if (netStateReceiver != null) {
                unregisterReceiver(netStateReceiver);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sets up the manager once: it fetches it, prepares the cache directory and attaches the
     * listener. Later calls do nothing. Only action 0 calls this, and only when GiftCache has
     * gifts.
     */
    public final void ensureDownloadManager() {
        if (downloadManager == null) {
            downloadManager = GiftDownloadManager.Companion.getManagerSync();
            downloadManager.initCacheDir();
            downloadManager.addListener(downloadListener);
        }
    }

    /**
     * Only complete acts: it calls stopSelf once the manager reports it is done. The other
     * callbacks do nothing.
     */
    public GiftDownloadManager.GiftDownloadListener downloadListener = new GiftDownloadManager.GiftDownloadListener() {

        @Override
        public void onStart(@Nullable FuYaGiftModel item) {

        }

        @Override
        public void onDownloaded(@Nullable String path, @Nullable FuYaGiftModel item) {

        }


        @Override
        public void onError(@Nullable FuYaGiftModel item, int error) {

        }


        @Override
        public void onProgress(@Nullable FuYaGiftModel item, int progressPercent) {

        }

        @Override
        public void complete() {
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without the action extra is ignored. The return value asks the
        // system not to recreate the service after it is killed.
        if (intent == null || !intent.hasExtra("action")) {
            return START_NOT_STICKY;
        }
        switch (intent.getIntExtra("action", -1)) {
            case -1:
                break;
            case 0: { // resume or start
                // Every cached gift is queued. A new download starts only when the manager is
                // idle; if it is already downloading, the call only adds to its queue.
                List<FuYaGiftModel> allGifts = GiftCache.INSTANCE.getAllGifts();
                if (allGifts != null && !allGifts.isEmpty()) {
                    ensureDownloadManager();
                    downloadManager.enqueueAll(allGifts);
                }
                if (downloadManager != null) {
                    if (!downloadManager.isDownloading()) {
                        // 清除回调
                        downloadManager.clearCallbacks();
                        // Clears the stopped state left by action 1, so a paused manager can run
                        // again before the next item is polled.
                        downloadManager.setStopped(false);
                        FuYaGiftModel poll = downloadManager.pollNext();
                        if (poll != null) {
                            downloadManager.loadFile(poll);
                        } else {
                            // An idle manager with an empty queue means nothing is left to fetch,
                            // so the service ends itself.
                            stopSelf();
                        }
                    }
                }
                break;
            }
            // Pausing leaves the service alive and running true, so a later action 0 can resume.
            case 1: { // stop
                if (downloadManager != null) {
                    downloadManager.stopDownload();
                }
                break;
            }
            case 2: { // stop 并且停止服务
                if (downloadManager != null) {
                    downloadManager.stopDownload();
                }
                stopSelf();
                break;
            }
        }
        return START_NOT_STICKY;
    }
}
