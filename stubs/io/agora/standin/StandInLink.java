/* Stand-in for the Agora SDKs' network side: not the real library. The RTM and RTC stand-ins talk to
 * the app's backend stand-in (the same address the app's HTTP client uses) instead of Agora's
 * servers; this is their one HTTP helper. */
package io.agora.standin;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class StandInLink {
    /** The answer of one exchange: the backend envelope's code, message and data. */
    public static final class Reply {
        public final int code;
        public final String message;
        public final JsonElement data;

        Reply(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public boolean ok() {
            return code == 0;
        }

        public JsonObject object() {
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        }
    }

    /** Code of a reply that never came (no server, broken connection). */
    public static final int UNREACHABLE = -1;

    private static final Gson GSON = new Gson();
    private final String base;

    public StandInLink(Context context) {
        String url = System.getProperty("backend.url");
        if (url == null || url.trim().isEmpty()) {
            int id = context.getResources().getIdentifier("backend_url", "string", context.getPackageName());
            url = id == 0 ? "" : context.getString(id);
        }
        base = url.endsWith("/") ? url : url + "/";
    }

    /** One worker thread, as the SDKs call back on their own threads. */
    public static ScheduledExecutorService worker(String name) {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    /** POSTs the body as JSON to the path and reads the envelope; never throws. */
    public Reply post(String path, Map<String, ?> body) {
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(base + path).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != 200) return new Reply(UNREACHABLE, "HTTP " + http.getResponseCode(), null);
            JsonObject envelope = JsonParser.parseString(read(http.getInputStream())).getAsJsonObject();
            JsonElement message = envelope.get("message");
            return new Reply(envelope.get("result").getAsInt(),
                    message == null || message.isJsonNull() ? "" : message.getAsString(), envelope.get("data"));
        } catch (IOException | RuntimeException e) {
            return new Reply(UNREACHABLE, String.valueOf(e.getMessage()), null);
        } finally {
            if (http != null) http.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        }
    }
}
