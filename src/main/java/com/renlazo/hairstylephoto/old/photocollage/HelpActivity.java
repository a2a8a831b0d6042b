package com.renlazo.hairstylephoto.old.photocollage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renlazo.hairstylephoto.R;

/**
 * How the photo collage works, shown on the first start and from the help button.
 */
public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_help);
    }

    public void close(View view) {
        finish();
    }
}
