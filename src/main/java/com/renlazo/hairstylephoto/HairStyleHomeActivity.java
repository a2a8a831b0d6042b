package com.renlazo.hairstylephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: opens the hair editor, the photo collage, the saved pictures and the games.
 */
public class HairStyleHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_style_home);
    }

    private void open(String screen, String extra, String value) {
        startActivity(new Intent().setClassName(this, "com.renlazo.hairstylephoto." + screen).putExtra(extra, value));
    }

    public void openHairCamera(View view) {
        open("hairnew.CreateTextActivity", "HsPickup", "HsCamera");
    }

    public void openHairGallery(View view) {
        open("hairnew.CreateTextActivity", "HsPickup", "HsGallery");
    }

    public void openGridCollage(View view) {
        open("old.photocollage.EditCollageActivity", "collageType", "predefinedCollage");
    }

    public void openFreeCollage(View view) {
        open("old.photocollage.EditCollageActivity", "collageType", "mannualCollage");
    }

    public void openCollection(View view) {
        startActivity(new Intent().setClassName(this, "com.renlazo.hairstylephoto.hairnew.MyCollectionNewActivity"));
    }

    public void openGames(View view) {
        startActivity(new Intent().setClassName(this, "com.renlazo.hairstylephoto.offlinegames.OfflineGameMainActivity"));
    }
}
