// Stand-in for RongCloud's IM library (io.rong.message.ImageMessage): not the real SDK. An image:
// the local file is uploaded to the file server when sent, and the wire JSON carries its address
// ("imageUri") with "isFull", "extra" and "user".
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean isFull;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // This stub reads no thumbnail of its own and uses the remote address as the
            // thumbnail, unlike the SDK's ImageMessage, whose JSON also carries a base64 thumbnail
            // under "content".
            String image = json.optString("imageUri", "");
            if (!image.isEmpty()) {
                remoteUri = Uri.parse(image);
                thumUri = remoteUri;
            }
            isFull = json.optBoolean("isFull");
            if (json.has("extra")) setExtra(json.optString("extra"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException ignored) {
        }
    }

    public Uri getThumUri() { return thumUri; }
    public void setThumUri(Uri thumUri) { this.thumUri = thumUri; }
    public Uri getLocalUri() { return localUri; }
    public void setLocalUri(Uri localUri) { this.localUri = localUri; }
    public Uri getRemoteUri() { return remoteUri; }
    public void setRemoteUri(Uri remoteUri) { this.remoteUri = remoteUri; }
    public boolean isFull() { return isFull; }
    public void setIsFull(boolean full) { isFull = full; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("imageUri", remoteUri == null ? "" : remoteUri.toString());
            json.put("isFull", isFull);
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, thumUri);
        ParcelUtils.writeToParcel(dest, localUri);
        ParcelUtils.writeToParcel(dest, remoteUri);
        dest.writeInt(isFull ? 1 : 0);
        dest.writeString(getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            ImageMessage message = new ImageMessage();
            message.thumUri = ParcelUtils.readFromParcel(in, Uri.class);
            message.localUri = ParcelUtils.readFromParcel(in, Uri.class);
            message.remoteUri = ParcelUtils.readFromParcel(in, Uri.class);
            message.isFull = in.readInt() == 1;
            message.setExtra(in.readString());
            message.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) { return new ImageMessage[size]; }
    };
}
