/*
 * Singleton that owns one SoundPool, loads nine effects into it on a background thread, and plays
 * them only when the sound preference is on. loadSounds must run first; until then, or after
 * release, the pool is null and every play call does nothing. Eight of the nine numbered play
 * methods start a new thread for each play; playSound7 plays on the caller's thread. The named
 * methods at the end forward to numbered ones, and some names share one effect.
 */
package app.util2;

import android.content.Context;
import android.media.SoundPool;

import com.renlazo.hairstylephoto.ResourceIdsTertiary;

public class SoundManager {
    private static SoundManager instance;
    private SoundPool pool;
    /**
     * IDs returned by SoundPool.load. Each stays 0 until the loading thread assigns it, so a play
     * before then passes 0 as the ID.
     */
    private int soundId1, soundId2, soundId3, soundId4, soundId5, soundId6, soundId7, soundId8, soundId9;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        if (null == instance)
            instance = new SoundManager();

        return instance;
    }

    /**
     * Nulls the field after releasing, so play methods skip the pool and a later loadSounds builds
     * a fresh one.
     */
    public void release() {
        if (null != pool) {
            pool.release();
            pool = null;
        }
    }

    /**
     * Returns at once if a pool already exists, so repeat calls neither rebuild nor reload.
     */
    public void loadSounds(final Context context) {
        if (null != pool)
            return;
        // At most seven streams play at the same time.
        pool = new SoundPool.Builder().setMaxStreams(7).build();
        // The thread loads into this local reference, so it keeps using the pool built here even
        // if the field is later cleared or replaced.
        final SoundPool pool = this.pool;

        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();

                // Each load uses priority 1 and returns the ID that play needs; soundEffectN fills
                // soundIdN.
                soundId1 = pool.load(context, ResourceIdsTertiary.soundEffect1, 1);
                soundId2 = pool.load(context, ResourceIdsTertiary.soundEffect2, 1);
                soundId3 = pool.load(context, ResourceIdsTertiary.soundEffect3, 1);
                soundId4 = pool.load(context, ResourceIdsTertiary.soundEffect4, 1);
                soundId5 = pool.load(context, ResourceIdsTertiary.soundEffect5, 1);
                soundId6 = pool.load(context, ResourceIdsTertiary.soundEffect6, 1);
                soundId7 = pool.load(context, ResourceIdsTertiary.soundEffect7, 1);
                soundId8 = pool.load(context, ResourceIdsTertiary.soundEffect8, 1);
                soundId9 = pool.load(context, ResourceIdsTertiary.soundEffect9, 1);
            }
        };
        // loadSounds returns before any load runs, and the IDs fill in as this thread proceeds.
        t.start();
    }

    public void playSound7(Context context) {
        // The preference value is unboxed, so it must be a non-null Boolean or this line throws.
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool)
                pool.play(soundId7, 1f, 1f, 0, 0, 1.0f);
        }
    }

    public void playSound1(final Context context) {
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool) {
                // The play thread uses the pool that passed the null check, even if release nulls
                // the field before the thread runs.
                final SoundPool pool = this.pool;
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        pool.play(soundId1, 1f, 1f, 0, 0, 1.0f);
                    }
                };
                t.start();
            }
        }
    }

    public void playSound2(final Context context) {
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool) {
                final SoundPool pool = this.pool;
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        // Plays at 0.6 volume on both channels, quieter than the other effects,
                        // which play at 1.
                        pool.play(soundId2, 0.6f, 0.6f, 0, 0, 1.0f);
                    }
                };
                t.start();
            }
        }
    }
    public void playSound3(final Context context) {
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool) {
                final SoundPool pool = this.pool;
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        pool.play(soundId3, 1f, 1f, 0, 0, 1.0f);
                    }
                };
                t.start();
            }
        }
    }
    public void playSound4(final Context context) {
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool) {
                final SoundPool pool = this.pool;
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        pool.play(soundId4, 1f, 1f, 0, 0, 1.0f);
                    }
                };
                t.start();
            }
        }
    }
    public void playSound5(final Context context) {
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool) {
                final SoundPool pool = this.pool;
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        pool.play(soundId5, 1f, 1f, 0, 0, 1.0f);
                    }
                };
                t.start();
            }
        }
    }
    public void playSound6(final Context context) {
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool) {
                final SoundPool pool = this.pool;
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        pool.play(soundId6, 1f, 1f, 0, 0, 1.0f);
                    }
                };
                t.start();
            }
        }
    }
    public void playSound8(final Context context) {
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool) {
                final SoundPool pool = this.pool;
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        pool.play(soundId8, 1f, 1f, 0, 0, 1.0f);
                    }
                };
                t.start();
            }
        }
    }
    public void playSound9(final Context context) {
        if ((Boolean) PrefsStore.getPreference(context, PrefsStore.keySound)) {
            if (null != pool) {
                final SoundPool pool = this.pool;
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        pool.play(soundId9, 1f, 1f, 0, 0, 1.0f);
                    }
                };
                t.start();
            }
        }
    }

    // The same effects under the names the Ludo, Maze and Sokoban screens call them by.
    public void playClickSound(Context context) {
        // Runs on the calling thread, because playSound7 starts no thread.
        playSound7(context);
    }

    public void playMoveSound(Context context) {
        playSound1(context);
    }

    public void playDiceSound(Context context) {
        playSound2(context);
    }

    public void playSafeSpotSound(Context context) {
        playSound3(context);
    }

    public void playHomeSound(Context context) {
        playSound4(context);
    }

    public void playWinSound(Context context) {
        playSound5(context);
    }

    public void playKillSound(Context context) {
        playSound8(context);
    }

    public void playDropSound(Context context) {
        // Same effect as playSafeSpotSound.
        playSound3(context);
    }

    public void playSteadySound(Context context) {
        // Same effect as playMoveSound.
        playSound1(context);
    }
}
