package app.ui.tabstate;

/**
 * Interface for objects that hold {@link TabState}.
 */
public interface TabStateHolder {
	/**
	 * Returns the state this holder currently keeps for its tabs.
	 */
	TabState getCurrentState();

	void setCurrentState(TabState state);
}
