/*
 * Chooses which of a computer player's tokens to move for a dice roll, returning its index in
 * player.getKeys(), or -1 only when no token is ready for selection. chooseMove applies rules in a
 * fixed order: a forced choice, a capture, entering a token on a six, moving tokens off unsafe
 * squares, then preferences based on path position. It returns at the first rule that yields a
 * token. The helpers classify path positions as safe, sort tokens by how far they have travelled
 * and count ready tokens at the start position. The class keeps no state of its own.
 */
package game.ludo.player;

import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;

import app.util2.Helper;
import app.util2.UiUtils;

public abstract class RoboMoveSelector {

    public static int chooseMove(LudoPlayer[] players, LudoPlayer player, int dice) {

        // Coordinates for each of this player's path positions; row newPos gives the [x, y] a
        // token would land on.
        float[][] layout = UiUtils.getPlayerLayout(player);

        LudoKey[] keys = player.getKeys();
        int readyCount = UiUtils.countReadyKeys(keys);
        boolean hasOpenReady = hasOpenReadyKey(keys);

        // 1️⃣ If robo should play a closed key (e.g., single ready token)
        if (!hasOpenReady || readyCount == 1) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].isReadyToSelection())
                    return i;
            }
        }

        // 2️⃣ Capture moves (highest priority)
        for (int i = 0; i < keys.length; i++) {
            LudoKey key = keys[i];
            if (!key.isReadyToSelection() | !key.isOpen()) continue;
            int newPos = key.getCurrentPathPostion() + dice;
            // Targets past the end of the layout are skipped, so a roll that overshoots the path
            // is never treated as a capture.
            if (newPos >= layout.length) continue;

            float x = layout[newPos][0];
            float y = layout[newPos][1];

            // Targets for which UiUtils.containsPoint is true are skipped, so no capture is chosen
            // there.
            if (UiUtils.containsPoint(x, y)) continue;

            // Check for capture
            for (LudoPlayer other : players) {
                if (other == player) continue;
                for (LudoKey otherKey : other.getKeys()) {
                    // A capture is recognised by exact float equality between the target point and
                    // another player's token position; the first such token in key order wins.
                    if (otherKey.getPostionX() == x && otherKey.getPostionY() == y) {
                        return i; // Capture move
                    }
                }
            }
        }

        // 3️⃣ Enter new token (dice=6)
        if (dice == 6) {
            for (int i = 0; i < keys.length; i++) {
                LudoKey key = keys[i];
                if (!key.isOpen() && key.isReadyToSelection())
                    return i;
            }

        }
        Helper.join("Robo sort befor ", "------------");
        for (LudoKey key : keys) {
            Helper.join("Robo sort befor ", key.getCurrentPathPostion() + "");
        }
        Helper.join("Robo sort befor  end", "------------");


         // Sorted copy with the furthest-travelled token first; keys keeps its order, so each
         // choice from the copy is mapped back through indexOfKey.
         LudoKey [ ] roboSortKeys=sortKeysByPath(keys);


        Helper.join("Robo sort After ", "------------");
        for (LudoKey key : keys) {
            Helper.join("Robo sort after ", key.getCurrentPathPostion() + "");
        }
        Helper.join("Robo sort after  end", "------------");
        
        int dangerCount=countDangerKeys(keys);
        Helper.join("Robo key in danger", "number key danger: "+dangerCount);


            int tempIndex;
        // With one endangered token, it is moved if ready; if it is not ready, control falls
        // through to the later rules.
        if(dangerCount==1){

            for (int i = 0; i < keys.length; i++) {
                LudoKey key = keys[i];
                if(key.isReadyToSelection()&&isInDanger(key)){

                return i;



                }}
        }else if(dangerCount>1){
            // With several, it first looks for the furthest ready endangered token whose target
            // square is safe. Example: tokens at 30 and 10 with dice 4 give 34, a safe square, so
            // the token at 30 moves. Failing that, it takes the furthest ready endangered token.
            for (int i = 0; i < roboSortKeys.length; i++) {

                 tempIndex=roboSortKeys[i].getCurrentPathPostion()+dice;
                if(roboSortKeys[i].isReadyToSelection()&&isSafeSquare(tempIndex)&&isInDanger(roboSortKeys[i])){
                    return indexOfKey(keys,roboSortKeys[i]);
                }
            }

            for (int i = 0; i < roboSortKeys.length; i++) {
                if(roboSortKeys[i].isReadyToSelection()&&isInDanger(roboSortKeys[i])){
                    return indexOfKey(keys,roboSortKeys[i]);
                }
            }
        }


        // Otherwise the furthest ready token decides, with special cases for tokens already on
        // particular safe squares.
        for (int i = 0; i < roboSortKeys.length; i++) {

            if (roboSortKeys[i].isReadyToSelection()) {

                int path = roboSortKeys[i].getCurrentPathPostion();

                // A token at 47 moves only when dice is above 3; otherwise the next-furthest ready
                // token is considered.
                if (path != 47) {
                    if (path == 39 || path == 34) {
                        // From 34 a five lands on 39, another safe square, so that move is taken
                        // directly; the same holds for 21 plus 5 reaching 26.
                        if(path==34&&dice==5){

                            return indexOfKey(keys, roboSortKeys[i]);
                        }
                        // With more than one ready token waiting at position 0, the last of them
                        // is moved instead, so the token on the safe square stays where it is.
                        if ((countStartKeys(keys) > 1)) {
                            Helper.join("Robo path positon 222", "path position " + path);
                            return findLastStartKey(keys);
                        }
                        return indexOfKey(keys, roboSortKeys[i]);
                    } else if (path == 26 || path == 21) {
                        if(path==21&&dice==5){

                            return indexOfKey(keys, roboSortKeys[i]);
                        }
                        if ((countStartKeys(keys) > 1)) {
                            Helper.join("Robo path positon 222", "path position " + path);
                            return findLastStartKey(keys);
                        }
                        return indexOfKey(keys, roboSortKeys[i]);
                    } else if (path == 13) {
                       // For a token at 13, the waiting token is moved instead only when more than
                       // two ready tokens sit at position 0.
                       if ((countStartKeys(keys) > 2)) {
                            Helper.join("Robo path positon 222", "path position " + path);
                            return findLastStartKey(keys);
                        }
                        return indexOfKey(keys, roboSortKeys[i]);
                    }
                    Helper.join("Robo path positon 333", "path position " + path);
                    return indexOfKey(keys, roboSortKeys[i]);

                } else {


                    if (dice > 3) {
                        Helper.join("Robo path positon 111", "path position " + path);
                        return indexOfKey(keys, roboSortKeys[i]);
                    }


                }
            }
        }


        // 7️⃣ Default move
        for (int i = keys.length - 1; i >= 0; i--) {
            if (keys[i].isReadyToSelection()) return i;
        }

        return -1;
    }
    /**
     * Matches by identity, so it finds the exact object taken from the sorted copy; -1 means the
     * target is not in the array.
     */
    private static int indexOfKey(LudoKey[] keys, LudoKey target) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == target) {
                return i;
            }
        }
        return -1; // not found
    }


    private static boolean hasOpenReadyKey(LudoKey[] keys) {
        for (LudoKey key : keys) {
            if (key.isOpen() && key.isReadyToSelection()) {
                return true;
            }
        }
        return false;
    }
    private static int countDangerKeys(LudoKey[] keys) {
        int counterInDanger=0;

        for (LudoKey key : keys) {
            // Only opened tokens count, while the single-danger branch above checks isInDanger
            // without the open test.
            if (key.isOpen()&&isInDanger(key)) {
                counterInDanger+=1;
            }
        }
        return counterInDanger;

    }
    /**
     * Copies the array, then exchange-sorts the copy in descending path position; the input array
     * is left in its original order.
     */
    private static LudoKey[] sortKeysByPath(LudoKey[] keys) {
        int n = keys.length;
        LudoKey[] sortedKeys=new LudoKey[n];

        for (int i = 0; i < keys.length; i++) {
            sortedKeys[i]=keys[i];
        }

        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                int currentPos = sortedKeys[i].getCurrentPathPostion();
                int nextPos = sortedKeys[j].getCurrentPathPostion();

                if (currentPos < nextPos) { // priority bigger path step
                    LudoKey temp = sortedKeys[i];
                    sortedKeys[i] = sortedKeys[j];
                    sortedKeys[j] = temp;
                }
            }
        }

        return sortedKeys;
    }

    private static boolean isInDanger(LudoKey key) {
        int pathPos = key.getCurrentPathPostion();
        return !isSafeSquare(pathPos);
    }
    /**
     * True for positions 51 to 56 and for each listed position, including 0 and -1; isInDanger
     * treats every other position as unsafe.
     */
    private static boolean isSafeSquare(int pathPos) {
        return pathPos > 50 && pathPos < 57
                || pathPos == 47
                || pathPos == 39
                || pathPos == 34
                || pathPos == 26
                || pathPos == 21
                || pathPos == 13
                || pathPos == 8
                || pathPos == 0
                || pathPos == -1;
    }



    /**
     * Counts ready tokens at position 0, which the path rules above use to decide whether to move
     * a waiting token.
     */
    private static int countStartKeys(LudoKey[] keys) {
        int count = 0;
        for (LudoKey key : keys) {
            if (key.getCurrentPathPostion() == 0) {
                if (key.isReadyToSelection()) {
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * Scans from the highest index; returns 0 when none matches, though the callers only use it
     * after countStartKeys has found more than one.
     */
    private static int findLastStartKey(LudoKey[] keys) {
        for (int i = keys.length - 1; i >= 0; i--) {
            if (keys[i].getCurrentPathPostion() == 0) {
                if (keys[i].isReadyToSelection()) {
                    return i;
                }
            }
        }
        return 0;
    }
}
