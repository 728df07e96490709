/*
 * Keeps groups of AnimationConfig steps keyed by id, along with the list of groups now playing.
 * Starting a group resets its steps, marks it active and registers the controller with its
 * dispatcher, which is created on first use. The dispatcher then calls onFrame, which steps every
 * config of each active group, drops the groups whose steps have all ended, tells the frame
 * listener, and reports whether anything still plays. Cancelling a group removes it from the
 * active list and stops its steps without end callbacks.
 */
package app.animation3;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds an effect's animation steps in numbered groups and plays the started groups on the frames of
 * its {@link AnimationDispatcher}. Steps added without a group id go to the default group.
 */
public class AnimationController {
    public static final int DEFAULT_GROUP = -1;

    public interface FrameListener2 {
        void onFrameUpdate(long currentTime);
    }

    public final SparseArray<List<AnimationConfig>> groups = new SparseArray<>();
    /**
     * A copy-on-write list lets onFrame drop a finished group, and lets listeners start or cancel
     * groups, while the loop iterates.
     */
    public final List<Integer> activeGroups = new CopyOnWriteArrayList<>();
    public AnimationDispatcher dispatcher;
    public FrameListener2 frameListener;

    public List<AnimationConfig> group(int id) {
        List<AnimationConfig> list = groups.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // Any lookup through group() stores an empty group for an unknown id, including the
            // lookups made by restartGroup and onFrame.
            groups.put(id, list);
        }
        return list;
    }

    public void addAnimation(int id, AnimationConfig config) {
        if (config != null) {
            group(id).add(config);
        }
    }

    public void addDefaultAnimation(AnimationConfig config) {
        addAnimation(DEFAULT_GROUP, config);
    }

    public void removeAnimation(int id, AnimationConfig config) {
        List<AnimationConfig> list = groups.get(id);
        if (list != null) {
            list.remove(config);
        }
    }

    public void removeDefaultAnimation(AnimationConfig config) {
        removeAnimation(DEFAULT_GROUP, config);
    }

    public void startDefaultGroup() {
        startGroup(DEFAULT_GROUP);
    }

    /** Starts the group unless it is already playing. */
    public void startGroup(int id) {
        if (activeGroups.contains(id)) {
            return;
        }
        restartGroup(id);
    }

    /** Plays the group from its start, also when it is already playing. */
    public void restartGroup(int id) {
        for (AnimationConfig config : group(id)) {
            config.reset();
        }
        if (!activeGroups.contains(id)) {
            activeGroups.add(id);
        }
        // Registering again is harmless for the controller list, which the dispatcher keeps free
        // of duplicates.
        getDispatcher().add(this);
    }

    public void cancelGroup(int id) {
        // Integer.valueOf selects remove(Object); remove(int) would treat id as a list index.
        activeGroups.remove(Integer.valueOf(id));
        List<AnimationConfig> list = groups.get(id);
        if (list != null) {
            for (AnimationConfig config : list) {
                config.cancel();
            }
        }
    }

    public void cancelAll() {
        for (Integer id : new ArrayList<>(activeGroups)) {
            cancelGroup(id);
        }
    }

    public boolean isActive() {
        return !activeGroups.isEmpty();
    }

    /** Plays one frame of every started group; returns whether any group still plays. */
    public boolean onFrame(long now) {
        for (Integer id : activeGroups) {
            boolean playing = false;
            // A step also returns true while it waits out its delay, so a group stays active until
            // every step has ended; an empty group is dropped on its first frame.
            for (AnimationConfig config : group(id)) {
                if (config.step(now)) {
                    playing = true;
                }
            }
            if (!playing) {
                activeGroups.remove(id);
            }
        }
        // Reading the field once means a listener cleared during the call does not cause a null
        // dereference here.
        FrameListener2 listener = frameListener;
        if (listener != null) {
            listener.onFrameUpdate(now);
        }
        return isActive();
    }

    public void setFpsLimit(int fps) {
        getDispatcher().setFpsLimit(fps);
    }

    public void setFrameListener(FrameListener2 listener) {
        this.frameListener = listener;
    }

    public void setDispatcher(AnimationDispatcher dispatcher) {
        // Moving to a new dispatcher unregisters from the old one and joins the new one only while
        // a group is playing.
        if (this.dispatcher == dispatcher) {
            return;
        }
        if (this.dispatcher != null) {
            this.dispatcher.remove(this);
        }
        this.dispatcher = dispatcher;
        if (dispatcher != null && isActive()) {
            dispatcher.add(this);
        }
    }

    public AnimationDispatcher getDispatcher() {
        if (dispatcher == null) {
            // Created lazily, so a controller never given a dispatcher gets its own.
            dispatcher = new AnimationDispatcher();
        }
        return dispatcher;
    }
}
