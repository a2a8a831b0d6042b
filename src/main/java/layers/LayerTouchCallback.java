/*
 * Feeds drags of the layers list, started only from a row's handle, into the adapter's move, so
 * the elements reorder as the row passes others.
 */
package layers;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the layers list be reordered by dragging a row up or down (started from its handle).
 */
public class LayerTouchCallback extends ItemTouchHelper.Callback {
    private final LayerListAdapter adapter;

    public LayerTouchCallback(LayerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allows vertical drags only; the zero swipe flags mean onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Kept off so that drags begin only through the handle's onStartDrag.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        adapter.move(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
