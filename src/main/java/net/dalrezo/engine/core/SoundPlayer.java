/*
 * Builds one four-stream SoundPool with game usage, loads every sample once in the constructor,
 * and later plays them by index.
 */
package net.dalrezo.engine.core;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Plays short sounds through a SoundPool. Sound n is the raw resource "sound" + n, up to 4.
 */
public class SoundPlayer {
    private final SoundPool pool;
    /**
     * Holds the SoundPool sample ids, indexed by sound number.
     */
    private final int[] sounds = new int[5];

    public SoundPlayer(Context context) {
        pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        for (int i = 0; i < sounds.length; i++) {
            sounds[i] = pool.load(context, context.getResources()
                    .getIdentifier("sound" + i, "raw", context.getPackageName()), 1);
        }
    }

    public void play(int sound) {
        // Plays at full volume on both sides, priority 1, no loop and normal rate. An index
        // outside 0–4 throws ArrayIndexOutOfBoundsException, and SoundPool loads asynchronously,
        // so a sound played right after construction may be silent.
        pool.play(sounds[sound], 1, 1, 1, 0, 1);
    }
}
