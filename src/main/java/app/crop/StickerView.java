/*
 * Keeps a stack of editable text stickers and image stickers over a background, and lets the user
 * select, move, scale, rotate, flip and delete them by touch. elements holds the stickers in draw
 * order. dispatchTouchEvent hit-tests each press from the top of that list. onTouch turns a press
 * on a corner handle of an already selected item into one gesture mode, which the following moves
 * apply and the release finishes. The background is a color fill, a gradient drawable or a locked
 * HairSticker, and when recordBg is set every background setter also writes its inputs into bgInfo
 * so setBgClass can rebuild that background later. Layer arrays come in through
 * setStickersAndTextClassArray or applyTexts and go out through getStickersAndTextClassArray,
 * which map the same Layer fields in both directions.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import presets.PosterPresets;
import app.callback.ResultCallback;
import utils.AppUtils;
import app.util.BitmapCache;
import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;
import hairstyle.codes.Layer;
import hairstyle.codes.PosterElement;
import hairstyle.codes.GradientSettings;
import hairstyle.codes.StyleCodes;
import hairstyle.sticker.EditableItem;
import hairstyle.sticker.HairSticker;
import hairstyle.sticker.TextSticker;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * The view registers itself as its own OnTouchListener, but its dispatchTouchEvent override never
 * calls super, so onTouch runs only through the explicit calls made from that override.
 */
public class StickerView extends View implements View.OnTouchListener {

    /**
     * Holds TextSticker and HairSticker entries in draw order: the last entry is painted on top
     * and is also the first one findElementAt tests.
     */
    private Vector elements = new Vector();
    /**
     * Index into elements of the element hit by the latest press, or -1 for none. previousIndex
     * keeps the value selectedIndex had before that press, and handles react only when the two are
     * equal, which means a second press on the same element.
     */
    private int selectedIndex = -1;
    private int previousIndex = -1;
    private float downX;
    private float downY;
    /**
     * Gesture mode chosen on a press. The handle checks set at most one of these, because each
     * check requires the earlier ones to be false, and the release clears them all.
     */
    private boolean flipping;
    private boolean deleting;
    private boolean rotating;
    private boolean scaling;
    /**
     * Rotation of the element at the press, in whole degrees. On a move, the new rotation is this
     * value plus the angle swept since the press.
     */
    private int initialAngle;
    /**
     * When true, onDraw fills the view with bgColor before drawing the background sticker. Frame
     * mode switches it off.
     */
    private boolean drawBackground = true;
    /**
     * Set through setBackgroundClass. While it is true, setBgColorCode, setGradientBackground and
     * setBackgroundImage write their inputs into bgInfo.
     */
    private boolean recordBg;
    /**
     * Its zOrder tells which background was recorded: 1 for a color, 2 for a resource image, 3 for
     * a file path or the cropped image, and 4 for a gradient. These are the same keys setBgClass
     * switches on.
     */
    private PosterElement bgInfo = new PosterElement();
    /**
     * Scratch list that each Layer import or export clears and refills.
     */
    private Vector stickerData;
    private int bgColor;
    private Paint bgPaint;
    private Paint filterPaint;
    private HairSticker backgroundSticker;
    private GradientDrawable backgroundDrawable;
    private Random random;
    private ResultCallback textEditListener;
    private GestureDetector gestureDetector;
    private boolean printLogo = false;
    private boolean printLogoSmall = false;
    private Paint textPaint;
    private boolean touchEnabled = true;
    private Paint framePaint;
    private float initialX;
    private float initialY;
    /**
     * Distance between corners 2 and 4 of a text sticker at the press. Text scaling measures the
     * finger's distance from corner 1 against it.
     */
    private double initialDiagonal;
    private float initialSize;
    /**
     * Corner 1 of a text sticker at the press, which stays the fixed end of the scaling distance
     * for the whole drag.
     */
    private float initialItemX;
    private float initialItemY;
    /**
     * When true, onDraw paints a white rect over the view instead of the background sticker.
     */
    private boolean frameMode;
    /**
     * Position of the press, kept for the whole gesture, while downX and downY move to each
     * processed event. Rotation measures from this fixed point, so the angle follows the total
     * sweep.
     */
    private double pressY;
    private double pressX;
    private boolean touching = false;
    /**
     * Half the side, in pixels, of the square around each corner that counts as a handle hit.
     */
    private float touchArea;

