package hairstyle.sticker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ListView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;

import adapters.ImageAdapter;

/**
 * The background picker the editor starts for a result: a list of background pictures. The one
 * tapped becomes the crop result (EffectNCropActivity.croppedImagePath), then RESULT_OK.
 */
public class BaseTabActivity extends Activity {
    static final int[] BACKGROUNDS = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ImageAdapter(this, 0, BACKGROUNDS, false) {
            @Override
            public void onItemClick(int position) {
                EffectNCropActivity.keep(BaseTabActivity.this, BitmapFactory.decodeResource(getResources(), BACKGROUNDS[position]));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(list);
    }
}
