/*
 * Gives storage paths for app data: rootDir is fixed at class load, and getAppDir chooses between
 * the external files area and the internal cache.
 */
package app.core;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {
    public static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/ceri";

    /**
     * 获取包名数据目录
     */
    public static String getAppDir(Context context) {
        String path = null;
        //SD卡是否挂载
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // Only this branch adds "/ceri". The fallback returns the bare internal cache path,
            // and neither branch creates a directory.
            path = context.getExternalFilesDir(null).getPath()+"/ceri";
        } else {
            path = context.getCacheDir().getPath();
        }
        return path;
    }

}
