package hairstyle.sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Base of the items a StickerView edits: position, size, rotation, the four-corner box, the
 * selected/enabled/outlined states and a two-finger pinch that scales the selected item.
 * HairSticker keeps its corners in the topLeft..bottomLeft fields, TextSticker in top, bottom,
 * side and base; corner 1 is the delete handle, 2 rotate, 3 scale, 4 flip.
 */
public abstract class EditableItem {
    protected float width, height, rotation, scale = 1;
    protected float scaleX = 1, scaleY = 1, prevScaleX = 1, prevScaleY = 1;
    protected float posX, posY, touchX, touchY, paddingX, paddingY;
    protected float centerX, centerY;
    /** The 3D tilt in degrees about the horizontal (x) and vertical (y) axis. */
    private int rotateX, rotateY;
    protected float topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY;
    protected float topX, topY, bottomX, bottomY, sideX, sideY, baseX, baseY;
    protected boolean editing, selected, showHandles;
    /** Read by StickerView: a locked item ignores moves. */
    public boolean locked;
    private boolean enabled = true;
    private boolean outlined;
    private float pinchDistance;

    protected EditableItem(Context context) {
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    /** Moves the item so that its position is x; the corners move with it. */
    public void setX(float x) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(x - getX(), 0);
        applyMatrix(matrix);
        posX = x;
    }

    public void setY(float y) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, y - getY());
        applyMatrix(matrix);
        posY = y;
    }

    public float getX1() {
        return topLeftX;
    }

    public float getY1() {
        return topLeftY;
    }

    public float getX2() {
        return topRightX;
    }

    public float getY2() {
        return topRightY;
    }

    public float getX3() {
        return bottomRightX;
    }

    public float getY3() {
        return bottomRightY;
    }

    public float getX4() {
        return bottomLeftX;
    }

    public float getY4() {
        return bottomLeftY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }

    /** Turns the corners by the difference to the new angle. */
    public void setRotation(float rotation) {
        rotate(rotation - this.rotation);
        this.rotation = rotation;
    }

    /** Turns the corners by degrees about the box centre (the midpoint of corners 1 and 3). */
    public void rotate(float degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, (topLeftX + bottomRightX) / 2f, (topLeftY + bottomRightY) / 2f);
        applyMatrix(matrix);
    }

    /** Maps the corners through the matrix and reports it to onMatrixChanged. */
    public void applyMatrix(Matrix matrix) {
        float[] points = {topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY};
        matrix.mapPoints(points);
        topLeftX = points[0];
        topLeftY = points[1];
        topRightX = points[2];
        topRightY = points[3];
        bottomRightX = points[4];
        bottomRightY = points[5];
        bottomLeftX = points[6];
        bottomLeftY = points[7];
        onMatrixChanged(matrix);
    }

    public void onMatrixChanged(Matrix matrix) {
    }

    public int getRotateX() {
        return rotateX;
    }

    public void setRotateX(int rotateX) {
        this.rotateX = rotateX;
    }

    public int getRotateY() {
        return rotateY;
    }

    public void setRotateY(int rotateY) {
        this.rotateY = rotateY;
    }

    /**
     * The canvas transform of the 3D tilt: the item's corners turned about its centre (the middle
     * of corners 1 and 3) by rotateX, then rotateY degrees, and seen in perspective from 576 px
     * (8 inches at 72 dpi) away.
     */
    public Matrix getTiltMatrix() {
        float cx = (getX1() + getX3()) / 2f, cy = (getY1() + getY3()) / 2f;
        float[] src = {getX1(), getY1(), getX2(), getY2(), getX3(), getY3(), getX4(), getY4()};
        float[] dst = new float[8];
        double ax = Math.toRadians(rotateX), ay = Math.toRadians(rotateY);
        for (int i = 0; i < 8; i += 2) {
            double x = src[i] - cx, y = src[i + 1] - cy;
            double y1 = y * Math.cos(ax), z1 = y * Math.sin(ax);
            double x2 = x * Math.cos(ay) + z1 * Math.sin(ay), z2 = z1 * Math.cos(ay) - x * Math.sin(ay);
            double perspective = 576 / (576 + z2);
            dst[i] = (float) (cx + x2 * perspective);
            dst[i + 1] = (float) (cy + y1 * perspective);
        }
        Matrix matrix = new Matrix();
        // Corners that do not span an area yet (a text before its first draw) leave it untilted.
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            matrix.reset();
        }
        return matrix;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        this.showHandles = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    /** Called as a scale gesture starts. */
    public void startScale() {
        prevScaleX = scaleX;
        prevScaleY = scaleY;
    }

    /** Scales the item by factor. */
    public void scale(float factor) {
        applyScale(factor);
    }

    void applyScale(float factor) {
        width *= factor;
        height *= factor;
    }

    protected void moveTo(float x, float y) {
        touchX = x;
        touchY = y;
    }

    protected void resetOffset() {
        touchX = 0;
        touchY = 0;
    }

    /** Squared distance of the point from the item's position. */
    public double distanceSquared(float x, float y) {
        double dx = x - getX();
        double dy = y - getY();
        return dx * dx + dy * dy;
    }

    /**
     * Gets every event while the item is selected. One finger is left to StickerView; a second
     * finger pinches: the item scales by the change of the distance between the two fingers.
     */
    public void handleTouch(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            startScale();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !locked && pinchDistance > 0 && distance > 0) {
            scale(distance / pinchDistance);
        }
        pinchDistance = distance;
    }
}
