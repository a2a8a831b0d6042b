/*
 * Base cursor adapter that inflates each new row from a single layout resource and leaves binding
 * to subclasses. Drop-down rows use the same layout, because both fields are set from layoutRes.
 */
package app.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class CursorAdapterBase extends CursorAdapter {
    private int dropDownLayoutResource;
    private int layoutResource;
    private LayoutInflater inflater;

    public CursorAdapterBase(Context context, int layoutRes, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.layoutResource = layoutRes;
        this.dropDownLayoutResource = layoutRes;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing false with the parent applies the parent's layout parameters without attaching
        // the row, because the AdapterView attaches it.
        return this.inflater.inflate(this.dropDownLayoutResource, parent, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return this.inflater.inflate(this.layoutResource, parent, false);
    }
}
