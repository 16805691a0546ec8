/* Stand-in for Agora RTC 3.x (io.agora.rtc): not the real library. Channel membership comes from
 * the app's backend stand-in (see RtcEngine). */
package io.agora.rtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.standin.StandInLink;

/**
 * One engine per process. joinChannel presents the key at the backend stand-in (rtc/join), which
 * checks it against the channel's current key and its expiry; every {@link #STATS_MS} ms of the
 * main looper's clock the engine asks the backend who is in the channel (rtc/state) and reports
 * users joining and leaving, the first frame of each, their stream stats, a ban and an expired
 * key. Callbacks come on the engine's worker thread. Video is "rendered" by colouring the canvas
 * views: the local one once video is enabled, a remote one once that user's first frame came;
 * each such view says whose video it shows in its content description.
 */
public class RtcEngine {
    public static final long STATS_MS = 2000;
    public static final int LOCAL_COLOR = Color.rgb(46, 125, 50);
    public static final int REMOTE_COLOR = Color.rgb(21, 101, 192);

    private static RtcEngine engine;

    private final StandInLink link;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final ScheduledExecutorService worker = StandInLink.worker("rtc-stand-in");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;

    private String channel;
    private int uid;
    private long joinedAt;
    private final Set<Integer> peers = new LinkedHashSet<>();
    private final Set<Integer> decoded = new LinkedHashSet<>();
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoCanvas localCanvas;
    private boolean videoEnabled;
    private boolean audioMuted;
    private boolean speakerphone;
    private boolean frontCamera = true;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.link = new StandInLink(context);
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngine.create: context and appId are required");
        }
        if (engine == null) engine = new RtcEngine(context.getApplicationContext(), appId, handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine == null) return;
        engine.leaveChannel();
        engine.worker.shutdown();
        engine = null;
    }

    /** A view the app places in its layout and hands back in a VideoCanvas. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        worker.execute(() -> {
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0);
            Map<String, Object> body = new HashMap<>();
            body.put("appId", appId);
            body.put("channel", channelName);
            body.put("uid", optionalUid);
            body.put("token", token);
            StandInLink.Reply reply = link.post("rtc/join", body);
            if (!reply.ok()) {
                refused(reply.code);
                return;
            }
            synchronized (this) {
                channel = channelName;
                uid = reply.object().get("uid").getAsInt();
                joinedAt = SystemClock.elapsedRealtime();
            }
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler.onJoinChannelSuccess(channelName, uid, 0);
            update(reply.object());
            main.postDelayed(tick, STATS_MS);
        });
        return 0;
    }

    public int leaveChannel() {
        main.removeCallbacks(tick);
        String left;
        int me;
        synchronized (this) {
            left = channel;
            me = uid;
            channel = null;
            peers.clear();
            decoded.clear();
        }
        if (left != null && !worker.isShutdown()) {
            worker.execute(() -> {
                Map<String, Object> body = new HashMap<>();
                body.put("channel", left);
                body.put("uid", me);
                link.post("rtc/leave", body);
            });
        }
        return 0;
    }

    public int renewToken(String token) {
        worker.execute(() -> {
            Map<String, Object> body = new HashMap<>();
            synchronized (this) {
                if (channel == null) return;
                body.put("channel", channel);
                body.put("uid", uid);
            }
            body.put("token", token);
            StandInLink.Reply reply = link.post("rtc/renew", body);
            if (!reply.ok()) handler.onError(Constants.ERR_INVALID_TOKEN);
        });
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        if (localCanvas != null) render(localCanvas.view, LOCAL_COLOR, "local video");
        return 0;
    }

    /**
     * Does nothing in this stub, while Agora's stopPreview stops the local video preview.
     */
    public int stopPreview() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        if (videoEnabled && canvas != null) render(canvas.view, LOCAL_COLOR, "local video");
        return 0;
    }

    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        if (decoded.contains(canvas.uid)) render(canvas.view, REMOTE_COLOR, "remote video " + canvas.uid);
        return 0;
    }

    /**
     * Only records the flag here, so nothing about the audio changes, while Agora stops or resumes
     * publishing the local audio stream.
     */
    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    /**
     * Only flips a field here, while Agora switches between the front and rear cameras.
     */
    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /**
     * The arguments are ignored here, while Agora turns its beauty filter on or off with the given
     * options.
     */
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    /**
     * Ignored here, while Agora sets the channel profile this way.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return 0;
    }

    public int setLocalPublishFallbackOption(int option) {
        return 0;
    }

    /**
     * Ignored here, while Agora applies the given dimensions, frame rate, bitrate and orientation
     * to the local video encoder.
     */
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    private void refused(int code) {
        int reason = code == Constants.CONNECTION_CHANGED_TOKEN_EXPIRED || code == Constants.CONNECTION_CHANGED_BANNED_BY_SERVER
                ? code : code == Constants.CONNECTION_CHANGED_INVALID_TOKEN ? code : Constants.CONNECTION_CHANGED_JOIN_FAILED;
        handler.onConnectionStateChanged(Constants.CONNECTION_STATE_FAILED, reason);
        if (reason == Constants.CONNECTION_CHANGED_TOKEN_EXPIRED) handler.onError(Constants.ERR_TOKEN_EXPIRED);
        if (reason == Constants.CONNECTION_CHANGED_INVALID_TOKEN) handler.onError(Constants.ERR_INVALID_TOKEN);
    }

    /** Main looper: every STATS_MS while in a channel, the worker asks the backend for its state. */
    private void tick() {
        String current;
        int me;
        synchronized (this) {
            current = channel;
            me = uid;
        }
        if (current == null || worker.isShutdown()) return;
        worker.execute(() -> {
            Map<String, Object> body = new HashMap<>();
            body.put("channel", current);
            body.put("uid", me);
            StandInLink.Reply reply = link.post("rtc/state", body);
            synchronized (this) {
                if (!current.equals(channel)) return;
            }
            if (reply.code == StandInLink.UNREACHABLE) {
                handler.onConnectionLost();
            } else if (!reply.ok()) {
                leaveChannel();
                refused(reply.code);
                return;
            } else {
                update(reply.object());
                stats();
            }
            main.postDelayed(tick, STATS_MS);
        });
    }

    /** Worker thread: reports who joined and left since the last state. */
    private void update(JsonObject state) {
        Set<Integer> now = new LinkedHashSet<>();
        for (JsonElement e : state.getAsJsonArray("peers")) now.add(e.getAsInt());
        int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        for (Integer gone : new LinkedHashSet<>(peers)) {
            if (now.contains(gone)) continue;
            synchronized (this) {
                peers.remove(gone);
                decoded.remove(gone);
            }
            handler.onUserOffline(gone, Constants.USER_OFFLINE_QUIT);
        }
        for (Integer peer : now) {
            if (peers.contains(peer)) continue;
            VideoCanvas canvas;
            synchronized (this) {
                peers.add(peer);
                decoded.add(peer);
                canvas = remoteCanvases.get(peer);
            }
            handler.onUserJoined(peer, elapsed);
            // Every peer gets the same fixed 640x360 size here, while Agora reports the size of
            // the stream it actually decoded.
            handler.onFirstRemoteVideoDecoded(peer, 640, 360, elapsed);
            if (canvas != null) render(canvas.view, REMOTE_COLOR, "remote video " + peer);
        }
    }

    /**
     * Sends the same fixed figures for every peer on each tick, while Agora measures them from
     * each received stream.
     */
    private void stats() {
        for (Integer peer : new LinkedHashSet<>(peers)) {
            IRtcEngineEventHandler.RemoteVideoStats stats = new IRtcEngineEventHandler.RemoteVideoStats();
            stats.uid = peer;
            stats.width = 640;
            stats.height = 360;
            stats.receivedBitrate = 400;
            stats.decoderOutputFrameRate = 15;
            stats.rendererOutputFrameRate = 15;
            handler.onRemoteVideoStats(stats);
        }
    }

    private void render(View view, int color, String whose) {
        if (view == null) return;
        main.post(() -> {
            view.setBackgroundColor(color);
            view.setContentDescription(whose);
        });
    }
}
