/*
 * Builds a JSON error report (device model, app version, user id, device id, error name, level,
 * trace) plus a text form of an OkHttp request's POST body, and posts it to the exception tracking
 * endpoint. Form bodies become a JSON object, JSON bodies pass through as UTF-8 text, and anything
 * else becomes an empty string.
 */
package net.garrimex.ui.helper;

import android.os.Build;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import net.garrimex.common.API;
import net.garrimex.common.UserProfile;
import net.garrimex.config.GarriMexContext;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.utils.AppInfoUtil;
import net.garrimex.utils.DeviceUuidFactory;

import okio.Buffer;

public class ExceptionTrackHelper {

    /**
     * The errorMessage field comes from getPostParameters, so it is empty for a null request or a
     * non-POST request.
     */
    private static void trackException(String level, String name, Request request, String trace){
        JSONObject param = new JSONObject();
        param.put("deviceModel", Build.MODEL);
        param.put("gameVersion", AppInfoUtil.getAppVersion(GarriMexContext.getInstance().getContext()));
        param.put("userId", UserProfile.USER_ID);
        param.put("deviceId", DeviceUuidFactory.id(GarriMexContext.getInstance().getContext()));
        param.put("errorName",name);
        param.put("errorLevel",level);
        param.put("errorMessage",getPostParameters(request));
        param.put("errorTrace",trace);
        GarriMexRequest.getInstance().requestPostByJson(API.TRACK_EXCEPTION,param,null);
    }

    public static void trackMqttException(String level,String trace){
    }

    public static void trackDatabaseException(String level, String trace){
    }

    public static void trackHttpException(String level,Request request, String trace){
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8. A null body, or an
     * IOException while writing, yields an empty string.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }

    private static String getPostParameters(Request request) {

        if (null == request) {
            return "";
        }
        // 表单提交的方式
        String requestMethod = request.method();
        if ("POST".equals(requestMethod))
            if (null != request.body()) {
                if (request.body() instanceof FormBody) {
                    FormBody fromBody = (FormBody) request.body();
                    JSONObject uploadJsonData = new JSONObject();
                    for (int i = 0; i < fromBody.size(); i++) {
                        // Names and values stay URL-encoded. A repeated name keeps only its last
                        // value, since later puts overwrite earlier ones: a=1&a=2 gives {"a":"2"}.
                        uploadJsonData.put(fromBody.encodedName(i), fromBody.encodedValue(i));
                    }
                    return uploadJsonData.toString();
                } else {
                    // 字符串提交的方式
                    MediaType mediaType = request.body().contentType();
                    if (mediaType != null) {
                        // Only the exact subtype "json" matches. "application/json; charset=utf-8"
                        // qualifies, but "vnd.api+json" does not.
                        if ("json".equals(mediaType.subtype())) {
                            return bodyToString(request.body());
                        }
                    }
                }
            }

        return "";
    }
}
