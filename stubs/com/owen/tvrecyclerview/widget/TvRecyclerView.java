// Stand-in for com.owen:tv-recyclerview's TvRecyclerView (no registry serves that library), written
// from what this code calls: item focus/click callbacks, a D-pad border callback, selection by
// position, item spacing and load-more.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TvRecyclerView extends RecyclerView {

    /** Item focus moves: pre-select gets the item losing focus, select the one gaining it. */
    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    /** direction is View.FOCUS_LEFT/UP/RIGHT/DOWN; returning true consumes the key. */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, View focused);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Space between items, read when items are laid out. */
    public int mHorizontalSpacingWithMargins;
    public int mVerticalSpacingWithMargins;

    private OnItemListener itemListener;
    private OnInBorderKeyEventListener borderListener;
    private OnLoadMoreListener loadMoreListener;
    private View selectedView;
    private int selectedPosition = NO_POSITION;
    private boolean focusPending;
    private int loadMoreBeforehandCount;
    private boolean hasMoreData = true;
    private boolean loadingMore;
    private GestureDetector tapDetector;

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = (oldFocus, newFocus) -> {
        View item = newFocus == null ? null : findContainingItemView(newFocus);
        // A row whose data is being replaced has no position yet; the next layout selects it.
        if (item != null && getChildAdapterPosition(item) == NO_POSITION) return;
        if (item == selectedView) return;
        View old = selectedView;
        selectedView = item;
        if (old != null && itemListener != null) {
            itemListener.onItemPreSelected(this, old, getChildAdapterPosition(old));
        }
        if (item != null) {
            selectedPosition = getChildAdapterPosition(item);
            if (itemListener != null) itemListener.onItemSelected(this, item, selectedPosition);
            checkLoadMore(selectedPosition);
        }
    };

    public TvRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                itemClicked(findChildViewUnder(e.getX(), e.getY()));
                return false;
            }
        });
        // The focused item is drawn last, so a scaled-up item is not covered by its neighbours.
        setChildDrawingOrderCallback((childCount, i) -> {
            int focused = indexOfChild(getFocusedChild());
            if (focused < 0) return i;
            if (i == childCount - 1) return focused;
            return i < focused ? i : i + 1;
        });
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect out, View view, RecyclerView parent, State state) {
                setSpacing(out, view);
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        borderListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Load-more fires once the selected or last shown item is within count of the end. */
    public void setLoadMoreBeforehandCount(int count) {
        loadMoreBeforehandCount = count;
    }

    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void finishLoadMoreWithNoMore() {
        loadingMore = false;
        hasMoreData = false;
    }

    /** Scrolls to the item and gives it focus. */
    public void setSelection(int position) {
        select(position, false);
    }

    public void setSelectionWithSmooth(int position) {
        select(position, true);
    }

    /** Marks the item that gets focus when focus next enters the list, without moving focus. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private void select(int position, boolean smooth) {
        selectedPosition = position;
        focusPending = true;
        if (smooth) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
        focusSelected();
    }

    private void focusSelected() {
        // Rows still showing the old data wait for the next layout.
        View item = getLayoutManager() == null || hasPendingAdapterUpdates() ? null : getLayoutManager().findViewByPosition(selectedPosition);
        if (item != null) {
            focusPending = false;
            item.requestFocus();
        }
    }

    private void checkLoadMore(int position) {
        Adapter<?> adapter = getAdapter();
        if (loadMoreListener == null || !hasMoreData || loadingMore || adapter == null || position < 0) return;
        if (position >= adapter.getItemCount() - 1 - loadMoreBeforehandCount) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void itemClicked(View item) {
        if (item != null && itemListener != null) {
            itemListener.onItemClick(this, item, getChildAdapterPosition(item));
        }
    }

    private void setSpacing(Rect out, View view) {
        int position = getChildAdapterPosition(view);
        if (position == NO_POSITION || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        boolean vertical = manager.getOrientation() == VERTICAL;
        int along = vertical ? mVerticalSpacingWithMargins : mHorizontalSpacingWithMargins;
        int lead = position > 0 ? along : 0;
        int before = 0, after = 0;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spans = grid.getSpanCount();
            int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            int across = vertical ? mHorizontalSpacingWithMargins : mVerticalSpacingWithMargins;
            before = column * across / spans;
            after = across - (column + 1) * across / spans;
            lead = grid.getSpanSizeLookup().getSpanGroupIndex(position, spans) > 0 ? along : 0;
        }
        if (vertical) {
            out.set(before, lead, after, 0);
        } else {
            out.set(lead, before, 0, after);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = findFocus();
        int keyCode = event.getKeyCode();
        if (focused != null && event.getAction() == KeyEvent.ACTION_DOWN && borderListener != null) {
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? FOCUS_LEFT
                    : keyCode == KeyEvent.KEYCODE_DPAD_UP ? FOCUS_UP
                    : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? FOCUS_RIGHT
                    : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? FOCUS_DOWN : 0;
            if (direction != 0) {
                View next = focusSearch(focused, direction);
                if ((next == null || findContainingItemView(next) == null)
                        && borderListener.onInBorderKeyEvent(direction, focused)) {
                    return true;
                }
            }
        }
        if (focused != null && event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            itemClicked(findContainingItemView(focused));
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** Focus entering the list lands on the selected item when it is shown. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View item = hasFocus() || getLayoutManager() == null ? null
                : getLayoutManager().findViewByPosition(selectedPosition);
        int count = views.size();
        if (item != null) item.addFocusables(views, direction, focusableMode);
        if (views.size() == count) super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Rows still showing the old data wait for the next layout.
        View item = getLayoutManager() == null || hasPendingAdapterUpdates() ? null : getLayoutManager().findViewByPosition(selectedPosition);
        if (item != null && item.requestFocus(direction, previouslyFocusedRect)) return true;
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (focusPending) focusSelected();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && focusPending) focusSelected();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            checkLoadMore(((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }
}
