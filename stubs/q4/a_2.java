// Stands in for Glide's BaseRequestOptions (obfuscated q4.a_2); of the options only the override size has an effect.
package q4;

import android.graphics.Bitmap;

import com.bumptech.glide.g_2;

public abstract class a_2<T extends a_2<T>> implements Cloneable {
    /** Override size in pixels; 0 = not set. */
    protected int width;
    protected int height;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** apply: takes the other's override size, if it has one. */
    public T a(a_2<?> other) {
        if (other.width > 0 && other.height > 0) {
            width = other.width;
            height = other.height;
        }
        return self();
    }

    /** override(width, height). */
    public T M(int width, int height) {
        this.width = width;
        this.height = height;
        return self();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T clone() {
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public T b() {
        return self();
    }

    public T f(Class<?> resourceClass) {
        return self();
    }

    public T j(a4.j_2 diskCacheStrategy) {
        return self();
    }

    public T K() {
        return self();
    }

    public T N(g_2 priority) {
        return self();
    }

    public T Q(x3.f_2 signature) {
        return self();
    }

    public T R(float sizeMultiplier) {
        return self();
    }

    public T S(boolean skipMemoryCache) {
        return self();
    }

    public T U(x3.l_2<Bitmap> transformation) {
        return self();
    }

    public T W(boolean flag) {
        return self();
    }
}
