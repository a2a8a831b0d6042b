/*
 * Lists the JPEG and PNG files in the shared Pictures folder named by FOLDER, once, in the
 * constructor. It sorts them newest first and shows each one as a centre-cropped grid cell. The
 * list is never refreshed, so pictures saved later only appear in a new adapter. A subclass
 * supplies onItemClicked, and each cell calls it with a FileProvider content Uri for the file, the
 * cell's current drawable and the absolute path.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

import utils.AppUtils;

/**
 * The grid of the pictures the editors saved (AppUtils.saveImage writes them to
 * Pictures/HairStyle), newest first. A tap hands the picture's content Uri, its thumbnail and its
 * path to onItemClicked. No ad cells are added: ads never fill here.
 */
public abstract class GalleryAdapter extends BaseAdapter {
    static final String FOLDER = "HairStyle";
    private final Context context;
    private final File[] pictures;

    public GalleryAdapter(Context context, int mode, boolean showAds) {
        this.context = context;
        // The name filter ignores case and matches .jpg, .jpeg and .png. listFiles returns null
        // when the folder is missing or unreadable, which is why the next line falls back to an
        // empty array.
        File[] found = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER)
                .listFiles(file -> file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png)"));
        pictures = found != null ? found : new File[0];
        // The newer modification time comes first. On equal times the names sort in descending
        // order, so timestamped names still come out newest first.
        Arrays.sort(pictures, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
    }

    /** The saved pictures can be listed only while the shared storage is mounted. */
    public static boolean isReady() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public abstract void onItemClicked(Uri uri, Drawable image, String path);

    @Override
    public int getCount() {
        return pictures.length;
    }

    @Override
    public Object getItem(int position) {
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Uses the grid's column width as the cell height so the cells are square. Outside a
        // GridView, or while the column width is still 0, the height wraps the image.
        int size = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 0;
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        File picture = pictures[position];
        // Samples by powers of two while both sides stay at least 240 px. A 4000 x 3000 photo gets
        // sample 8 and decodes at 500 x 375, because sample 16 would make the height 187. This
        // decode runs again every time the cell is bound.
        cell.setImageBitmap(AppUtils.decodeSampledFile(picture.getAbsolutePath(), 240, 240));
        // The listener is set again on every bind because a reused cell can show a different
        // position.
        cell.setOnClickListener(v -> onItemClicked(FileProvider.getUriForFile(context, AppUtils.PROVIDER, picture),
                cell.getDrawable(), picture.getAbsolutePath()));
        return cell;
    }
}
