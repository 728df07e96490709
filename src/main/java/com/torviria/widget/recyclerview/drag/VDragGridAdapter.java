/*
 * Provides a base RecyclerView adapter whose grid cells are reordered by dragging; subclasses
 * supply the item list, view holders and binding. Each bind turns off click handling on the cell
 * and installs a touch listener that starts an ItemTouchHelper drag on touch-down. The inner
 * DragCallback forwards selection changes, drawing and drag end to the shared dragAnimator. On
 * each onMove it reorders the subclass's list in place, then notifies RecyclerView and the
 * onItemMoved hook.
 */
package com.torviria.widget.recyclerview.drag;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.R;

import java.util.List;

import ui.draggrid.anim.GridDragAnimator;

public abstract class VDragGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final GridDragAnimator dragAnimator = new GridDragAnimator();
    /**
     * DragCallback is an inner class, so it reads this adapter's list and animator directly.
     */
    public final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragCallback());

    public VDragGridAdapter() {
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, position);

        // Runs on every bind, including recycled holders, so the listener always captures the
        // holder now being bound; overriding getItemView moves the drag trigger to another view.
        disableItemInteraction(holder);
        attachDragTouchListener(holder, getItemView(holder));
    }

    @Override
    public int getItemCount() {
        List<T> list = getItems();
        // A null list counts as empty, so there are no cells to drag.
        return list != null ? list.size() : 0;
    }

    public abstract List<T> getItems();

    public View getItemView(RecyclerView.ViewHolder holder) {
        return holder.itemView;
    }

    /**
     * Called after the list has been reordered and notifyItemMoved sent, with the same two
     * indices; the default does nothing.
     */
    public void onItemMoved(int fromAdapterPosition, int toAdapterPosition) {
    }

    // Starts a drag as soon as the target view is touched down
    public final void attachDragTouchListener(final RecyclerView.ViewHolder holder, View targetView) {
        targetView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    VDragGridAdapter.this.itemTouchHelper.startDrag(holder);
                    // Returning false leaves the touch event to the view's normal handling after
                    // the drag request.
                    return false;
                }
                return false;
            }
        });
    }

    public final class DragCallback extends ItemTouchHelper.Callback {
        public DragCallback() {
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
                // Clears the pressed look so the lifted cell does not stay highlighted while
                // dragging.
                holder.itemView.setPressed(false);
            }
            // ItemTouchHelper passes a null holder when the drag ends, so the animator then
            // receives a null view.
            View v = null;
            if (holder != null) {
                v = holder.itemView;
            }
            VDragGridAdapter.this.dragAnimator.onStateChanged(v, actionState);
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            VDragGridAdapter.this.dragAnimator.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 15 combines UP, DOWN, LEFT and RIGHT, so a cell can move toward any grid neighbour;
            // swipe flags are 0, so onSwiped is never reached.
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public boolean isLongPressDragEnabled() {
            // With long-press drag off, drags begin only from the touch-down listener.
            return false;
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPosition = source.getBindingAdapterPosition();
            int toPosition = target.getBindingAdapterPosition();
            List<T> list = VDragGridAdapter.this.getItems();
            // Binding positions are -1 while a holder is unbound or pending removal. Refusing the
            // move then keeps the list update from throwing.
            if (list == null || fromPosition < 0 || toPosition < 0 || fromPosition >= list.size() || toPosition >= list.size()) {
                return false;
            }
            // Marks the source view as moved in this drag; clearView removes the mark.
            source.itemView.setTag(R.id.vrecycler_drag_item_tag, 100);

            // A remove-and-insert shifts the cells in between, matching notifyItemMoved when a move
            // spans several cells in one step.
            list.add(toPosition, list.remove(fromPosition));
            // Example: moving 1 to 4 in [A,B,C,D,E] gives [A,C,D,E,B], and notifyItemMoved(1, 4)
            // describes the same shift.
            VDragGridAdapter.this.notifyItemMoved(fromPosition, toPosition);
            VDragGridAdapter.this.onItemMoved(fromPosition, toPosition);
            // Returning true tells ItemTouchHelper the move happened, so later moves start from
            // the new position.
            return true;
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final View itemView = viewHolder.itemView;
            VDragGridAdapter.this.dragAnimator.clearView(itemView);
            // While the animator still reports dragging, clearing the tag is deferred to the end
            // action; otherwise it is cleared at once.
            if (VDragGridAdapter.this.dragAnimator.isDragging(itemView)) {
                VDragGridAdapter.this.dragAnimator.setEndAction(itemView, new Runnable() {
                    @Override
                    public void run() {
                        itemView.setTag(R.id.vrecycler_drag_item_tag, null);
                    }
                });
            } else {
                itemView.setTag(R.id.vrecycler_drag_item_tag, null);
            }
        }
    }

    public final void disableItemInteraction(RecyclerView.ViewHolder holder) {
        //设置不可点击
        holder.itemView.setClickable(false);
        // Long clicks are turned off as well, so a press on the cell only feeds the drag listener.
        holder.itemView.setLongClickable(false);
    }
}
