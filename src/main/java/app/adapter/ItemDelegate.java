package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One view type of an ItemAdapter: creates and binds the rows of that type. isFullSpan() asks for
 * the whole width in a staggered grid.
 */
public interface ItemDelegate<T, VH extends RecyclerView.ViewHolder> {

    VH onCreateHolder(ViewGroup parent);

    void onBind(VH holder, int position, T item);

    default void onBindPayloads(VH holder, int position, T item, List payloads) {
        onBind(holder, position, item);
    }

    default boolean isFullSpan() {
        return false;
    }

    default void onViewAttached(RecyclerView.ViewHolder holder) {
    }

    default void onViewDetached(RecyclerView.ViewHolder holder) {
    }

    default void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    default void onRecycleFailed(RecyclerView.ViewHolder holder) {
    }
}
