/* Stand-in for Agora RTM 1.x (io.agora.rtm): not the real library. Signalling goes through the
 * app's backend stand-in (see RtmClient). */
package io.agora.rtm;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.agora.standin.StandInLink;

/**
 * An RTM client: logs a user in at the backend stand-in (routes rtm/*), which relays invitations,
 * answers and cancels between its logged-in users and its hosts; the client fetches what is
 * addressed to it every {@link #POLL_MS} ms and calls the listeners on its own worker thread.
 */
public class RtmClient {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_ABORTED = 5;
    public static final int CONNECTION_CHANGE_REASON_LOGIN = 1;
    public static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    public static final int CONNECTION_CHANGE_REASON_LOGIN_FAILURE = 3;
    public static final int CONNECTION_CHANGE_REASON_INTERRUPTED = 5;
    public static final int CONNECTION_CHANGE_REASON_LOGOUT = 6;
    /** Login error: the client is logged in already. */
    public static final int LOGIN_ERR_ALREADY_LOGIN = 8;
    /** The backend no longer knows the session (logged out elsewhere, server restarted). */
    public static final int ERR_NOT_LOGGED_IN = 101;
    /**
     * Unlike the SDK, which pushes events over its own connection, this stub asks the backend for
     * new events at this fixed period.
     */
    public static final long POLL_MS = 200;

    private final StandInLink link;
    private final String appId;
    private final RtmClientListener listener;
    private final RtmCallManager callManager;
    final ScheduledExecutorService worker = StandInLink.worker("rtm-stand-in");
    private volatile String session;
    private ScheduledFuture<?> polling;
    private boolean tokenExpiredTold;

    private RtmClient(Context context, String appId, RtmClientListener listener) {
        this.link = new StandInLink(context);
        this.appId = appId;
        this.listener = listener;
        this.callManager = new RtmCallManager(this);
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || listener == null) throw new IllegalArgumentException("context and listener are required");
        return new RtmClient(context.getApplicationContext(), appId, listener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        worker.execute(() -> {
            if (session != null) {
                fail(callback, LOGIN_ERR_ALREADY_LOGIN, "already logged in");
                return;
            }
            listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGE_REASON_LOGIN);
            Map<String, Object> body = new HashMap<>();
            body.put("appId", appId);
            body.put("uid", userId);
            body.put("token", token);
            StandInLink.Reply reply = link.post("rtm/login", body);
            if (!reply.ok()) {
                listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGE_REASON_LOGIN_FAILURE);
                fail(callback, reply.code == StandInLink.UNREACHABLE ? 9 : reply.code, reply.message);
                return;
            }
            session = reply.object().get("session").getAsString();
            tokenExpiredTold = false;
            listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            if (callback != null) callback.onSuccess(null);
            polling = worker.scheduleWithFixedDelay(this::poll, POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
        });
    }

    public void logout(ResultCallback<Void> callback) {
        worker.execute(() -> {
            if (session == null) {
                fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            link.post("rtm/logout", sessionBody());
            stopPolling();
            listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGE_REASON_LOGOUT);
            if (callback != null) callback.onSuccess(null);
        });
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        worker.execute(() -> {
            Map<String, Object> body = sessionBody();
            body.put("token", token);
            StandInLink.Reply reply = link.post("rtm/renew", body);
            if (reply.ok()) {
                tokenExpiredTold = false;
                if (callback != null) callback.onSuccess(null);
            } else {
                fail(callback, reply.code, reply.message);
            }
        });
    }

    /** Sends a signalling request for this session; the answer comes back on the worker thread. */
    StandInLink.Reply send(String path, Map<String, Object> body) {
        if (session == null) return null;
        body.putAll(sessionBody());
        return link.post(path, body);
    }

    private Map<String, Object> sessionBody() {
        Map<String, Object> body = new HashMap<>();
        body.put("session", session);
        return body;
    }

    private void poll() {
        if (session == null) return;
        StandInLink.Reply reply = link.post("rtm/poll", sessionBody());
        // Unlike the SDK, this stub never reports a reconnecting state. A failed or unreachable
        // poll is simply tried again on the next tick. Only a session the backend has dropped
        // stops polling, and that is reported as ABORTED.
        if (reply.code == ERR_NOT_LOGGED_IN) {
            stopPolling();
            listener.onConnectionStateChanged(CONNECTION_STATE_ABORTED, CONNECTION_CHANGE_REASON_INTERRUPTED);
            return;
        }
        if (!reply.ok()) return;
        JsonObject data = reply.object();
        // The stub calls onTokenExpired once for each expiry. It stays quiet until renewToken
        // succeeds or a new login starts.
        if (data.has("tokenExpired") && data.get("tokenExpired").getAsBoolean() && !tokenExpiredTold) {
            tokenExpiredTold = true;
            listener.onTokenExpired();
        }
        if (!data.has("events")) return;
        for (JsonElement event : data.getAsJsonArray("events")) {
            JsonObject e = event.getAsJsonObject();
            // Events of type message arrive as plain text messages, and every other type goes to
            // the call manager. The image, file, media-progress and peer-status callbacks are
            // never called here, unlike in the SDK.
            if ("message".equals(e.get("type").getAsString())) {
                listener.onMessageReceived(new RtmMessage(e.get("text").getAsString()), e.get("peer").getAsString());
            } else {
                callManager.dispatch(e);
            }
        }
    }

    private void stopPolling() {
        session = null;
        if (polling != null) polling.cancel(false);
        polling = null;
    }

    static void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) callback.onFailure(new ErrorInfo(code, description));
    }
}
