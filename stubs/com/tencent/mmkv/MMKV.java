// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV): not the real library (its native library is
// Android-only). Values are kept in memory and written to a properties file under
// <files dir>/mmkv on every change, so they outlive the instance and the process.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    /** One set of values per file, shared by every MMKV instance on that file. */
    private static final Map<String, Properties> OPENED = new HashMap<>();
    private static String rootDir;

    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** Starts MMKV for a process: files are read from <files dir>/mmkv from now on. */
    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(DEFAULT_ID);
    }

    /** The file of this id under the current root; an instance follows a new initialize. */
    private File file() {
        return new File(rootDir, id);
    }

    private Properties values() {
        File file = file();
        synchronized (OPENED) {
            Properties values = OPENED.get(file.getAbsolutePath());
            if (values == null) {
                values = new Properties();
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file)) {
                        values.load(in);
                    } catch (IOException e) {
                        throw new IllegalStateException("Cannot read " + file, e);
                    }
                }
                OPENED.put(file.getAbsolutePath(), values);
            }
            return values;
        }
    }

    public boolean encode(String key, boolean value) {
        return write(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return write(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return write(key, String.valueOf(value));
    }

    /** As in MMKV, encoding a null string removes the key. */
    public boolean encode(String key, String value) {
        return write(key, value);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = values().getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int decodeInt(String key, int defaultValue) {
        return (int) decodeLong(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            String value = values().getProperty(key);
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key, String defaultValue) {
        return values().getProperty(key, defaultValue);
    }

    private boolean write(String key, String value) {
        File file = file();
        Properties values = values();
        synchronized (values) {
            if (value == null) values.remove(key);
            else values.setProperty(key, value);
            File parent = file.getParentFile();
            File temp = new File(parent, file.getName() + ".tmp");
            parent.mkdirs();
            try (OutputStream out = new FileOutputStream(temp)) {
                values.store(out, null);
            } catch (IOException e) {
                return false;
            }
            return temp.renameTo(file);
        }
    }
}
