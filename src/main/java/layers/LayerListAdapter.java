/*
 * Shows the shared element Vector as rows and writes taps and drags straight back into it. A tap
 * marks exactly the tapped element selected, and a handle press asks the host to start a drag.
 * LayerTouchCallback then turns each drag step into a move call that reorders the Vector.
 */
package layers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlazo.hairstylephoto.R;

import java.util.Collections;
import java.util.Vector;

import hairstyle.sticker.EditableItem;
import hairstyle.sticker.HairSticker;
import hairstyle.sticker.TextSticker;

/**
 * The layers panel: one row per canvas element in drawing order (the last is on top), with its
 * picture or text. A tap selects the element; the handle starts a drag that reorders the
 * elements themselves. onDataChanged follows every change.
 */
public class LayerListAdapter extends RecyclerView.Adapter<LayerListAdapter.LayerHolder> {
    private final Vector<EditableItem> elements;
    private final Context context;
    private final DragStartListener dragStartListener;

    /**
     * The host must be both a Context and a DragStartListener, so one object inflates the rows and
     * starts the drags.
     */
    public <T extends Context & DragStartListener> LayerListAdapter(Vector<EditableItem> elements, T host) {
        this.elements = elements;
        this.context = host;
        this.dragStartListener = host;
    }

    /** Called after the elements were reselected or reordered. */
    protected void onDataChanged() {
    }

    /** Moves the element at from to to, shifting the ones between. */
    public void move(int from, int to) {
        // Moves by adjacent swaps: going from 1 to 3 swaps 1 and 2, then 2 and 3, leaving the
        // moved element at 3 and the former 2 and 3 at 1 and 2.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(elements, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(elements, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        onDataChanged();
    }

    @Override
    public LayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayerHolder(LayoutInflater.from(context).inflate(R.layout.layer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LayerHolder holder, int position) {
        EditableItem item = elements.get(position);
        // Text stickers get no thumbnail and hair stickers an empty name, so recycled rows never
        // keep an old picture or label.
        holder.thumb.setImageBitmap(item instanceof HairSticker ? ((HairSticker) item).getBitmap() : null);
        holder.name.setText(item instanceof TextSticker ? ((TextSticker) item).getText() : "");
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time because drags can move the row after it was
            // bound; a row no longer bound gives -1, which leaves every element unselected.
            int selected = holder.getAdapterPosition();
            for (int i = 0; i < elements.size(); i++) {
                elements.get(i).setSelected(i == selected);
            }
            // Every row is rebound, since any of them may have lost its selection.
            notifyDataSetChanged();
            onDataChanged();
        });
        holder.handle.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragStartListener.onStartDrag(holder);
            }
            // Returning false leaves the touch unconsumed.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    static class LayerHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final View handle;

        LayerHolder(View row) {
            super(row);
            thumb = row.findViewById(R.id.layer_thumb);
            name = row.findViewById(R.id.layer_name);
            handle = row.findViewById(R.id.layer_drag);
        }
    }
}
