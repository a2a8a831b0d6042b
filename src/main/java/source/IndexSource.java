package source;

/**
 * An event handed to the FlowManager: a dice value (IndexHolder) or a chosen key (KeyMoveEvent).
 */
public interface IndexSource {
    int getIndex();
}
