package app.engine;

/**
 * Describes a level: the image it is drawn with and its number.
 */
public class LevelInfo {

    private final String imageFile;
    private final int levelNo;

    public LevelInfo(String imageFile, int levelNo) {
        this.imageFile = imageFile;
        this.levelNo = levelNo;
    }
}
