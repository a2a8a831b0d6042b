/*
 * Runs the setup screen for a board game: the player picks token colours, and a one-token-out
 * option is gated behind a rewarded ad whenever PrefsStore.isConnected is false. startGame packs
 * the chosen colours, mode, player names and a list of per-player flags into an Intent for
 * SLPlayActivity. The activity also binds to a background music service and pauses or resumes it
 * with the activity lifecycle, using resumeMusicOnBind to cover a connection that arrives after
 * onResume. It also updates a remove-ads flag and button when a purchase completes or is revoked.
 */
package com.renlazo.hairstylephoto.offlinegames.snakeladder;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.renlazo.hairstylephoto.BaseActivity;
import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;
import storage.Connectivity;

public class SLVsCompActivity extends BaseActivity {

	/**
	 * Read from the launching Intent; it decides the title image, whether the colour panel shows,
	 * which player names are sent and whether the colours must differ.
	 */
	private boolean passAndPlay;
	private RewardedAd rewardedAd;
	private SoundManager adHelper;
	private Dialog rewardDialog;
	private CheckBox oneTokenCheckBox;
	/**
	 * Sent to the game as a Serializable in a Bundle; it is filled with four booleans only in
	 * vs-computer mode and stays empty in pass-and-play.
	 */
	private ArrayList rewardStates=new ArrayList();
	private BgMusicService musicService;
	/**
	 * resumeMusicOnBind is set when onResume ran before the service connected, and cleared by
	 * onPause so a connection that arrives late while paused does not start the music.
	 */
	private boolean showColorWarning=true, serviceBound=false, resumeMusicOnBind;
	
