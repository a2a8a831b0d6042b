/*
 * Static helpers for a game screen, each used on its own. One converts density-independent sizes
 * to pixels, and one splits a score into hundreds, tens and units and maps one of those digits to
 * an image id through a private switch. Another hands back a fixed sequence of values for a style
 * number, and the last shows a translucent overlay dialog that closes from its own button. No
 * state is shared between calls; getDigitId is the only method that relies on another member,
 * calling toImageId for its result.
 */
package app.game3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.renlazo.hairstylephoto.LayoutIds;
import com.renlazo.hairstylephoto.StyleIds;
import com.renlazo.hairstylephoto.ViewIds;

import app.util2.UiUtils;

/**
 * Declared abstract and holding only static members, so callers use it through the class name and
 * never need an instance; no fields are kept, so calls from any order or thread see no shared
 * data.
 */
public abstract class ImageUtils {
				
	/**
	 * Returns the pixel count for a size in dp on the device whose resources the given context
	 * exposes; negative dp gives a negative result and zero gives zero. Math.round on a float
	 * yields an int and saturates at Integer.MAX_VALUE or MIN_VALUE rather than wrapping, so very
	 * large dp cannot overflow into a wrong sign.
	 */
	public static int dpToPx(Context mContext, int dp) {
		// The context must be non-null, or calling getResources on it throws a
		// NullPointerException before any scaling happens. Any Context works, since only its
		// display metrics are read.
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		// This scales by the logical density in displayMetrics.density, not by the physical dpi
		// the screen reports, so two devices in the same bucket get the same results.
		// For example, a density of 2.625 turns dp 10 into 26.25, which rounds to 26.
		// Math.round rounds halves upward, so 2.5 becomes 3 and -2.5
		// becomes -2.
		int px = Math.round(dp * displayMetrics.density);
		// The result is computed fresh on every call from the current metrics, so a density change
		// made through the context's resources is picked up without any caching to reset.
		return px;
	}
	
	// Maps a digit to its image id; 0 and any other value fall back to 1000.
	private static int toImageId(int number) {
		// Negative inputs also reach the default branch, which matters because getDigitId can pass
		// negatives. With a score of -472, Java division truncates toward zero and % keeps the
		// dividend's sign, so the digits come out as -4, -7 and -2, and all three map to 1000.
		switch (number) {
			// Each value from 1 to 9 has its own case, so inputs in that range map one to one onto
			// consecutive ids; only 0 and out-of-range values share the default.
			case 1:  return 1001;
			case 2:  return 1002;
			case 3:  return 1003;
			case 4:  return 1004;
			case 5:  return 1005;
			case 6:  return 1006;
			case 7:  return 1007;
			case 8:  return 1008;
			case 9:  return 1009;
			default: return 1000;
		}
	}
	
	/**
	 * Picks one decimal digit of the score and converts it with toImageId. A digitPosition of 1
	 * selects hundreds, 2 selects tens, and every other value, including 0 and 3, selects units.
	 * For a score of 472, position 1 gives 4 and so 1004, position 2 gives 7 and so 1007, and
	 * position 3 gives 2 and so 1002.
	 */
	public static int getDigitId(int capturedScore, int digitPosition) {
		// Hundreds are not reduced modulo 10, so scores of 1000 or more give a value above 9 that
		// toImageId sends to its default. For example 1234 / 100 is 12, which yields 1000, while
		// scores from 0 to 999 stay within single digits here.
		int hundred = capturedScore / 100;
		// Dividing by 10 first drops the units and % 10 then keeps only the tens. For 472, 472 /
		// 10 is 47 and 47 % 10 is 7; for 5 it is 0 / 10 and 0, which maps to 1000.
		int decimal = (capturedScore / 10) % 10;
		// The remainder keeps the sign of the score, so a negative score gives a negative unit
		// digit, which toImageId sends to its default.
		int unit = capturedScore % 10;
		// The three digits are all computed before the position is checked, so each call does the
		// same arithmetic whichever digit is wanted; callers showing all three digits call this
		// once per position.
		if (digitPosition == 1) {
			return toImageId(hundred);
		} else if (digitPosition == 2) {
			return toImageId(decimal);
		} else {
			return toImageId(unit);
		}
	}
	
