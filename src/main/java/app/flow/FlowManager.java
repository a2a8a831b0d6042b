/*
 * Holds one shared FlowState and passes each IndexSource event through it. Events reach two
 * listener lists: observers hear whether an event was entered or rejected, and state listeners
 * hear about new states, advances, refreshes and other state events. setState must be called
 * before processEvent or any refresh dispatch, because both dereference the state. Both lists keep
 * registration order and refuse an item already present, so each listener is called once per
 * event, in the order it was added.
 */
package app.flow;

import java.util.Vector;

import listener.FlowObserver;
import listener.FlowStateListener;
import source.IndexSource;

public class FlowManager {
	private static FlowManager instance;
	private FlowState state;
	private Vector observers = new Vector();
	private Vector stateListeners = new Vector();

	private FlowManager() {
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static FlowManager getInstance() {
		if (null == instance) {
			instance = new FlowManager();
		}
		return instance;
	}

	/**
	 * Maps an event code to one callback on every state listener. A code outside 1001 to 1005
	 * notifies no one. Code 1005 reads state.getTransition() once per listener, so a null state
	 * with at least one listener throws.
	 */
	private void dispatchStateEvent(int event) {
		int i = 0;
		switch (event) {
		case 1001: // new state
			for (i = 0; i < stateListeners.size(); i++) {
				((FlowStateListener) stateListeners.elementAt(i)).onNewState();
			}
			break;

		case 1002: // advance
			for (i = 0; i < stateListeners.size(); i++) {
				((FlowStateListener) stateListeners.elementAt(i)).onAdvance();
			}
			break;
		case 1003: // exit
			for (i = 0; i < stateListeners.size(); i++) {
				((FlowStateListener) stateListeners.elementAt(i)).onExit();
			}
			break;
		case 1004: // init
			for (i = 0; i < stateListeners.size(); i++) {
				((FlowStateListener) stateListeners.elementAt(i)).onInit();
			}
			break;
		case 1005: // refresh
			for (i = 0; i < stateListeners.size(); i++) {
				((FlowStateListener) stateListeners.elementAt(i)).onRefresh(state.getTransition());
			}
			break;
		}
	}

	/**
	 * Code 2001 calls onEnter and 2002 calls onReject on every observer; any other code does
	 * nothing.
	 */
	private void dispatchObserverEvent(int event, IndexSource src) {
		int i = 0;
		switch (event) {
		case 2001: // enter
			for (i = 0; i < observers.size(); i++) {
				((FlowObserver) observers.elementAt(i)).onEnter(src);
			}
			break;

		case 2002: // reject
			for (i = 0; i < observers.size(); i++) {
				((FlowObserver) observers.elementAt(i)).onReject(src);
			}
		}
	}

	public FlowState getState() {
		return state;
	}

	/**
	 * Steps run in this order: the state handles the event, observers hear onEnter, then advance,
	 * then refresh, and reset runs last. So shouldAdvance and shouldRefresh see the state as
	 * onEnter left it. An inactive state drops the event without notifying anyone, and a null
	 * state throws.
	 */
	public void processEvent(IndexSource src) {
		if (state.isActive()) {
			if (state.canEnter(src)) {
				state.onEnter(src);
				dispatchObserverEvent(2001, src);
				if (state.shouldAdvance(src)) {
					// event 1002 is the advance handler in dispatchStateEvent
					dispatchStateEvent(1002);
				}
				if (state.shouldRefresh(src)) {
					dispatchStateEvent(1005);
				}
				state.reset();
			} else {
				dispatchObserverEvent(2002, src);
			}
		}
	}

	/**
	 * Returns false and adds nothing if an equal listener is already in the list.
	 */
	public boolean addStateListener(FlowStateListener listener) {
		if (stateListeners.contains(listener))
			return false;

		stateListeners.add(listener);
		return true;
	}

	public boolean addObserver(FlowObserver observer) {
		if (observers.contains(observer))
			return false;

		observers.add(observer);
		return true;
	}

	public void clearStateListeners() {
		if (null != stateListeners)
			stateListeners.removeAllElements();
	}

	public void clearObservers() {
		if (null != observers)
			observers.removeAllElements();
	}
	/**
	 * Fires onNewState on every call, even if the same object is set again.
	 */
	public void setState(FlowState state) {
		this.state = state;
		dispatchStateEvent(1001);
	}

	/**
	 * A null argument returns false without touching the list.
	 */
	public boolean removeStateListener(FlowStateListener listener) {
		if (null != listener)
			return stateListeners.remove(listener);
		return false;
	}

	public boolean removeObserver(FlowObserver observer) {
		if (null != observer)
			return observers.remove(observer);
		return false;
	}
}
