// Stand-in for the GarriMex support SDK (no registry serves it): not the real library. Posts JSON
// to the SDK's server, which here is the backend stand-in: the "backend.url" property, else the
// app's backend_url string.
package net.garrimex.core.net.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.garrimex.config.GarriMexContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GarriMexRequest {
    private static final GarriMexRequest instance = new GarriMexRequest();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();

    private GarriMexRequest() {}

    public static GarriMexRequest getInstance() {
        return instance;
    }

    /** Sends [json] to [api] in the background; [callback] (may be null) gets the reply. */
    public void requestPostByJson(String api, JSONObject json, Callback callback) {
        Request request = new Request.Builder()
                .url(baseUrl() + api)
                .post(RequestBody.create(json.toJSONString(), JSON))
                .build();
        client.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override public void onFailure(Call call, IOException e) {}

            @Override public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static String baseUrl() {
        String url = System.getProperty("backend.url");
        if (url == null || url.isEmpty()) {
            Context context = GarriMexContext.getInstance().getContext();
            url = context.getString(context.getResources().getIdentifier("backend_url", "string", context.getPackageName()));
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
