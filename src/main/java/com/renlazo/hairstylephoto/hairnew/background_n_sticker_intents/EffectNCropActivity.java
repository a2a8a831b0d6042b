package com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renlazo.hairstylephoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.crop.CropView;
import utils.AppUtils;

/**
 * The crop screen. It shows the picture of the "image" extra (a file path, or a Uri) in a CropView
 * that fills the picture's shape; the user may turn and mirror it and frame the part to keep
 * ("ratioFree" lets the frame take any shape). Done keeps the cropped picture in croppedBitmap,
 * writes it to croppedImagePath and returns RESULT_OK.
 */
public class EffectNCropActivity extends Activity {
    /** Longest side a picture is decoded at. */
    private static final int MAX_SIDE = 2048;
    public static Bitmap sourceImage;
    public static Bitmap croppedBitmap;
    public static String croppedImagePath;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceImage = load(getIntent().getExtras() == null ? null : getIntent().getExtras().get("image"));
        if (sourceImage == null) {
            Toast.makeText(this, R.string.editor_image_load_error, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_effect_n_crop);
        cropView = new CropView(this, sourceImage);
        cropView.setIsRatioFree(getIntent().getBooleanExtra("ratioFree", false));
        ((ViewGroup) findViewById(R.id.crop_frame)).addView(cropView);
    }

    private Bitmap load(Object image) {
        if (image instanceof String) {
            return AppUtils.decodeSampledFile((String) image, MAX_SIDE, MAX_SIDE);
        }
        if (image instanceof Uri) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try (InputStream in = getContentResolver().openInputStream((Uri) image)) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException | RuntimeException e) {
                Log.e("HAIR_STYLE", "crop: cannot read " + image, e);
                return null;
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream((Uri) image)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException | RuntimeException e) {
                Log.e("HAIR_STYLE", "crop: cannot read " + image, e);
            }
        }
        return null;
    }

    public void rotateLeft(View view) {
        cropView.rotateLeft();
    }

    public void rotateRight(View view) {
        cropView.rotateRight();
    }

    public void flipHorizontal(View view) {
        cropView.flipHorizontal();
    }

    public void flipVertical(View view) {
        cropView.flipVertical();
    }

    public void cancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void done(View view) {
        Bitmap cropped = (Bitmap) cropView.getCropB()[0];
        // The view recycles its own picture when it goes, so that one is kept as a copy.
        keep(this, cropped == sourceImage ? cropped.copy(Bitmap.Config.ARGB_8888, false) : cropped);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Makes bitmap the crop result: croppedBitmap, and a PNG in the app's files (croppedImagePath,
     * null when it cannot be written), which saved pictures keep referring to.
     */
    public static void keep(Context context, Bitmap bitmap) {
        croppedBitmap = bitmap;
        croppedImagePath = null;
        File dir = new File(context.getFilesDir(), "crops");
        dir.mkdirs();
        try {
            File file = File.createTempFile("crop", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            croppedImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("HAIR_STYLE", "crop: cannot write the crop", e);
        }
    }
}
