package listeners;

/**
 * Told which item of a pager of thumbnails was picked (its position or its drawable id).
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
