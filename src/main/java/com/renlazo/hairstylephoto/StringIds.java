/*
 * Abstract holder of string resource IDs read as StringIds.X. The fields are public, static and
 * not final, so each can be reassigned at runtime and none is a compile-time constant. The first
 * block stores fixed literal numbers, which stay as written when resources change. The block from
 * bannerAdUnitId on copies values from the generated R.string class when StringIds is initialized.
 * Several fields hold the same ID under two names.
 */
package com.renlazo.hairstylephoto;

public abstract class StringIds {
    /**
     * Literal IDs: each must equal the number the resource compiler gave that string, since
     * nothing here ties them to R.
     */
    public static int stringRes7F12007A = 2131886202;
    public static int stringRes7F12007F = 2131886207;
    public static int stringRes7F120080 = 2131886208;
    public static int stringRes7F120086 = 2131886214;
    public static int stringRes7F120094 = 2131886228;
    public static int stringRes7F120097 = 2131886231;
    public static int stringRes7F1200E3 = 2131886307;
    public static int stringRes7F12010B = 2131886347;
    public static int stringRes7F120114 = 2131886356;
    public static int stringRes7F12012C = 2131886380;
    public static int stringRes7F12012D = 2131886381;
    public static int stringRes7F12012E = 2131886382;
    public static int stringRes7F12013F = 2131886399;
    public static int stringRes7F120142 = 2131886402;
    public static int stringRes7F120144 = 2131886404;
    public static int stringRes7F120145 = 2131886405;
    public static int stringRes7F120167 = 2131886439;
    public static int stringRes7F120169 = 2131886441;
    public static int stringRes7F1201B3 = 2131886515;
    public static int stringRes7F1201B4 = 2131886516;
    public static int stringRes7F1201BC = 2131886524;
    public static int stringRes7F1201BD = 2131886525;
    public static int stringRes7F1201C0 = 2131886528;
    public static int stringRes7F1201C1 = 2131886529;
    public static int stringRes7F1201CC = 2131886540;
    public static int stringRes7F1201D3 = 2131886547;
    public static int stringRes7F120001 = 2131886081;
    public static int stringRes7F1201D4 = 2131886548;
    public static int stringRes7F120002 = 2131886082;
    public static int stringRes7F1201E0 = 2131886560;
    public static int stringRes7F120003 = 2131886083;
    public static int stringRes7F1201E1 = 2131886561;
    public static int stringRes7F120004 = 2131886084;
    public static int stringRes7F1201E2 = 2131886562;
    public static int stringRes7F120005 = 2131886085;
    public static int stringRes7F1201E7 = 2131886567;
    public static int stringRes7F120007 = 2131886087;
    public static int stringRes7F1201E9 = 2131886569;
    public static int stringRes7F120008 = 2131886088;
    public static int stringRes7F1201ED = 2131886573;
    public static int stringRes7F120029 = 2131886121;
    public static int stringRes7F12020C = 2131886604;
    public static int stringRes7F12002A = 2131886122;
    public static int stringRes7F12020E = 2131886606;
    public static int stringRes7F12002B = 2131886123;
    public static int stringRes7F12020F = 2131886607;
    /**
     * Ad unit ID read through getString by FinalImagePreviewActivity.loadBannerAd before the
     * banner's loadAd.
     */
    public static int AdUnitBanner = 2131886124;
    public static int stringRes7F120211 = 2131886609;
    public static int stringRes7F12002E = 2131886126;
    public static int stringRes7F120216 = 2131886614;
    /**
     * Ad unit ID for the banner in MyCollectionNewActivity.loadBannerAd.
     */
    public static int AdUnitCollection = 2131886127;
    public static int stringRes7F120217 = 2131886615;
    /**
     * Ad unit ID passed to InterstitialAd.load in MyCollectionNewActivity; that ad is shown when
     * the collection screen finishes.
     */
    public static int Intersti_SaveAd = 2131886129;
    /**
     * Chooser title for both share paths: the preview screen's share button and the share mode of
     * ShareOrPreviewTask.
     */
    public static int stringResShareChooser = 2131886618;
    public static int stringRes7F120032 = 2131886130;
    public static int stringRes7F12021C = 2131886620;
    public static int stringRes7F120033 = 2131886131;
    public static int stringRes7F12021F = 2131886623;
    public static int stringRes7F12003B = 2131886139;
    public static int stringRes7F120224 = 2131886628;
    public static int stringRes7F12003C = 2131886140;
    public static int stringRes7F120225 = 2131886629;
    public static int stringRes7F12003E = 2131886142;
    public static int stringRes7F120227 = 2131886631;
    public static int stringRes7F12003F = 2131886143;
    public static int stringRes7F120228 = 2131886632;
    public static int stringRes7F120049 = 2131886153;
    public static int stringRes7F120231 = 2131886641;
    public static int stringRes7F12004D = 2131886157;
    public static int stringRes7F120235 = 2131886645;
    public static int stringRes7F120055 = 2131886165;
    public static int stringRes7F120236 = 2131886646;
    public static int stringRes7F120057 = 2131886167;
    public static int stringRes7F12023D = 2131886653;
    public static int stringRes7F120071 = 2131886193;
    public static int stringRes7F120240 = 2131886656;
    public static int stringRes7F120079 = 2131886201;
    public static int stringRes7F120249 = 2131886665;
    /**
     * From here on values come from R.string at class initialization, so they follow the generated
     * IDs rather than fixed numbers.
     */
    public static int bannerAdUnitId = R.string.bannerAdUnitId;
    public static int emptyNameMessage = R.string.emptyNameMessage;
    /**
     * Same ID as rewardedAdUnitId below, since both read R.string.rewardedAdUnitId. Each alias
     * copies the value once, so reassigning one field leaves the other unchanged.
     */
    public static int rewarded_ad_unit_id = R.string.rewardedAdUnitId;
    public static int ad_not_ready = R.string.ad_not_ready;
    public static int exitBannerAdUnitId = R.string.exitBannerAdUnitId;
    public static int interstitialAdUnitId = R.string.interstitialAdUnitId;
    public static int rewardedAdUnitId = R.string.rewardedAdUnitId;
    /**
     * Same ID as ad_not_ready above.
     */
    public static int rewardedAdNotReady = R.string.ad_not_ready;
    /**
     * These four repeat IDs already held above: stringResLowerQ0 equals bannerAdUnitId, stringResV
     * equals exitBannerAdUnitId, stringResLowerR0 equals interstitialAdUnitId, and stringResW
     * equals rewardedAdUnitId.
     */
    public static int stringResLowerQ0 = R.string.bannerAdUnitId;
    public static int stringResV = R.string.exitBannerAdUnitId;
    public static int stringResLowerR0 = R.string.interstitialAdUnitId;
    public static int stringResW = R.string.rewardedAdUnitId;
    /**
     * Score and game text IDs; bestLabel, scoreLabel, best and bestScore read four separately
     * named R.string entries even where the names overlap.
     */
    public static int yourScore = R.string.yourScore;
    public static int bestScore = R.string.bestScore;
    public static int hits = R.string.hits;
    public static int bannerAdUnit = R.string.bannerAdUnit;
    public static int dialogBannerAdUnit = R.string.dialogBannerAdUnit;
    public static int interstitialAdUnit = R.string.interstitialAdUnit;
    public static int bestLabel = R.string.bestLabel;
    public static int scoreLabel = R.string.scoreLabel;
    public static int gameOverText = R.string.gameOverText;
    public static int newHighScore = R.string.newHighScore;
    public static int best = R.string.best;
    public static int minimumColorsMessage = R.string.minimumColorsMessage;
}
