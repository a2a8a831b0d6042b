package listeners;

/**
 * Told by a collage slot or frame about touches: a press starts a pick, a tap asks for the
 * gallery/camera popup at (x, y) in the collage container's coordinates.
 */
public interface ImagePickListener {
    void onPickStarted();

    void onPickPopupRequested(float x, float y);
}
