package r3;

/**
 * Marks the layouts that hold the poster canvas.
 */
public interface PosterContainer {
}
