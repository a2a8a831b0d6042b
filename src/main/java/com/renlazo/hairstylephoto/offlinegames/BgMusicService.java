/*
 * Plays looping background music in a service that can be both started and bound. onCreate loads
 * the MediaPlayer on a background task, and the task's UI-thread step either adopts it or, if the
 * service was already destroyed, releases it. pause saves the playback position. resumeIfEnabled
 * seeks back to that position, but only when the music preference is on. Bound clients reach these
 * methods through LocalBinder.
 */
package com.renlazo.hairstylephoto.offlinegames;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import app.util2.Helper;
import app.util2.PrefsStore;

import com.renlazo.hairstylephoto.ResourceIdsTertiary;

public class BgMusicService extends Service implements MediaPlayer.OnErrorListener {
    private final IBinder binder = new LocalBinder();
    MediaPlayer player;

    /**
     * Playback position in milliseconds saved by pause and restored by resumeIfEnabled.
     */
    private int position = 0;

    /**
     * Lets a load that finishes after onDestroy release its player instead of keeping it.
     */
    private boolean destroyed = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaPlayer mediaPlayer = this.player;
        // The player is null while loading, after an error, or after destroy; a start request in
        // those states does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        return START_STICKY;
    }

    public void pause() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.player.pause();
            this.position = this.player.getCurrentPosition();
        }
    }

    public void resumeIfEnabled(Context context) {
        // The preference value is cast to Boolean, so it must have been stored as one.
        if (((Boolean) PrefsStore.getPreference(context, PrefsStore.keyMusic)).booleanValue()) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                this.player.seekTo(this.position);
                this.player.start();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Helper.join("chore", "ServiceCreate");
        new MusicLoadTask().execute(new Integer[]{Integer.valueOf(ResourceIdsTertiary.backgroundMusic)});
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the player is released so that a pending MusicLoadTask sees it.
        this.destroyed = true;
        if (this.player != null) {
            try {
                this.player.stop();
                this.player.release();
            } finally {
                this.player = null;
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(this, "music player failed", Toast.LENGTH_SHORT).show();
        MediaPlayer mediaPlayer2 = this.player;
        if (mediaPlayer2 != null) {
            try {
                mediaPlayer2.reset();
                this.player.release();
            } finally {
                this.player = null;
            }
        }
        // Returning false tells MediaPlayer the error was not handled, which leads to the
        // completion listener being called.
        return false;
    }



    @Override
    public void onTaskRemoved(Intent intent) {
        Helper.join("OnTaskRemoved", "OnTaskRemove");
        Toast.makeText(getApplicationContext(), "onTaskRemoved called", Toast.LENGTH_LONG).show();
        super.onTaskRemoved(intent);
    }

    private class MusicLoadTask extends AsyncTask {
        private MusicLoadTask() {
        }

        /**
         * MediaPlayer.create returns null when the player cannot be created; setupPlayer handles
         * that case.
         */
        protected MediaPlayer createPlayer(Integer... numArr) {
            return MediaPlayer.create(BgMusicService.this, numArr[0].intValue());
        }

        protected void setupPlayer(MediaPlayer mediaPlayer) {
            if (BgMusicService.this.destroyed) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                return;
            }
            BgMusicService.this.player = mediaPlayer;
            if (mediaPlayer != null) {
                BgMusicService.this.player.setOnErrorListener(BgMusicService.this);
                BgMusicService.this.player.setLooping(true);
                BgMusicService.this.player.setVolume(1.0f, 1.0f);
                // Starts playback right away if the music preference is on.
                BgMusicService.this.resumeIfEnabled(BgMusicService.this);
            }
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return createPlayer((Integer[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            setupPlayer((MediaPlayer) obj);
        }
    }

    public class LocalBinder extends Binder {
        public BgMusicService getService() {
            return BgMusicService.this;
        }
    }
}
