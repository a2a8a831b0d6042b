/*
 * Shows a name-art preview. The art is loaded from an asset path through ArtLoader and drawn into
 * two stacked StickerViews, with a PlainView overlay on top of both. onMeasure loads the art to
 * size the view from the spec's width and height ratios. onLayout loads it again and, when the
 * bounds changed or a relayout was flagged, calls startLoading. startLoading waits until a width
 * has been measured, shows a preview bitmap, then runs LoadArtTask. The task loads the art once
 * more, scales it to the measured width and pushes the background and layers into the sticker
 * views. artPath, artData and showPlaceholder are the state these steps share.
 */
package com.renlazo.hairstylephoto.hairnew.custom_art;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import b2.AppUtils;
import b2.BitmapLoader;

import app.crop.StickerView;

import com.renlazo.hairstylephoto.ResourceIds;

import hairstyle.codes.ArtLoader;
import hairstyle.codes.Poster;
import hairstyle.codes.StyleCodes;

import basic.PlainView;

import a2.AppConstants;

public class NameArtPreviewLayout extends LinearLayout {
    /**
     * Filled in the constructor with the size of the default display.
     */
    private final Point screenSize = new Point();
    /**
     * Asset path handed to ArtLoader.load on every measure, layout and finished load.
     */
    private String artPath = "";
    private LoadArtTask loadTask;
    /**
     * When true, the next onLayout starts a load even if the bounds did not change; onLayout then
     * clears it.
     */
    private boolean needsRelayout = false;
    /**
     * Loaded once in the constructor and drawn only while showPlaceholder is set.
     */
    private final Bitmap previewBitmap;
    /**
     * Set by startLoading just before the task runs, and cleared at the end of onPostExecute.
     */
    private boolean showPlaceholder;
    /**
     * Overwritten by each ArtLoader.load call in onMeasure, onLayout and onPostExecute.
     */
    private Poster artData;
    StickerView printView;
    StickerView artView;
    public PlainView overlayView;
    /**
     * When non-null, onPostExecute merges these texts into the loaded layers instead of setting
     * the layers as they are.
     */
    private String[] overrideTexts;
    static int firstTagId = 1;
    static int secondTagId = 4;

    /**
     * doInBackground does no work, so loading, scaling and handing data to the views all happen in
     * onPostExecute on the UI thread.
     */
    class LoadArtTask
            extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            float bgScale;
            float stkScale;

            artData = ArtLoader.load(
                    getContext(), artPath, getContext().getAssets());

            if (artData != null) {
                AppConstants.currentSpec = artData.spec;
                // Both scales use the same formula: measured width over spec.baseWidth, or over
                // 1048 without a spec, so a width of 524 with no spec gives 0.5 for each.
                if (artData.spec != null)
                    bgScale = (float) getMeasuredWidth() / artData.spec.baseWidth;
                else
                    bgScale = (float) getMeasuredWidth() / 1048;

                if (artData.spec != null)
                    stkScale = (float) getMeasuredWidth() / artData.spec.baseWidth;
                else
                    stkScale = (float) getMeasuredWidth() / 1048;

                // Because the two scales are equal, the larger one passed here is that same value.
                StyleCodes.applyIntensity(artData, bgScale > stkScale ? bgScale : stkScale);
                artView.setBgClass(artData.element);
                // The small print logo is switched off for every element type except 2.
                if (artData.element.type != 2) {
                    printView.setPrintLogoSmall(false);
                }

                if (overrideTexts != null) {
                    printView.applyTexts(artData.layers, overrideTexts);
                } else {
                    printView.setStickersAndTextClassArray(artData.layers);
                }
            }

            // Runs even when no art loaded, so the placeholder is dropped and both views redraw
            // either way.
            showPlaceholder = false;
            artView.invalidate();
            printView.invalidate();
        }
    }

    public NameArtPreviewLayout(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getSize(screenSize);
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        previewBitmap = BitmapLoader.load(getContext(),
                ResourceIds.hi);
        AppUtils.dpToPx(getContext(), 12);

        // Children are added in z-order: artView at the bottom, printView over it, overlayView on
        // top.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(params);

        printView = new StickerView(context);
        printView.setPrintLogo(true);
        printView.setTag(firstTagId);
        printView.clearBackground(false);

        artView = new StickerView(context);
        artView.setTag(secondTagId);
        artView.setBackgroundClass(true);

        rl.addView(artView);
        rl.addView(printView);

        // White is the fallback fill when artView reports no background of its own.
        if (!artView.hasBackground())
            artView.setBackgroundColor(Color.WHITE);

        overlayView = new PlainView(context);
        rl.addView(overlayView);

        addView(rl);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale;
        Matrix matrix;
        if (showPlaceholder) {
            if (previewBitmap != null) {
                matrix = new Matrix();
                // Fits the bitmap inside the view and centres it: a 1000x500 view and a 200x200
                // bitmap give scale min(5, 2.5) = 2.5, a 500x500 image and an x offset of 250.
                scale = Math.min((float) getMeasuredWidth() / previewBitmap.getWidth(),
                        (float) getMeasuredHeight() / previewBitmap.getHeight());
                matrix.preScale(scale, scale);
                matrix.postTranslate((getMeasuredWidth() - (previewBitmap.getWidth() * scale)) / 2f,
                        (getMeasuredHeight() - (previewBitmap.getHeight() * scale)) / 2f);
                canvas.drawBitmap(previewBitmap, matrix, null);
            }
        } else {
            super.onDraw(canvas);
        }
    }


    // Retries until the view has been measured, then loads the art in the background
    private void startLoading() {
        if (getMeasuredWidth() < 1) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoading();
                }
            }, 50);
        } else {
            // Set before the task starts so onDraw paints the preview bitmap until onPostExecute
            // clears it; each call replaces loadTask with a new task.
            showPlaceholder = true;
            invalidate();
            loadTask = new LoadArtTask();
            loadTask.execute();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);

            Log.d("NameArt", "onLayout: " + child.getMeasuredWidth());
            // Reloaded on each layout pass, so artData matches the current artPath before any load
            // starts.
            artData = ArtLoader.load(
                    getContext(), artPath, getContext().getAssets());


            // Only the first child, the RelativeLayout built in the constructor, is placed, and it
            // covers the whole measured area.
            child.layout(
                    0,
                    0,
                    getMeasuredWidth(), getMeasuredHeight());


            if (changed || needsRelayout) {
                startLoading();
                needsRelayout = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        artData = ArtLoader.load(
                getContext(), artPath, getContext().getAssets());

        if (artData != null) {
            View child = getChildAt(0);
            // Both child sizes come from the available width, and both use the width's measure
            // mode: a width of 1000 with ratios 1 and 1.5 gives 1000x1500.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    (int) (specWidth * artData.spec.widthRatio),
                    View.MeasureSpec.getMode(widthMeasureSpec));

            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                    (int) (specWidth * artData.spec.heightRatio),
                    View.MeasureSpec.getMode(widthMeasureSpec));

            measureChild(child,
                    childWidthSpec,
                    childHeightSpec);
            setMeasuredDimension((int) (specWidth * artData.spec.widthRatio), (int) (specWidth * artData.spec.heightRatio));
        } else {
            // Without loaded art, the view falls back to normal LinearLayout measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        Log.d("NameArt", "onMeasure: " + getMeasuredWidth());
    }
}
