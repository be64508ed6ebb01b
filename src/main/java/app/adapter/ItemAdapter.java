package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * Multi-type adapter: getItemViewType(position, items) picks a view type, and the delegate
 * registered under that type in delegates creates and binds the row.
 */
public abstract class ItemAdapter extends ItemHolder<Object, RecyclerView.ViewHolder> {

    public final SparseArray<ItemDelegate> delegates = new SparseArray<>();

    public abstract int getItemViewType(int position, List items);

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, items);
    }

    public ItemDelegate getDelegate(int viewType) {
        ItemDelegate delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("no delegate for view type " + viewType);
        }
        return delegate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        getDelegate(holder.getItemViewType()).onBind(holder, position, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            getDelegate(holder.getItemViewType()).onBindPayloads(holder, position, items.get(position), payloads);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ItemDelegate delegate = delegates.get(holder.getItemViewType());
        if (delegate == null) {
            return;
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && delegate.isFullSpan()) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
        delegate.onViewAttached(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ItemDelegate delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) {
            delegate.onViewDetached(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ItemDelegate delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) {
            delegate.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        ItemDelegate delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) {
            delegate.onRecycleFailed(holder);
        }
        return super.onFailedToRecycleView(holder);
    }
}