	private ServiceConnection musicConnection=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			musicService=null;
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BgMusicService.LocalBinder binder = (BgMusicService.LocalBinder) service;
			musicService=binder.getService();
			if (musicService != null && resumeMusicOnBind) {
				musicService.resumeIfEnabled(SLVsCompActivity.this);
			}
		}
	};
	/**
	 * Loads in the background; rewardedAd stays null until onAdLoaded runs, and playRewardedAd
	 * shows a not-ready message until then.
	 */
	private void loadRewardedAd(){
    	AdRequest adRequest = new AdRequest.Builder().build();
    	RewardedAd.load(this, getString(StringIds.rewardedAdUnitId),
    			adRequest, new RewardedAdLoadCallback() {
    				@Override
    				public void onAdFailedToLoad(LoadAdError loadAdError) {
    					// Handle the error.
    					Log.d("Ads", loadAdError.getMessage());
    					rewardedAd = null;
    				}

    				@Override
    				public void onAdLoaded(RewardedAd ad) {
    					rewardedAd = ad;
    					Log.d("Ads", "Ad was loaded.");
    				}
    			});
    }
	 private void showRewardDialog(){
 		final Dialog dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
 		dialog.setContentView(LayoutInflater.from(this).inflate(ResourceIdsSecondary.rewardDialog, null));
 		

 		((ImageView)dialog.findViewById(ResourceIdsPrimary.rewardDialogImageView)).setImageResource(ResourceIds.rewardDialogImage);
 		// The note is hidden exactly when PrefsStore.isConnected is true.
 		if(PrefsStore.isConnected(SLVsCompActivity.this))
 			dialog.findViewById(ResourceIdsPrimary.rewardDialogNote).setVisibility(View.GONE);

 		((RelativeLayout)dialog.findViewById(ResourceIdsPrimary.watchAdButton)).setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				playRewardedAd(dialog);
 			}
 		});
 		
 		dialog.findViewById(ResourceIdsPrimary.closeButton).setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				dialog.dismiss();
 				// Clearing rewardDialog in the close, dismiss and cancel paths means onDestroy
 				// only dismisses a dialog that is still showing.
 				rewardDialog=null;
 			}
 		});
 		
 		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
 			@Override
 			public void onDismiss(DialogInterface dialog) {
 				rewardDialog=null;
 			}
 		});
 		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
 			@Override
 			public void onCancel(DialogInterface dialog) {
 				rewardDialog=null;
 			}
 		});
 		dialog.show();
 		rewardDialog=dialog;
 	}
	private void startGame(boolean oneTokenOut){
		int keyColor; 
    	int checkedRadioButtonId = ((RadioGroup) findViewById(ResourceIdsPrimary.firstColorGroup)).getCheckedRadioButtonId();
    	// Radio ids map to colour codes 4, 2 and 3, and any other id, including no selection (-1),
    	// falls back to 1.
    	if(checkedRadioButtonId==ResourceIdsPrimary.firstColorFour)
    		keyColor=4;
    	else if(checkedRadioButtonId==ResourceIdsPrimary.firstColorTwo)
    		keyColor=2;
    	else if(checkedRadioButtonId==ResourceIdsPrimary.firstColorThree)
    		keyColor=3;
    	else
    		keyColor=1;
    	
    	int keyColorSecond;
    	checkedRadioButtonId = ((RadioGroup) findViewById(ResourceIdsPrimary.secondColorGroup)).getCheckedRadioButtonId();
    	if(checkedRadioButtonId==ResourceIdsPrimary.secondColorFour)
    		keyColorSecond=4;
    	else if(checkedRadioButtonId==ResourceIdsPrimary.secondColorTwo)
    		keyColorSecond=2;
    	else if(checkedRadioButtonId==ResourceIdsPrimary.secondColorThree)
    		keyColorSecond=3;
    	else
    		keyColorSecond=1;
    		
    	Intent intent = new Intent(this,SLPlayActivity.class);
    	intent.putExtra("passAndPlay", passAndPlay);
    	intent.putExtra("oneTokenOut", oneTokenOut);
    	Bundle args = new Bundle();
    	args.putSerializable("ARRAYLIST",this.rewardStates);
    	intent.putExtra("BUNDLE",args);
    	
    	if(this.passAndPlay)
    		intent.putExtra("playerNames",new String[]{(String)PrefsStore.getPreference(this,PrefsStore.playerName),"Player2","Player3","Player4"});
    	else
    		intent.putExtra("playerNames",new String[]{(String)PrefsStore.getPreference(this,PrefsStore.playerName),"Computer1","Computer2","Computer3"});
    	
    	intent.putExtra("KeyColor",keyColor);
    	intent.putExtra("KeyColorSecond",keyColorSecond);
    	startActivity(intent);
	}
	
	/**
	 * Runs only in pass-and-play, from both radio groups' listeners. When both colours match, the
	 * second group is moved to secondColorOne, or to secondColorFour if it already was on that
	 * button. For example, both picking 3 moves player two to 1. The check() call fires the
	 * listener again, but by then the colours differ, so nothing further changes.
	 */
	private void ensureDistinctColors() {
		RadioGroup p1Group = (RadioGroup) findViewById(ResourceIdsPrimary.firstColorGroup);
		RadioGroup p2Group = (RadioGroup) findViewById(ResourceIdsPrimary.secondColorGroup);
		int p1Id = p1Group.getCheckedRadioButtonId();
		int p1Color = p1Id == ResourceIdsPrimary.firstColorFour ? 4 : (p1Id == ResourceIdsPrimary.firstColorTwo ? 2 : (p1Id == ResourceIdsPrimary.firstColorThree ? 3 : 1));
		int p2Id = p2Group.getCheckedRadioButtonId();
		int p2Color = p2Id == ResourceIdsPrimary.secondColorFour ? 4 : (p2Id == ResourceIdsPrimary.secondColorTwo ? 2 : (p2Id == ResourceIdsPrimary.secondColorThree ? 3 : 1));
		if (p1Color == p2Color) {
			// The toast is shown at most once per activity instance; later clashes are corrected
			// silently.
			if (showColorWarning) {
				Toast.makeText(this, "Can not choose same color for both players.",Toast.LENGTH_SHORT).show();
				showColorWarning=false;
			}
			int blueId = ResourceIdsPrimary.secondColorOne;
			if (p2Id == blueId) {
				p2Group.check(ResourceIdsPrimary.secondColorFour);
			} else {
				p2Group.check(blueId);
			}
		}
	}
	public void playRewardedAd(final Dialog dialog) {
        if (rewardedAd != null) {
        	rewardedAd.show(this,new OnUserEarnedRewardListener() {
    			@Override
    			public void onUserEarnedReward(RewardItem rewardItem) {
    				// The listener is removed first so that checking the box here does not route
    				// back into showRewardDialog; after this the box stays checkable without the
    				// dialog.
    				oneTokenCheckBox.setOnCheckedChangeListener(null);
    				oneTokenCheckBox.setChecked(true);
    				dialog.dismiss();
    				Toast.makeText(SLVsCompActivity.this, "Congratulations....You can play with one token out !!!", Toast.LENGTH_LONG).show();
    			}
    		});
        	// A rewarded ad can be shown only once, so the reference is dropped at once and a new
        	// one is requested for the next attempt.
        	rewardedAd = null;
        	loadRewardedAd();
        } else {
            Log.d("rewardedAd", "The rewarded ad wasn't ready yet.");
            Toast.makeText(this, StringIds.rewardedAdNotReady, Toast.LENGTH_LONG).show();
        }

    }

	@Override
	protected void onPurchasesLoaded(HashMap purchases) {
		// Nothing to do here
	}

	@Override
	public void onPurchaseRevoked(String productId) {
		String key=null;
		// Product ids map to preference keys; an unknown id leaves key null, so no flag changes,
		// but the button is still shown below.
		switch (productId) {
			case "remove_ads_coffee":
				key = "remove_ad_coffee";
				break;
			case "remove_ads_meal":
				key = "remove_ad_meal";
				break;
			case "remove_ads_pizza":
				key = "remove_ad_pizza";
				break;
			case "remove_ads_generous":
				key = "remove_ad_generous";
				break;
		}
		if (key != null) {
			Connectivity.setFlag(this, key, Boolean.FALSE);
		}
		// findViewById may return null if this layout has no such button, hence the check.
		View menuButton = findViewById(ResourceIdsPrimary.removeAdsButton);
		if (menuButton != null) {
			menuButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPurchaseCompleted(String productId) {
		String key=null;
		// Same product-to-key mapping as onPurchaseRevoked, but sets the flag to true and hides
		// the button.
		switch (productId) {
			case "remove_ads_coffee":
				key = "remove_ad_coffee";
				break;
			case "remove_ads_meal":
				key = "remove_ad_meal";
				break;
			case "remove_ads_pizza":
				key = "remove_ad_pizza";
				break;
			case "remove_ads_generous":
				key = "remove_ad_generous";
				break;
		}
		if (key != null) {
			Connectivity.setFlag(this, key, Boolean.TRUE);
		}
		View menuButton = findViewById(ResourceIdsPrimary.removeAdsButton);
		if (menuButton != null) {
			menuButton.setVisibility(View.GONE);
		}
	}
	void bindMusicService() {
		Intent intent = new Intent(this, BgMusicService.class);
		bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
		// Set right after the bind request, so unbindMusicService will unbind even if the
		// connection has not arrived yet.
		serviceBound = true;
	}

	void unbindMusicService() {
		if (serviceBound) {
			unbindService(musicConnection);
			serviceBound = false;
		}
	}
	public void back(final View view) {
		onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The stored locale is applied before super.onCreate and setContentView, so the inflated
		// layout uses it.
		UiUtils.applyStoredLocale(getApplicationContext(),this);
		super.onCreate(savedInstanceState);
		setContentView(ResourceIdsSecondary.activitySlVsComp);
		// An ad is preloaded only when the gated path can be reached, that is when
		// PrefsStore.isConnected is false.
		if(!PrefsStore.isConnected(SLVsCompActivity.this))
			loadRewardedAd();
		initBilling();
		adHelper=SoundManager.getInstance();
		adHelper.loadSounds(this);
		passAndPlay=getIntent().getBooleanExtra("passAndPlay", false);
		if(passAndPlay)
			((ImageView)findViewById(ResourceIdsPrimary.modeTitleImage)).setImageResource(ResourceIds.passAndPlayTitle);
		else{
			findViewById(ResourceIdsPrimary.passAndPlayPanel).setVisibility(View.GONE);
			// One false then three true, in player order; the meaning of each flag is decided by
			// SLPlayActivity.
			rewardStates.add(false);
			rewardStates.add(true);
			rewardStates.add(true);
			rewardStates.add(true);
		}
		oneTokenCheckBox = (CheckBox) findViewById(ResourceIdsPrimary.oneTokenOutCheckBox);
		oneTokenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if(isChecked){
					if(!PrefsStore.isConnected(SLVsCompActivity.this)){
						// Unchecking fires this listener again with isChecked false, which does
						// nothing; the box is checked later only through the ad reward in
						// playRewardedAd.
						oneTokenCheckBox.setChecked(false);
						showRewardDialog();
					}
				}
			}
		});
		RadioGroup p1Group = (RadioGroup) findViewById(ResourceIdsPrimary.firstColorGroup);
		RadioGroup p2Group = (RadioGroup) findViewById(ResourceIdsPrimary.secondColorGroup);
		if (passAndPlay) {
			p1Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
					ensureDistinctColors();
				}
			});
			p2Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
					ensureDistinctColors();
				}
			});
		}
		bindMusicService();
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the activity is torn down so its window does not outlive the
		// activity.
		if (rewardDialog != null) {
			rewardDialog.dismiss();
		}
		super.onDestroy();
		unbindMusicService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("Tag", "onPause");
		// Cleared before the service check so a connection that arrives after pausing does not
		// resume playback.
		resumeMusicOnBind = false;
		if (musicService != null) {
			musicService.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (musicService != null) {
			musicService.resumeIfEnabled(this);
		} else {
			// No service yet, so onServiceConnected will call resumeIfEnabled when the binding
			// completes.
			resumeMusicOnBind = true;
		}
		Log.d("Tag", "onResume");
	}
	public void startLudoVsCompGame(View v) {
		adHelper.playClickSound(this);
		// The box can be checked only if PrefsStore.isConnected was true at the time or the reward
		// was earned, so its state alone carries that choice to the game.
		startGame(oneTokenCheckBox.isChecked());
	}
}
