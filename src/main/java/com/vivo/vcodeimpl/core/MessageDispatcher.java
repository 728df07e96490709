/*
 * Routes runnables and messages to named handler threads and rebuilds a name's thread when it is
 * found dead. Each task name maps to an AttrsParser holding its handler, thread, callback, thread
 * mode and retry count; ensureThread must register a name first, or every post, send, remove or
 * query on it is dropped or returns null or false. Modes 2 and 3 share one thread per mode across
 * all names, and any other mode gets a thread per name. Each lookup goes through getHolder, which
 * calls resetThread on a dead thread; resetThread replaces the holder and, for shared modes, moves
 * the sibling names onto the new thread, until three rebuilds have been used.
 */
package com.vivo.vcodeimpl.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.Nullable;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import dispatch.AttrsParser;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageDispatcher {

    private static final String logTag = RuleUtil.genTag(MessageDispatcher.class);

    private static final String commonEventTag = RuleUtil.genTag("CommonEventThread");
    private static final String schedulerTag = RuleUtil.genTag("VCodeScheduler");

    /**
     * Keyed by task name. Reads need no lock, while puts, removals and scans over the values also
     * lock on the map itself.
     */
    private final Map<String, AttrsParser> handlerHolders = new ConcurrentHashMap<>();

    /**
     * Last thread quit by resetThread. A thread stopped with quitSafely can still be alive while
     * it drains, so findOrCreateThread skips it to avoid binding a new holder to it.
     */
    private HandlerThread quittingThread;

    public static MessageDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    public void post(String taskName, Runnable r) {
        // Mode 2 is the shared common-event thread. The mode given to getHolder only matters if
        // the holder has to be rebuilt.
        post(taskName, 2, r);
    }

    public void post(String taskName, int threadMode, Runnable r) {
        AttrsParser attrsParser = getHolder(taskName, threadMode);
        if (attrsParser == null) {
            return;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return;
        }
        handler.post(r);
    }

    public void postDelayed(String taskName, Runnable r, long delayMillis) {
        // Uses mode 3 for any rebuild, so delayed runnables land on the shared scheduler thread
        // after a reset.
        AttrsParser attrsParser = getHolder(taskName, 3);
        if (attrsParser == null) {
            return;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return;
        }
        handler.postDelayed(r, delayMillis);
    }

    /**
     * Creates a holder only for a new name; an existing holder keeps its mode and callback, and
     * the arguments are then ignored.
     */
    public synchronized void ensureThread(String taskName, int threadMode, Handler.Callback callback) {
        AttrsParser attrsParser = handlerHolders.get(taskName);
        if (attrsParser == null) {
            createHolder(taskName, threadMode, callback);
        }
    }

    /**
     * Overwrites any holder already stored under the name, which is how resetThread swaps in a
     * replacement.
     */
    private synchronized AttrsParser createHolder(String taskName, int threadMode, Handler.Callback callback) {
        AttrsParser holder = new AttrsParser();
        HandlerThread handlerThread = startThread(taskName, threadMode);
        // getLooper waits until the started thread has prepared its looper, so startThread must
        // have started the thread first.
        Handler handler = new Handler(handlerThread.getLooper(), callback);
        holder.setHandler(handler);
        holder.setThread(handlerThread);
        holder.setCallback(callback);
        holder.setThreadMode(threadMode);
        synchronized (handlerHolders) {
            handlerHolders.put(taskName, holder);
        }
        return holder;
    }

    public void sendEvent(String topic, int what, long delay) {
        sendMessage(topic, what, delay, 2);
    }

    public void sendEvent(String topic, Message message, long delay) {
        sendDelayedMessage(topic, message, delay, 2);
    }

    /**
     * Mode 1 is only used when a rebuild is needed; it gives the name its own thread and skips
     * sibling migration.
     */
    public void sendDelayedMessage(String topic, int what, long delay) {
        sendMessage(topic, what, delay, 1);
    }

    public void sendDelayedMessage(String topic, Message message, long delay, int targetThread) {
        AttrsParser attrsParser = getHolder(topic, targetThread);
        if (attrsParser == null) {
            return;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return;
        }
        handler.sendMessageDelayed(message, delay);
    }

    public void sendMessage(String topic, int what, long delay, int targetThread) {
        // Takes the message from the global pool; if the name cannot be resolved,
        // sendDelayedMessage returns without queuing it.
        Message message = Message.obtain();
        message.what = what;
        sendDelayedMessage(topic, message, delay, targetThread);
    }

    public void removeEvents(String topic, int what) {
        removeMessages(topic, 2, what);
    }

    public void removeCallbacks(String topic, Runnable runnable) {
        AttrsParser attrsParser = getHolder(topic, 3);
        if (attrsParser == null) {
            return;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(runnable);
    }

    public void removeMessages(String tag, int thread, int what) {
        AttrsParser attrsParser = getHolder(tag, thread);
        if (attrsParser == null) {
            return;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
    }

    public void removeByToken(String topic, int targetThread, Object token) {

        AttrsParser attrsParser = getHolder(topic, targetThread);
        if (attrsParser == null) {
            return;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return;
        }
        // A null token makes removeCallbacksAndMessages clear every pending callback and message
        // on that handler.
        handler.removeCallbacksAndMessages(token);
    }


    /**
     * Returns null when the name is unregistered or cannot be rebuilt, so callers must check
     * before filling in the message.
     */
    public Message obtainMessage(String tag) {
        AttrsParser attrsParser = getHolder(tag, 2);
        if (attrsParser == null) {
            return null;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return null;
        }
        return handler.obtainMessage();
    }

    public Message obtainMessage(String tag, int what) {
        AttrsParser attrsParser = getHolder(tag, 2);
        if (attrsParser == null) {
            return null;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return null;
        }
        return handler.obtainMessage(what);
    }

    public boolean hasCommonEvent(String tag, int what) {
        return hasMessage(tag, 2, what, null);
    }

    /**
     * Handler.hasMessages treats a null object as matching messages with any obj value.
     */
    public boolean hasMessage(String tag, int thread, int what, Object object) {
        AttrsParser attrsParser = getHolder(tag, thread);
        if (attrsParser == null) {
            return false;
        }
        Handler handler = attrsParser.getHandler();
        if (handler == null) {
            return false;
        }
        return handler.hasMessages(what, object);
    }

    private HandlerThread startThread(String topic, int targetThread) {
        HandlerThread thread;
        // Any mode other than 2 and 3 starts a fresh thread named after the topic. The shared
        // modes reuse a live thread, so start is only called when the returned thread is not
        // running yet.
        if (targetThread != 2 && targetThread != 3) {
            // 本队列
            thread = new HandlerThread(topic);
            thread.start();
        } else {
            // 基础队列
            thread = findOrCreateThread(topic, targetThread);
            if (!thread.isAlive()) {
                thread.start();
            }
        }
        return thread;
    }

    /**
     * Returns a live thread already used by another holder of the same mode, or a new, unstarted
     * thread named by threadName. The first holder ever always gets a new thread.
     */
    private HandlerThread findOrCreateThread(String tag, int targetThread) {
        HandlerThread thread;
        if (handlerHolders.size() == 0) {
            thread = new HandlerThread(threadName(tag, targetThread));
        } else {
            synchronized (handlerHolders) {
                Collection<AttrsParser> handlerHolders = this.handlerHolders.values();
                if (handlerHolders.size() > 0) {
                    for (AttrsParser handlers : handlerHolders) {
                        if (handlers.getThreadMode() == targetThread && handlers.getThread() != quittingThread
                                && handlers.getThread().isAlive()) {
                            return handlers.getThread();
                        }
                    }
                }
            }
            thread = new HandlerThread(threadName(tag, targetThread));
        }
        return thread;
    }

    /**
     * Re-binds every other holder of the same mode to the rebuilt holder's thread. Their pending
     * work is dropped, their old thread is quit unless it is already the new one, and each gets a
     * fresh handler and the new retry count. Mode 1 returns early because such names own their
     * thread.
     */
    private void migrateThreads(int targetThread, AttrsParser remove) {
        if (1 == targetThread) {
            return;
        }
        synchronized (handlerHolders) {
            Collection<AttrsParser> handlerHolders = this.handlerHolders.values();
            if (handlerHolders.size() > 0) {
                for (AttrsParser holders : handlerHolders) {
                    if (holders != null && holders.getThreadMode() == targetThread && remove != holders) {
                        holders.getHandler().removeCallbacksAndMessages(null);
                        if (holders.getThread() != remove.getThread()) {
                            holders.getThread().quitSafely();
                        }
                        holders.setThread(remove.getThread());
                        holders.setHandler(new Handler(holders.getThread().getLooper(), holders.getCallback()));
                        holders.setRetryCount(remove.getRetryCount());
                    }
                }
            }
        }
    }

    private String threadName(String tag, int targetThread) {
        switch (targetThread) {
            case 2:
                return commonEventTag;
            case 3:
                return schedulerTag;
            default:
                return tag;
        }
    }

    //reset should clean target tag
    public synchronized boolean resetThread(String tag, int targetThread) {
        // Quits the name's thread after clearing its queue, then builds a replacement with
        // retryCount + 1. Example: counts go 0 to 1, 2, 3, and getHolder then refuses the name. A
        // holder whose count is already 3 is removed here, so later lookups log it as empty.
        AttrsParser attrsParser = handlerHolders.get(tag);

        if (attrsParser == null) {
            LogUtil.i(logTag, tag + " reset error , null ");
            return false;
        }
        attrsParser.getHandler().removeCallbacksAndMessages(null);
        attrsParser.getThread().quitSafely();
        quittingThread = attrsParser.getThread();
        if (attrsParser.getRetryCount() >= 3) {
            synchronized (handlerHolders) {
                handlerHolders.remove(tag);
            }
            return false;
        }
        int count = attrsParser.getRetryCount();
        // The new holder keeps the old callback, so message handling for the name survives the
        // reset.
        attrsParser= createHolder(tag, targetThread, attrsParser.getCallback());
        attrsParser.setRetryCount(count + 1);
        migrateThreads(targetThread, attrsParser);

        LogUtil.i(logTag, tag + " die and reset ");
        return true;
    }

    @Nullable
    private AttrsParser getHolder(String tag, int targetThread) {
        AttrsParser holdrs = handlerHolders.get(tag);
        if (holdrs == null) {
            LogUtil.i(logTag, tag + " empty , return msg");
            return null;
        }
        // A rebuild happens only when the handler or thread is missing or the thread is
        // TERMINATED; a thread that is still draining after quitSafely passes the check.
        if (holdrs.getRetryCount() < 3) {
            Thread thread = holdrs.getThread();
            if (holdrs.getHandler() == null || thread == null || Thread.State.TERMINATED == thread.getState()) {
                // The reset is run on tag.
                if (!resetThread(tag, targetThread)) {
                    LogUtil.i(logTag, tag + " fail , return msg");
                    return null;
                }
            }
        } else {
            LogUtil.i(logTag, tag + " fail , return msg");
            return null;
        }
        // Reads the map again because resetThread may have replaced the holder under this name.
        holdrs = handlerHolders.get(tag);
        if (holdrs == null) {
            LogUtil.i(logTag, tag + " unknow error , return msg");
            return null;
        }
        return holdrs;
    }

    public static class SingletonHolder {
        /**
         * Class initialization builds the instance once, on the first getInstance call, and the
         * JVM makes that initialization thread-safe.
         */
        private static final MessageDispatcher instance = new MessageDispatcher();
        public static MessageDispatcher getInstance() {
            return instance;
        }
    }
}