	// Returns the fixed sequence of values 1-4 for the given style number, or null for unknown numbers.
	public static int[] getStyleSequence(int styleNumber){
		// Style numbers run contiguously from 1 to 59; anything else, including 0 and negatives,
		// falls through every test to the final return of null, so callers must check before using
		// the result. Each call builds a new array literal, so a caller may change its copy
		// without affecting later calls. Lengths differ from style to style, style 1 having three
		// entries and style 2 fourteen, so callers should read length rather than assume a size.
		// The tests run in order, so style 59 is found only after 58 failed comparisons.
		if(styleNumber==1) return new int[]{
				2,3,3
		};
		else
		if (styleNumber==2) return new int[]{
				2,2,3,1,3,4,4,1,1,3,2,4,2,3
		};
		else
			if (styleNumber==3) return new int[]{
					2,2,2,2,3,3,1,2,3,3,1,1,4,4,4,3,2,2,4,4,1,1,1,1,4,1,3,3,3,1,3,2,3,2,4
			};
			else
				if (styleNumber==4) return new int[]{
					2,2,2,2,3,3,1,2,4,4,1,1,1,1,1,3,3,2,3,3,2,2,4,4,4,3,2,2,4,4,1,1,1,1,4,1,3,3,3,1,3,2,4,4,4,2,2,2,3,3,3,3,1,1,4
					};
				else
					if (styleNumber==5) return new int[]{
						1,3,2,4,1,4,1,1,3,2,4,2,3
					};
					else
						if (styleNumber==6) return new int[]{
							3,3,1,1,4,4,2,4,4,1,3
						};
						else
							if (styleNumber==7) return new int[]{
								4,2,4,4,4,1,1,3,3,1,3,2,4,4,4,2,2,3,3,1,3,2,4,4,4,1,1,3,3,1,3,2
							};
							else
								if (styleNumber==8) return new int[]{
									2,3,2,2,3,3,1,3,1,1,4,2,4
								};
								else
									if (styleNumber==9) return new int[]{
										2,3,2,2,3,3,1,3,1,1,4,2,4,2
									};
									else
										if (styleNumber==10) return new int[]{
											3,2,2,4,4,4,1,1,3,2,4,2,2,3,3,1,3,1,1,4
										};
										else
											if (styleNumber==11) return new int[]{
												3,2,2,4,2,4,4,1,1,1,3,4,2,2,3,1
											};
											else
												if (styleNumber==12) return new int[]{
													4,2,4,4,2,2,3,3,4,4,1,1,3,3,1,3,3,2,3,2,2,4,1
												};
												else
													if (styleNumber==13) return new int[]{
														3,3,2,2,2,4,1,3,1,1,4,4,4,2,4,4,2,2,3,3,3
													};
													else
														if (styleNumber==14) return new int[]{
															3,2,3,3,1,1,4,4,3,3,1,1,1,4,4,2,2,2,3,3,1,4,3,1,1,4,4,2,2
														};
														else
															if (styleNumber==15) return new int[]{
																3,2,2,4,2,4,4,1,1,1,3,1,2,4,2,2,2,3,3,1,3,1,1,4,3,2,2,4,2,4,4,1,3
															};
															else
																if (styleNumber==16) return new int[]{
																	3,2,3,2,4,4,2,2,4,4,1,1,3,1,1,3,3,2,2,4,3,1,1,1,3,2,4,4,4,4,1,1,3,2,4,2,3,3,3
																};
																else
																	if (styleNumber==17) return new int[]{
																		4,1,1,1,4,1,3,2,2,2,4,4,2,3,2,2,3,3,3,3,1,1,1,4,4,2,4,1,1,1,2,2,3,3,3,2,2,2,4,4,4,4,1,1,4,1,3,2,3,1,1
																	};
																	else
																		if (styleNumber==18) return new int[]{
																			1,3,3,3,2,2,2,4,1,3,1,1,4,4,4,2,2,3,2,2,2,3,3,3,3,1,1,1,1,1,4,4,4
																		};
																		else
																			if (styleNumber==19) return new int[]{
																				2,3,3,3,4,4,4,1,1,3,3,2,1,4,4,2,2,2,3,3,3,1,4,2,3,3,3,1,4
																			};
																			else
																				if (styleNumber==20) return new int[]{
																					3,3,3,1,4,2,4,4,1,1,1,3,3,2,2,1,1,4,4,2,2,2,3,3,4,4,1,3,2,3,1,3,3,2,4
																				};
																				else
																					if (styleNumber==21) return new int[]{
																						1,4,4,2,2,2,3,2,2,4,4,1,3,2,3,1,4,1,1,1,1,1,4,2,2,4,2,3,1,3,2,2,2,3,2,4,2,4,1,3,1,1,1,3,2
																					};
																					else
																						if (styleNumber==22) return new int[]{
																							4,1,4,4,2,3,2,3,3,1,3,1,4,4,3,2,3,3,3,1,4,4,2,4,2,4,4,1,3,3,3
																						};
																						else
																							if (styleNumber==23) return new int[]{
																								2,2,3,3,1,1,4,1,2,3,2,3,3,1,1,4,4,2,2,2,4,4,1,1
																							};
																							else
																								if (styleNumber==24) return new int[]{
																									4,4,3,3,1,1,1,4,4,4,2,2,2,3,3,1,1,3,1,4,4,3,2,2,2,4,4,1,1,4,1,1,3,2,2,1,3,3,3,2,2,2,2,2,4,1,3,1,4,4
																								};
																								else
																									if (styleNumber==25) return new int[]{
																										1,2,2,3,4,1,1,4,4,2,2,2,2,3,3,3,3,1,3,3,1,1,4,4,4,3,3,3,2,2,4,4,2,4,4,4,4,1,1,1,1,3,3,2,3,3,1,1,4,1,4,2
																									};
																									else
																										if (styleNumber==26) return new int[]{
																											2,1,1,1,3,3,2,2,4,3,2,2,2,4,4,4,4,1,1,3,3,1,2,3,4,4,4,2,2,3,3,1
																										};
																										else
																											if (styleNumber==27) return new int[]{
																												1,2,2,2,3,3,1,1,1,1,3,1,4,2,2,2,2,2,4,4,1,1,1,4,1,3,3,4,2,2,2,2,3,3,1,1,1,1,3,1,1,4,4,4,2,1,3,3,3,2,2,4,2,2,2,2,4,4,1,1,1,4,1,3,1,1,3,3,2,2,2,2,2,1,1,1,1,1,4,4,2,3,1,3,2,2,2,2,1,1,1,4,4,2,3,1,3,2,2
																											};
																											else
																												if (styleNumber==28) return new int[]{
																													3,1,3,1,4,4,4,4,2,4,2,1,3,1,1,4,2,2,3,2,2,2,4,4,1,3,2,3,1,1,1,4,2,3,2,4,3,1,1,4,1,1,3,2,2,2,1,1,3,3,3,2,2,4,1,3,1,4
																												};
																												else
																													if (styleNumber==29) return new int[]{
																														1,3,3,1,1,3,3,2,2,4,3,1,1,4,4,2,2,4,2,3,1,3,2,1,4,4,4,4,1,4,1,1,3,2,3,2,1,4,4,2,3,2,3,3,2,3,3,1,3,1,1,4,4,2,2,3,2,4,1,4,4,4,1,1,3,2,4,2,3,3,3,1,1,3,3,2,2,4,2,4,1,4,4,2,3,1,4,1,4,4,4,2,3,3,3,3,3
																													};
																													else
																														if (styleNumber==30) return new int[]{
																															3,3,1,3,3,2,1,4,4,2,2,2,3,2,3,3,1,1,4,4,3,1,1,4,4,2,2,1,4,4,2,2,3,3,1,3,2
																														};
																														else
																															if (styleNumber==31) return new int[]{
																																2,2,3,3,1,1,1,3,3,2,1,4,4,2,2,2,3,2,3,3,1,1,4,4,3,1,1,4,4,2,2,3,2,2,2,4,4,1,1,4,1,1,3,4,2,2,3,3,1,3,2,1,3,1,1,4,4,2,2,3,2,4
																															};
																															else
																																if (styleNumber==32) return new int[]{
																																	2,2,3,3,1,1,1,3,3,2,1,4,4,2,2,2,4,4,1,1,3,4,2,2,3,3,3,2,3,3,1,1,4,1,1,4,4,2,2,1,1,3,3,2,2,4,3,1,1,4,4,2,4,4,2,2,3,3,1,3,3,3,2,2,4,4,2,4,4,1,2,3,3,1,3,3,1,1,4,4,2
																																};
																																else
																																	if (styleNumber==33) return new int[]{
																																		3,3,3,3,2,2,1,1,4,4,4,2,2,2,3,3,2,3,3,1,4,4,4,3,3,1,1,1,4,4,4,2,2,4,2,2,3,1,1,1,2,2,3,3,3,1,1,1,4,4,4,1,4,4,2,3,3,3,4,2,2,2,3,3,3,1,1,1,1,4,2
																																	};
																																	else
																																		if (styleNumber==34) return new int[]{
																																			3,3,3,2,3,2,1,4,1,4,4,2,2,2,3,3,2,3,3,1,4,4,4,3,3,1,1,4,1,1,3,2,2,2,1,1,4,4,4,2,2,4,2,2,3,1,1,1,2,2,3,3,2,3,3,1,4,4,4,3,3,1,1,1,4,4,4,1,4,4,2,3,3,3,4,2,2,4,2,2,3,1,1,1,2,2,3,3,3,1,1,1,1,4,2,4,4,1,4,4,2,3,3,3
																																		};
																																		else
																																			if (styleNumber==35) return new int[]{
																																				1,3,2,3,3,2,3,2,1,4,1,4,4,2,2,4,2,2,3,1,1,1,2,2,3,3,2,3,3,1,4,4,4,3,3,1,1,4,1,1,3,2,2,2,1,1,4,4,4,1,4,4,2,3,3,3,4,2,2,4,2,2,3,1,1,1,2,2,3,3,2,3,3,1,4,1,1,1,1,4,2,4,4,1,4,4,2,3,3,3,4,2,2,2,3,3,2,3,1
																																			};
																																			else
																																				if (styleNumber==36) return new int[]{
																																					1,3,1,1,3,2,2,2,1,1,3,3,2,2,4,2,4,1,1,2,3,3,1,1,4,4,1,4,2,3,2,4,4,2,2,3,2,3,1,1,1,2,3,3,1,1,4,4,2,4,1,2,4,2,2,4,4,1,1,3,3
																																				};
																																				else
																																					if (styleNumber==37) return new int[]{
																																						1,3,3,2,2,4,4,1,1,3,1,1,3,2,2,2,1,1,3,3,2,2,4,2,4,1,1,4,4,2,2,3,2,3,1,1,3,3,1,1,4,4,1,4,2,3,3,3,2,2,4,4,1,2,2,4,4,1,1,4,4,2,2,3,3,3,2,3,1,1,3,3,1,1,4,4,2,4,4,2,2,3,3,1,1,4,1,3,4,2,4,2,2,4,4,1,1,3,3
																																					};
																																					else
																																						if (styleNumber==38) return new int[]{
																																							2,4,4,1,1,1,3,3,2,3,3,1,1,4,3,2,2,4,4,4,4,1,4,1,1,3,3,3,2,2,1,3,3,2,2,4,4,1,4,4,2,2,2,3,3,1,1,4,3,2,2,4,4,1,1,3,3,3,3,1,1,4,4,2,1,3,3,2,2,4,4,4,1,3,1,1,4,4,4,2,2,3,2,3,3,1,4
																																						};
																																						else
																																							if (styleNumber==39) return new int[]{
																																								2,4,4,1,1,3,1,3,2,1,1,1,4,4,4,2,2,3,2,3,3,3,3,1,1,4,3,2,2,4,4,4,4,2,2,3,3,1,2,4,4,1,1,1,4,1,1,3,3,3,2,3,3,2,2,4,4,4,3,3,3,1,1,4,4,2,1,1,4,4,4,2,2,3,3,4,4,1,1,3,3,3,2,3,3,2,2,4,4,2,2,4,4,1,1,2,2,3,3,1,1,4
																																							};
																																							else
																																								if (styleNumber==40) return new int[]{
																																									4,1,1,4,1,1,3,3,3,3,2,2,2,4,4,1,1,2,4,4,1,1,3,3,3,4,2,2,2,2,4,1,3,1,1,1,4,4,2,2,3,2,3,1,1,2,4,4,1,1,3,3,1,1,3,3,2,2,2,1,1,1,4,4,2,2,3,4,1,1,3,3,2,3,2,2,4,1,4,4,2,2,2,3,3,1
																																								};
																																								else
																																									if (styleNumber==41) return new int[]{
																																										4,1,3,1,1,1,4,4,2,2,3,4,1,1,3,3,2,2,1,1,3,3,1,1,4,4,2,2,4,4,2,2,3,3,1,2,4,2,2,3,1,1,4,4,1,1,3,3,3,4,1,1,3,3,2,3,2,2,4,2,2,4,3,1,1,3,1,1,4,2,2,1,4,4,4,4,2,2,3,3,1,2,4,4,1,1,3,3,3,4,1,1,3,3,2,3,2,2,4,1,4,4,2,2,4,2,2,3,1,3,3,1,2,4,4,4,1,4,1,1,3,3,2,2,4,2,3,3
																																									};
																																									else
																																										if (styleNumber==42) return new int[]{
																																											2,2,3,3,2,2,4,4,4,2,4,1,1,1,1,4,1,3,2,2,3,3,1,1,3,3,2,2,2,3,2,4,4,4,4,2,4,1,3,3,1,1,4,4,1,1,3,4,2,2,3,3,3,3,1,1,4,1,4,2,2,2,3,3,2,2,4,4,4,4,1,1,1,4,1,3,3,4,2,2,3,3,1,1,2,2,3,3,2,2,4,4,1,1
																																										};
																																										else
																																											if (styleNumber==43) return new int[]{
																																												2,2,2,2,4,4,1,1,1,2,3,3,3,3,2,2,4,4,4,3,1,1,1,1,3,3,2,2,2,1,4,4,4,4,1,4,1,3,3,4,2,2,3,3,2,2,4,2,4,1,1,1,1,2,3,3,3,3,1,1,4,1,4,2,2,2,4,4,1,4,1,3,3,4,2,2,3,3,3,3,1,1,4,1,4,2,2,1,3,3,2,2,2,3,2,4,4,4,4,2,4,1,1,1,1,4,1,3,3,4,2,2,3,3,1,1,4,4,2,2,2,2,3,3,1,1,2,2,3,3,1,1,4
																																											};
																																											else
																																												if (styleNumber==44) return new int[]{
																																													2,2,3,2,2,4,1,1,2,3,3,3,1,1,4,1,1,3,2,2,2,3,2,4,4,4,1,4,1,4,1,3,3,4,2,2,3,2,3,3,1,1,1,1,4,2,3,2,2,2,4,4,2,4,1,1,1,4,1,3,3,3,1,3,2,2,2,3,2,4,4,3,1,1,1,4,4,4,2,2,2,2,3,1
																																												};
																																												else
																																													if (styleNumber==45) return new int[]{
																																														2,2,3,2,2,4,1,1,1,4,1,1,3,2,3,3,2,3,2,3,2,4,4,4,1,4,1,2,3,2,3,3,1,1,4,1,1,3,2,2,2,1,1,4,4,4,2,2,3,2,2,4,1,1,1,4,1,3,3,3,2,3,2,3,2,4,4,3,1,1,4,1,4,4,2,2,2,2,3,1,3,3,1,1,4,1,1,3,2,2,2,3,2,4,4,4,2,4,1,1,1,4,1,3,3,4,2,2,2,3,3,3,1,1,1,1,4,2
																																													};
																																													else
																																														if (styleNumber==46) return new int[]{
																																															1,1,1,4,1,4,1,4,4,2,3,2,3,4,1,1,3,2,3,2,1,4,4,2,3,2,3,4,1,1,3,2,3,2,2,4,1,3,1,4,2,4,1,3,1,4,3,2,2,3,2,3,3,2,2,4,4,1,2,3,3,1,1,4,1,4,4,2,3
																																														};
																																														else
																																															if (styleNumber==47) return new int[]{
																																																1,1,1,4,1,4,1,4,4,2,3,2,3,2,3,4,1,4,1,1,3,2,3,2,3,2,2,2,1,1,1,4,1,4,4,2,3,2,3,4,1,1,3,2,3,2,2,4,1,3,1,4,2,4,1,3,1,4,2,2,3,3,3,2,3,2,2,4,2,4,4,1,3,1,1,3,1,4,2,4,1,3,3,2,3,2,2,4,2,4,1,1,2,3,3,1,1,4,1,4,4,2,3,4,1,4,1,1,3,2
																																															};
																																															else
																																																if (styleNumber==48) return new int[]{
																																																	3,1,3,1,4,4,3,2,2,4,4,1,3,2,3,2,2,4,4,4,4,1,1,1,1,1,3,3,2,3,3,1,4,4,3,1,1,4,2,2,3,2,2,2,3,2,2,4,4,4,4,1,1,1,1,3,3,1,3,3,2,2,2,2,1,1,1,1,4,4,2,3,1,3,2,2,2,1,1,4,4,4,4,1,3,3,1,3,2,4,2,3,1,3,2,2,4,2,4,1,1,4,1,3,1,3,2,2,4,2,3
																																																};
																																																else
																																																	if (styleNumber==49) return new int[]{
																																																		4,1,1,3,2,3,3,1,4,1,4,4,2,3,1,1,1,4,2,2,3,2,2,3,2,2,2,4,4,4,4,1,1,1,1,1,3,3,4,4,2,2,2,2,2,3,3,3,3,1,1,1,4,1,1,2,2,4,1,2,3,3,3,1,4,1,4,2,1,4,1,1,3,2,2,3,2,2,2,2,2,4,4,4,4,1,1,1,1,1,3,3,2,3,1,3,2,2,2,2,1,1,1,4,4,2,3,1,3,2,2,1,4,4,2,3,1,1,1,4,1,1,3,2,2,2,4,2,3
																																																	};
																																																	else
																																																		if (styleNumber==50) return new int[]{
																																																			3,1,3,1,4,4,4,3,3,1,4,4,2,2,3,1,1,1,1,4,2,2,3,2,2,2,3,2,2,4,4,4,4,1,1,1,1,1,3,3,1,3,2,4,4,4,2,2,2,2,2,3,3,3,3,1,1,4,1,4,1,1,3,3,2,2,2,2,1,1,1,1,4,4,2,3,1,3,2,2,2,1,1,1,4,4,4,4,2,3,3,3,1,3,2,2,1,1,4,1,1,4,2,2,4,2,3,3,1,3,2
																																																		};
																																																		else
																																																			if (styleNumber==51) return new int[]{
																																																				3,1,3,1,1,4,2,2,2,1,1,1,1,4,2,4,2,3,1,4,4,4,2,2,2,2,2,3,3,3,3,1,1,4,4,1,1,3,1,3,3,2,4,1,4,4,2,2,2,3,3,2,2,4,4,4,4,1,1,1,1,1,3,3,3,4,2,2,2,3,3,1,3,1,1,4,2,2,2,4,4,1,1,3,4,2,2,3,3,1,3,1,1,4,1,4,1,4,2,2,1,3,3,2,3,2,2,4,1,4,1,4,4,4,2,2,2,2,2,3,3,3,3,1,1,4,4,1,1,3,1,4,1,1,3,2,2,4,2,2,2,3,3,1,3,1,1,4,2,1,1,4,4,2,2,3,1,3,3,2,4,1,4,4,2,2,2,3,3,2,2,4,4,4,4,1,1,1,1,1,3,3,2,2,2,3,3,1,3,1,1,4,2,2,2,2,1,4,4,1,1,3,4,2,2,3,3,1,3,1,1,4,2,2,2,1,1,4,4,1,3,4,1,1,3,2,3,2,2,2,1,4,4,1,3,1,3,2,2
																																																			};
																																																			else
																																																				if (styleNumber==52) return new int[]{
																																																					3,1,3,1,4,1,4,4,2,3,4,4,4,2,2,2,2,3,3,3,3,1,1,4,4,1,2,3,3,2,2,4,4,4,4,1,1,1,1,3,3,1,3,3,2,2,2,2,1,1,1,1,4,4,2,3,1,3,2,2,2,4,4,1,3,1,3,2,1,1,4,1,1,4,2,2,2,4,4,1,3,3,1,3,2,4,2,3,1,3,2,4,2,2,4,1,3,1,1,4,4,2,3,3
																																																				};
																																																				else
																																																					if (styleNumber==53) return new int[]{
																																																						3,1,3,1,4,2,2,4,4,1,3,3,1,1,4,4,2,3,1,3,2,4,2,2,3,2,2,4,4,4,4,1,1,1,1,3,3,1,3,2,4,4,4,2,2,2,2,3,3,3,3,1,1,4,4,1,2,3,3,2,2,4,4,4,4,1,1,1,1,3,3,1,3,3,2,2,2,2,1,1,1,1,4,4,2,3,1,3,2,2,2,4,4,1,3,1,3,2,1,1,4,1,1,4,2,2,2,4,4,1,3,3,1,3,2,4,2,3,1,3,2,4,2,2,4,1,3,1,1,4,4,2,3,3
																																																					};
																																																					else
																																																						if (styleNumber==54) return new int[]{
																																																							3,1,3,1,1,4,4,2,3,1,3,2,4,2,2,2,2,4,4,4,4,1,1,1,1,1,3,3,3,1,1,4,2,3,2,4,3,2,3,2,2,4,1,4,1,1,3,2,4,2,3,1,1,1,1,4,2,2,3,2,3,3,1,4,2,4,1,2,2,2,3,2,2,4,4,4,4,1,1,1,1,1,3,3,3,2,3,2,1,4,1,4,1,1,3,2,2,2,3,3,1,4,2,4,1,4,4,4,2,2,2,2,2,3,3,3,3,1,1,4,1,4,1,2,3,2,3,2,2,4,4,4,4,1,1,1,1,1,3,3,3,2,3,2,2,2,1,1,1,4,4,2,3,1,3,2,2,1,1,4,4,1,1,1,3,2,2,2,4,2,3,1,3,2,1,3,1,4,2,4,4,1,1,3,2,2,4,2,3
																																																						};
																																																						else
																																																							if (styleNumber==55) return new int[]{
																																																								3,3,2,2,2,4,4,4,4,4,1,1,1,1,1,1,3,3,2,3,2,3,2,3,3,1,4,1,4,1,4,4,2,2,3,3,2,2,4,1,3,1,1,1,4,4,2,3,1,3,2,2,2,1,1,4,4,2,3,1,1,1,1,4,2,2,3,2,2,2,3,3,2,2,2,4,4,4,4,4,1,1,1,1,1,1,3,3,1,3,2,4,4,4,2,2,2,2,2,2,3,3,3,3,3,1,1,1,4,4,1,4,1,1,3,3,2,3,2,3,2,4,1,1,4,1,4,1,1,4,2,3,2,3,2,3,2,2,2,2,2,4,4,4,4,4,1,1,1,1,1,1,3,3,2,3,1,4,4,4,2,2,2,2,2,2,3,3,3,3,3,1,1,1,1,1,4,1,4,4,2,2,3,3,1,3,2,2,2,2,1,1,1,4,4,2,2,3,4,1,1,3,3,2,2,4,4,1,3,1,3,2,1,4,4,4,1,3,1,3,2,4,2,3,1,3,2,4,4,1,4,1,1,1,3,2,2,2,4,2,3,3
																																																							};
																																																							else
																																																								if (styleNumber==56) return new int[]{
																																																									4,1,1,3,2,4,2,2,3,3,3,1,3,1,4,1,4,1,4,4,2,2,3,2,4,2,3,1,4,1,1,1,3,2,2,1,1,1,1,4,2,2,3,2,3,3,2,2,2,2,2,4,4,4,4,4,1,1,1,1,1,1,3,3,4,4,2,2,2,2,2,2,3,3,3,3,3,1,1,1,1,1,4,4,1,2,2,4,1,3,1,4,1,1,3,2,2,3,2,3,2,2,2,2,2,4,4,4,4,4,1,1,1,1,1,1,3,3,2,2,3,3,1,3,2,2,2,2,1,1,1,4,4,4,2,2,3,3,4,4,1,1,3,3,3,2,2,1,1,4,4,2,4,2,3,3,4,4,1,1,1,3,1,3,2,4,2,3,1,3,2,4,4,4,1,1,1,1,3,2,2,2,4,2,3,3
																																																								};
																																																								else
																																																									if (styleNumber==57) return new int[]{
																																																										3,3,1,4,1,4,2,2,1,1,1,4,4,2,2,3,4,1,1,3,3,2,2,4,4,1,3,1,3,2,4,1,1,1,4,2,2,3,2,3,3,2,2,2,2,2,4,4,4,4,4,1,1,1,1,1,1,3,3,4,4,2,2,2,2,2,2,3,3,3,3,3,1,1,1,1,1,4,4,1,2,2,4,1,3,1,4,1,1,3,2,2,4,2,2,3,2,2,4,1,1,1,1,3,2,2,1,1,1,1,4,2,2,3,3,2,3,2,2,2,2,2,4,4,4,4,4,1,1,1,1,1,1,3,3,4,4,2,2,2,2,2,2,3,3,3,3,3,1,1,1,1,1,4,4,1,2,2,4,1,3,1,4,1,1,3,2,2,3,2,3,2,2,2,2,2,4,4,4,4,4,1,1,1,1,1,1,3,3,2,2,3,3,1,3,2,2,2,2,1,1,1,4,4,4,2,2,3,3,4,4,1,1,3,3,2,3,2,1,1,4,4,4,2,3,3,1,3,2,4,4,4,1,1,3,1,3,2,2,4,2,3,4,4,1,1,1,1,1,3,2,2,2,4,2,3,3
																																																									};
																																																									else
																																																										if (styleNumber==58) return new int[]{
																																																											2,3,3,1,4,2,3,3,3,1,4,1,4,2,4,2,3,3,4,4,4,4,1,3,3,2,3,3,1,1,4,1,4,2,2,4,2,3,1,1,1,1,4,4,2,2,1,3,1,3,2,2,1,4,4,2,3,1,1,1,1,4,2,2,3,3,2,3,2,3,2,2,2,2,4,4,4,4,4,4,1,1,1,1,1,1,3,3,4,4,2,2,2,2,2,2,3,3,3,3,3,3,1,1,1,1,4,1,4,4,2,4,1,3,1,4,1,1,3,2,2,4,2,2,3,2,2,4,1,1,1,1,3,2,2,1,1,1,1,4,2,2,3,2,3,3,2,3,2,2,2,2,4,4,4,4,4,4,1,1,1,1,1,1,3,3,4,4,2,2,2,2,2,2,3,3,3,3,3,3,1,1,1,1,4,1,4,4,2,4,1,3,1,4,1,1,3,2,2,3,2,3,2,3,2,2,2,2,4,4,4,4,4,4,1,1,1,1,1,1,3,3,2,2,1,3,1,4,4,4,2,2,2,2,2,2,3,3,3,3,3,3,1,1,1,1,4,1,4,1,4,4,2,2,2,2,3,3,3,4,4,4,1,1,1,1,3,3,2,3,2,3,2,2,2,1,1,1,4,1,4,1,4,4,2,2,3,2,4,2,3,3,3,4,4,1,4,1,1,1,3,3,2,3,2,3,2,2,1,1,4,2,4,2,3,1,1,1,4,2,4,2,3,1,3,2,4,4,1,4,1,1,3,2,2,4,2,3,3,3,4,4,4,1,1,1,1,1,3,2,2,2,2,4,2,3,3
																																																										};
																																																										else
																																																											if (styleNumber==59) return new int[]{
																																																												3,2,3,3,1,1,4,2,4,2,3,1,1,1,4,2,2,4,2,4,4,1,1,3,3,3,1,1,4,1,4,4,2,2,2,1,1,1,3,1,1,4,2,2,2,1,3,3,2,3,2,2,2,3,2,2,2,4,4,4,4,4,4,1,1,1,1,1,1,1,3,3,2,3,1,4,4,4,2,2,2,2,2,2,2,3,3,3,3,3,3,1,1,1,4,4,1,4,4,1,1,3,1,4,2,2,2,3,3,2,2,4,4,1,1,3,3,3,1,1,4,2,1,1,4,4,2,3,1,3,2,4,4,1,1,1,3,2,2,4,3,3,2,3,2,2,2,3,2,2,2,4,4,4,4,4,4,1,1,1,1,1,1,1,3,3,2,3,1,4,4,4,2,2,2,2,2,2,2,3,3,3,3,3,3,1,1,1,4,4,2,4,4,1,1,2,2,3,4,1,1,1,1,2,2,2,2,3,3,1,3,3,2,2,2,4,4,4,4,4,4,1,1,1,1,1,1,1,3,3,2,2,2,2,2,3,3,1,3,3,2,4,1,3,3,1,4,1,4,2,2,3,2,2,2,4,4,4,4,4,4,1,1,1,1,1,1,1,3,3,2,2,2,3,3,3,1,1,4,2,1,1,4,4,2,3,1,3,2,4,4,1,1,1,3,2,2,3,2,3,2,2,2,3,2,2,2,4,4,4,4,4,4,1,1,1,1,1,1,1,3,3,2,3,1,4,4,4,2,2,2,2,2,2,2,3,3,3,3,3,3,1,1,1,4,1,1,3,2,2,2,2,1,1,1,1,4,1,4,1,4,4,2,2,2,3,3,3,1,3,2,2,2,1,1,1,4,1,4,2,1,1,4,4,2,3,1,3,2,4,4,2,2,3,3,3,1,3,2,2,1,4,1,1,4,2,1,4,4,1,1,1,3,2,2,4,2,2,2,3,3,3,1,3,2,1,4,4,1,1,4,4,2,3,1,3,2,2,1,4,4,2,2,3,3,3
																																																											};
																																																											else
																																																												return null;
	}
	
