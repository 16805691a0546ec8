// Stand-in for ARouter's route table (com.alibaba:arouter-api LogisticsCenter): not the real library.
// The real one reads the tables that arouter-compiler generates, found by scanning the APK's dex.
// Here, on the JVM (Robolectric), the app's compiled classes are scanned instead: each class file
// that carries the @Route descriptor is loaded (not initialised) and its path read.
package com.alibaba.android.arouter.core;

import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The library's LogisticsCenter is initialised with a Context and a thread pool and completes
 * Postcards in place; this stub is initialised with a class instead, and hands out route classes
 * through find and all.
 */
public final class LogisticsCenter {
    private static final String TAG = "ARouter::";
    private static final byte[] ROUTE_DESCRIPTOR =
            ("L" + Route.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
    /** Library packages that share the class folder with the app and hold no routes. */
    private static final String[] SKIPPED = {"android/", "androidx/", "kotlin/", "kotlinx/", "com/google/",
            "org/jetbrains/", "org/intellij/", "okhttp3/", "okio/", "retrofit2/", "com/bumptech/", "META-INF/"};

    private static Map<String, Class<?>> routes = new HashMap<>();
    private static ClassLoader scannedLoader;

    private LogisticsCenter() {
    }

    /** Builds the route table from the class roots of appClass and of this library (once per loader). */
    public static synchronized void init(Class<?> appClass) {
        ClassLoader loader = appClass.getClassLoader();
        if (loader == scannedLoader) return;
        long start = System.currentTimeMillis();
        Set<String> names = new LinkedHashSet<>();
        Set<File> roots = new LinkedHashSet<>();
        for (Class<?> c : new Class<?>[]{appClass, LogisticsCenter.class}) {
            // a plain android.app.Application (in tests) comes from the platform jar: no routes there
            File root = c.getName().startsWith("android.") ? null : rootOf(c);
            if (root != null && roots.add(root)) {
                try {
                    if (root.isDirectory()) scanDirectory(root.toPath(), names);
                    else scanJar(root, names);
                } catch (IOException e) {
                    Log.e(TAG, "Cannot scan " + root, e);
                }
            }
        }
        Map<String, Class<?>> table = new HashMap<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                Route route = c.getAnnotation(Route.class);
                if (route == null) continue;
                Class<?> previous = table.put(route.path(), c);
                if (previous != null) Log.w(TAG, "Route " + route.path() + " of " + previous.getName() + " replaced by " + name);
            } catch (Throwable e) {
                Log.w(TAG, "Cannot load route class " + name + ": " + e);
            }
        }
        routes = table;
        scannedLoader = loader;
        Log.i(TAG, "Found " + table.size() + " routes in " + roots + " (" + (System.currentTimeMillis() - start) + " ms)");
    }

    /** The class whose @Route has this path, or null. */
    public static synchronized Class<?> find(String path) {
        // A path with no route gives null in this stub, where the library's
        // LogisticsCenter.completion throws NoRouteFoundException.
        return routes.get(path);
    }

    /** All route classes. */
    public static synchronized Iterable<Class<?>> all() {
        return routes.values();
    }

    /** The class folder or jar that c was loaded from. */
    private static File rootOf(Class<?> c) {
        String resource = c.getName().replace('.', '/') + ".class";
        URL url = c.getClassLoader() == null ? null : c.getClassLoader().getResource(resource);
        try {
            if (url == null) {
                URL location = c.getProtectionDomain().getCodeSource().getLocation();
                return new File(location.toURI());
            }
            if ("jar".equals(url.getProtocol())) {
                String file = url.getPath();
                return new File(new URL(file.substring(0, file.indexOf("!/"))).toURI());
            }
            if ("file".equals(url.getProtocol())) {
                File classFile = new File(url.toURI());
                String path = classFile.getPath();
                return new File(path.substring(0, path.length() - resource.length()));
            }
        } catch (Exception e) {
            Log.w(TAG, "No class root for " + c.getName() + ": " + e);
        }
        return null;
    }

    private static void scanDirectory(Path root, Set<String> names) throws IOException {
        Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                return skipped(root.relativize(dir).toString().replace(File.separatorChar, '/') + "/")
                        ? FileVisitResult.SKIP_SUBTREE : FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                String relative = root.relativize(file).toString().replace(File.separatorChar, '/');
                if (candidate(relative) && contains(Files.readAllBytes(file))) names.add(className(relative));
                return FileVisitResult.CONTINUE;
            }
        });
    }

    private static void scanJar(File jar, Set<String> names) throws IOException {
        try (JarFile file = new JarFile(jar)) {
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String relative = entry.getName();
                if (entry.isDirectory() || skipped(relative) || !candidate(relative)) continue;
                try (InputStream in = file.getInputStream(entry)) {
                    if (contains(in.readAllBytes())) names.add(className(relative));
                }
            }
        }
    }

    private static boolean skipped(String relative) {
        for (String prefix : SKIPPED) {
            if (relative.startsWith(prefix)) return true;
        }
        return false;
    }

    /** A class file other than the generated R classes. */
    private static boolean candidate(String relative) {
        if (!relative.endsWith(".class")) return false;
        String simple = relative.substring(relative.lastIndexOf('/') + 1);
        return !simple.equals("R.class") && !simple.startsWith("R$");
    }

    private static String className(String relative) {
        return relative.substring(0, relative.length() - ".class".length()).replace('/', '.');
    }

    private static boolean contains(byte[] bytes) {
        byte first = ROUTE_DESCRIPTOR[0];
        outer:
        for (int i = 0, last = bytes.length - ROUTE_DESCRIPTOR.length; i <= last; i++) {
            if (bytes[i] != first) continue;
            for (int j = 1; j < ROUTE_DESCRIPTOR.length; j++) {
                if (bytes[i + j] != ROUTE_DESCRIPTOR[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
