/*
 * Holds the settings for one load request: a URL, its headers, a secure flag, a ratio, a preload
 * flag, a cache file and a MIME type. The fields are public and mutable, and the getters return
 * the same references.
 */
package app.model;

import java.io.File;
import java.util.Map;

public class LoadRequest {

    public String url;
    public Map<String, String> headers;
    public boolean secure;
    public float ratio;
    public boolean preload;
    public File cacheFile;
    public String mimeType;

    /**
     * Performs no validation, so null or empty values are stored unchanged. The headers map is
     * stored by reference, and later changes by the caller show through getHeaders.
     */
    public LoadRequest(String url,
                       Map<String, String> headers,
                       boolean secure,
                       float ratio,
                       boolean preload,
                       File cacheFile,
                       String mimeType) {
        this.url = url;
        this.headers = headers;
        this.secure = secure;
        this.ratio = ratio;
        this.preload = preload;
        this.cacheFile = cacheFile;
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isSecure() {
        return secure;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isPreload() {
        return preload;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public String getMimeType() {
        return mimeType;
    }
}
