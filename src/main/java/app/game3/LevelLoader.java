/*
 * Turns a raw text resource into Sokoban tile grids. loadLevels reads the whole resource once,
 * splits it on a dashed separator line and stores each level's text in the static levels array,
 * which every instance shares. loadLevel takes a one-based level number and hands a zero-based
 * index to parseLevel. parseLevel maps each character to a tile code and returns a rectangular
 * grid. loadLevels must run before loadLevel; until then loadLevel returns null.
 */
package app.game3;

import android.content.Context;

import app.util2.Helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LevelLoader {

    /**
     * Shared by every instance and null until loadLevels has stored the split texts.
     */
    public static String[] levels;

    /**
     * Example: level text "####\n#@$.#" gives 2 rows and 5 columns, so the grid is 2×5 and row 0,
     * column 4 stays empty (11).
     */
    private Tile[][] parseLevel(int level) {

        if (levels == null)
            return null;

        // An index outside the levels array throws ArrayIndexOutOfBoundsException.
        String level1 = levels[level];

        Helper.join("Single level......>",level1.toString());

        // String.split drops trailing empty strings, so the newline that ends each level's last
        // row adds no empty row.
        String[] loader = level1.split("\n");

        int maxmax=0;

        // The widest row sets the column count, so shorter rows fit and every row has the same
        // width.
        for (int i = 0; i < loader.length; i++) {

            maxmax =  Math.max(maxmax, loader[i].length());
        }

        Helper.join("Row ::::::::::::??????",""+loader.length);
        Helper.join("col ::::::::::::??????",""+maxmax);

        Tile[][] grid = new Tile[loader.length][maxmax];

        // Every cell starts as empty (11). Unmatched characters such as spaces, and the cells past
        // a short row's end, keep that code.
        for (int i = 0; i < grid.length; i++)
            for (int j = 0; j < grid[0].length; j++)
                grid[i][j] = new Tile(11);

        // j walks rows and i walks characters, so each cell is addressed as grid[j][i].
        for (int j = 0; j < loader.length; ++j) {

            String firstRow = loader[j];
            Helper.join("first row ::::::::", firstRow);


            for (int i = 0; i < firstRow.length(); ++i) {
                char tile = firstRow.charAt(i);

                // '#' wall, '+' player on goal, '*' stone on goal, '@' player, '$' stone, '.' goal
                switch (tile) {
                    case '#':
                        grid[j][i].setType(5);
                        break;
                    case '+':
                        grid[j][i].setType(12);
                        break;
                    case '*':
                        grid[j][i].setType(18);
                        break;
                    case '@':
                        grid[j][i].setType(1);
                        break;
                    case '$':
                        grid[j][i].setType(9);
                        break;
                    case '.':
                        grid[j][i].setType(6);
                        break;
                }
            }
        }

        return grid;
    }



    /**
     * Example: the lines "##", "#@", twenty dashes, "#$" build "##\n#@\n" plus the dashes plus
     * "#$\n", which splits into the two levels "##\n#@\n" and "#$\n". The separator line gets no
     * newline, so any text after the dashes on that line joins the next level's first row.
     */
    public static void loadLevels(Context context, int resourceId) {

        InputStream inputStream = context.getResources().openRawResource(resourceId);

        InputStreamReader inputreader = new InputStreamReader(inputStream);

        BufferedReader buffreader = new BufferedReader(inputreader);

        String line;

        StringBuffer text = new StringBuffer();

        int maxmax = 0;

        try {

            while ((line = buffreader.readLine()) != null) {

                // levels are separated by a dashed line
                if (line.contains("--------------------") == false)
                    text.append(line + '\n');
                else {
                    text.append(line);
                }
                maxmax = Math.max(maxmax, line.length());

            }

        } catch (IOException e) {
            // On a read error the loop stops, and whatever text was read so far is still split and
            // stored.
            e.printStackTrace();
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // A separator at the very end of the file adds no empty level, because split drops
        // trailing empty strings.
        String[] split = text.toString().split("--------------------");

        Helper.join("all levels....>>>>>>>>>",""+split.length);

        levels = split;
    }

    /**
     * level is one-based: level 1 reads index 0.
     */
    public Tile[][] loadLevel(Context con, int level)
    {

        return parseLevel(level-1);
    }

}
