/*
 * Passes an image file name and a level number straight to the LevelInfo constructor.
 */
package app.game3;

import app.engine.LevelInfo;

public class LevelChoice extends LevelInfo {

    public LevelChoice(String imagefile, int levelNo)
    {
        super(imagefile, levelNo);
    }
}
