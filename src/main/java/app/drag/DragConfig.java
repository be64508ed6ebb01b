package app.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a grid: an ItemTouchHelper whose callback lets rows move in the directions
 * of limit (ItemTouchHelper direction flags, 15 = all four) while enabled is set. A move is
 * reported to dragListener, which reorders the data, and then to the adapter (callback) so the
 * rows follow. Swiping is off.
 */
public final class DragConfig extends ItemTouchHelper.Callback {
    /** Told of each move, before the adapter is. */
    public interface DragListener {
        void onItemDragMoving(int from, int to);
    }

    /** Told of each swipe; none happen while the swipe flags are 0. */
    public interface SwipeListener {
        void onItemSwiped(int position, int direction);
    }

    public int limit;
    public boolean enabled = true;
    public RecyclerView recyclerView;
    public final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
    public RecyclerView.Adapter callback;
    public DragListener dragListener;
    public SwipeListener swipeListener;

    /** Moves the helper onto view, detaching it from the list it was on. */
    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView != view) {
            recyclerView = view;
            itemTouchHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView list, RecyclerView.ViewHolder holder) {
        return makeMovementFlags(enabled ? limit : 0, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return enabled;
    }

    @Override
    public boolean onMove(RecyclerView list, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getBindingAdapterPosition();
        int toPosition = to.getBindingAdapterPosition();
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        if (dragListener != null) {
            dragListener.onItemDragMoving(fromPosition, toPosition);
        }
        if (callback != null) {
            callback.notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        if (swipeListener != null) {
            swipeListener.onItemSwiped(holder.getBindingAdapterPosition(), direction);
        }
    }
}
