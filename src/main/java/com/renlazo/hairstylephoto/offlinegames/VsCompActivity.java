/*
 * Sets up a game before launching LudoPlayActivity: player count, a color choice, four bot
 * checkboxes, player names and a one-token-out option. The "passAndPlay" intent extra, read in
 * onCreate, picks between two modes on the same screen. Pass-and-play shows name fields and lets
 * the user tick bot boxes, while the other mode hides them and sends a fixed seat list. When
 * PrefsStore.isConnected is false, the one-token-out box can only be ticked through the reward
 * callback of the preloaded rewardedAd. A bound BgMusicService is paused and resumed with the
 * activity lifecycle, and musicBindPending covers a resume that arrives before the binding
 * connects.
 */
package com.renlazo.hairstylephoto.offlinegames;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.hairstylephoto.AnimRes;
import com.renlazo.hairstylephoto.BaseActivity;
import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;
import com.renlazo.hairstylephoto.offlinegames.ludo.LudoPlayActivity;

import app.util2.Helper;
import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

import c6.b_2;
import c6.c_2;
import c6.d_2;

import k5.f_2;
import k5.k_2;
import k5.n_2;

import storage.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * {@link VsCompActivity} Implements Gaming Play Activity
 * in order to start Ludo game ,Options like playing
 * with computer , friend, number of players are
 * given here.
 */
public class VsCompActivity extends BaseActivity {
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so every use
     * checks it first.
     */
    private BgMusicService musicService;
    /**
     * Set by onResume when the service is not yet connected and cleared by onPause;
     * onServiceConnected resumes music only while it is true.
     */
    private boolean musicBindPending;
    /**
     * Four booleans, one per seat, sent under the "ARRAYLIST" key. It is preset in onCreate for
     * the computer mode and rebuilt from checkBoxes in startLudoGame for pass-and-play.
     */
    private ArrayList checkedStates = new ArrayList();
    /**
     * Filled in onCreate with the four bot checkboxes in seat order; index i feeds entry i of
     * checkedStates.
     */
    private CheckBox[] checkBoxes = new CheckBox[4];
    private boolean passAndPlay;
    /**
     * Holds the object from the last successful loadRewardedAd; it is null while loading, after a
     * load failure and right after being shown.
     */
    private c_2 rewardedAd;
    private SoundManager adManager;
    /**
     * The reward dialog currently open, or null; every close path in showRewardDialog sets it back
     * to null.
     */
    private Dialog dialog;
    private CheckBox oneTokenOutCheckBox;

    /**
     * Starts an asynchronous load through c_2.b. On failure, the d_2 callback logs the error text
     * and clears rewardedAd; on success, it casts the loaded object to c_2 and stores it.
     */
    private void loadRewardedAd() {
        f_2 adRequest = new f_2.a_2().c();
        c_2.b(this, getString(StringIds.rewarded_ad_unit_id),
                adRequest, new d_2() {
                    @Override
                    public void a(k_2 loadAdError) {
                        Helper.join("Ads", loadAdError.c());
                        rewardedAd = null;
                    }

                    @Override
                    public void b(Object loadedAd) {
                        onAdLoaded((c_2) loadedAd);
                    }

                    public void onAdLoaded(c_2 rewardedAd1) {
                        rewardedAd = rewardedAd1;
                        Helper.join("Ads", "Ad was loaded.");
                    }
                });
    }

    /**
     * Reads the seat count from the three-players radio (3 if checked, otherwise 4) and counts
     * unchecked boxes among those seats. When exactly two are unchecked, it hides every unchecked
     * box; otherwise it shows all four. Example with four seats: ticking boxes 0 and 1 leaves 2
     * and 3 unchecked, the count is 2, so boxes 2 and 3 are hidden. The return value is always 0.
     */
    private int updateCheckBoxVisibility() {
        int numPlayer;
        RadioButton radioButton = (RadioButton) findViewById(ResourceIdsPrimary.three_players_radio);
        numPlayer = radioButton.isChecked() ? 3 : 4;
        int noOfChecked = 0;
        for (int i = 0; i < numPlayer; i++)
            if (!checkBoxes[i].isChecked())
                noOfChecked++;

        if (noOfChecked != 2) {
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            // This loop covers all four boxes, so in three-seat mode an unchecked fourth box is
            // hidden too.
            for (CheckBox checkBox : checkBoxes)
                if (!checkBox.isChecked())
                    checkBox.setVisibility(View.INVISIBLE);
        }
        return 0;
    }

