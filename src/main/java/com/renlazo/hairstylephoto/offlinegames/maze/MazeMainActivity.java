/*
 * Maze menu screen: five buttons map difficulty 1 to 5 onto a level name. That level is built as a
 * MazeLevel on a background thread, handed to MazePlayActivity through the LevelHolder singleton,
 * and the play screen is started with request code 1001. canStartLevel blocks repeated starts
 * until onResume or the 1001 result sets it true again. The music service is bound in onCreate and
 * unbound in onDestroy; music pauses in onPause and resumes in onResume, or when the service
 * connects while the screen is resumed. A banner ad loads only when PrefsStore.isConnected returns
 * false.
 */
package com.renlazo.hairstylephoto.offlinegames.maze;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import level.MazeLevel;
import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

import data.LevelHolder;

import com.google.android.gms.ads.AdRequest;

public class MazeMainActivity extends Activity {

	Intent levelIntent;
	private String levelName;
	private ProgressDialog progressDialog;
	private boolean exitDialogShown;
	private SoundManager adHelper;
	/**
	 * Stops quick repeated taps from launching several PrepareLevelTasks; startLevel sets it
	 * false, and onResume and the 1001 result set it true.
	 */
	private boolean canStartLevel = true;
	/** Shared music service. */
	private BgMusicService bgMusicService;
	private boolean isServiceBound = false;
	/**
	 * True between onResume and onPause, so a service that connects late resumes music only while
	 * this screen is in front.
	 */
	private boolean isResumed;

	private void initAdHelper() {
		adHelper = app.util2.SoundManager
				.getInstance();
		adHelper.loadSounds(this);
	}

	private void showHelpDialog() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		UiUtils.applyDialogLocale(dialog);
		dialog.setContentView(R.layout.help_dialog);
		
		Window window = dialog.getWindow();
		 if(window!=null)
			 window.getAttributes().windowAnimations = R.style.dialog_animation;
		
		ImageView closeBtn = (ImageView) dialog.findViewById(R.id.help_close);
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Banner ad in the banner_ad container, shown once loaded. */
	private void loadBannerAd() {
		final LinearLayout container = (LinearLayout) findViewById(R.id.banner_ad);
		final AdView adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adView.setAdSize(UiUtils.getAdSize(this));
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
				adView.requestLayout();
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
		container.addView(adView);
	}

	void bindMusicService() {
		Intent intent = new Intent(this, BgMusicService.class);
		bindService(intent, musicServiceConnection, Context.BIND_AUTO_CREATE);
		// Set as soon as the bind is requested, without waiting for onServiceConnected, so
		// unbindMusicService still calls unbindService if the connection never arrives.
		isServiceBound = true;
	}

	void unbindMusicService() {
		if (isServiceBound) {
			unbindService(musicServiceConnection);
			isServiceBound = false;
		}
	}

	private ServiceConnection musicServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			BgMusicService.LocalBinder b = (BgMusicService.LocalBinder) service;
			bgMusicService = b.getService();
			// onResume can run before the binding completes, while bgMusicService is still null;
			// this check resumes playback in that case.
			if (bgMusicService != null && isResumed) {
				bgMusicService.resumeIfEnabled(MazeMainActivity.this);
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			bgMusicService = null;
		}
	};

	public void startLevel(int level) {
		if (!canStartLevel)
			return;
		canStartLevel = false;

		// Any value other than 1 to 4 falls to the default, so 5 and any other number select the
		// largest maze.
		switch (level) {
		case 1:
			levelName = "level22*16";
			new PrepareLevelTask().execute();
			break;
		case 2:
			levelName = "level30*24";
			new PrepareLevelTask().execute();
			break;
		case 3:
			levelName = "level38*28";
			new PrepareLevelTask().execute();
			break;
		case 4:
			levelName = "level44*34";
			new PrepareLevelTask().execute();
			break;
		default:
			levelName = "level48*38";
			new PrepareLevelTask().execute();
		}
	}

	public void moreApp(View v) {
		UiUtils.openPlayStore(this, false);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 matches the request code used in PrepareLevelTask.onPostExecute, so returning from
		// the play screen lets a level start again.
		if (requestCode == 1001) {
			canStartLevel = true;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, so the locale is set before the layout
		// is inflated.
		UiUtils.applyStoredLocale(getApplicationContext(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maze_main);

		bindMusicService();
		initAdHelper();

		TextView startEasy = (TextView) findViewById(R.id.start_easy);
		TextView startMedium = (TextView) findViewById(R.id.start_medium);
		TextView startModerate = (TextView) findViewById(R.id.start_moderate);
		TextView startDifficult = (TextView) findViewById(R.id.start_difficult);
		TextView startHard = (TextView) findViewById(R.id.start_hard);

		startEasy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLevel(1);
			}
		});
		startMedium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLevel(2);
			}
		});

		startModerate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLevel(3);
			}
		});
		startDifficult.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLevel(4);
			}
		});
		startHard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLevel(5);
			}
		});

		if (!PrefsStore.isConnected(this)) {
			loadBannerAd();
		}
	}

	@Override
	protected void onDestroy() {
		unbindMusicService();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bgMusicService != null) {
			bgMusicService.pause();
		}
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also set true here, so a level can start again whenever this screen comes back to the
		// front, whatever the route.
		canStartLevel = true;
		if (bgMusicService != null) {
			bgMusicService.resumeIfEnabled(this);
		}
		isResumed = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("exitDailog", exitDialogShown);
		super.onSaveInstanceState(outState);
	}

	public void rate(View v) {
		UiUtils.openPlayStore(this, true);
	}

	public void settings(View v) {
		UiUtils.showSoundSettings(this, bgMusicService);
	}

	public void showHelp(View v) {
		showHelpDialog();
	}

	/** Builds the selected maze in the background, then opens the play screen. */
	class PrepareLevelTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the main thread and reads levelName as set by the startLevel call that
			// launched this task.
			MazeLevel mazeLevel = new MazeLevel(levelName, MazeMainActivity.this.getApplicationContext());
			return mazeLevel;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The level passes to MazePlayActivity through LevelHolder, which must be filled
			// before the play screen starts; the dialog from onPreExecute is closed afterwards.
			LevelHolder.getInstance().setLevel((MazeLevel) result);
			levelIntent = new Intent(MazeMainActivity.this, MazePlayActivity.class);
			startActivityForResult(levelIntent, 1001);
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the menu stays blocked until onPostExecute dismisses the dialog.
			progressDialog = new ProgressDialog(MazeMainActivity.this);
			progressDialog.setMessage("preparing Maze....");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
