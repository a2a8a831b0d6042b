/*
 * Backs a level-selection list for the Sokoban game in which each row holds four level cells, so
 * the 55 rows cover levels 1 to 220. On every bind, getView fills each cell's number images, marks
 * the cell locked or unlocked against unlockedLevel, plays an entry animation and attaches a click
 * listener. Clicking an unlocked cell builds a SokobanGame for that level and stores it as the
 * current level in the GameManager singleton. It then starts SokobanPlayScreen with an Intent that
 * carries no extras.
 */
package app.game3;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util2.Helper;
import com.renlazo.hairstylephoto.AnimRes;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.offlinegames.sokoban.SokobanPlayScreen;
import events.GameManager;

public class LevelGridAdapter extends ArrayAdapter {

    /**
     * Used to inflate rows, load bitmaps and animations, and start the play activity from a click.
     */
    private Context context;
    private int itemCount;
    /**
     * Each cell's level is compared with this value: a cell is playable when its level is at most
     * unlockedLevel + 1, so a value of 0 leaves only level 1 open.
     */
    private int unlockedLevel;

    public LevelGridAdapter(Context context, int textViewResourceId, int unlockedLevel) {
        super(context, textViewResourceId);
        this.context = context;
        this.unlockedLevel = unlockedLevel;
    }

    /**
     * Only getView calls made after this see the new value; cells already bound keep the lock
     * state and click flag they captured.
     */
    public void setUnlockedLevel(int unlockedLevel) {
        this.unlockedLevel = unlockedLevel;
    }

    @Override
    public int getCount() {
        // The row count is fixed at 55 whatever items the ArrayAdapter holds, so the grid always
        // spans levels 1 to 4 × 55 = 220.
        itemCount = 55;
        return itemCount;
    }

