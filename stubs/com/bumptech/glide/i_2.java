// Stands in for Glide's RequestBuilder (obfuscated i_2): o0() decodes the bitmap at once (resource id, Uri, File or path), fitted into the override size.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import q4.g_2;

public class i_2 extends q4.a_2<i_2> {
    private final Context context;
    private Object model;
    private g_2 listener;

    public i_2(c_2 glide, j_2 requestManager, Class<?> transcodeClass, Context context) {
        this.context = context;
        a(requestManager.options);
    }

    /** load(Object): a resource id (Integer), Uri, File or path String. */
    public i_2 l0(Object model) {
        this.model = model;
        return this;
    }

    /** load(Integer), as GlideRequestBuilder names it. */
    public i_2 k0(Integer resId) {
        return l0(resId);
    }

    /** load(Integer), as the views name it. */
    public i_2 w0(Integer resId) {
        return l0(resId);
    }

    /** override(size), as GlideRequestBuilder names it. */
    public i_2 L(int size) {
        return M(size, size);
    }

    /** override(size), as the views name it. */
    public i_2 y0(int size) {
        return M(size, size);
    }

    /** listener, as the views name it. */
    public i_2 v0(g_2 listener) {
        this.listener = listener;
        return this;
    }

    /** listener, as GlideRequestBuilder names it. */
    public i_2 j0(g_2 listener) {
        return v0(listener);
    }

    /** addListener; one listener is kept. */
    public i_2 X(g_2 listener) {
        return v0(listener);
    }

    /** submit: decodes now and tells the listener. */
    public void o0() {
        if (listener == null) {
            return;
        }
        Bitmap bitmap;
        Exception cause = null;
        try {
            bitmap = decode();
        } catch (IOException | RuntimeException e) {
            bitmap = null;
            cause = e;
        }
        if (bitmap != null) {
            listener.b(bitmap, model, null, null, true);
        } else {
            listener.c(new a4.q_2("Failed to load " + model, cause), model, null, true);
        }
    }

    private Bitmap decode() throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        read(opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (width > 0 && height > 0
                && opts.outWidth / (opts.inSampleSize * 2) >= width
                && opts.outHeight / (opts.inSampleSize * 2) >= height) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = read(opts);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private Bitmap read(BitmapFactory.Options opts) throws IOException {
        if (model instanceof Integer resId) {
            return BitmapFactory.decodeResource(context.getResources(), resId, opts);
        }
        if (model instanceof File file) {
            return BitmapFactory.decodeFile(file.getPath(), opts);
        }
        if (model instanceof String path && !path.contains("://")) {
            return BitmapFactory.decodeFile(path, opts);
        }
        if (model instanceof Uri || model instanceof String) {
            Uri uri = model instanceof Uri u ? u : Uri.parse((String) model);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        }
        return null;
    }
}
