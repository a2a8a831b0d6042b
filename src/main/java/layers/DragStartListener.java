package layers;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user grabs a row of the layers list to drag it.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
