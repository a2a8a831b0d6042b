/*
 * Backs a list or grid of dice pictures: each row shows the drawable at dices[position], a "Dice
 * N" title numbered from 1, and a highlight when its index equals the index stored in PrefsStore
 * under keySelectedDice. The row count comes from the array rather than from ArrayAdapter's own
 * item list. Taps on a row's image are handed to the subclass through onDiceClick.
 */
package app.dice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;

import app.util2.PrefsStore;

public abstract class DiceAdapter extends ArrayAdapter {
    private Context context;
    /**
     * Drawable resource ids, one per row; the array's length is the adapter's count.
     */
    private int[] dices;
    private boolean opened;
    private  DisplayMetrics dm = new DisplayMetrics();
    private final float Big =0.3f;
    private float Mid =0.15f;
    private float Small =0.1f;
    public DiceAdapter(Context context,  int textViewResourceId,int[] dices) {
        super(context, textViewResourceId);
        this.context = context;
        this.dices=dices;
        this.opened= opened;
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    }


    @Override
    public int getCount() {
        // The superclass is built without any items, so the count has to come from dices; the
        // inherited count would be zero and show no rows.
        return dices.length;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated only when the list has none to
        // offer.
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            convertView = li.inflate(ResourceIdsSecondary.diceItem, null);
        }
        ImageView imageView = convertView.findViewById(ResourceIdsPrimary.diceImage);
        ViewGroup diceContainer = convertView.findViewById(ResourceIdsPrimary.diceContainer);
        LinearLayout selectView=(LinearLayout) convertView.findViewById(ResourceIdsPrimary.diceSelection);
        if(dices.length>position) {

            // The bitmap is decoded from its resource on every bind, not cached between calls.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), dices[position]);
            imageView.setImageBitmap(bitmap);
            TextView txtView=(TextView)convertView.findViewById(ResourceIdsPrimary.diceTitle) ;
            txtView.setText("Dice "+(position+1));
            // Both branches set the background so that a recycled row highlighted for another
            // position does not keep the highlight. The stored preference is cast to int, so it
            // must hold an Integer.
            if((int)PrefsStore.getPreference(context,PrefsStore.keySelectedDice)== position){
                selectView.setBackgroundResource(ResourceIds.diceSelectedBackground);
            }else {
                selectView.setBackground(null);
            }
        }else {
            diceContainer.setVisibility(View.GONE);
        }

        // A fresh listener is set on every bind so the captured position always matches the row
        // now shown.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(dices.length>position) {
                    onDiceClick(position);
                }
            }
        });
        return convertView;
    }
    public abstract void onDiceClick(int position);


}
