// Stand-in for ARouter (com.alibaba:arouter-api 1.5.2): not the real library.
// Routes come from @Route classes found by LogisticsCenter's class scan; an Activity route is
// started with the postcard's extras, a Fragment route is created with them as arguments, and a
// provider route gives one shared instance, initialised with the application.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter::";
    private static volatile ARouter instance;

    private final Context mContext;
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter(Context context) {
        mContext = context;
    }

    /** Finds the routes; each call (a new Application) starts with fresh provider instances. */
    public static synchronized void init(Application application) {
        LogisticsCenter.init(application.getClass());
        instance = new ARouter(application);
    }

    public static ARouter getInstance() {
        ARouter router = instance;
        if (router == null) throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        return router;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Fills a target's @Autowired fields in the real library. No class of the app has such fields
     * (it reads its extras itself), so this stand-in, which has no @Autowired, has nothing to fill.
     */
    public void inject(Object thing) {
    }

    /** The provider route whose class implements service, or null. */
    public <T> T navigation(Class<? extends T> service) {
        for (Class<?> target : LogisticsCenter.all()) {
            if (service.isAssignableFrom(target) && IProvider.class.isAssignableFrom(target)) {
                return service.cast(provider(target));
            }
        }
        Log.w(TAG, "No provider route implements " + service.getName());
        return null;
    }

    /** Called by Postcard.navigation. */
    public Object navigation(Context context, Postcard postcard, NavigationCallback callback) {
        Class<?> target = LogisticsCenter.find(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        if (callback != null) callback.onFound(postcard);
        Context current = context == null ? mContext : context;
        if (Activity.class.isAssignableFrom(target)) {
            Intent intent = new Intent(current, target);
            intent.putExtras(postcard.getExtras());
            if (!(current instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            runInMainThread(() -> {
                current.startActivity(intent);
                if (callback != null) callback.onArrival(postcard);
            });
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) return provider(target);
        if (Fragment.class.isAssignableFrom(target)) {
            Fragment fragment = (Fragment) newInstance(target);
            fragment.setArguments(postcard.getExtras());
            return fragment;
        }
        Log.e(TAG, "Route " + postcard.getPath() + " is not an Activity, Fragment or IProvider: " + target.getName());
        return null;
    }

    private synchronized IProvider provider(Class<?> target) {
        IProvider provider = providers.get(target);
        if (provider == null) {
            provider = (IProvider) newInstance(target);
            provider.init(mContext);
            providers.put(target, provider);
        }
        return provider;
    }

    private static Object newInstance(Class<?> target) {
        try {
            return target.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter: cannot create " + target.getName(), e);
        }
    }

    private static void runInMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
