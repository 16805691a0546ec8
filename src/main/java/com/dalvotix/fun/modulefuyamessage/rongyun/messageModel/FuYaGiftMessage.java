/*
 * Carries a gift event as custom RongIM message content in two forms. JSON bytes go on the wire:
 * encode builds them and the byte-array constructor reads them back. A Parcel is written by
 * writeToParcel and read by CREATOR. Both forms hold the six gift fields plus the sender's
 * UserInfo, so a field added to one method must be added to its partner under the same key or in
 * the same position.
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
 * A gift sent in a chat: its text, icon, log id, name, count and send time. The tag is what
 * receivers match on.
 */
@MessageTag(value = "YSK:GiftMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FuYaGiftMessage extends MessageContent {
    private String content = "";
    private String imageUrl = "";
    private int giftId;
    private String giftName = "";
    /**
     * Defaults to 1, and decoding keeps that default when the key is absent.
     */
    private int quantity = 1;
    private String sendTime = "";

    public FuYaGiftMessage() {
    }

    public FuYaGiftMessage(byte[] data) {
        try {
            // Missing keys fall back to the defaults of optString and optInt. Malformed JSON
            // throws here, before any field is assigned, so all field initialisers stand.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content");
            imageUrl = json.optString("imageUrl");
            giftId = json.optInt("giftId");
            giftName = json.optString("giftName");
            quantity = json.optInt("quantity", 1);
            sendTime = json.optString("sendTime");
            // A user value that is not an object throws here, after the gift fields were already
            // read; the exception is only printed.
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            // imageUrl and giftName are replaced when null so their keys are still written;
            // content and sendTime are put as they are.
            json.put("imageUrl", imageUrl == null ? "" : imageUrl);
            json.put("giftId", giftId);
            json.put("giftName", giftName == null ? "" : giftName);
            json.put("quantity", quantity);
            json.put("sendTime", sendTime);
            // putOpt skips a null user, so the key is then absent and the decoder's has check
            // skips it too.
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getGiftId() { return giftId; }
    public void setGiftId(int giftId) { this.giftId = giftId; }
    public String getGiftName() { return giftName; }
    public void setGiftName(String giftName) { this.giftName = giftName; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public String getSendTime() { return sendTime; }
    public void setSendTime(String sendTime) { this.sendTime = sendTime; }

    @Override
    public int describeContents() { return 0; }

    /** Same order as CREATOR reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeInt(giftId);
        dest.writeString(giftName);
        dest.writeInt(quantity);
        dest.writeString(sendTime);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<FuYaGiftMessage> CREATOR = new Parcelable.Creator<FuYaGiftMessage>() {
        @Override
        public FuYaGiftMessage createFromParcel(Parcel in) {
            FuYaGiftMessage message = new FuYaGiftMessage();
            // Unlike the field initialisers, readString may return null here when null was
            // written.
            message.content = in.readString();
            message.imageUrl = in.readString();
            message.giftId = in.readInt();
            message.giftName = in.readString();
            message.quantity = in.readInt();
            message.sendTime = in.readString();
            message.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
            return message;
        }

        @Override
        public FuYaGiftMessage[] newArray(int size) { return new FuYaGiftMessage[size]; }
    };
}
