/*
 * Inflates the home layout and starts one screen per handler. The hair editor and the collage
 * screen are reused for two entries each, told apart by a string extra.
 */
package com.renlazo.hairstylephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlazo.hairstylephoto.hairnew.CreateTextActivity;
import com.renlazo.hairstylephoto.hairnew.MyCollectionNewActivity;
import com.renlazo.hairstylephoto.offlinegames.OfflineGameMainActivity;
import com.renlazo.hairstylephoto.old.photocollage.EditCollageActivity;

/**
 * The launcher: opens the hair editor, the photo collage, the saved pictures and the games.
 */
public class HairStyleHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_style_home);
    }

    /**
     * Every open method takes the tapped View, the signature Android needs for a handler named in
     * a layout's onClick attribute; the view itself is unused.
     */
    public void openHairCamera(View view) {
        startActivity(new Intent(this, CreateTextActivity.class).putExtra("HsPickup", "HsCamera"));
    }

    public void openHairGallery(View view) {
        startActivity(new Intent(this, CreateTextActivity.class).putExtra("HsPickup", "HsGallery"));
    }

    public void openGridCollage(View view) {
        // "predefinedCollage" and "mannualCollage" must match, letter for letter, the strings the
        // collage screen compares "collageType" against.
        startActivity(new Intent(this, EditCollageActivity.class).putExtra("collageType", "predefinedCollage"));
    }

    public void openFreeCollage(View view) {
        startActivity(new Intent(this, EditCollageActivity.class).putExtra("collageType", "mannualCollage"));
    }

    public void openCollection(View view) {
        startActivity(new Intent(this, MyCollectionNewActivity.class));
    }

    public void openGames(View view) {
        startActivity(new Intent(this, OfflineGameMainActivity.class));
    }
}
