/*
 * Shows a saved hair style image full screen with share, rate, more-apps and, when allowed, edit
 * buttons. onCreate reads the intent extras (art_file_name or extra_path, extra_uri, preview_only)
 * into fields before setupClickListeners wires the views, because the image view and the edit
 * button's visibility read those fields at once. A banner ad loads only on first creation while
 * online. A client from d_2.a gets a task whose completion runs resolveDynamicLink. Each button
 * click logs an analytics event before acting.
 */
package com.renlazo.hairstylephoto.hairnew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import d8.b_2;
import d8.c_2;
import d8.d_2;

import i7.i_2;

import n5.h_2;

import config.AppConstants;
import storage.Connectivity;

import hairstyle.codes.ArtLoader;

import app.util2.UiUtils;

public class FinalImagePreviewActivity extends AppCompatActivity {
    /**
     * Base name of the saved art; passed to ArtLoader.hasSavedArt and forwarded to the edit screen
     * as path_string.
     */
    String artFileName = null;
    private h_2 adsController;
    Uri artUri = null;
    private FirebaseAnalytics analytics;
    /**
     * True hides the edit button; ShareOrPreviewTask sets it after a fresh save, and the
     * collection grid clears it.
     */
    boolean previewOnly = false;

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner:
     * 1080 px at density 2.625 gives 411.4, truncated by the cast to 411.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int adWidthPixels = metrics.widthPixels;
        float adDensity = metrics.density;
        int adWidth = (int) (adWidthPixels / adDensity);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private static void noOpTaskResult(i_2 result) {
        /* no-op */
    }

    /**
     * Runs when the task from dynamicClient.b() completes. It returns at once when result.p() is
     * false; otherwise it passes result.l(), cast to b_2, to dynamicClient.a and attaches three
     * listeners that do nothing. Any exception, including a failed cast, is caught and dropped, so
     * a failure here cannot propagate out of the callback.
     */
    private void resolveDynamicLink(
            c_2 dynamicClient,
            i_2 result) {
        try {
            if (!result.p()) {
                return;
            }
            i_2 dynamicResult =
                    dynamicClient.a(this, (b_2) result.l());
            dynamicResult.b(completedTask -> noOpTaskResult(completedTask));
            dynamicResult.d(new LoadFailureListener(this));
            dynamicResult.f(new LoadSuccessListener(this));
        } catch (Exception ignored) {
        }
    }

    /**
     * The banner starts GONE so its container takes no space; it turns VISIBLE and lays out again
     * only when the listener's g() runs. The size is set before loadAd, which AdView requires.
     */
    private void loadBannerAd() {
        ViewGroup container =
                (LinearLayout) findViewById(ResourceIdsPrimary.previewBannerContainer);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(StringIds.AdUnitBanner));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void g() {
                super.g();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(createAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * Must run after artUri, artFileName and previewOnly are set, since it reads them immediately.
     * The click handlers read analytics only when clicked, after onCreate has assigned it.
     */
    private void setupClickListeners() {
        ImageView fullImage = (ImageView) findViewById(ResourceIdsPrimary.previewImage);
        fullImage.setImageURI(this.artUri);

        LinearLayout shareButton = (LinearLayout) findViewById(ResourceIdsPrimary.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinalImagePreviewActivity.this.analytics.a("user_shared_from_preview", null);
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.STREAM", FinalImagePreviewActivity.this.artUri);
                shareIntent.putExtra("android.intent.extra.TEXT", AppConstants.shareText);
                shareIntent.setType("image/jpeg");
                FinalImagePreviewActivity.this.startActivity(Intent.createChooser(shareIntent,
                        FinalImagePreviewActivity.this.getResources().getString(StringIds.stringResShareChooser)));
            }
        });

        LinearLayout rateButton = (LinearLayout) findViewById(ResourceIdsPrimary.rateButton);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinalImagePreviewActivity.this.analytics.a("user_rated_from_preview", null);
                UiUtils.openPlayStore(FinalImagePreviewActivity.this, true);
            }
        });

        LinearLayout moreAppsButton = (LinearLayout) findViewById(ResourceIdsPrimary.moreAppsButton);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinalImagePreviewActivity.this.analytics.a("more_apps_from_preview", null);
                UiUtils.openPlayStore(FinalImagePreviewActivity.this, false);
            }
        });

        // Hidden by default; shown only when previewOnly is false and ArtLoader finds saved art
        // under artFileName. It then reopens CreateTextActivity with that name as path_string.
        Button editButton = (Button) findViewById(ResourceIdsPrimary.editButton);
        editButton.setVisibility(View.GONE);
        if (!this.previewOnly && ArtLoader.hasSavedArt(this, this.artFileName)) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FinalImagePreviewActivity.this.analytics.a("user_edited_from_preview", null);
                    Intent editIntent = new Intent(FinalImagePreviewActivity.this, CreateTextActivity.class);
                    editIntent.putExtra("is path there", true);
                    editIntent.putExtra("path_string", FinalImagePreviewActivity.this.artFileName);
                    editIntent.putExtra("collageType", "mannualCollage");
                    FinalImagePreviewActivity.this.startActivity(editIntent);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityFinalImagePreview);
        if (savedInstanceState == null
                && !Connectivity.isOffline(this)) {
            loadBannerAd();
        }
        // art_file_name, set by ShareOrPreviewTask, takes precedence; the collection grid sends
        // only extra_path.
        if (getIntent().getStringExtra("art_file_name") != null) {
            this.artFileName = getIntent().getStringExtra("art_file_name");
        } else {
            // Either art_file_name or extra_path must be present. The name is the text between the
            // last '/' (47) and the last '.' (46), so "/a.b/MyHairStyle123.jpg" gives
            // "MyHairStyle123". substring throws if the file name has no dot.
            String path = getIntent().getStringExtra("extra_path");
            this.artFileName = path.substring(path.lastIndexOf(47) + 1, path.lastIndexOf(46));
        }
        this.artUri = (Uri) getIntent().getParcelableExtra("extra_uri");
        this.previewOnly = getIntent().getBooleanExtra("preview_only", false);
        setupClickListeners();
        this.analytics = FirebaseAnalytics.getInstance(this);

        // The lambda captures dynamicClient, so the same client that produced the task handles its
        // result in resolveDynamicLink.
        final c_2 dynamicClient = d_2.a(this);
        dynamicClient.b().b(result -> resolveDynamicLink(dynamicClient, result));
        Log.d("LOGO_ART", "onCreate: File name is : " + this.artFileName);
    }

    @Override
    public void onDestroy() {
        h_2 controller = this.adsController;
        if (controller != null) {
            controller.a();
        }
        super.onDestroy();
    }
}
