/*
 * Carries a short video's cover image and link as custom RongIM message content. It is serialised
 * to UTF-8 JSON for sending and to a Parcel for passing between components. Keys in encode match
 * the byte-array constructor, and the parcel order in writeToParcel matches CREATOR: coverImage,
 * link, then user info.
 */
package com.dalvotix.fun.modulefuyamessage.rongyun.messageModel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * A short video in a chat: its cover image and its address.
 */
@MessageTag(value = "YSK:VideoMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FuYaVideoMessage extends MessageContent {
    private String coverImage = "";
    private String link = "";

    public FuYaVideoMessage() {
    }

    public FuYaVideoMessage(byte[] data) {
        try {
            // Malformed JSON throws before any assignment, so both strings keep their initial
            // values; the error is only printed.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            coverImage = json.optString("coverImage");
            link = json.optString("link");
            // The sender travels under user only when present; a non-object value throws after the
            // two strings are read.
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Null strings are swapped for empty ones so both keys are always present in the JSON.
            json.put("coverImage", coverImage == null ? "" : coverImage);
            json.put("link", link == null ? "" : link);
            // putOpt leaves out a null user, matching the has check on decode.
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getCoverImage() { return coverImage; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverImage);
        dest.writeString(link);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<FuYaVideoMessage> CREATOR = new Parcelable.Creator<FuYaVideoMessage>() {
        @Override
        public FuYaVideoMessage createFromParcel(Parcel in) {
            FuYaVideoMessage message = new FuYaVideoMessage();
            // readString may give null here, unlike the initialisers.
            message.coverImage = in.readString();
            message.link = in.readString();
            message.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
            return message;
        }

        @Override
        public FuYaVideoMessage[] newArray(int size) { return new FuYaVideoMessage[size]; }
    };
}