    /**
     * Clears all four boxes and shows them, or hides them all when noOfPlayers is 2. Listeners are
     * removed first so these setChecked calls neither play the click sound nor run
     * updateCheckBoxVisibility. For two seats, that method would count four unchecked boxes and
     * show them all again; setCheckListeners then reattaches the listeners.
     */
    private void resetBot(int noOfPlayers) {
        Helper.join("bot", "reset bot");

        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            if (noOfPlayers == 2)
                checkBox.setVisibility(View.INVISIBLE);
            else
                checkBox.setVisibility(View.VISIBLE);

        }
        setCheckListeners(checkBoxes);
    }

    /**
     * The local dialog shadows the field, so the listeners write VsCompActivity.this.dialog to
     * clear the tracked one.
     */
    private void showRewardDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        dialog.setContentView(layoutInflater.inflate(ResourceIdsSecondary.dialog_reward, null));
        // The reward_ad_info view is hidden when PrefsStore.isConnected is true.
        if (PrefsStore.isConnected(this))
            dialog.findViewById(ResourceIdsPrimary.reward_ad_info).setVisibility(View.GONE);
        ((RelativeLayout) dialog.findViewById(ResourceIdsPrimary.watch_ad_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is passed along so the reward callback can dismiss it.
                showRewardedAd(dialog);
            }
        });
        dialog.findViewById(ResourceIdsPrimary.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                VsCompActivity.this.dialog = null;
            }
        });

        // Dismiss and cancel also clear the field, covering the back key and the reward callback's
        // dismiss, not just the close button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VsCompActivity.this.dialog = null;
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VsCompActivity.this.dialog = null;
            }
        });

        dialog.show();
        VsCompActivity.this.dialog = dialog;
    }

    /**
     * <p>Puts all the chosen options into the intent
     * extras and starts the Ludo activity</p>
     *
     * @param oneTokenOut determines whether one token
     *                    pawn is out or not before the start of
     *                    the game.
     */
    private void startLudoGame(boolean oneTokenOut) {
        // Stays 1 when none of the color_two, color_three or color_four radios is checked,
        // including when getCheckedRadioButtonId returns -1 for no selection.
        int keyColor = 1;
        RadioGroup radioGroup = (RadioGroup) findViewById(ResourceIdsPrimary.color_group);
        int ckId = radioGroup.getCheckedRadioButtonId();
        if (ckId == ResourceIdsPrimary.color_four_radio)
            keyColor = 4;
        else if (ckId == ResourceIdsPrimary.color_two_radio)
            keyColor = 2;
        else if (ckId == ResourceIdsPrimary.color_three_radio)
            keyColor = 3;

        radioGroup = (RadioGroup) findViewById(ResourceIdsPrimary.player_count_group);
        ckId = radioGroup.getCheckedRadioButtonId();
        // Stays 1 unless one of the three count radios is checked.
        int numPlayer = 1;

        if (ckId == ResourceIdsPrimary.two_players_radio)
            numPlayer = 2;
        else if (ckId == ResourceIdsPrimary.three_players_radio)
            numPlayer = 3;
        else if (ckId == ResourceIdsPrimary.four_players_radio)
            numPlayer = 4;

        // Only pass-and-play rebuilds the list from the checkboxes; the other mode sends the
        // preset from onCreate unchanged.
        if (passAndPlay) {
            checkedStates.clear();
            checkedStates.add(checkBoxes[0].isChecked());
            checkedStates.add(checkBoxes[1].isChecked());
            checkedStates.add(checkBoxes[2].isChecked());
            checkedStates.add(checkBoxes[3].isChecked());
        }

        Intent intent = new Intent(this, LudoPlayActivity.class);
        intent.putExtra("players", numPlayer);
        intent.putExtra("passAndPlay", passAndPlay);
        intent.putExtra("oneTokenOut", oneTokenOut);
        Bundle args = new Bundle();
        args.putSerializable("ARRAYLIST", checkedStates);
        intent.putExtra("BUNDLE", args);
        // Four names are sent whatever the player count; in the computer mode the first is the
        // stored player name and the rest are fixed labels.
        if (passAndPlay)
            intent.putExtra("playerNames", new String[]{((EditText) findViewById(ResourceIdsPrimary.player_one_name)).getText().toString(),
                    ((EditText) findViewById(ResourceIdsPrimary.player_two_name)).getText().toString(),
                    ((EditText) findViewById(ResourceIdsPrimary.player_three_name)).getText().toString(),
                    ((EditText) findViewById(ResourceIdsPrimary.player_four_name)).getText().toString()});
        else
            intent.putExtra("playerNames", new String[]{(String) PrefsStore.getPreference(this, PrefsStore.playerName), "Computer1", "Computer2", "Computer3"});


        intent.putExtra("KeyColor", keyColor);
        startActivity(intent);
    }


    /**
     * Attaches to each bot checkbox a listener that plays the
     * click sound and refreshes which checkboxes are shown.
     *
     * @param checkBoxes the four bot checkboxes requiring
     *                   checklistener
     */

    private void setCheckListeners(CheckBox[] checkBoxes) {

        // A single instance is shared by all four boxes, and resetBot calls this method to restore
        // it after clearing them.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adManager.playSound7(VsCompActivity.this);
                updateCheckBoxVisibility();
            }
        };

        checkBoxes[0].setOnCheckedChangeListener(checkedChangeListener);
        checkBoxes[1].setOnCheckedChangeListener(checkedChangeListener);
        checkBoxes[2].setOnCheckedChangeListener(checkedChangeListener);
        checkBoxes[3].setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed, and the connection arrives later through
     * musicConnection. musicBound lets unbindMusicService skip unbindService, which throws
     * IllegalArgumentException for a connection that is not bound.
     */
    void bindMusicService() {
        Intent music = new Intent(this, BgMusicService.class);
        bindService(music, musicConnection, Context.BIND_AUTO_CREATE);
        musicBound = true;
    }

    void unbindMusicService() {
        if (musicBound) {
            unbindService(musicConnection);
            musicBound = false;
        }
    }

    private boolean musicBound = false;
    //connect to the service
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BgMusicService.LocalBinder binder = (BgMusicService.LocalBinder) service;
            //get service
            musicService = binder.getService();
            // Resumes only when onResume already ran without a later onPause, so a connection that
            // lands while paused stays silent.
            if (musicService != null && musicBindPending) {
                musicService.resumeIfEnabled(VsCompActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nulling the reference makes onPause and onResume skip the service until a new
            // connection.
            musicService = null;
        }
    };

    /**
     * Shows a help popup below the first bot checkbox, with its image animated until the popup is
     * dismissed.
     */
    public void showPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(ResourceIdsSecondary.popup_bot_help, null);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popupView);
        TextView text = (TextView) popupView.findViewById(ResourceIdsPrimary.popup_text);
        final ImageView imageView = (ImageView) popupView.findViewById(ResourceIdsPrimary.popup_image);
        Animation myAnim = AnimationUtils.loadAnimation(this, AnimRes.popup_anim);
        imageView.startAnimation(myAnim);

        // Outside-touchable plus focusable lets taps outside the popup and the back key dismiss
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Measure the popup content before showing it
        popupView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        popupWindow.showAsDropDown(findViewById(ResourceIdsPrimary.bot_one_checkbox));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.clearAnimation();
            }
        });

    }

    /**
     * Uses rewardedAd when a load has finished; otherwise it logs and shows the ad_not_ready toast
     * without dismissing the dialog.
     */
    public void showRewardedAd(Dialog dialog) {
        if (rewardedAd != null) {
            rewardedAd.d(this, new n_2() {
                @Override
                public void a(b_2 reward) {
                    // The listener is removed before ticking so the one-token-out rule does not
                    // uncheck the box and reopen the dialog. It is not restored, so later toggles
                    // skip that rule for the rest of this activity.
                    oneTokenOutCheckBox.setOnCheckedChangeListener(null);
                    oneTokenOutCheckBox.setChecked(true);
                    dialog.dismiss();
                    Toast.makeText(VsCompActivity.this, "Congratulations....You can play with one token out !!!", Toast.LENGTH_LONG).show();
                }
            });

            // A shown ad can't be shown again, so it is dropped and the next one starts loading
            // at once.
            rewardedAd = null;
            loadRewardedAd();
        } else {
            Helper.join("rewardedAd", "The rewarded ad wasn't ready yet.");
            Toast.makeText(this, StringIds.ad_not_ready, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPurchasesLoaded(HashMap purchasesMap) {

    }

    /**
     * Maps each product id to its flag key, which uses "remove_ad_" rather than "remove_ads_". An
     * unknown id sets no flag, but the banner is still shown.
     */
    @Override
    public void onPurchaseRevoked(String productId) {
        switch (productId) {
            case "remove_ads_generous":
                Connectivity.putFlag(this, "remove_ad_generous", false);
                break;
            case "remove_ads_pizza":
                Connectivity.putFlag(this, "remove_ad_pizza", false);
                break;
            case "remove_ads_coffee":
                Connectivity.putFlag(this, "remove_ad_coffee", false);
                break;
            case "remove_ads_meal":
                Connectivity.putFlag(this, "remove_ad_meal", false);
                break;
        }
        // findViewById returns null when the current layout has no such view, hence the check.
        View bannerView = findViewById(ResourceIdsPrimary.ad_banner);
        if (bannerView != null)
            bannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of onPurchaseRevoked: sets the same flag to true and hides the banner.
     */
    @Override
    protected void onPurchaseCompleted(String productId) {
        switch (productId) {
            case "remove_ads_generous":
                Connectivity.putFlag(this, "remove_ad_generous", true);
                break;
            case "remove_ads_pizza":
                Connectivity.putFlag(this, "remove_ad_pizza", true);
                break;
            case "remove_ads_coffee":
                Connectivity.putFlag(this, "remove_ad_coffee", true);
                break;
            case "remove_ads_meal":
                Connectivity.putFlag(this, "remove_ad_meal", true);
                break;
        }
        View bannerView = findViewById(ResourceIdsPrimary.ad_banner);
        if (bannerView != null)
            bannerView.setVisibility(View.GONE);
    }

    /**
     * Routes a view click through onBackPressed, so it acts like the back key.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it changes is in place before
        // the layout is inflated.
        UiUtils.applyStoredLocale(getApplicationContext(), this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.act_player_type_activity);
        // The object is preloaded only when PrefsStore.isConnected is false, the same case in
        // which the one-token-out box needs the reward.
        if (!PrefsStore.isConnected(this))
            loadRewardedAd();
        initBilling();
        adManager = SoundManager.getInstance();
        adManager.loadSounds(this);
        passAndPlay = getIntent().getBooleanExtra("passAndPlay", false);
        if (passAndPlay) {
            ((EditText) findViewById(ResourceIdsPrimary.player_one_name)).setText((String) PrefsStore.getPreference(this, PrefsStore.playerName));
            findViewById(ResourceIdsPrimary.computer_options_layout).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIdsPrimary.title_image)).setImageResource(ResourceIds.pass_and_play_title);
            ((ImageView) findViewById(ResourceIdsPrimary.mode_image)).setImageResource(ResourceIds.pass_and_play_icon);


            RadioButton radio2Player, radio3Player, radio4Player;
            radio2Player = (RadioButton) findViewById(ResourceIdsPrimary.two_players_radio);
            radio3Player = (RadioButton) findViewById(ResourceIdsPrimary.three_players_radio);
            radio4Player = (RadioButton) findViewById(ResourceIdsPrimary.four_players_radio);
            // A checked-change listener fires for both the newly checked radio and the one being
            // unchecked, so acting only on isChecked gives one update per switch. Each listener
            // sets the board image and the visible name rows, then resets the bot boxes for its
            // seat count.
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        adManager.playSound7(VsCompActivity.this);
                        findViewById(ResourceIdsPrimary.player_three_layout).setVisibility(View.GONE);
                        findViewById(ResourceIdsPrimary.player_four_layout).setVisibility(View.GONE);
                        ((ImageView) findViewById(ResourceIdsPrimary.board_image)).setImageResource(ResourceIds.board_two_players);
                        resetBot(2);
                    }
                }
            };
            radio2Player.setOnCheckedChangeListener(onCheckedChangeListener);

            onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        adManager.playSound7(VsCompActivity.this);
                        ((ImageView) findViewById(ResourceIdsPrimary.board_image)).setImageResource(ResourceIds.board_multi_players);
                        findViewById(ResourceIdsPrimary.player_three_layout).setVisibility(View.VISIBLE);
                        findViewById(ResourceIdsPrimary.player_four_layout).setVisibility(View.GONE);
                        resetBot(3);
                    }
                }
            };
            radio3Player.setOnCheckedChangeListener(onCheckedChangeListener);

            onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        adManager.playSound7(VsCompActivity.this);
                        ((ImageView) findViewById(ResourceIdsPrimary.board_image)).setImageResource(ResourceIds.board_multi_players);
                        findViewById(ResourceIdsPrimary.player_three_layout).setVisibility(View.VISIBLE);
                        findViewById(ResourceIdsPrimary.player_four_layout).setVisibility(View.VISIBLE);
                        resetBot(4);
                    }
                }
            };
            radio4Player.setOnCheckedChangeListener(onCheckedChangeListener);


        } else {
            findViewById(ResourceIdsPrimary.pass_and_play_layout).setVisibility(View.GONE);
            // Fixed seat list for the computer mode: seat 0 false, seats 1 to 3 true;
            // startLudoGame sends it unchanged.
            checkedStates.add(false);
            checkedStates.add(true);
            checkedStates.add(true);
            checkedStates.add(true);

        }

        // Filled after the radio listeners are set but before any can run, since they fire only on
        // later changes and resetBot reads this array.
        checkBoxes[0] = (CheckBox) findViewById(ResourceIdsPrimary.bot_one_checkbox);
        checkBoxes[1] = (CheckBox) findViewById(ResourceIdsPrimary.bot_two_checkbox);
        checkBoxes[2] = (CheckBox) findViewById(ResourceIdsPrimary.bot_three_checkbox);
        checkBoxes[3] = (CheckBox) findViewById(ResourceIdsPrimary.bot_four_checkbox);
        setCheckListeners(checkBoxes);
        oneTokenOutCheckBox = (CheckBox) findViewById(ResourceIdsPrimary.one_token_out_checkbox);
        // When PrefsStore.isConnected is false, a tick is undone at once and the reward dialog
        // opens instead; the undo fires this listener again with false, which does nothing. The
        // box can then only become ticked through the reward callback in showRewardedAd.
        oneTokenOutCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !PrefsStore.isConnected(VsCompActivity.this)) {
                    oneTokenOutCheckBox.setChecked(false);
                    showRewardDialog();

                }
            }
        });
        bindMusicService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds after super.onDestroy; musicBound guards against a second unbind.
        unbindMusicService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Helper.join("Tag", "onPause");
        // Cleared so a connection arriving while paused does not start music.
        musicBindPending = false;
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
            // The service is not connected yet; onServiceConnected will resume music when it
            // arrives.
            musicBindPending = true;
        }
        Helper.join("Tag", "onResume");

        // The help popup is shown at most once, and only in pass-and-play, because the botHelp
        // preference is set to false before the popup is scheduled.
        if (((Boolean) PrefsStore.getPreference(this, PrefsStore.botHelp)) && passAndPlay) {
            PrefsStore.putPreference(this, PrefsStore.botHelp, false);

            // Total and interval are both 500 ms, so onTick has nothing to do and onFinish opens
            // the popup about half a second after resume.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    showPopup();
                }
            }.start();
        }
    }

    /**
     * Click handler of the start button: plays the click sound and
     * starts the game with the chosen one-token-out option.
     *
     * @param v the clicked view
     */
    public void startLudoVsCompGame(View v) {
        adManager.playSound7(this);
        startLudoGame(oneTokenOutCheckBox.isChecked());
    }

}
