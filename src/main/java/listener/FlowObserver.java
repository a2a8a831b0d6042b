package listener;

import source.IndexSource;

/**
 * Told by the FlowManager about each event: onEnter once the state took it, onReject when the
 * state refused it.
 */
public interface FlowObserver {
    void onEnter(IndexSource src);

    void onReject(IndexSource src);
}
