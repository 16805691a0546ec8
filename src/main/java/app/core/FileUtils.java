/*
 * Builds and creates cache directory paths. Paths go under the app's external cache when external
 * storage is mounted and under the internal cache otherwise. getSubDirectory joins the chosen base
 * with a subfolder name and ensures it exists, and getDownloadDir is its fixed "download" case.
 */
package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static final String APP_CACHE_DIR = ("APPCACHE") + File.separator;

    public static boolean ensureDirectory(String dir) {
        File directory = new File(dir);
        // Returns true when the path is already a directory or mkdirs creates it. If a regular
        // file sits at that path, mkdirs fails and the result is false.
        boolean result = directory.exists() && directory.isDirectory();
        return result || (directory.mkdirs());
    }

    /**
     * Returns true for directories as well as files.
     */
    public static boolean fileExists(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppCacheDir(Context context) {
        return context.getExternalCacheDir().getAbsolutePath() + File.separator + APP_CACHE_DIR;
    }

    public static String getInternalCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            // Returned paths end with a separator so that callers can append a name directly.
            return cacheDir.getAbsolutePath() + File.separator;
        } else {
            return null;
        }
    }

    /**
     * 创建文件目录
     */
    public static String getSubDirectory(Context context, String sub) {
        StringBuilder sb = new StringBuilder();
        if (isExternalStorageMounted()) {
            sb.append(getAppCacheDir(context));
        } else {
            sb.append(getInternalCacheDir(context));
        }
        // For sub "download" on mounted storage this is the external cache path followed by
        // "APPCACHE/download/", with a trailing separator.
        String dir = sb.append(sub).append(File.separator).toString();
        if (ensureDirectory(dir)) {
            return dir;
        } else {
            return null;
        }
    }

    /**
     * 外置存在是否挂载
     */
    public static boolean isExternalStorageMounted() {
        if ((Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public static String getDownloadDir(Context context) {
        return getSubDirectory(context, "download");
    }


}
