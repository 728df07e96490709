/*
 * Reports each configured event id as a first-launch event at most once, and keeps the fired ids
 * in CipherPrefs.EventCache across restarts. onEventIdsChanged supplies the configured list.
 * onEvent filters by tracker enablement, id legality and that list, then posts reportEvent to a
 * dedicated dispatcher thread. reportEvent lazily loads the fired ids, sends a SingleEvent and
 * appends the id to the stored ampersand-joined string.
 */
package launch;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.core.MessageDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

import event.TrackerEventListener;
import prefs.CipherPrefs;

public final class FirstLaunchTracker implements EventIdsListener, TrackerEventListener {

	public static final String TAG = RuleUtil.genTag(FirstLaunchTracker.class);

	public ArrayList<String> firedEvents;
	public ArrayList<String> configuredEvents;

	@Override
	public void onEventIdsChanged(ArrayList<String> eventIds) {
		// A null list is ignored, so the last non-null configuration stays in effect.
		if (eventIds != null) {
			this.configuredEvents = eventIds;
		}
	}

	public FirstLaunchTracker() {
		// Creates the named dispatcher thread that onEvent posts to; the holder runs this on the
		// first getInstance.
		MessageDispatcher.getInstance().ensureThread("FirstLaunchEvent", 2, null);
	}

	public abstract static class FirstLaunchHolder {
		public static final FirstLaunchTracker instance = new FirstLaunchTracker();

		public static FirstLaunchTracker getInstance() {
			return instance;
		}
	}

	public static FirstLaunchTracker getInstance() {
		return FirstLaunchHolder.getInstance();
	}

	@Override
	public void onEvent(final String eventId) {
		boolean enable = TrackerConfigImpl.getInstance().isTrackerEnabled();
		if (!enable) {
			return;
		}

		if (!RuleUtil.isLegalEventId(eventId)) {
			return;
		}

		ArrayList<String> configureds = configuredEvents;
		// A missing or empty configuration means nothing is reported.
		if (configureds == null || configureds.size() <= 0) {
			return;
		}

		// 必须是配置的eventId才处理
		if (!configuredEvents.contains(eventId)) {
			return;
		}

		// Reporting runs on the dispatcher thread, and any throwable there is logged rather than
		// propagated.
		MessageDispatcher.getInstance().post("FirstLaunchEvent", new Runnable() {
			@Override
			public void run() {
				try {
					reportEvent(eventId);
				} catch (Throwable t) {
					LogUtil.e(TAG, "report error ", t);
				}
			}
		});
	}

	public final void persistFiredEvent(String eventId) {
		firedEvents.add(eventId);

		StringBuilder builder = new StringBuilder(firedEvents.size() * 2 + 1);
		// Stored as separator-wrapped ids: fired [a, b] gives "&a&b&". Empty ids are skipped.
		builder.append("&");

		for (String firedEvent: firedEvents) {
			if (!TextUtils.isEmpty(firedEvent)) {
				builder.append(firedEvent).append("&");
			}
		}
		CipherPrefs.EventCache.put(builder.toString());
	}

	public final ArrayList<String> loadFiredEvents() {
		if (firedEvents == null) {
			firedEvents = new ArrayList<>();
			String eventCache = CipherPrefs.EventCache.get();
			// With no cache this returns null but leaves firedEvents as an empty list, so later
			// calls return that list instead.
			if (TextUtils.isEmpty(eventCache)) {
				return null;
			}

			String[] split = eventCache.split("&");
			if (split.length > 0) {
				for (String s: split) {
					// Only tokens that pass the legality check are restored.
					if (RuleUtil.isLegalEventId(s)) {
						firedEvents.add(s);
					}
				}
			}
		}
		return firedEvents;
	}

	public final void reportEvent(String itemEventId) {
		ArrayList<String> fired = loadFiredEvents();
		// An id that has already fired is only logged, so each id is sent at most once per stored
		// history.
		if (fired != null && fired.contains(itemEventId)) {
			LogUtil.d(TAG, "fl has triggered:" + itemEventId);
			return;
		}

		String moduleId = TrackerConfigImpl.getInstance().getModuleId();
		HashMap<String, String> param = new HashMap<>(1);
		param.put("fl", itemEventId);
		long now = System.currentTimeMillis();
		// The id travels as parameter fl of the module's first-launch event, stamped with the
		// current wall-clock time.
		SingleEvent event = new SingleEvent(moduleId, CommonEventUtil.getFirstLaunchEventId(moduleId), now, 0L, param);
		TrackerImpl.getInstance().onSingleEvent(event);
		// The id is recorded only after the event is handed over; a throw before this point leaves
		// it unrecorded, so it can be sent again.
		persistFiredEvent(itemEventId);
	}
}
