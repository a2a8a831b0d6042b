/*
 * Static helpers shared by the board games and the menu screens. They cover unit conversion and
 * banner sizing, counts and ranks over keys, pieces and players, lookups in the BoardPaths tables,
 * store and share intents, and the dice and settings dialogs. The dialogs keep their state in
 * PrefsStore, so the selected dice, the music and sound flags and the chosen language and country
 * persist between sessions. showSelectionGrid hands a locked dice over to showImageDialog.
 * showSettingsDialog applies the stored locale before it inflates its layout.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.renlazo.hairstylephoto.HairStyleHomeActivity;
import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StyleIds;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;
import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;
import com.renlazo.hairstylephoto.offlinegames.snakeladder.SLKey;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import app.dice.DiceAdapter;
import piece.Piece;
import game.ludo.player.LudoPlayer;

public abstract class UiUtils {

	/**
	 * Compares the first two columns of each row with exact float equality, so a point matches
	 * only if it equals a stored row to the last bit; an empty table gives false.
	 */
	public static boolean containsPoint(float x, float y) {
		for (int i = 0; i < BoardPaths.cellPoints.length; i++) {
			if (x == BoardPaths.cellPoints[i][0] && y == BoardPaths.cellPoints[i][1])
				return true;
		}
		return false;
	}
	
	/**
	 * applyDimension scales by the display density, so at density 1.5 a value of 16 dip becomes
	 * 24.0 px.
	 */
	public static float dipToPx(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	/** dipToPx rounded to whole pixels. For example, with density 2, 10 dip gives 20 px. */
	public static int dipToPxInt(Context context, float dip) {
		return Math.round(dipToPx(context, dip));
	}

	public static AdSize getAdSize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float density = dm.density;
		// The adaptive banner call takes its width in dp, so the pixel width is divided by
		// density; 1080 px at density 3 gives 360, and the cast drops any fraction.
		int screenWidthInDip = (int) (dm.widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, screenWidthInDip);
	}

	public static int countOpenKeys(Vector keys) {
		int opened = 0;
		for (Enumeration e = keys.elements(); e.hasMoreElements();) {
			// The Vector is untyped and every element is cast to SLKey, so an element of any other
			// type throws ClassCastException partway through the count.
			SLKey key = (SLKey) e.nextElement();
			if (key.isOpen()) {
				opened++;
			}
		}
		return opened;
	}

	public static int countReadyKeys(LudoKey[] keys) {
		int count = 0;
		for (LudoKey key : keys) {
			if (key.isReadyToSelection()) {
				count++;
			}
		}
		return count;
	}

	public static float[][] getPlayerLayout(LudoPlayer player) {
		// Picks the table by player type: 2, 3 and 4 each have their own layout, and every other
		// value, 0 included, gets the default layout.
		if (2 == player.getType()) 
			return BoardPaths.twoPlayerLayout;
		else if (3 == player.getType()) 
			return BoardPaths.threePlayerLayout;
		else if (4 == player.getType()) 
			return BoardPaths.fourPlayerLayout;
		else
			return BoardPaths.defaultLayout;
	}

	public static float[][] getPieceLayout(Piece piece) {
		return BoardPaths.pieceLayout;
	}

	public static int finishingRank(LudoPlayer[] players,
			String playerColor) {

		// Adds 1 for each finished player whose color differs from playerColor, so two other
		// colors already finished give 3. Entries of the caller's own color are skipped, so their
		// finished state has no effect.
		int rank = 1;
		for (LudoPlayer player : players) {
			if (!player.getPlayerColor().equals(playerColor)
					&& player.hasFinished()) {
				rank++;
			}
		}
		if (rank == 1) {
			return 1;
		} else if (rank == 2) {
			return 2;
		} else if (rank == 3) {
			return 3;
		} else if (rank == 4) {
			return 4;
		}
		// A total above 4 needs at least four other finished players; it falls back to 1 instead
		// of being returned.
		return 1;
	}
	
	public static int finishingRank(Piece[] playablePieces,String playerColor) {

		// Starts at 1 for the calling side. Pieces of another color that have finished each add one.
		// Totals outside 1 to 4 fall back to 1.
		int rank = 1;
		for (Piece player : playablePieces) {
			if (!player.getPlayerColor().equals(playerColor)
					&& player.hasFinished()) {
				rank++;
			}
		}
		if (rank == 1) {
			return 1;
		} else if (rank == 2) {
			return 2;
		} else if (rank == 3) {
			return 3;
		} else if (rank == 4) {
			return 4;
		}
		return 1;
	}
	

	// true if sel matches the first column of any row
	public static boolean containsId(int sel) {

		for (int i = 0; i < BoardPaths.idRows.length; i++) {
			if (sel == BoardPaths.idRows[i][0])
				return true;
		}
		return false;
	}

	
	public static void openPlayStore(Context context, boolean rate) {
		try {
			// getPackageInfo throws when the store app is not installed, which skips the market
			// URI and moves control to the catch block, where a web URL is used instead.
			context.getPackageManager()
					.getPackageInfo("com.android.vending", 0);

			String uri;
			// With rate set, the URI opens the detail page for the package of the home activity
			// class; otherwise it opens a publisher search.
			if (rate)
				uri = "market://details?id="
						+ HairStyleHomeActivity.class.getPackage().getName();
			else
				uri = "market://search?q=pub:Sample+Studio";

			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// NEW_TASK allows the start from a context that is not an activity; NEW_DOCUMENT opens
			// the store as its own task.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			context.startActivity(goToMarket);

		} catch (Exception e) {
			String uri;
			if (rate)
				uri = "https://play.google.com/store/apps/details?id="
						+ HairStyleHomeActivity.class.getPackage().getName();
			else
				uri = "http://play.google.com/store/search?q=pub:Sample+Studio";
			try {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW,
						Uri.parse(uri));
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				context.startActivity(goToMarket);

			} catch (Exception ex) {
				// Reached when starting the web intent also throws, for example when no app can
				// handle it, so the user sees a short message and the app does not crash.
				Toast.makeText(context, "No Play Store Found", Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	private static void applyLocale(Activity activity, Locale locale) {
		// Works on a copy of the current configuration and also sets the process-wide default
		// Locale, so both resource lookups and Locale-dependent formatting follow the new locale.
		Configuration config = new Configuration(activity.getResources()
				.getConfiguration());
		Locale.setDefault(locale);
		config.setLocale(locale);
		activity.getBaseContext()
				.getResources()
				.updateConfiguration(config,
						activity.getBaseContext().getResources()
								.getDisplayMetrics());
	}
	
	
	public static void shareApp(Context context) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// The shared text carries a web link to this package's store page, so it also works for
		// recipients who do not have the store app.
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Hey there!!! Just found this awesome app https://play.google.com/store/apps/details?id="
								+ HairStyleHomeActivity.class.getPackage()
										.getName());
		shareIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(shareIntent,
				"Share Ludo Game"));
	}
	
	
	/**
	 * selected must be a valid index into BoardPaths.diceImages, whose image is shown. Tapping
	 * unlock calls the given listener, and only the close button dismisses the dialog here.
	 */
	public static void showImageDialog(final Activity activity, final int selected,
			final DiceAdapter diceAdapter, final OnClickListener listener) {

		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		View view = LayoutInflater.from(activity).inflate(
				ResourceIdsSecondary.diceUnlockDialog, null);
		dialog.setContentView(view);

		((ImageView) dialog.findViewById(ResourceIdsPrimary.diceImage)).setImageResource(
				BoardPaths.diceImages[selected]);
		((RelativeLayout) dialog.findViewById(ResourceIdsPrimary.unlockButton))
				.setOnClickListener(listener);
		dialog.findViewById(ResourceIdsPrimary.closeButton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});

		dialog.show();

	}
	
	public static void showSelectionGrid(final Activity activity,final View view,final OnClickListener listener) {

		final Dialog dialog = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(LayoutInflater.from(activity).inflate(ResourceIdsSecondary.diceGridDialog, null));
		dialog.findViewById(ResourceIdsPrimary.gridCloseButton).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		((GridView)dialog.findViewById(ResourceIdsPrimary.diceGrid)).setAdapter(new DiceAdapter(activity,0,BoardPaths.diceImages) {
			
			@Override
			public void onDiceClick(int position) {
				
				// Tapping the dice that is already stored as selected returns before any write or
				// refresh.
				if (position==(Integer)PrefsStore.getPreference(activity,PrefsStore.keySelectedDice)) {
					return;
				}
				
				// Position 0 can always be chosen, and any other position needs the all-dice
				// purchase flag. A valid tap stores the index and calls notifyDataSetChanged so
				// the grid rebinds. A locked tap opens the unlock dialog for that position on top
				// of this grid.
				if(position==0 || PrefsStore.isAllDiceBought(activity)) {
					PrefsStore.putPreference(activity, PrefsStore.keySelectedDice, position);
					notifyDataSetChanged();
				} else {
						showImageDialog(activity, position, this, listener);
				}
			}
		});
		
		dialog.show();

	}
	


	public static void showSoundSettings(Context context,BgMusicService bgSound){
		showSettingsDialog(context,bgSound, false);
	} 

	
	
	public static void showSettingsDialog(final Context context,
			final BgMusicService bgSound,boolean insideGame) {

		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		applyDialogLocale(dialog);
		// insideGame only swaps the layout resource. Both layouts must contain the same toggle and
		// close ids, or a findViewById below returns null and setting a listener throws.
		dialog.setContentView(!insideGame? ResourceIdsSecondary.settingsDialog:ResourceIdsSecondary.settingsDialogInGame);
		Window window = dialog.getWindow();
		if(window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.windowAnimations = StyleIds.dialogAnimation;
		}

		final ImageView imgMusic = (ImageView) dialog
				.findViewById(ResourceIdsPrimary.musicToggle);
		final ImageView imgSound = (ImageView) dialog
				.findViewById(ResourceIdsPrimary.soundToggle);

		
		boolean isMusic = (Boolean) PrefsStore.getPreference(context,
				PrefsStore.keyMusic);
		boolean isSound = (Boolean) PrefsStore.getPreference(context,
				PrefsStore.keySound);

		// Only the on state is set here; when a flag is off, the layout's own image stays, so that
		// image has to show the off state.
		if (isMusic)
			imgMusic.setImageResource(ResourceIds.toggleOn);

		if (isSound)
			imgSound.setImageResource(ResourceIds.toggleOn);

		imgMusic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the stored flag rather than a local copy, so each tap flips whatever is
				// persisted, even if something else changed it after the dialog opened.
				boolean resume = !(Boolean) PrefsStore.getPreference(context,PrefsStore.keyMusic);
				PrefsStore.putPreference(context, PrefsStore.keyMusic, resume);
				if (resume) {
					imgMusic.setImageResource(ResourceIds.toggleOn);
					// bgSound may be null; then only the preference and the image change.
					if(bgSound!=null) {
						bgSound.resumeIfEnabled(context);
					}
				} else {
					imgMusic.setImageResource(ResourceIds.toggleOff);
					if(bgSound!=null) {
						bgSound.pause();
					}
				}
			}
		});

		imgSound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the stored flag and the image change here; code that plays effects has to
				// read keySound itself.
				boolean soundOn = !(Boolean) PrefsStore.getPreference(
						context, PrefsStore.keySound);
				imgSound.setImageResource(soundOn ? ResourceIds.toggleOn : ResourceIds.toggleOff);
				PrefsStore.putPreference(context, PrefsStore.keySound, soundOn);
			}
		});

		((ImageView) dialog.findViewById(ResourceIdsPrimary.settingsCloseButton))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();

	}

	public static void applyDialogLocale(Dialog dialog) {
		// Unset values fall back to "en" and "US" in PrefsStore, so without a saved choice the
		// locale is en_US.
		String language = (String) PrefsStore.getPreference(dialog.getContext(),
				PrefsStore.keyLanguage);
		String country = (String) PrefsStore.getPreference(dialog.getContext(),
				PrefsStore.keyCountry);
		Locale locale = new Locale(language, country);
		Configuration config = new Configuration(dialog.getContext().getResources()
				.getConfiguration());
		// Setting the default Locale is process-wide, so it affects every later Locale-dependent
		// call in the app, not just this dialog.
		Locale.setDefault(locale);
		config.setLocale(locale);
		dialog.getContext()
				.getResources()
				.updateConfiguration(config,
						dialog.getContext().getResources()
								.getDisplayMetrics());
	}

	public static void applyStoredLocale(Context context, Activity activity) {
		// Reads through context but updates the activity's base resources; text already on screen
		// is not reloaded by this call.
		String language = (String) PrefsStore.getPreference(context,
				PrefsStore.keyLanguage);
		String country = (String) PrefsStore.getPreference(context,
				PrefsStore.keyCountry);
		Locale locale = new Locale(language, country);
		applyLocale(activity, locale);
	}

}
