/*
 * Callback that hands over a new list of configured event ids.
 */
package launch;

import java.util.ArrayList;

public interface EventIdsListener {
	/**
	 * 首次启动埋点列表变化回调
	 */
	void onEventIdsChanged(ArrayList<String> eventIds);
}
