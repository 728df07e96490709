/*
 * Base RecyclerView adapter that leaves the list, holder creation and binding to subclasses and
 * adds drag-to-reorder on top. Each bind attaches a long-click listener, and optionally a
 * touch-down listener, that call startDrag on the adapter's ItemTouchHelper. DragCallback answers
 * that helper by swapping entries in the list from getItems() and notifying the adapter.
 * Selection, drawing and drag-end events go on to the VDragDelegate, which can hold back clearing
 * the item tag through pendingTagClear.
 */
package com.torviria.widget.recyclerview.drag;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.R;

import java.util.Collections;
import java.util.List;

import ui.draggrid.anim.VDragDelegate;

/**
 * 拖拽列表适配器基类
 */
public abstract class VDragListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built during field initialization with the inner DragCallback, and declared before
     * dragHelper because that field's initializer reads it.
     */
    public ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragCallback());

    /**
     * isDragEnabled() is read once here while the base constructor runs, so an override that reads
     * subclass fields sees them before their initializers run; when it returns false the delegate
     * gets a null helper.
     */
    public VDragDelegate dragHelper = new VDragDelegate(isDragEnabled() ? itemTouchHelper : null, isDragEnabled());

    // 子类实现：返回数据列表
    public abstract List getItems();

    /**
     * Default view that receives the drag listeners; an override can hand back a child view so
     * only that part starts drags.
     */
    public View getItemView(RecyclerView.ViewHolder holder) {
        return holder.itemView;
    }

    // 子类实现：创建ViewHolder
    public abstract RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType);

    // 子类实现：绑定数据到ViewHolder
    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    public boolean isDragEnabled() {
        return false;
    }

    /**
     * Gates only the touch-down listener in bindDragListeners; the long-click listener is attached
     * either way.
     */
    public boolean isTouchDragEnabled() {
        return false;
    }

    /**
     * Final so every bind runs the subclass binding first and then reattaches drag listeners,
     * replacing the long-click listener an earlier bind set on the same view.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, position);
        bindDragListeners(holder, getItemView(holder));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItem(parent, viewType);
    }

    /**
     * 绑定拖拽触摸/长按逻辑
     */
    private void bindDragListeners(RecyclerView.ViewHolder holder, View itemView) {
        // 仅当触摸触发拖拽会话开启时（默认关闭）才绑定触摸监听
        if (isTouchDragEnabled()) {
            // Each listener captures the holder passed to this bind, so a rebound view starts
            // drags for its current holder.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 按下时立即触发拖拽（仅在 isTouchDragEnabled() 为 true 时生效；默认 false）
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getItemTouchHelper(VDragListAdapter.this).startDrag(holder);
                    }
                    // 仍返回 false，让点击和其他交互正常工作
                    return false;
                }
            });
        }
        // This is the only drag trigger when touch drag is off, because DragCallback turns off the
        // helper's own long-press detection.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 手动触发拖拽
                getItemTouchHelper(VDragListAdapter.this).startDrag(holder);
                return false; // 允许长按其他操作
            }
        });
    }

    @Override
    public int getItemCount() {
        // The raw list from getItems() is cast to List<T> unchecked; a null list counts as zero
        // items.
        final List<T> items = getItems();
        return items != null ? items.size() : 0;
    }

    /**
     * 虚拟方法用来决定可拖拽的方向, 默认仅上下
     */
    public int getDragDirections() {
        // Flags combine with bitwise OR; a grid, for example, could return UP | DOWN | LEFT |
        // RIGHT.
        return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    }

    /**
     * 虚拟方法，用于移动后调用，传递移动的绑定位置。
     *
     * @param fromPosition 起始绑定位置
     * @param toPosition   之后绑定位置
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        // 默认不处理
    }

    /**
     * 拖拽逻辑的回调类
     */
    public final class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            // 通过 getDragDirections() 控制拖拽方向（默认：上下）
            // 不使用滑动删除 (传入 0)
            return ItemTouchHelper.Callback.makeMovementFlags(getDragDirections(), 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            // Binding-adapter positions are -1 while a holder is unbound or being removed, so the
            // check below rejects such moves and returns false without touching the data.
            int from = source.getBindingAdapterPosition();
            int to = target.getBindingAdapterPosition();
            final List<T> items = getItems();
            if (items == null || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
                return false;
            }
            // Marks the dragged view with 100 under this tag; clearView removes it, at once or
            // through the delegate's pending Runnable.
            source.itemView.setTag(R.id.vrecycler_drag_item_tag, 100);
            // The list changes before notifyItemMoved so the adapter sees the new order, and
            // subclasses hear of it last. Example: dragging row 2 over row 3 swaps items 2 and 3,
            // notifies (2, 3) and calls onItemMoved(2, 3).
            Collections.swap(items, from, to);
            notifyItemMoved(from, to);
            onItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // 不使用滑动删除
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // The helper never starts a drag by itself; only the startDrag calls in
            // bindDragListeners do.
            return false;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            final View itemView = viewHolder.itemView;
            // The delegate hears of the drag end first; deferTagClear then decides whether the tag
            // goes now or is left to the Runnable stored in pendingTagClear.
            getDragHelper(VDragListAdapter.this).onDragCleared(itemView);
            if (getDragHelper(VDragListAdapter.this).deferTagClear) {
                // 延迟到回调中清除标记
                getDragHelper(VDragListAdapter.this).pendingTagClear = new Runnable() {
                    @Override
                    public void run() {
                        itemView.setTag(R.id.vrecycler_drag_item_tag, null);
                    }
                };
            } else {
                itemView.setTag(R.id.vrecycler_drag_item_tag, null);
            }
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // 拖拽开始时清除按下状态
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                viewHolder.itemView.setPressed(false);
            }
            // Forwarded for every state change, including the idle state where viewHolder is null.
            getDragHelper(VDragListAdapter.this).onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // super is not called, so the helper's default shift of the item by dX and dY does not
            // happen here; the item view, offsets and state go only to the delegate.
            getDragHelper(VDragListAdapter.this).onChildDraw(c, recyclerView, holder.itemView, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
            // The sign of the overlap gives the scroll direction; an overlap of zero counts as
            // positive.
            final int direction = viewSizeOutOfBounds < 0 ? -1 : 1;
            // 滚动速度可按需调整
            viewSizeOutOfBounds = Math.abs(viewSizeOutOfBounds);
            // Speed grows with how far the view sticks out, capped at 8% of its size and never
            // below 5 px. Example: viewSize 1000 and 500 out gives maxScroll 80 and 80 × 0.5 = 40;
            // viewSize 200 and 50 out gives 4, raised to 5.
            int maxScroll = (int) (0.08f * viewSize);
            int clampedAbsVelocity = Math.max(5, (int) (maxScroll * (Math.min(viewSizeOutOfBounds, viewSize) * 1.0f / viewSize)));
            // During the first 300 ms speed ramps from half to full: the 40 above becomes 20 at 0
            // ms and 30 at 150 ms.
            if (msSinceStartScroll < 300) {
                clampedAbsVelocity = Math.max(5, (int) (clampedAbsVelocity * ((msSinceStartScroll / 300f) * 0.5f + 0.5f)));
            }
            return direction * clampedAbsVelocity;
        }
    }

    /**
     * Static accessors used by the inner callback and listeners; each returns the given adapter's
     * public field.
     */
    public static ItemTouchHelper getItemTouchHelper(VDragListAdapter adapter) {
        return adapter.itemTouchHelper;
    }

    public static VDragDelegate getDragHelper(VDragListAdapter adapter) {
        return adapter.dragHelper;
    }
}
