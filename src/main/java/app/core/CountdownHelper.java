/*
 * Holds static countdown helpers: one tracks a persisted countdown across calls, one formats
 * seconds as a clock string, and one drives a single shared CountDownTimer that writes that string
 * into a TextView. The timer and its view reference are static, so starting a new countdown
 * replaces and cancels the old one.
 */
package app.core;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.util.MmkvStore;

import java.lang.ref.WeakReference;

public class CountdownHelper {
    public static CountDownTimer timer;
    public static WeakReference<TextView> textViewRef;

    /**
     * 计算倒计时剩余秒数
     */
    public static int remainingSeconds(int interval) {
        int secs = 0;
        Long lastTime;
        //没有倒计时
        if (interval == 0)
            return 0;
        // The start time is stored as a millisecond string, and an empty string means no countdown
        // is running. The first call stores the current time and returns the full interval.
        if (MmkvStore.instance.getString("countdown_time").isEmpty()) {
            MmkvStore.instance.putString("countdown_time", String.valueOf(System.currentTimeMillis()));
            return interval;
        } else {
            lastTime = Long.parseLong(MmkvStore.instance.getString("countdown_time"));

            String countSeconds = String.valueOf((System.currentTimeMillis() - lastTime) / 1000);
            // With interval 60 and a start 25 s ago this gives 35. Elapsed time is truncated to
            // whole seconds.
            secs = interval - Integer.parseInt(countSeconds);
            // At 70 s elapsed the result is -10, so the stored start is cleared and the full
            // interval is returned. The next call then starts a fresh countdown. A result of
            // exactly 0 is returned without a reset.
            if (secs < 0) {
                MmkvStore.instance.putString("countdown_time", "");
                secs = interval;
            }

        }
        return secs;
    }

    /**
     * 格式化时间
     */
    public static String formatTime(Long time) {
        // Needs a non-null time because it is unboxed. Each part is zero-padded to two digits, and
        // hours are not capped: 3725 gives "01:02:05" and 360000 gives "100:00:00".
        StringBuffer sb = new StringBuffer();
        long h = time / 3600;
        String sh;
        if (h < 10) {
            sh = "0" + h;
        } else {
            sh = "" + h;
        }
        sb.append(sh).append(":");
        long m = (time % 3600) / 60;

        String sm;
        if (m < 10) {
            sm = "0" + m;
        } else {
            sm = "" + m;
        }
        sb.append(sm).append(":");

        long s = ((time % 3600) % 60);

        String ss;
        if (s < 10) {
            ss = "0" + s;
        } else {
            ss = "" + s;
        }
        sb.append(ss);
        return sb.toString();
    }

    /**
     * 启动倒计时
     */
    public static void startCountdown(Long millis, TextView textView) {
        // A weak reference keeps the running timer from holding a finished screen's view in
        // memory. Ticks after the view is collected are skipped.
        textViewRef = new WeakReference<>(textView);
        if (timer != null) { //防止重复启动
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to whole seconds, so 59999 ms shows as
                // 00:00:59.
                String time = formatTime(millisUntilFinished / 1000);
                TextView view = textViewRef.get();
                if (view != null) {
                    view.setText(time);
                }
            }

            @Override
            public void onFinish() {
                getTimer().cancel();
            }
        };
        timer.start();
    }

    /**
     * 获取定时器
     */
    public static CountDownTimer getTimer() {
        return timer;
    }
}