    // each row shows four consecutive levels
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // Rows are recycled, but every cell view below is set to a bitmap or to null on each bind,
        // so a reused row keeps no images from its previous position.
        View row = convertView;
        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(ResourceIdsSecondary.levelRow, null);

        }

        Helper.join("sokobanLudo", "getview " + position);

        // These are the four cell containers for levels 4*position+1 through 4*position+4.
        final RelativeLayout imageRemainbg = (RelativeLayout)row.findViewById(ResourceIdsPrimary.levelLayout1);
        final RelativeLayout imageRemainbg1 = (RelativeLayout)row.findViewById(ResourceIdsPrimary.levelLayout2);
        final RelativeLayout imageRemainbg2 = (RelativeLayout)row.findViewById(ResourceIdsPrimary.levelLayout3);
        final RelativeLayout imageRemainbg3 = (RelativeLayout)row.findViewById(ResourceIdsPrimary.levelLayout4);
        // One Animation instance is loaded per bind and started on all four cells.
        Animation am= AnimationUtils.loadAnimation(context, AnimRes.levelAppear);
        imageRemainbg.startAnimation(am);
        imageRemainbg1.startAnimation(am);
        imageRemainbg2.startAnimation(am);
        imageRemainbg3.startAnimation(am);

        // Becomes true when this cell is playable; it is copied into an effectively final local
        // further down so the click listener can read it.
        Boolean firstUnlocked = false ;
        ImageView unlocked = (ImageView)row.findViewById(ResourceIdsPrimary.unlockedIcon1);
        ImageView tens = (ImageView)row.findViewById(ResourceIdsPrimary.hundredsDigit1);
        ImageView units = (ImageView)row.findViewById(ResourceIdsPrimary.tensDigit1);
        ImageView style = (ImageView)row.findViewById(ResourceIdsPrimary.unitsDigit1);
        ImageView locked = (ImageView)row.findViewById(ResourceIdsPrimary.lockedIcon1);
        // For example, position 2 gives level 9 here, and the other three cells get 10, 11 and 12.
        int level = 4*position+1;
        // The locals do not match the view names: tens holds the hundredsDigit view, units holds
        // the tensDigit view, and style holds the unitsDigit view. Below 10 only the unitsDigit
        // view gets an image. From 10 to 99 the tensDigit view is also filled, and from 100 up all
        // three are filled, using getDigitId(level, 1, 2 or 3).
        if (level < 10) {
            tens.setImageBitmap(null);
            units.setImageBitmap(null);
        }
        else if (level >=100) {
            tens.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 1)));
            units.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 2)));
        }
        else {
            tens.setImageBitmap(null);
            units.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 2)));
        }
        // The unitsDigit view is filled for every level, single-digit ones included.
        style.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 3)));

        // With unlockedLevel 9, level 10 is not greater than 10 and stays open, while level 11 is
        // locked. One icon view gets its bitmap (202 when locked, 201 when open) and the other is
        // cleared.
        if (level > (unlockedLevel+1)) {
            locked.setImageBitmap(TileBitmaps.loadBitmap(context, 202));
            unlocked.setImageBitmap(null);
        }
        else {
            firstUnlocked = true;
            locked.setImageBitmap(null);
            unlocked.setImageBitmap(TileBitmaps.loadBitmap(context, 201));
        }

        Boolean secondUnlocked = false;
        unlocked = (ImageView)row.findViewById(ResourceIdsPrimary.unlockedIcon2);
        tens = (ImageView)row.findViewById(ResourceIdsPrimary.hundredsDigit2);
        units = (ImageView)row.findViewById(ResourceIdsPrimary.tensDigit2);
        style = (ImageView)row.findViewById(ResourceIdsPrimary.unitsDigit2);
        locked = (ImageView)row.findViewById(ResourceIdsPrimary.lockedIcon2);
        // The second cell repeats the first cell's steps with its own views and level
        // 4*position+2; its digit branches test < 100 first but pick the same images.
        level = 4*position+2;
        if (level < 10) {
            tens.setImageBitmap(null);
            units.setImageBitmap(null);
        }
        else if (level < 100) {
            tens.setImageBitmap(null);
            units.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 2)));
        }
        else {
            tens.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 1)));
            units.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 2)));
        }
        style.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 3)));

        if (level > (unlockedLevel+1)) {
            locked.setImageBitmap(TileBitmaps.loadBitmap(context, 202));
            unlocked.setImageBitmap(null);
        }
        else {
            secondUnlocked = true;
            locked.setImageBitmap(null);
            unlocked.setImageBitmap(TileBitmaps.loadBitmap(context, 201));
        }

        Boolean thirdUnlocked = false;
        unlocked = (ImageView)row.findViewById(ResourceIdsPrimary.unlockedIcon3);
        tens = (ImageView)row.findViewById(ResourceIdsPrimary.hundredsDigit3);
        units = (ImageView)row.findViewById(ResourceIdsPrimary.tensDigit3);
        style = (ImageView)row.findViewById(ResourceIdsPrimary.unitsDigit3);
        locked = (ImageView)row.findViewById(ResourceIdsPrimary.lockedIcon3);
        // The third cell repeats the same steps for level 4*position+3.
        level = 4*position+3;
        if (level < 10) {
            tens.setImageBitmap(null);
            units.setImageBitmap(null);
        }
        else if (level < 100) {
            tens.setImageBitmap(null);
            units.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 2)));
        }
        else {
            tens.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 1)));
            units.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 2)));
        }
        style.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 3)));

        if (level > (unlockedLevel+1)) {
            locked.setImageBitmap(TileBitmaps.loadBitmap(context, 202));
            unlocked.setImageBitmap(null);
        }
        else {
            thirdUnlocked = true;
            locked.setImageBitmap(null);
            unlocked.setImageBitmap(TileBitmaps.loadBitmap(context, 201));
        }

        Boolean fourthUnlocked = false;
        unlocked = (ImageView)row.findViewById(ResourceIdsPrimary.unlockedIcon4);
        tens = (ImageView)row.findViewById(ResourceIdsPrimary.hundredsDigit4);
        units = (ImageView)row.findViewById(ResourceIdsPrimary.tensDigit4);
        style = (ImageView)row.findViewById(ResourceIdsPrimary.unitsDigit4);
        locked = (ImageView)row.findViewById(ResourceIdsPrimary.lockedIcon4);
        // The fourth cell handles level 4*position+4; at position 24 this is 100, the first level
        // with three digits.
        level = 4*position+4;
        if (level < 10) {
            tens.setImageBitmap(null);
            units.setImageBitmap(null);
        }
        else if (level < 100) {
            tens.setImageBitmap(null);
            units.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 2)));
        }
        else {
            tens.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 1)));
            units.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 2)));
        }
        style.setImageBitmap(TileBitmaps.loadBitmap(context, ImageUtils.getDigitId(level, 3)));

        if (level > (unlockedLevel+1)) {
            locked.setImageBitmap(TileBitmaps.loadBitmap(context, 202));
            unlocked.setImageBitmap(null);
        }
        else {
            fourthUnlocked = true;
            locked.setImageBitmap(null);
            unlocked.setImageBitmap(TileBitmaps.loadBitmap(context, 201));
        }

        // The lock state is copied into a local that the anonymous listener captures, so each
        // listener keeps the value from this bind even if unlockedLevel changes later.
        Boolean unlockedFinal = firstUnlocked;

        // Listeners are replaced on every bind, so a recycled row never launches the level of its
        // previous position.
        imageRemainbg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Clicks on locked cells do nothing.
                if (unlockedFinal) {

                    // The click animation starts and the activity launches in the same handler,
                    // without waiting for the animation to end.
                    Animation am= AnimationUtils.loadAnimation(context, AnimRes.levelClick);
                    imageRemainbg.startAnimation(am);
                    // The level number is recomputed from the captured position and matches the
                    // number drawn in this cell; every click builds its LevelChoice from "Player"
                    // and 100.
                    SokobanGame _sokobanGame = new SokobanGame(4*position+1, new LevelChoice("Player", 100), context);
                    // The new game is handed over through the GameManager singleton, since the
                    // Intent below carries no extras.
                    GameManager.getInstance().setCurrentLevel(_sokobanGame);
                    Intent intent = new Intent(context, SokobanPlayScreen.class);
                    context.startActivity(intent);

                }

            }

        });

        Boolean secondUnlockedFinal = secondUnlocked;

        // The remaining three listeners repeat the first one with their own cell container,
        // captured flag and level offset of 2, 3 or 4.
        imageRemainbg1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if (secondUnlockedFinal) {

                    Animation am= AnimationUtils.loadAnimation(context, AnimRes.levelClick);
                    imageRemainbg1.startAnimation(am);
                    SokobanGame _sokobanGame = new SokobanGame(4*position+2, new LevelChoice("Player", 100), context);
                    GameManager.getInstance().setCurrentLevel(_sokobanGame);
                    Intent intent = new Intent(context, SokobanPlayScreen.class);
                    context.startActivity(intent);

                }

            }

        });

        Boolean thirdUnlockedFinal = thirdUnlocked;

        imageRemainbg2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if (thirdUnlockedFinal) {

                    Animation am= AnimationUtils.loadAnimation(context, AnimRes.levelClick);
                    imageRemainbg2.startAnimation(am);
                    SokobanGame _sokobanGame = new SokobanGame(4*position+3, new LevelChoice("Player", 100), context);
                    GameManager.getInstance().setCurrentLevel(_sokobanGame);
                    Intent intent = new Intent(context, SokobanPlayScreen.class);
                    context.startActivity(intent);

                }

            }

        });

        Boolean fourthUnlockedFinal = fourthUnlocked;

        imageRemainbg3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if (fourthUnlockedFinal) {

                    Animation am= AnimationUtils.loadAnimation(context, AnimRes.levelClick);
                    imageRemainbg3.startAnimation(am);
                    SokobanGame _sokobanGame = new SokobanGame(4*position+4, new LevelChoice("Player", 100), context);
                    GameManager.getInstance().setCurrentLevel(_sokobanGame);
                    Intent intent = new Intent(context, SokobanPlayScreen.class);
                    context.startActivity(intent);

                }

            }

        });

        return row;

    }

}
