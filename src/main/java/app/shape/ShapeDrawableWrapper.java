/*
 * Drawable whose drawing, bounds, alpha, tint and shape all go to a MaterialShapeState held in a
 * shareable ConstantState. It draws only while the last state set passed to onStateChange matched
 * ShapeStateUtils.matchesState; onStateChange stores that result in stateMatch and draw reads it.
 * mutate gives this wrapper its own copied state, so later changes do not reach other drawables
 * made from the same constant state.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

import materialshape.MaterialShapeState;
import materialshape.ShapeAppearanceAware;
import materialshape.ShapeAppearanceModel;

public class ShapeDrawableWrapper extends Drawable implements ShapeAppearanceAware, TintAwareDrawable {
    private ShapeDrawableState state;

    static final class ShapeDrawableState extends ConstantState {
        MaterialShapeState drawable;
        boolean stateMatch;

        public ShapeDrawableState(ShapeDrawableState other) {
            // The copy gets a new inner drawable from that drawable's own constant state, so
            // copies do not share it; stateMatch is carried over.
            this.drawable = (MaterialShapeState) other.drawable.getConstantState().newDrawable();
            this.stateMatch = other.stateMatch;
        }

        public ShapeDrawableState(MaterialShapeState drawable) {
            this.drawable = drawable;
            // Starts unmatched, so nothing is drawn until a matching state set arrives.
            this.stateMatch = false;
        }

        public int getChangingConfigurations() {
            return 0;
        }

        public ShapeDrawableWrapper newDrawable() {
            return new ShapeDrawableWrapper(new ShapeDrawableState(this));
        }
    }

    private ShapeDrawableWrapper(ShapeDrawableState state) {
        this.state = state;
    }

    public ShapeDrawableWrapper(ShapeAppearanceModel shapeAppearanceModel) {
        this(new ShapeDrawableState(new MaterialShapeState(shapeAppearanceModel)));
    }

    public void draw(Canvas canvas) {
        ShapeDrawableState current = this.state;
        if (current.stateMatch) {
            current.drawable.draw(canvas);
        }

    }

    public ConstantState getConstantState() {
        return this.state;
    }

    public int getOpacity() {
        return this.state.drawable.getOpacity();
    }

    public boolean isStateful() {
        // Returning true makes the framework pass state changes to onStateChange, which keeps
        // stateMatch current.
        return true;
    }

    public ShapeDrawableWrapper mutate() {
        // Each call copies the state again, including the inner drawable.
        this.state = new ShapeDrawableState(this.state);
        return this;
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.state.drawable.setBounds(bounds);
    }

    protected boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        if (this.state.drawable.setState(stateSet)) {
            changed = true;
        }

        boolean result = true;
        boolean matches = ShapeStateUtils.matchesState(stateSet);
        ShapeDrawableState current = this.state;
        // Returns true whenever the match flips, for example false to true when a matching set
        // first arrives; otherwise it reports only whether super or the inner drawable changed.
        if (current.stateMatch != matches) {
            current.stateMatch = matches;
        } else {
            result = changed;
        }

        return result;
    }

    public void setAlpha(int alpha) {
        this.state.drawable.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.state.drawable.setColorFilter(colorFilter);
    }

    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.state.drawable.setShapeAppearanceModel(shapeAppearanceModel);
    }

    public void setTint(int tintColor) {
        this.state.drawable.setTint(tintColor);
    }

    public void setTintList(ColorStateList tint) {
        this.state.drawable.setTintList(tint);
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        this.state.drawable.setTintMode(tintMode);
    }
}
