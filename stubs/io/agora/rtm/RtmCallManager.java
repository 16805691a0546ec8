/* Stand-in for Agora RTM 1.x (io.agora.rtm): not the real library. Signalling goes through the
 * app's backend stand-in (see RtmClient). */
package io.agora.rtm;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import io.agora.standin.StandInLink;

/** Call invitations of one RtmClient; events reach the listener on the client's worker thread. */
public class RtmCallManager {
    public static final int LOCAL_INVITATION_ERR_PEER_OFFLINE = 1;
    public static final int LOCAL_INVITATION_ERR_PEER_NO_RESPONSE = 2;
    public static final int LOCAL_INVITATION_ERR_NOT_LOGGEDIN = 4;

    private final RtmClient client;
    private volatile RtmCallEventListener listener;
    /** Invitations in flight, by "peer|channel". */
    private final Map<String, LocalInvitation> local = new HashMap<>();
    private final Map<String, RemoteInvitation> remote = new HashMap<>();

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        client.worker.execute(() -> {
            local.put(key(invitation.getCalleeId(), invitation.getChannelId()), invitation);
            Map<String, Object> body = new HashMap<>();
            body.put("callee", invitation.getCalleeId());
            body.put("channel", invitation.getChannelId());
            body.put("content", invitation.getContent());
            StandInLink.Reply reply = client.send("rtm/invite", body);
            if (reply != null && reply.ok()) {
                if (callback != null) callback.onSuccess(null);
                return;
            }
            local.remove(key(invitation.getCalleeId(), invitation.getChannelId()));
            // Every failed send is reported here as LOCAL_INVITATION_ERR_NOT_LOGGEDIN, whatever
            // the backend replied, while Agora picks the code from the cause, such as an offline
            // peer.
            RtmClient.fail(callback, LOCAL_INVITATION_ERR_NOT_LOGGEDIN, reply == null ? "not logged in" : reply.message);
            RtmCallEventListener l = listener;
            if (l != null) l.onLocalInvitationFailure(invitation, LOCAL_INVITATION_ERR_NOT_LOGGEDIN);
        });
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        client.worker.execute(() -> {
            LocalInvitation sent = local.remove(key(invitation.getCalleeId(), invitation.getChannelId()));
            if (sent == null) {
                RtmClient.fail(callback, 1, "no such invitation");
                return;
            }
            answer("rtm/cancel", invitation.getCalleeId(), invitation.getChannelId(), null);
            if (callback != null) callback.onSuccess(null);
            RtmCallEventListener l = listener;
            if (l != null) l.onLocalInvitationCanceled(invitation);
        });
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        respond(invitation, "rtm/accept", true, callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        respond(invitation, "rtm/refuse", false, callback);
    }

    private void respond(RemoteInvitation invitation, String path, boolean accept, ResultCallback<Void> callback) {
        client.worker.execute(() -> {
            RemoteInvitation received = remote.remove(key(invitation.getCallerId(), invitation.getChannelId()));
            StandInLink.Reply reply = received == null ? null
                    : answer(path, invitation.getCallerId(), invitation.getChannelId(), invitation.getResponse());
            RtmCallEventListener l = listener;
            if (reply == null || !reply.ok()) {
                RtmClient.fail(callback, 1, "invitation is no longer valid");
                if (l != null && received != null) l.onRemoteInvitationFailure(invitation, 3);
                return;
            }
            if (callback != null) callback.onSuccess(null);
            if (l == null) return;
            if (accept) l.onRemoteInvitationAccepted(invitation);
            else l.onRemoteInvitationRefused(invitation);
        });
    }

    private StandInLink.Reply answer(String path, String peer, String channel, String response) {
        Map<String, Object> body = new HashMap<>();
        body.put("peer", peer);
        body.put("channel", channel);
        if (response != null) body.put("response", response);
        return client.send(path, body);
    }

    /** One event the backend addressed to this client. */
    void dispatch(JsonObject event) {
        String type = event.get("type").getAsString();
        String channel = event.get("channel").getAsString();
        String peer = event.get("peer").getAsString();
        String key = key(peer, channel);
        RtmCallEventListener l = listener;
        switch (type) {
            case "invited": {
                RemoteInvitation invitation = new RemoteInvitation(peer, channel, event.get("content").getAsString());
                remote.put(key, invitation);
                if (l != null) l.onRemoteInvitationReceived(invitation);
                break;
            }
            case "canceled": {
                RemoteInvitation invitation = remote.remove(key);
                if (invitation != null && l != null) l.onRemoteInvitationCanceled(invitation);
                break;
            }
            case "received": {
                LocalInvitation invitation = local.get(key);
                if (invitation != null && l != null) l.onLocalInvitationReceivedByPeer(invitation);
                break;
            }
            case "accepted":
            case "refused": {
                LocalInvitation invitation = local.remove(key);
                if (invitation == null) break;
                String response = event.has("response") ? event.get("response").getAsString() : "";
                invitation.setResponse(response);
                if (l == null) break;
                if (type.equals("accepted")) l.onLocalInvitationAccepted(invitation, response);
                else l.onLocalInvitationRefused(invitation, response);
                break;
            }
            case "failed": {
                LocalInvitation invitation = local.remove(key);
                if (invitation != null && l != null) l.onLocalInvitationFailure(invitation, event.get("code").getAsInt());
                break;
            }
            default:
                break;
        }
    }

    private static String key(String peer, String channel) {
        return peer + "|" + channel;
    }
}
