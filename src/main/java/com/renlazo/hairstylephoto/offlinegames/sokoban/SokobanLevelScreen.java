/*
 * Shows the Sokoban level-selection screen. It loads the level set once into a static holder,
 * binds the background music service, animates the title and level grid, and fills a list whose
 * adapter marks levels up to the unlocked one stored in the "levelPref" preferences. Music follows
 * the activity state: it pauses in onPause and resumes in onResume, or in the connection callback
 * when the service connects later. Each return to the screen rereads the unlocked level so
 * progress made in a game shows up.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renlazo.hairstylephoto.AnimRes;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.ResourceIdsTertiary;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import app.game3.ImageUtils;
import app.game3.LevelGridAdapter;
import app.game3.LevelLoader;
import app.game3.SokobanGame;
import app.util2.Helper;
import app.util2.UiUtils;

public class SokobanLevelScreen extends Activity {

    private ImageView titleImage;
    private RelativeLayout contentLayout;
    private ListView levelList;
    private LevelGridAdapter levelAdapter;

    private BgMusicService musicService;
    /**
     * Tracks whether the activity is between onResume and onPause, because the service may connect
     * after onResume has already run.
     */
    private boolean isResumed;

    /**
     * Guards unbinding, since unbindService throws IllegalArgumentException for a connection that
     * is not bound.
     */
    private boolean isServiceBound = false;

    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((BgMusicService.LocalBinder) service).getService();
            // Resumes only while the activity is in the foreground; a connection arriving while
            // paused stays silent until onResume.
            if (musicService != null && isResumed) {
                musicService.resumeIfEnabled(SokobanLevelScreen.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes onPause, onResume and the settings dialog see no
            // service until it reconnects.
            musicService = null;
        }
    };

    void bindMusicService() {
        Intent intent = new Intent(this, BgMusicService.class);
        bindService(intent, musicConnection, BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    void unbindMusicService() {
        if (isServiceBound) {
            unbindService(musicConnection);
            isServiceBound = false;
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onBackPressed() {
        // Detaches the adapter before the default back handling finishes the activity.
        levelList.setAdapter(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.applyStoredLocale(getApplicationContext(), this);
        super.onCreate(savedInstanceState);


        setContentView(ResourceIdsPrimary.activity_sokoban_level);

        // Levels stay in a static field, so only the first creation of this screen loads them.
        if (LevelLoader.levels == null) {
            LevelLoader.loadLevels(this, ResourceIdsSecondary.sokoban_levels);
        }
        // start music
        bindMusicService();

        // Animation
        titleImage = findViewById(ResourceIdsTertiary.sokoban_level_title);
        Animation titlebar_anim = AnimationUtils.loadAnimation(this, AnimRes.titlebar_anim);
        Animation gird_anim = AnimationUtils.loadAnimation(this, AnimRes.grid_anim);
        titleImage.startAnimation(titlebar_anim);


        SharedPreferences pref = getSharedPreferences("levelPref", Context.MODE_PRIVATE);

        Helper.join("savedLevel........", "" + pref.getInt("levelState", 0));

        levelList = findViewById(ResourceIdsTertiary.sokoban_level_list);
        // With no stored value the unlocked level defaults to 0.
        levelAdapter = new LevelGridAdapter(this, ResourceIdsPrimary.sokoban_level_item, pref.getInt("levelState", 0));
        levelList.setAdapter(levelAdapter);
        contentLayout = findViewById(ResourceIdsTertiary.sokoban_level_content);
        contentLayout.startAnimation(gird_anim);

        // Clears the game's static action history each time this screen is created.
        SokobanGame.actionHistory.clear();
    }

    @Override
    protected void onDestroy() {

        unbindMusicService();


        super.onDestroy();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == ResourceIdsTertiary.action_settings) {
            // The settings menu item is consumed here with no further action.
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {

        super.onPause();

        if (musicService != null) {
            musicService.pause();
        }
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences pref = getSharedPreferences("levelPref", Context.MODE_PRIVATE);

        // Rereads the stored level on every resume so levels unlocked during play appear in the
        // list.
        levelAdapter.setUnlockedLevel(pref.getInt("levelState", 0));
        levelAdapter.notifyDataSetChanged();

        if (musicService != null) {
            musicService.resumeIfEnabled(this);
        }

        isResumed = true;
    }


    /**
     * Public, void and taking a View, which is the signature an android:onClick attribute
     * requires; the same holds for the two handlers below.
     */
    public void settingButton(View view) {

        UiUtils.showSettingsDialog(this, musicService, true);
    }

    public void helpButton(View view) {
        ImageUtils.showTranslucentDialog(this);
    }

    public void rateButton(View view) {
        UiUtils.openPlayStore(this, true);
    }
}
