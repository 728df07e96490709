/*
 * Posts runnables and messages through an inner Handler created on the constructing thread's
 * Looper. createTask wraps each posted runnable in a TaskNode linked into a doubly linked list
 * behind the sentinel taskList, and the Handler receives only the node's TaskRunnable, which
 * reaches both through weak references. Running a task unlinks its node first;
 * removeCallbacks(null) unlinks every node and clears the queue. One shared lock guards every link
 * change.
 */
package app.util3;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler wrapper that holds posted runnables only through weak references. Nodes in taskList keep
 * them strongly reachable until they run or are cancelled.
 */
public class SafeHandler {
    public final TaskNode taskList;

    /**
     * Held strongly here, so the weak reference inside handler stays valid while this object is
     * reachable.
     */
    public final Handler.Callback callback;

    /**
     * Shared by the sentinel and every node; it must be reentrant because removeCallbacks holds it
     * while calling remove, which locks it again.
     */
    public Lock lock = new ReentrantLock();

    public final WeakCallbackHandler handler;

    public SafeHandler() {
        this.taskList = new TaskNode(this.lock, null);
        this.callback = null;
        this.handler = new WeakCallbackHandler();
    }

    public SafeHandler(Handler.Callback callback) {
        this.taskList = new TaskNode(this.lock, null);
        this.callback = callback;
        this.handler = new WeakCallbackHandler(new WeakReference(callback));
    }

    public final boolean post(Runnable r) {
        return this.handler.post(createTask(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler.postDelayed(createTask(r), delayMillis);
    }

    public final void removeCallbacks(Object token) {
        if (token == null) {
            this.lock.lock();
            try {
                // Each remove unlinks the newest node, so the loop ends once the sentinel has no
                // prev.
                while (this.taskList.prev != null)
                    this.taskList.prev.remove();
            } finally {
                this.lock.unlock();
            }
        }
        // With a null token the Handler drops all pending callbacks and messages; a non-null token
        // only affects the queue, not the list.
        this.handler.removeCallbacksAndMessages(token);
    }

    public final boolean sendMessage(Message msg) {
        return this.handler.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    public final TaskRunnable createTask(Runnable r) {
        // A null runnable throws here, before any node is linked.
        if (r == null)
            throw new NullPointerException("Runnable can't be null");
        TaskNode taskNode = new TaskNode(this.lock, r);
        this.taskList.insertAfter(taskNode);
        return taskNode.handle;
    }

    public static class TaskNode {
        public final Runnable task;

        public final TaskRunnable handle;

        public Lock lock;

        public TaskNode next;

        public TaskNode prev;

        public TaskNode(Lock lock, Runnable r) {
            this.task = r;
            this.lock = lock;
            // The handle keeps only weak references, so the queued message does not keep the node
            // or task alive; the sentinel's handle wraps null.
            this.handle = new TaskRunnable(new WeakReference<Runnable>(r), new WeakReference<TaskNode>(this));
        }

        /**
         * Called on the sentinel, it places the new node just before it. Example: after inserting
         * A then B the chain is A, B, sentinel, and sentinel.prev is B.
         */
        public void insertAfter(TaskNode taskNode) {
            this.lock.lock();
            try {
                if (this.prev != null)
                    this.prev.next = taskNode;
                taskNode.prev = this.prev;
                this.prev = taskNode;
                taskNode.next = this;
            } finally {
                this.lock.unlock();
            }
        }

        public TaskRunnable remove() {
            this.lock.lock();
            try {
                // The null checks let the sentinel or an already unlinked node pass through, so
                // removing twice changes nothing.
                if (this.next != null)
                    this.next.prev = this.prev;
                if (this.prev != null)
                    this.prev.next = this.next;
                this.next = null;
                this.prev = null;
            } finally {
                this.lock.unlock();
            }
            return this.handle;
        }
    }

    public static class WeakCallbackHandler extends Handler {
        public final WeakReference callbackRef;

        public WeakCallbackHandler() {
            this.callbackRef = null;
        }

        public WeakCallbackHandler(WeakReference callbackRef) {
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Without a callback, as with the no-argument constructor, messages are dropped;
            // posted runnables do not come through here.
            if (this.callbackRef != null) {
                Handler.Callback callback = (Handler.Callback)this.callbackRef.get();
                if (callback != null)
                    callback.handleMessage(msg);
            }
        }
    }

    public static class TaskRunnable implements Runnable {
        public final WeakReference taskRef;

        public final WeakReference nodeRef;

        public TaskRunnable(WeakReference taskRef, WeakReference nodeRef) {
            this.taskRef = taskRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable task = (Runnable)this.taskRef.get();
            SafeHandler.TaskNode taskNode = (SafeHandler.TaskNode)this.nodeRef.get();
            // The node is unlinked before the task runs, so the task stays strongly held only up
            // to this point.
            if (taskNode != null)
                taskNode.remove();
            if (task != null)
                task.run();
        }
    }
}
