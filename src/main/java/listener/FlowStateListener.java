package listener;

import app.flow.Transition;

/**
 * Told by the FlowManager about state changes; onRefresh gets the state's current transition.
 */
public interface FlowStateListener {
    void onNewState();

    void onAdvance();

    void onExit();

    void onInit();

    void onRefresh(Transition transition);
}
