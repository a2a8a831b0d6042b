/*
 * Strategy FlowManager consults for each event: it decides entry, advance and refresh, handles
 * entry, and is reset afterwards.
 */
package app.flow;

import source.IndexSource;

public abstract class FlowState {

	public abstract boolean isActive();

	protected abstract void onEnter(IndexSource src);

	public abstract Transition getTransition();

	protected abstract boolean shouldRefresh(IndexSource src);

	protected abstract boolean shouldAdvance(IndexSource src);

	protected abstract boolean canEnter(IndexSource src);

	protected abstract void reset();
}
