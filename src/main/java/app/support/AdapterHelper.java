package app.support;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;

/**
 * The default bodies an ItemDelegate falls back on: a bind with payloads is a plain bind, and the
 * attach and recycle steps do nothing.
 */
public final class AdapterHelper {

    private AdapterHelper() {
    }

    @SuppressWarnings("unchecked")
    public static void onBindPayloads(ItemDelegate delegate, RecyclerView.ViewHolder holder, int position, Object item, List payloads) {
        delegate.onBind(holder, position, item);
    }

    public static void onViewAttached(RecyclerView.ViewHolder holder) {
    }

    public static void onViewRecycled(RecyclerView.ViewHolder holder) {
    }
}