	/**
	 * Builds and shows a new dialog on every call and keeps no reference to it, so two calls stack
	 * two overlays and nothing outside can dismiss them. The activity must still have a valid
	 * window, and the call must run on the thread that owns the activity's views, as Android
	 * dialogs require.
	 */
	public static void showTranslucentDialog(final Activity mActivity) {
		// The platform theme gives the dialog window a translucent background and no title bar, so
		// the inflated layout draws over the activity that stays visible underneath. The dialog is
		// tied to this activity's window.
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		// Runs before setContentView, so any change the helper makes to the dialog is already in
		// place when the layout is inflated.
		UiUtils.applyDialogLocale(dialog);
		// The overlay layout is inflated into the dialog here; it must contain the close button
		// looked up below, with that id and a type castable to ImageView.
		dialog.setContentView(LayoutIds.dialogOverlay);
		
		// getWindow is declared as possibly returning null, so the animation is set only when a
		// window exists; the rest of the method does not depend on this block and still runs
		// without it.
		final Window window = dialog.getWindow();
		if (window != null) {
			// The change is made on the object getAttributes returns, without a later
			// setAttributes call; it happens before show(), which is when the window is first
			// added with these attributes.
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			// windowAnimations takes a style resource id whose entries supply the enter and exit
			// animations, so the overlay animates both when it appears and when it is dismissed.
			lp.windowAnimations = StyleIds.dialogAnimation;
		}
		
		// If the layout lacks a view with this id, findViewById returns null and the next line
		// throws a NullPointerException; if the view is not an ImageView, the cast throws a
		// ClassCastException before the dialog is shown.
		ImageView mCloseView = (ImageView) dialog.findViewById(ViewIds.closeButton);
		// The anonymous listener captures the final dialog reference, which is why dialog is
		// declared final; the button is the only dismissal path this method wires up.
		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing removes the window and plays the exit animation set above; since
				// nothing else holds the dialog, it becomes unreachable once the listener is no
				// longer referenced by the dismissed view tree.
				dialog.dismiss();
			}
		});
		
		// Showing comes last so the layout, animation style and click handler are all set before
		// the window appears; calling show earlier would add the window before the animation
		// attribute was assigned.
		dialog.show();
	}
}
