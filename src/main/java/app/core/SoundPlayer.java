/*
 * Plays short sound effects through one lazily created SoundPool that allows a single stream at a
 * time. initialize must run before getInstance returns a non-null player, and play starts each
 * sound on a new thread.
 */
package app.core;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalvotix.fun.libraryfuyabase.base.FuYaBaseApp;

public class SoundPlayer {
    public static SoundPlayer instance;
    public final SoundPool soundPool;
    /**
     * Holds the stream ID from the latest play call. SoundPool returns 0 when playback fails.
     */
    public int streamId;

    public SoundPlayer(Context context) {
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attrBuilder.build()).build();
        // The sound ID that load returns is not kept, so callers must supply the ID to play
        // themselves.
        soundPool.load(context, ne.Sounds.effect, 1);
    }


    /**
     * 初始化播放器
     */
    public static void initialize() {
        // The null check has no lock, so it is only reliable when called from one thread.
        if (instance == null) {
            instance = new SoundPlayer(FuYaBaseApp.Companion.getAppContext());
        }
    }

    /**
     * 得到播放器
     */
    public static SoundPlayer getInstance() {
        return instance;
    }

    public void play(int soundId) {
        new Thread(() -> {
            playInternal(soundId);
        }).start();
    }

    private void playInternal(int soundId) {
        streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
    }

}