    public StickerView(Context context) {
        super(context);
        this.random = new Random();
        this.bgColor = 0xffffff;
        this.bgPaint = new Paint();
        this.filterPaint = new Paint();
        this.textPaint = new Paint();
        this.stickerData = new Vector();
        this.framePaint = new Paint();

        this.setOnTouchListener(this);

        // Worked example: a handle icon 48 px wide plus 2dp at density 3 gives 48 + 6 = 54 px.
        touchArea = BitmapCache.getBitmap(ResourceIds.handleIcon, getContext()).getWidth() + AppUtils.dpToPx(2.0f, getContext());

        // onTouch feeds this detector every event it handles. Only the double-tap callback is
        // overridden, and it opens text editing.
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (!touchEnabled) {
                    return false;
                }
                int act = e.getAction();
                // Acts only on the ACTION_UP (value 1) part of the double tap, and only when a
                // listener is set and the selected element is a TextSticker.
                if (act == 1 && StickerView.this.textEditListener != null && StickerView.this.selectedIndex >= 0 && StickerView.this.elements.get(StickerView.this.selectedIndex) instanceof TextSticker) {
                    TextSticker st = (TextSticker) StickerView.this.elements.get(StickerView.this.selectedIndex);
                    StickerView.this.textEditListener.onResult(st);
                }
                return super.onDoubleTapEvent(e);
            }
        });
    }

    /**
     * Clears the selected flag on every text and image sticker, calls the onElementsChanged hook
     * and sets selectedIndex back to -1. findElementAt runs this before each hit test, so every
     * press starts with nothing selected.
     */
    private void clearSelection() {
        for (int i = 0; i < StickerView.this.elements.size(); ++i) {
            if (StickerView.this.elements.get(i) instanceof TextSticker) {
                if (((TextSticker) StickerView.this.elements.get(i)).isSelected()) {
                    TextSticker textSticker = (TextSticker) StickerView.this.elements.get(i);
                    textSticker.setSelected(false);
                }
            } else if (StickerView.this.elements.get(i) instanceof HairSticker && ((HairSticker) StickerView.this.elements.get(i)).isSelected()) {
                HairSticker sticker = (HairSticker) StickerView.this.elements.get(i);
                sticker.setSelected(false);
            }
        }

        StickerView.this.onElementsChanged();

        StickerView.this.invalidate();
        StickerView.this.selectedIndex = -1;
    }

    /**
     * Returns a text size at which mCurText is no wider than oldText was at textSize, stepping
     * down 1dp at a time and stopping at 60dp. It works on the shared textPaint and changes no
     * layer itself.
     */
    private float fitTextSize(String oldText, String mCurText, float textSize, String fontPath) {
        if (fontPath != null) {
            this.textPaint.setTextSize(textSize);
            this.textPaint.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), fontPath));
        } else {
            // Without a font path only the typeface is reset, so the paint keeps the text size
            // left by the previous call rather than textSize.
            this.textPaint.setTypeface(null);
        }

        Rect oldTextRect = new Rect();
        this.textPaint.getTextBounds(oldText, 0, oldText.length(), oldTextRect);

        float textWidth = oldTextRect.width();

        // On screens where 1dp is under one pixel the step is raised to 1 px, so each pass still
        // shrinks the size.
        float step = AppUtils.dpToPx(1.0f, this.getContext());
        if (step < 1.0f) step = 1.0f;

        // Shrink until the new text is no wider than the old one or the size falls below 60dp
        Rect r = new Rect();
        for (; ; ) {
            this.textPaint.getTextBounds(mCurText, 0, mCurText.length(), r);
            float newWidth = r.width();

            // The size shrinks after the width is measured, so newWidth always belongs to the size
            // one step above the current one.
            this.textPaint.setTextSize(this.textPaint.getTextSize() - step);

            // The 60dp floor ends the loop even when the new text is still wider than the old one.
            if (this.textPaint.getTextSize() < AppUtils.dpToPx(60.0f, this.getContext()) || newWidth <= textWidth) {
                break;
            }
        }
        Log.d("NAME_ART", "Text : " + mCurText);
        Log.d("NAME_ART", "BOUNDS: OLD : " + oldTextRect.width() + " " + oldTextRect.height() +
                "    NEW : " + r.width() + "  " + r.height());
        // Adding the step back gives the size at which the last width was measured. Example with
        // step 3 and old width 600 at size 300: the text measures 720 at 300, then 590 at 297,
        // which leaves the paint at 294 and returns 297.
        return this.textPaint.getTextSize() + step;
    }

    /**
     * Returns the index of the topmost enabled, non-outlined element under the point and marks it
     * selected, or returns -1. Because the search runs from the end of elements, the element
     * painted on top wins when several overlap.
     */
    private int findElementAt(float mPrevX, float mPrevY) {
        this.clearSelection();
        for (int i = this.elements.size() - 1; i >= 0; --i) {
            if (this.elements.get(i) instanceof TextSticker) {
                TextSticker t = (TextSticker) this.elements.get(i);
                if (t.isEnabled() && !t.isOutlined() && t.hitTest(mPrevX, mPrevY)) {
                    t.setSelected(true);
                    return i;
                }
            } else if (this.elements.get(i) instanceof HairSticker) {
                HairSticker t = (HairSticker) this.elements.get(i);
                if (t.isEnabled() && !t.isOutlined() && t.hitTest(mPrevX, mPrevY)) {
                    t.setSelected(true);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * These four helpers serve HairStickers with alternate handles. Each passes the finger
     * movement since the last processed event and drags a different corner. They are protected, so
     * subclasses can change how a corner follows the finger.
     */
    protected void dragSticker(HairSticker t, float x, float y) {
        t.dragBottomLeft((int) (x - downX), (int) (y - downY));
    }

    protected void resizeSticker(HairSticker t, float x, float y) {
        t.dragBottomRight((int) (x - downX), (int) (y - downY));
    }

    /**
     * Empty hook, called after the selection is cleared and after an element is deleted on
     * release. Subclasses override it to react.
     */
    public void onElementsChanged() {

    }

    /**
     * Empty hook that dispatchTouchEvent calls once a press lands on an element.
     */
    public void onElementSelected() {

    }

    protected void stretchSticker(HairSticker t, float x, float y) {
        t.dragTopLeft((int) (x - downX), (int) (y - downY));
    }

    protected void tiltSticker(HairSticker t, float x, float y) {
        t.dragTopRight((int) (x - downX), (int) (y - downY));
    }

    /**
     * Drops any background sticker, which recycles its bitmap, keeps the color fill on and
     * stretches d over the whole view, since w is always 0. The bounds come from the current size,
     * so a call made before layout gives the drawable zero bounds.
     */
    public void setGradientBackground(GradientDrawable d, GradientSettings shadow) {
        this.clearBackground(true);
        int w = (int) (0.0f * (float) this.getWidth());
        this.backgroundDrawable = d;

        this.backgroundDrawable.setBounds(w, w, this.getWidth() - w, this.getHeight() - w);

        if (this.recordBg) {
            this.bgInfo.zOrder = 4;
            this.bgInfo.shadow = shadow;
        }
    }

    /**
     * Loads a background with no selection rectangle, no rotation and both the locked and visible
     * flags false.
     */
    public void setBackgroundPath(String path, int styleId, boolean frame) {
        this.setBackgroundImage(path, styleId, frame, null, 0.0f, false, false);
    }

    /**
     * Builds the locked background sticker from one of three sources: a file path, the cropped
     * bitmap when the path is empty and styleId is 0, or the resource for styleId. When recordBg
     * is set, each branch records itself in bgInfo. Sizes are read from the view, so the call
     * needs the view laid out.
     */
    public void setBackgroundImage(String path, int styleId, boolean frame, RectF selection, float rotation, boolean locked, boolean visible) {
        this.frameMode = frame;
        // A frame background switches the color fill off, and onDraw then paints white instead of
        // this sticker.
        if (frame) {
            this.drawBackground = false;
        }
        Bitmap bitmap = null;

        // w is 0 for any width, so the sticker starts at the origin and is afterwards sized to the
        // full view.
        int w = (int) (0.0f * (float) this.getWidth());
        if (!TextUtils.isEmpty(path)) {
            if (this.recordBg) {
                this.bgInfo.zOrder = 3;
                this.bgInfo.text = path;
            }

            // When decoding fails, a toast is shown and the previous backgroundSticker stays, but
            // the gradient below is still cleared.
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null)
                Toast.makeText(getContext(), "Unable To Load Bitmap", Toast.LENGTH_SHORT).show();
            else {
                backgroundSticker = new HairSticker(getContext(), w, w, bitmap, false, styleId, getMeasuredWidth(), getMeasuredHeight());
                Log.d("HAIR_STYLE", "setFrameOrBackground: Width x Height  " + getWidth() + " x " + getHeight());
                Log.d("HAIR_STYLE", "setFrameOrBackground: Measured width x height " + getMeasuredWidth() + " x " + getMeasuredHeight());
                Log.d("HAIR_STYLE", "setFrameOrBackground: Bitmap width x height " + bitmap.getWidth() + " x " + bitmap.getHeight());

                // Centering uses the width and height the sticker got from its constructor. The
                // setWidth and setHeight calls that follow then stretch it to the measured view
                // size.
                backgroundSticker.setX(getWidth() / 2 - backgroundSticker.getWidth() / 2);
                backgroundSticker.setY(getHeight() / 2 - backgroundSticker.getHeight() / 2);

                backgroundSticker.setWidth(getMeasuredWidth() - (w * 2));
                backgroundSticker.setHeight(getMeasuredHeight() - (w * 2));
                backgroundSticker.setLocked(true);
            }

        } else if (styleId == 0) {
            if (this.recordBg) {
                this.bgInfo.zOrder = 3;
                this.bgInfo.text = EffectNCropActivity.croppedImagePath;
            }

            backgroundSticker = new HairSticker(getContext(), w, w, EffectNCropActivity.croppedBitmap, false, styleId, getWidth(), getHeight());

            Log.d("final crop w h", EffectNCropActivity.croppedBitmap.getWidth() + " " + EffectNCropActivity.croppedBitmap.getHeight());
            Log.d("HAIR_STYLE", "setFrameOrBackground: " + getWidth() + " " + getHeight());
            Log.d("HAIR_STYLE", "setFrameOrBackground: " + getMeasuredWidth() + " " + getMeasuredHeight());

            backgroundSticker.setX(getWidth() / 2 - backgroundSticker.getWidth() / 2);
            backgroundSticker.setY(getHeight() / 2 - backgroundSticker.getHeight() / 2);

            backgroundSticker.setWidth(getWidth() - (w * 2));
            backgroundSticker.setHeight(getHeight() - (w * 2));

            backgroundSticker.setLocked(true);

        } else {
            if (this.recordBg) {
                this.bgInfo.zOrder = 2;

                // offsetY stores defaultCode(styleId), and setBgClass turns it back into a
                // resource id with baseResId.
                this.bgInfo.offsetY = StyleCodes.defaultCode(styleId);
                this.bgInfo.bounds = selection;
                this.bgInfo.rotation = rotation;
                this.bgInfo.locked = locked;
                this.bgInfo.visible = visible;
            }

            bitmap = AppUtils.loadScaledBitmap(getResources(), styleId, getWidth(), getHeight());
            // The selection holds fractions of the bitmap. Example: an 800x600 bitmap with left
            // 0.25, top 0, right 0.75, bottom 1 is cut to x 200, y 0, width 400, height 600.
            if (selection != null) {
                int x = (int) (bitmap.getWidth() * selection.left);
                int y = (int) (bitmap.getHeight() * selection.top);
                int endX = (int) (bitmap.getWidth() * selection.right);
                int endY = (int) (bitmap.getHeight() * selection.bottom);

                bitmap = Bitmap.createBitmap(bitmap, x, y, endX - x, endY - y);
            }
            // styleId 0 is passed here because the bitmap may already be a crop of the resource.
            backgroundSticker = new HairSticker(getContext(), w, w, bitmap, false, 0, getMeasuredWidth(), getMeasuredHeight());

            Log.d("final load", bitmap.getWidth() + " " + bitmap.getHeight()
            );
            Log.d("NAME ART", "setFrameOrBackground: " + getWidth() + "  " + getWidth());
            backgroundSticker.setX(getWidth() / 2 - backgroundSticker.getWidth() / 2);
            backgroundSticker.setY(getHeight() / 2 - backgroundSticker.getHeight() / 2);
            backgroundSticker.setWidth(getWidth() - (w * 2));
            backgroundSticker.setHeight(getHeight() - (w * 2));
            backgroundSticker.setLocked(true);
        }
        // Every branch ends here, so setting an image background always removes the gradient
        // drawable.
        this.backgroundDrawable = null;

        this.invalidate();
    }

    /**
     * Fills the text layers of a preset with the user's words, regrouping the words when their
     * count differs from the number of text layers and fitting each new text to the width of the
     * text it replaces. It then rebuilds elements from the whole array, as
     * setStickersAndTextClassArray does, and writes the new text and size back into the Layer
     * objects.
     */
    public void applyTexts(Layer[] mStickerData, String[] mCurTextArray) {

        String[] texts = mCurTextArray;
        Vector bold = new Vector();
        int boldCount = 0;
        // The first pass only counts the layers with bold set and collects them in order. Its
        // stickerData entries are cleared again below.
        for (int i = 0; i < mStickerData.length; i++) {
            this.stickerData.add(mStickerData[i]);
            if (mStickerData[i].bold) {
                bold.add(mStickerData[i]);
                boldCount++;
            }
        }

        // Regroup the words when their count differs from the number of text layers
        if (boldCount != mCurTextArray.length) {
            // Two words over one layer, and three words over one or two layers, are regrouped. Any
            // other mismatch keeps the words as given, and the switch below hands them out by
            // layer position.
            if (mCurTextArray.length == 2) {
                if (boldCount == 1) {
                    String fullText = mCurTextArray[0] + " " + mCurTextArray[1];
                    texts = new String[]{fullText};
                }

            } else if (mCurTextArray.length == 3) {
                if (boldCount == 1) {
                    String fullText = mCurTextArray[0] + " " + mCurTextArray[1] + " " + mCurTextArray[2];
                    texts = new String[]{fullText};
                } else if (boldCount == 2) {
                    // These trial strings are only measured to compare how much each layer would
                    // shrink. Unlike the texts finally used, they are joined without a space.
                    String text1 = mCurTextArray[0] + mCurTextArray[1];
                    String text2 = mCurTextArray[1] + mCurTextArray[2];

                    // With a font path the fitted size starts from the layer's size, so each value
                    // is zero or negative, and the more negative one means that layer shrinks
                    // more.
                    float size1 = (Float) fitTextSize(((Layer) bold.get(0)).fontName, text1, ((Layer) bold.get(0)).blurRadius, ((Layer) bold.get(0)).fontPath) - ((Layer) bold.get(0)).blurRadius;
                    float size2 = (Float) fitTextSize(((Layer) bold.get(1)).fontName, text2, ((Layer) bold.get(1)).blurRadius, ((Layer) bold.get(1)).fontPath) - ((Layer) bold.get(1)).blurRadius;

                    String fullText1;
                    String fullText2;
                    // If the first layer would shrink more than the second, word 0 goes alone on
                    // the first layer and words 1 and 2 on the second; otherwise words 0 and 1 go
                    // first and word 2 second.
                    if (size1 < size2) {
                        fullText1 = mCurTextArray[0];
                        fullText2 = mCurTextArray[1] + " " + mCurTextArray[2];
                    } else {
                        fullText1 = mCurTextArray[0] + " " + mCurTextArray[1];
                        fullText2 = mCurTextArray[2];
                    }

                    texts = new String[]{fullText1, fullText2};
                }
            }
        }
        // Both lists are rebuilt from scratch, so any stickers added by hand before this call are
        // lost.
        this.stickerData.clear();
        this.elements.clear();
        int ind = 0;
        for (int i1 = 0; i1 < mStickerData.length; i1++) {
            this.stickerData.add(mStickerData[i1]);
            // Text layers are numbered in array order. The first three take texts[0], texts[1] and
            // texts[2] with a fitted size, or a blank text when the regrouping left fewer strings.
            // A fourth or later text layer keeps its own text and size.
            if (mStickerData[i1].bold) {
                ind++;
                switch (ind) {
                    case 1:
                        // fontName holds the layer's current text, which is measured and then
                        // replaced. blurRadius is passed in as the size and written back with the
                        // fitted size.
                        mStickerData[i1].blurRadius = (float) this.fitTextSize(mStickerData[i1].fontName, texts[0], mStickerData[i1].blurRadius, mStickerData[i1].fontPath);
                        Log.e("GOT_SIZE", "setOnlyTextArray: " + mStickerData[i1].blurRadius);
                        mStickerData[i1].fontName = texts[0];
                        break;

                    case 2:
                        if (texts.length >= 2) {
                            mStickerData[i1].blurRadius = (float) this.fitTextSize(mStickerData[i1].fontName, texts[1], mStickerData[i1].blurRadius, mStickerData[i1].fontPath);
                            Log.e("GOT_SIZE", "setOnlyTextArray: " + mStickerData[i1].blurRadius);
                            mStickerData[i1].fontName = texts[1];
                        } else {
                            mStickerData[i1].fontName = "";
                        }

                        break;

                    case 3:
                        if (texts.length == 3) {
                            mStickerData[i1].blurRadius = (float) this.fitTextSize(mStickerData[i1].fontName, texts[2], mStickerData[i1].blurRadius, mStickerData[i1].fontPath);
                            Log.e("GOT_SIZE", "setOnlyTextArray: " + mStickerData[i1].blurRadius);
                            mStickerData[i1].fontName = texts[2];
                        } else {
                            mStickerData[i1].fontName = "";
                        }

                        break;
                }
            } else if (mStickerData[i1].italic) {

                // Layers with italic set become image stickers.
                HairSticker sticker;
                // shadowEnabled marks an image read from the file path in content. Otherwise
                // shadowColor holds a style code, which StyleCodes turns into a resource id.
                if (mStickerData[i1].shadowEnabled) {
                    Bitmap bmp = BitmapFactory.decodeFile(mStickerData[i1].content);
                    if (bmp != null) {
                        sticker = new HairSticker(this.getContext(), mStickerData[i1].offsetX, mStickerData[i1].offsetY, bmp, true, this.getMeasuredWidth(), this.getMeasuredHeight());
                        sticker.setLocked(false);
                        sticker.setTag(mStickerData[i1].content);
                        sticker.setFromFile(mStickerData[i1].shadowEnabled);
                    } else {
                        Toast.makeText(this.getContext(), "Can't load Bitmap", Toast.LENGTH_SHORT).show();
                        sticker = null;
                    }
                } else {
                    int resId = StyleCodes.toResId(mStickerData[i1].shadowColor);

                    Bitmap bitmap = AppUtils.loadScaledBitmap(getResources(), resId, getMeasuredWidth(), getMeasuredHeight());
                    sticker = new HairSticker(this.getContext(), mStickerData[i1].offsetX, mStickerData[i1].offsetY, bitmap, true, resId, this.getMeasuredWidth(), this.getMeasuredHeight());
                }

                // A file that cannot be decoded is skipped after a toast, but its layer stays in
                // stickerData.
                if (sticker == null) {
                    continue;
                }

                // The Layer fields map to the sticker as follows: shadowDx and shadowDy hold the
                // size, lineSpacing the rotation, gravity the alpha, maxLines the tint and
                // repeatMode the flip state. getStickersAndTextClassArray writes them back the
                // same way.
                sticker.setWidth(mStickerData[i1].shadowDx);
                sticker.setHeight(mStickerData[i1].shadowDy);
                sticker.setRotation(mStickerData[i1].lineSpacing);
                sticker.setOutlined(mStickerData[i1].outlined);
                sticker.setEnabled(mStickerData[i1].enabled);

                sticker.setAlpha(mStickerData[i1].gravity);
                sticker.setTint(mStickerData[i1].maxLines);
                sticker.setFlipState(mStickerData[i1].repeatMode);

                if (mStickerData[i1].matrixValues != null) {
                    sticker.setCornerPoints(mStickerData[i1].matrixValues);
                }

                elements.add(sticker);

                continue;
            } else {
                // A layer with neither bold nor italic set builds no element.
                continue;
            }

            TextSticker mt;

            // Before the first layout the measured size is 0, so a 300x300 area is used instead.
            if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                mt = new TextSticker(mStickerData[i1].fontName, this.getMeasuredWidth(), this.getMeasuredHeight(), this.getContext());
            } else {
                mt = new TextSticker(mStickerData[i1].fontName, 300, 300, this.getContext());
            }
            mt.setRotation(mStickerData[i1].lineSpacing);
            mt.setOutlined(mStickerData[i1].outlined);
            mt.setEnabled(mStickerData[i1].enabled);

            mt.setAlpha(mStickerData[i1].gravity);
            mt.setAlignmentCode(mStickerData[i1].repeatCount);
            mt.setColor(mStickerData[i1].color);
            mt.setShadowColor(mStickerData[i1].alignment);
            mt.setShadowRadius(mStickerData[i1].letterSpacing);
            // The text size is never set below 60dp, even when the fit returned less.
            mt.setTextSize(mStickerData[i1].blurRadius >= AppUtils.dpToPx(60.0f, getContext()) ? mStickerData[i1].blurRadius : AppUtils.dpToPx(60.0f, getContext()));
            mt.setX(mStickerData[i1].offsetX);
            mt.setY(mStickerData[i1].offsetY);

            mt.setBackgroundColor(mStickerData[i1].fontSize);
            mt.setFontAsset(mStickerData[i1].fontPath);
            mt.setLocked(mStickerData[i1].underline);
            // Stickers whose text reads back as empty are left out, which drops the layers blanked
            // by the switch above.
            if (!mt.getText().equals("")) {
                this.elements.add(mt);
            }
        }
    }

    /**
     * Divides the current touchArea by the poster scale, and does nothing for a scale of 0 or
     * less. Each call divides the value left by the previous call: 54 becomes 27 at scale 2, and a
     * second call makes it 13.5.
     */
    public void updateTouchArea() {
        Log.d("HAIR_STYLE", "FramesView: Touch Area before multiplication : " + touchArea);
        if (PosterPresets.currentPoster.scale > 0)
            touchArea /= PosterPresets.currentPoster.scale;
        Log.d("HAIR_STYLE", "FramesView: Touch Area after multiplication : " + touchArea);
    }


    /**
     * Handles all touch input without calling super. Each event goes to the selected item, a press
     * hit-tests elements, and onTouch runs for presses on an element and for every move and
     * release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touch is disabled, every event clears the selection and is refused.
        if (!touchEnabled) {
            clearSelection();
            return false;
        }
        float scaledX = ev.getX();
        float scaledY = ev.getY();

        // The event reaches the selected item before the hit test, so on a press the element
        // selected in the previous gesture receives it.
        if (elements != null && elements.size() > selectedIndex && selectedIndex >= 0)
            (((EditableItem) elements.get(selectedIndex))).handleTouch(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            previousIndex = selectedIndex;
            selectedIndex = findElementAt(scaledX, scaledY);
            if (selectedIndex >= 0) {
                // Calling onTouch records the press point and the handle mode before the hooks
                // run. Returning true claims the gesture.
                onTouch(this, ev);
                startScale();
                onElementSelected();
                return true;
            } else {
                // A press on empty canvas clears the selection and falls through to the return
                // false below, so that press is not claimed.
                clearSelection();
            }

        }

        // Only move and release events go on to onTouch. Every other action is refused here.
        if (!(ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP))
            return false;
        onTouch(this, ev);
        return true;
    }

    /**
     * Empty hook, called right after a press selects an element.
     */
    public void startScale() {

    }

    /**
     * Adds the resource image at a random point, keeping the range 120dp short of the view size.
     * Example: a width of 1080 with 120dp being 360 px gives x in 0 to 719.
     */
    public void addStickerFromRes(int resId) {
        Bitmap b = AppUtils.loadResourceBitmap(this.getContext(), resId);
        int w1 = Math.abs(this.getMeasuredWidth() - (int) AppUtils.dpToPx(120.0f, (this.getContext())));
        int h1 = Math.abs(this.getMeasuredHeight() - (int) AppUtils.dpToPx(120.0f, (this.getContext())));

        // Random.nextInt needs a positive bound. Math.abs and this fallback to 100 keep the bound
        // at 1 or more when the view is exactly 120dp wide or not yet measured.
        if (w1 <= 0) {
            w1 = 100;
        }

        if (h1 <= 0) {
            h1 = 100;
        }

        int x = this.random.nextInt(w1);
        int y = this.random.nextInt(h1);
        this.elements.add(new HairSticker(this.getContext(), x, y, b, true, resId, this.getWidth(), this.getHeight()));
        this.invalidate();
    }

    /**
     * Returns the live bgInfo object, so the caller sees later recordings made into it.
     */
    public PosterElement getBgClass() {
        return this.bgInfo;
    }

    /**
     * Returns null when nothing is selected or when selectedIndex no longer fits the list, for
     * example after elements were replaced.
     */
    public EditableItem getSelectedElement() {
        EditableItem item = null;

        if (this.selectedIndex >= 0 && this.selectedIndex < this.elements.size()) {
            item = (EditableItem) this.elements.get(this.selectedIndex);
        }

        return item;
    }

    /** Points selectedIndex at the element whose selected flag is set, as the layers list leaves it. */
    public void syncSelectedIndex() {
        this.selectedIndex = -1;
        for (int i = 0; i < this.elements.size(); i++) {
            if (((EditableItem) this.elements.get(i)).isSelected()) {
                this.selectedIndex = i;
            }
        }
    }

    /**
     * Returns the first selected HairSticker in list order. It reads the flags, not selectedIndex.
     */
    public HairSticker getSeletectedSticker() {
        for (int i = 0; i < this.elements.size(); i++) {
            if (this.elements.get(i) instanceof HairSticker) {
                if (((HairSticker) this.elements.get(i)).isSelected()) {
                    return (HairSticker) this.elements.get(i);
                }
            }
        }
        return null;

    }

    /**
     * Returns the first TextSticker whose selected flag is set, or null.
     */
    public TextSticker getSeletectedTextView() {
        for (int i = 0; i < this.elements.size(); i++) {
            if (this.elements.get(i) instanceof TextSticker) {
                if (((TextSticker) this.elements.get(i)).isSelected()) {
                    return (TextSticker) this.elements.get(i);
                }
            }
        }
        return null;

    }

    /**
     * Returns the live vector, so any change a caller makes alters what is drawn and can shift the
     * indices held in selectedIndex.
     */
    public Vector<EditableItem> getStickers() {
        return this.elements;
    }


    /**
     * Turns each text and image sticker back into a Layer, using the reverse of the mapping in
     * setStickersAndTextClassArray. The array follows list order, so the topmost element comes
     * last.
     */
    public Layer[] getStickersAndTextClassArray() {
        this.stickerData.clear();
        for (int i = 0; i < this.elements.size(); i++) {

            Layer sticker = null;
            if (this.elements.get(i) instanceof TextSticker) {
                TextSticker stext = (TextSticker) this.elements.get(i);
                sticker = new Layer();
                // bold marks a text layer. For text, lineSpacing holds the rotation, gravity the
                // alpha, fontName the text, underline the locked flag, fontSize the background
                // color, repeatCount the alignment code and blurRadius the text size.
                sticker.bold = true;
                sticker.lineSpacing = stext.getRotation();
                sticker.outlined = stext.isOutlined();
                sticker.enabled = stext.isEnabled();

                sticker.offsetX = stext.getX();
                sticker.offsetY = stext.getY();

                sticker.color = stext.getColor();
                sticker.alignment = stext.getShadowColor();
                sticker.letterSpacing = stext.getShadowRadius();
                sticker.gravity = stext.getAlpha();

                sticker.fontName = stext.getText();
                sticker.fontPath = stext.getFontAsset();

                sticker.underline = stext.isLocked();
                sticker.fontSize = stext.getBackgroundColor();

                sticker.repeatCount = stext.getAlignmentCode();
                sticker.blurRadius = stext.getTextSize();
            } else if (this.elements.get(i) instanceof HairSticker) {
                HairSticker shairSticker = (HairSticker) this.elements.get(i);
                sticker = new Layer();

                sticker.maxLines = shairSticker.getTint();
                sticker.gravity = shairSticker.getAlpha();
                sticker.italic = true;
                sticker.lineSpacing = shairSticker.getRotation();
                sticker.outlined = shairSticker.isOutlined();
                sticker.enabled = shairSticker.isEnabled();

                // The style id is stored as a code, and shadowEnabled and content keep the file
                // origin and path, so setStickersAndTextClassArray can reload the same image.
                sticker.shadowColor = StyleCodes.toCode(shairSticker.getStyleId());
                sticker.shadowEnabled = shairSticker.isFromFile();
                sticker.content = shairSticker.getTag();

                sticker.offsetX = shairSticker.getX();
                sticker.offsetY = shairSticker.getY();

                sticker.shadowDx = shairSticker.getWidth();
                sticker.shadowDy = shairSticker.getHeight();
                sticker.matrixValues = shairSticker.getCornerPoints();
                sticker.repeatMode = shairSticker.getFlipState();
            }

            // Elements that are neither kind produce no layer, so the array can be shorter than
            // elements.
            if (sticker != null) {
                this.stickerData.add(sticker);
            }
        }

        int i = 0;
        Layer[] returnData = new Layer[this.stickerData.size()];
        Iterator iterator = this.stickerData.iterator();

        while (iterator.hasNext()) {
            returnData[i++] = (Layer) iterator.next();
        }

        return (returnData);
    }

    /**
     * New stickers are appended, so they are drawn on top and hit-tested first.
     */
    public void addStickerObject(HairSticker obj) {
        this.elements.add(obj);
        this.invalidate();
    }

    /**
     * Paints in layers: the gradient drawable, then the color fill, then either the background
     * sticker or a white frame-mode rect, and then every enabled element in list order.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = (int) (0.0f * (float) this.getWidth());
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.draw(canvas);
        }

        // The paint color goes back to white afterwards, so the frame-mode rect below still gets
        // white even if this fill is skipped.
        if (this.drawBackground) {
            this.bgPaint.setColor(this.bgColor);
            canvas.drawRect(w, w, this.getWidth() - w, this.getHeight() - w, this.bgPaint);
            this.bgPaint.setColor(Color.WHITE);
        }

        // In frame mode the background sticker is not drawn; a white rect over the whole view is
        // painted before the elements instead.
        if (this.backgroundSticker != null) {
            if (frameMode) {
                this.bgPaint.setColor(Color.WHITE);
                canvas.drawRect(0,0, this.getWidth(),this.getHeight(), this.bgPaint);
            } else {
                Log.d("NAME_ART", "Drawing Background : ");
                this.backgroundSticker.draw(canvas, this.getContext());
            }
        }

        // Disabled elements are skipped here, and findElementAt also ignores them, so they can be
        // neither seen nor touched.
        Iterator iterator = this.elements.iterator();
        while (iterator.hasNext()) {
            EditableItem item = (EditableItem) iterator.next();

            if (!item.isEnabled()) {
                continue;
            }

            // A 3D-tilted item is drawn through its camera transform.
            canvas.save();
            if (item.getRotateX() != 0 || item.getRotateY() != 0) {
                canvas.concat(item.getTiltMatrix());
            }
            if (item instanceof TextSticker) {
                TextSticker st = (TextSticker) item;
                st.draw(canvas, this.getContext());
            } else if (item instanceof HairSticker) {
                HairSticker ss = (HairSticker) item;
                ss.draw(canvas, this.getContext());
            }
            // Restoring here keeps one item's tilt matrix from affecting the items drawn after it.
            canvas.restore();
        }

        this.filterPaint.setFilterBitmap(true);
        this.filterPaint.setAntiAlias(true);
    }

    /**
     * On a press, picks the gesture mode from the corner handle under the finger. On each move,
     * applies that mode to the selected element. On release, carries out a pending delete or flip
     * and resets every mode flag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touchEnabled) return false;
        if (this.elements != null) {
            int size = this.elements.size();
        }

        // The detector sees every event first, so the double tap to edit text works however the
        // event is handled below.
        this.gestureDetector.onTouchEvent(event);

        float newX = event.getX();
        float newY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            touching = true;
            downX = event.getX();
            downY = event.getY();

            pressX = downX;
            pressY = downY;

            // Handles count only on a second press of an element that was already selected. A
            // first press only selects it, and its moves drag it.
            if (selectedIndex >= 0 && previousIndex >= 0 && previousIndex == selectedIndex) {
                if (elements.get(selectedIndex) instanceof TextSticker) {
                    TextSticker t = (TextSticker) elements.get(selectedIndex);

                    initialAngle = (int) t.getRotation();
                    initialItemX = t.getX1();
                    initialItemY = t.getY1();
                    // Example: corners 2 and 4 at (100, 100) and (220, 260) give a diagonal of
                    // 200.
                    initialDiagonal = Math.sqrt(Math.pow(t.getX4() - t.getX2(), 2) + Math.pow(t.getY4() - t.getY2(), 2));
                    initialSize = t.getTextSize();

                    // Each handle test is a square of side 2 × touchArea centred on a corner.
                    // Example: a corner at (400, 300) with touchArea 54 accepts presses with x
                    // from 346 to 454 and y from 246 to 354.
                    if ((downX <= t.getX3() + touchArea
                            && downX >= t.getX3() - touchArea)
                            && (downY <= t.getY3() + touchArea
                            && downY >= t.getY3() - touchArea)) {
                        Log.d("HAIR_STYLE", "onTouch: Scale found ...@ downX - " + downX +
                                "  downY - " + downY + "   with touch area  " + touchArea);
                        t.startScale();
                        scaling = true;
                    } else {
                        scaling = false;
                    }

                    if (!scaling && (downX <= t.getX2() + touchArea
                            && downX >= t.getX2() - touchArea)
                            && (downY <= t.getY2() + touchArea
                            && downY >= t.getY2() - touchArea)) {

                        rotating = true;
                    } else {
                        rotating = false;
                    }

                    if (!scaling && !rotating && (downX <= t.getX1() + touchArea
                            && downX >= t.getX1() - touchArea)
                            && (downY <= t.getY1() + touchArea
                            && downY >= t.getY1() - touchArea)) {

                        deleting = true;

                    } else {
                        deleting = false;
                    }

                } else if (selectedIndex >= 0 && previousIndex >= 0 &&
                        previousIndex == selectedIndex && elements.get(selectedIndex) instanceof HairSticker) {
                    // Image stickers test the same three corners in the same order, and then
                    // corner 4, which arms a flip.
                    HairSticker t = (HairSticker) elements.get(selectedIndex);
                    initialX = t.getX1();
                    initialY = t.getY1();
                    initialAngle = (int) t.getRotation();

                    if ((downX <= t.getX3() + touchArea
                            && downX >= t.getX3() - touchArea)
                            && (downY <= t.getY3() + touchArea
                            && downY >= t.getY3() - touchArea)) {
                        Log.d("HAIR_STYLE", "onTouch: Scale found ...@ downX - " + downX +
                                "  downY - " + downY + "   with touch area  " + touchArea);
                        t.startScale();
                        scaling = true;
                    } else {
                        scaling = false;
                    }

                    if (!scaling && (downX <= t.getX2() + touchArea
                            && downX >= t.getX2() - touchArea)
                            && (downY <= t.getY2() + touchArea
                            && downY >= t.getY2() - touchArea)) {

                        rotating = true;
                    } else {
                        rotating = false;
                    }

                    if (!scaling && !rotating && (downX <= t.getX1() + touchArea
                            && downX >= t.getX1() - touchArea)
                            && (downY <= t.getY1() + touchArea
                            && downY >= t.getY1() - touchArea)) {

                        deleting = true;

                    } else {
                        deleting = false;
                    }
                    if (!scaling && !rotating && !deleting && (downX <= t.getX4() + touchArea
                            && downX >= t.getX4() - touchArea)
                            && (downY <= t.getY4() + touchArea
                            && downY >= t.getY4() - touchArea)) {

                        flipping = true;

                    } else {
                        flipping = false;
                    }
                }
            }
        }

        // Locked elements ignore moves, but a release still runs the release branch.
        if (event.getAction() == MotionEvent.ACTION_MOVE && this.selectedIndex >= 0
                && this.elements.get(selectedIndex) != null
                && !((EditableItem) this.elements.get(this.selectedIndex)).locked) {

            // downX and downY are moved to the finger after each move, so dx and dy are the change
            // since the last processed event, not since the press.
            int dx = (int) (newX - downX);
            int dy = (int) (newY - downY);

            if (selectedIndex >= 0) {
                if (elements.get(selectedIndex) instanceof TextSticker) {

                    // The delete stays armed only while the finger is inside the delete handle
                    // square. Leaving it cancels the delete for this gesture.
                    if (deleting) {
                        TextSticker t = (TextSticker) this.elements.get(selectedIndex);
                        if ((newX <= t.getX1() + touchArea
                                && newX >= t.getX1() - touchArea)
                                && (newY <= t.getY1() + touchArea
                                && newY >= t.getY1() - touchArea)) {

                            deleting = true;

                        } else {
                            deleting = false;
                        }
                    } else if (scaling) {
                        TextSticker t = (TextSticker) elements.get(selectedIndex);

                        // New size = size at the press + (distance from corner 1 at the press to
                        // the finger − diagonal at the press). Example: a diagonal of 200, the
                        // finger now 250 away and a starting size of 80 give 130.
                        double diag =Math.sqrt(Math.pow(newX - initialItemX,2) + Math.pow(newY- initialItemY,2));
                        double diff = diag - initialDiagonal;
                        t.setTextSize((float) (initialSize + diff));
                    } else if (rotating) {
                        int centerX = (int) ((TextSticker) this.elements.get(selectedIndex)).getX();
                        int centerY = (int) ((TextSticker) this.elements.get(selectedIndex)).getY();

                        // The angle is measured around the sticker's position from the press
                        // point, so the result replaces the rotation rather than adding to it on
                        // each move.
                        double ang = AppUtils.angleAround(pressX, pressY, newX,newY, centerX, centerY);

                        TextSticker t = (TextSticker) elements.get(selectedIndex);
                        t.setRotation(initialAngle + (int) Math.toDegrees(ang));

                    } else {
                        ((TextSticker) this.elements.get(selectedIndex)).setX((int) ((TextSticker) this.elements.get(selectedIndex)).getX() + dx);
                        ((TextSticker) this.elements.get(selectedIndex)).setY((int) ((TextSticker) this.elements.get(selectedIndex)).getY() + dy);

                        if (deleting && (dx > AppUtils.dpToPx(5.0f, getContext()) || dy > AppUtils.dpToPx(5.0f, getContext()))) {
                            deleting = false;
                        }
                    }
                } else if (this.elements.get(selectedIndex) instanceof HairSticker) {
                    HairSticker t = (HairSticker) this.elements.get(selectedIndex);
                    // With alternate handles, each mode drags one corner: the corner 3 handle
                    // calls dragBottomRight, corner 1 calls dragTopLeft, corner 2 calls
                    // dragTopRight and corner 4 calls dragBottomLeft. Any other drag moves the
                    // whole sticker.
                    if (t.isAlternateHandles()) {
                        if (scaling) {
                            resizeSticker(t, newX, newY);
                        } else if (deleting) {
                            stretchSticker(t, newX, newY);

                        } else if (rotating) {
                            tiltSticker(t, newX, newY);
                        } else if (flipping) {
                            dragSticker(t, newX, newY);
                        } else {
                            t.setX(t.getX() + dx);
                            t.setY(t.getY() + dy);
                        }
                        downX = newX;
                        downY = newY;
                        invalidate();

                    } else {
                        if (deleting) {
                            if ((newX <= t.getX1() + touchArea
                                    && newX >= t.getX1() - touchArea)
                                    && (newY <= t.getY1() + touchArea
                                    && newY >= t.getY1() - touchArea)) {

                                deleting = true;

                            } else {
                                deleting = false;
                            }
                        } else if (scaling) {

                            float ox = ((newX + initialX) / 2);
                            float oy = ((newY + initialY) / 2);

                            float width = (float) Math.sqrt(Math.pow(newX - initialX, 2) + Math.pow(newY - initialY, 2)) / 2f;

                            float mx = ox - (float) (width * (Math.sin(initialAngle * -0.017453293)));
                            float my = oy - (float) (width * (Math.cos(initialAngle * -0.017453293)));

                            double newTouchAngle = AppUtils.angleAround(mx, my, newX, newY, ox, oy);

                            double newAngle = 180.0 - Math.toDegrees(newTouchAngle);
                            double ang1 = (initialAngle + 180 + newAngle) * -0.017453293;

                            double vec_x = Math.sin(ang1);// other diagonal's components of vector
                            double vec_y = Math.cos(ang1);

                            float width_orig = (float) Math.sqrt(
                                    Math.pow(t.getX3() - t.getX4(), 2) +
                                            Math.pow(t.getY3() - t.getY4(), 2));
                            float height_org = (float) Math.sqrt(
                                    Math.pow(t.getX3() - t.getX2(), 2) +
                                            Math.pow(t.getY3() - t.getY2(), 2));

                            float width_new = (float) Math.sqrt(Math.pow(newX - t.getX4(), 2) +
                                    Math.pow(newY - t.getY4(), 2));
                            float height_new = (float) Math.sqrt(Math.pow(newX - t.getX2(), 2) +
                                    Math.pow(newY - t.getY2(), 2));

                            // The new size comes from the finger's distances to corners 4 and 2,
                            // compared with corner 3's distances to them. Because corner 3 is the
                            // grabbed handle, both ratios start near 1. Example: side 3–4 is 100
                            // and the finger is now 120 from corner 4, so the width is multiplied
                            // by 1.2.
                            float ratio_h = ((height_new) / height_org);
                            float ratio_w = ((width_new) / width_orig);

                            ang1 = -newAngle * -0.017453293;

                            vec_x = Math.sin(ang1);
                            vec_y = Math.cos(ang1);

                            Log.d("checkWid1", "x3 " + t.getX3() + "   y3 " + t.getY3() +
                                    "    x4 " + t.getX4() +
                                    "   y4 " + t.getY4());
                            Log.d("checkWid", ratio_w + "   " + ratio_h +
                                    "    widthOrg " + width_orig + "   widthNew " + width_new +
                                    "   heightOrg " + height_org + "  heightNew " + height_new);

                            t.setWidth((t.getWidth() * ratio_w));
                            t.setHeight((t.getHeight() * ratio_h));
                        } else if (rotating) {
                            // Rotation pivots on the midpoint of the diagonal from corner 1 to
                            // corner 3, which is the centre of the sticker's corner box.
                            final float ox = (t.getX1() + t.getX3()) / 2;
                            final float oy = (t.getY1() + t.getY3()) / 2;
                            double ang = AppUtils.angleAround(pressX, pressY, newX,newY, ox, oy);
                            t.setRotation(initialAngle +((int) Math.toDegrees(ang)));

                        } else {
                            t.setX(t.getX() + dx);
                            t.setY(t.getY() + dy);
                        }
                    }
                }
            }

            // Moving the reference point to the finger makes the next move's dx and dy
            // incremental.
            downX = newX;
            downY = newY;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            // A delete reaching this point means the finger was lifted inside the delete handle
            // square. HairStickers with alternate handles are not removed, because their corner 1
            // is a drag handle.
            if (deleting) {
                if (!(this.elements.get(selectedIndex) instanceof HairSticker) ||
                        (!((HairSticker) this.elements.get(selectedIndex)).isAlternateHandles())) {
                    this.elements.remove(selectedIndex);
                }
                selectedIndex = -1;
                previousIndex = -1;
                onElementsChanged();
            } else if (flipping) {
                if (this.elements.get(selectedIndex) instanceof HairSticker) {
                    HairSticker t = (HairSticker) this.elements.get(selectedIndex);
                    if (!t.isAlternateHandles()) {
                        t.toggleFlip();
                    }
                }
            }
            initialAngle = 0;
            flipping = false;
            deleting = false;
            scaling = false;
            rotating = false;
        }


        // Every event handled here redraws the view and reports itself consumed.
        this.invalidate();
        return true;
    }

    /**
     * Appends the text sticker on top of the stack.
     */
    public void addTextObject(TextSticker obj) {
        this.elements.add(obj);
        this.invalidate();
    }

    /**
     * Applies only when the selected element is a HairSticker. postInvalidate lets the call come
     * from any thread.
     */
    public void setHairColor(int color) {
        if (this.selectedIndex >= 0) {
            EditableItem item = (EditableItem) this.elements.get(selectedIndex);
            if (item instanceof HairSticker) {
                ((HairSticker) item).setColorOverlay(color);

                this.postInvalidate();
            }
        }
    }

    /**
     * Switches recording of background inputs into bgInfo on or off.
     */
    public void setBackgroundClass(boolean record) {
        this.recordBg = record;
    }

    /**
     * Clears every background and rebuilds the one described by bgClass. bgClass becomes bgInfo
     * itself, so any recording made later with recordBg set writes into the caller's object.
     */
    public void setBgClass(PosterElement bgClass) {
        this.bgInfo = bgClass;
        bgColor = 0xFFFFFF;
        this.backgroundSticker = null;
        this.backgroundDrawable = null;

        this.clearBackground(true);

        // Any zOrder other than 1 to 4 leaves only the color fill with the reset bgColor.
        switch (bgClass.zOrder) {
            case 1:

                this.drawBackground = true;
                this.bgColor = bgClass.offsetX;
                break;

            case 2:
                // baseResId turns the stored code back into the resource id that
                // setBackgroundImage expects.
                setBackgroundImage(null, StyleCodes.baseResId(bgClass.offsetY), false,
                        bgClass.bounds, bgClass.rotation, bgClass.locked, bgClass.visible);
                break;

            case 3:
                // An empty recorded path combined with styleId 0 rebuilds the background from the
                // cropped bitmap.
                setBackgroundPath(bgClass.text, 0, false);
                break;

            case 4:
                this.drawBackground = true;
                GradientSettings shadow = bgClass.shadow;

                GradientDrawable d = new GradientDrawable();
                // The size comes from the current view size, so this case needs the view laid out.
                d.setSize(this.getWidth(), this.getHeight());
                d.setColors(shadow.colors);
                d.setGradientType(shadow.type);
                // Enum.valueOf throws IllegalArgumentException when the stored name matches no
                // Orientation constant.
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.valueOf(shadow.orientation);
                d.setOrientation(orientation);
                // The radius is stored as a fraction of the view width. Example: 0.5 on a view
                // 1080 wide gives 540.
                d.setGradientRadius(shadow.radius * (float) this.getWidth());
                d.setGradientCenter(shadow.centerX, shadow.centerY);

                this.setGradientBackground(d, shadow);

                break;
        }
    }

    /**
     * Sets the fill color and clears the gradient, but leaves any background sticker, which onDraw
     * paints after the fill. It does not request a redraw.
     */
    public void setBgColorCode(int o) {
        this.bgColor = o;
        if (this.recordBg) {
            this.bgInfo.zOrder = 1;
            this.bgInfo.offsetX = o;
        }

        this.backgroundDrawable = null;
    }

    public void setOnTextEditListener(ResultCallback textEditListener) {
        this.textEditListener = textEditListener;
    }

    public void setPrintLogo(boolean printLogo) {
        this.printLogo = printLogo;
        this.postInvalidate();
    }

    public void setPrintLogoSmall(boolean printLogoSmall) {
        this.printLogoSmall = printLogoSmall;
    }

    /**
     * Recolors only the first selected TextSticker in list order.
     */
    public void setSelectedTextColor(int o) {
        for (int i = 0; i < this.elements.size(); i++) {

            if (this.elements.get(i) instanceof TextSticker) {
                TextSticker st = (TextSticker) this.elements.get(i);
                if (st.isSelected()) {
                    st.setColor(o);
                    this.invalidate();
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds elements from a Layer array. bold builds a TextSticker and italic builds a
     * HairSticker, with the same field mapping that getStickersAndTextClassArray writes.
     */
    public void setStickersAndTextClassArray(Layer[] mStickerData) {
        this.stickerData.clear();
        this.elements.clear();
        for (int i = 0; i < mStickerData.length; i++) {
            this.stickerData.add(mStickerData[i]);
            if (mStickerData[i].bold) {

                TextSticker mt;
                if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                    mt = new TextSticker(mStickerData[i].fontName, this.getMeasuredWidth(), this.getMeasuredHeight(), this.getContext());
                } else {
                    mt = new TextSticker(mStickerData[i].fontName, 300, 300, this.getContext());
                }

                mt.setRotation(mStickerData[i].lineSpacing);
                mt.setOutlined(mStickerData[i].outlined);
                mt.setEnabled(mStickerData[i].enabled);
                mt.setAlpha(mStickerData[i].gravity);
                mt.setAlignmentCode(mStickerData[i].repeatCount);
                mt.setColor(mStickerData[i].color);
                mt.setShadowColor(mStickerData[i].alignment);
                mt.setShadowRadius(mStickerData[i].letterSpacing);
                // The floored size set on this line is replaced by the next call, so the stored
                // blurRadius is what ends up applied.
                mt.setTextSize(mStickerData[i].blurRadius >= AppUtils.dpToPx(60.0f, getContext()) ? mStickerData[i].blurRadius : AppUtils.dpToPx(60.0f, getContext()));
                mt.setTextSize(mStickerData[i].blurRadius);
                mt.setX(mStickerData[i].offsetX);
                mt.setY(mStickerData[i].offsetY);
                mt.setBackgroundColor(mStickerData[i].fontSize);
                mt.setFontAsset(mStickerData[i].fontPath);
                mt.setLocked(mStickerData[i].underline);
                this.elements.add(mt);
            } else if (mStickerData[i].italic) {

                HairSticker sticker;
                // A layer from a file that fails to decode is skipped after a toast.
                if (mStickerData[i].shadowEnabled) {
                    Bitmap bmp = BitmapFactory.decodeFile(mStickerData[i].content);
                    if (bmp != null) {
                        sticker = new HairSticker(this.getContext(), mStickerData[i].offsetX, mStickerData[i].offsetY, bmp, true, this.getMeasuredWidth(), this.getMeasuredHeight());
                        sticker.setLocked(false);
                        sticker.setTag(mStickerData[i].content);
                        sticker.setFromFile(true);
                    } else {
                        Toast.makeText(this.getContext(), "Can't load Bitmap", Toast.LENGTH_SHORT).show();
                        sticker = null;
                    }
                } else {
                    int resId = StyleCodes.toResId(mStickerData[i].shadowColor);
                    Bitmap bitmap = AppUtils.loadScaledBitmap(getResources(), resId, getMeasuredWidth(), getMeasuredHeight());

                    sticker = new HairSticker(this.getContext(), mStickerData[i].offsetX, mStickerData[i].offsetY, bitmap, true, resId, this.getMeasuredWidth(), this.getMeasuredHeight());
                }

                if (sticker == null) {
                    continue;
                }

                sticker.setWidth(mStickerData[i].shadowDx);
                sticker.setHeight(mStickerData[i].shadowDy);
                sticker.setRotation(mStickerData[i].lineSpacing);
                sticker.setOutlined(mStickerData[i].outlined);
                sticker.setEnabled(mStickerData[i].enabled);

                sticker.setAlpha(mStickerData[i].gravity);
                sticker.setTint(mStickerData[i].maxLines);
                sticker.setFlipState(mStickerData[i].repeatMode);

                if (mStickerData[i].matrixValues != null) {
                    sticker.setCornerPoints(mStickerData[i].matrixValues);
                }

                elements.add(sticker);
            }
        }
    }

    /**
     * When set to false, dispatchTouchEvent clears the selection on every event and refuses all
     * input.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }

    public boolean hasBackground() {
        return this.backgroundSticker != null;
    }

    /**
     * Recycles the background bitmap and drops the sticker, so that sticker cannot be drawn again.
     * drawBg sets whether the color fill is painted afterwards.
     */
    public void clearBackground(boolean drawBg) {
        this.drawBackground = drawBg;
        if (this.backgroundSticker != null) {
            if (this.backgroundSticker.getBitmap() != null) {
                this.backgroundSticker.getBitmap().recycle();
                this.backgroundSticker.setBitmap(null);
            }

            this.backgroundSticker = null;
        }

        this.invalidate();
    }
}
