/*
 * Portrait gallery of saved images. A tap opens FinalImagePreviewActivity with the item's Uri and
 * path and preview_only false, so the preview may offer editing. When Connectivity reports online,
 * onCreate loads an interstitial and a banner. The interstitial is kept in a field and shown from
 * finish, so leaving the screen is what displays it.
 */
package com.renlazo.hairstylephoto.hairnew;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import util.GalleryAdapter;

import k5.k_2;

import storage.Connectivity;

import ads.AdRequestBuilder;

public class MyCollectionNewActivity extends AppCompatActivity {
    private boolean showAds;
    /**
     * Holds the loaded interstitial. It stays null when offline or after callback a runs, and
     * finish then closes without an ad.
     */
    private InterstitialAd interstitialAd;

    private void setupGrid() {
        GridView grid = (GridView) findViewById(ResourceIdsPrimary.collectionGrid);
        // When GalleryAdapter.isReady() is false no adapter is set and the grid stays empty.
        if (GalleryAdapter.isReady()) {
            grid.setAdapter(new GalleryAdapter(getApplicationContext(), 0, this.showAds) {

                @Override
                public void onItemClicked(Uri ItemUri, Drawable itemImage, String itemPath) {
                    Intent i = new Intent(MyCollectionNewActivity.this, FinalImagePreviewActivity.class);
                    i.putExtra("extra_uri", ItemUri);
                    i.putExtra("extra_path", itemPath);
                    i.putExtra("preview_only", false);
                    MyCollectionNewActivity.this.startActivity(i);
                }
            });
        }
    }

    private void loadBannerAd() {
        ViewGroup layout = (LinearLayout) findViewById(ResourceIdsPrimary.collectionBannerContainer);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(StringIds.AdUnitCollection));
        // Here the size is set before addView and loadAd, using the fixed AdSize.o rather than an
        // adaptive width.
        adView.setAdSize(AdSize.o);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener(){
            @Override
            public void g() {
                super.g();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        // Built by AdRequestBuilder.create, while the interstitial below uses a plain
        // AdRequest.Builder.
        AdRequest adRequest = AdRequestBuilder.create();
        adView.loadAd(adRequest);
        layout.addView(adView);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(StringIds.Intersti_SaveAd), adRequest, new InterstitialAdLoadCallback(){

            @Override
            public void a(k_2 loadError) {
                MyCollectionNewActivity.this.interstitialAd = null;
            }

            @Override
            public void b(Object loadedAd) {
                handleLoaded((InterstitialAd)loadedAd);
            }

            public void handleLoaded(InterstitialAd loadedAd) {
                MyCollectionNewActivity.this.interstitialAd = loadedAd;
            }
        });
    }

    public void showInterstitialAd() {
        InterstitialAd ad = this.interstitialAd;
        if(ad != null) {
            ad.show(this);
        }
    }

    @Override
    public void finish() {
        this.showInterstitialAd();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityMyCollectionNew);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        setupGrid();
        if(!Connectivity.isOffline(this)) {
            loadInterstitialAd();
            loadBannerAd();
        }
    }
}
