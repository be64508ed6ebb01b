package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base of the list adapters: holds the items, lets the subclass create and bind its holders, and
 * wires click, long-click and key listeners on every row. Each list change fires the matching
 * notifyItem* call.
 */
public abstract class ItemHolder<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items;

    public ItemClickListener onItemClickListener;

    public ItemLongClickListener itemLongClickListener;

    public View.OnKeyListener onKeyListener;

    // Other names the dialogs use for the same members: data is the items list, and a click
    // listener set under any of the listener names below is used when onItemClickListener (or
    // itemLongClickListener) is not set.
    public List<T> data;

    public ItemClickListener listener;

    public ItemClickListener itemClickListener;

    public ItemClickListener itemListener;

    public ItemClickListener clickListener;

    public ItemLongClickListener longClickListener;

    public ItemLongClickListener onItemLongClickListener;

    // More names for the list (d, position) and the listeners (onItemClick/e, onItemLongClick/f).
    public List<T> d;

    public List<T> position;

    public ItemClickListener onItemClick;

    public ItemClickListener e;

    public ItemLongClickListener onItemLongClick;

    public ItemLongClickListener f;

    public ItemHolder() {
        this.items = new ArrayList<T>();
        this.data = this.items;
        this.d = this.items;
        this.position = this.items;
    }

    public abstract VH onCreateHolder(Context context, ViewGroup parent, int viewType);

    public abstract void onBindHolder(VH holder, int position, T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = onCreateHolder(parent.getContext(), parent, viewType);
        bindListeners(holder);
        return holder;
    }

    /** Sets the adapter's listeners on the row; a click on an unbound row (position -1) is ignored. */
    protected void bindListeners(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getBindingAdapterPosition();
                ItemClickListener click = clickTarget();
                if (position != RecyclerView.NO_POSITION && click != null) {
                    click.onItemClick(ItemHolder.this, view, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getBindingAdapterPosition();
                ItemLongClickListener longClick = itemLongClickListener != null ? itemLongClickListener
                        : longClickListener != null ? longClickListener : onItemLongClickListener != null
                        ? onItemLongClickListener : onItemLongClick != null ? onItemLongClick : f;
                if (position != RecyclerView.NO_POSITION && longClick != null) {
                    return longClick.onItemLongClick(ItemHolder.this, view, position);
                }
                return false;
            }
        });
        if (onKeyListener != null) {
            holder.itemView.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindHolder(holder, position, items.get(position));
    }

    /** Replaces the whole list (a null list empties it). */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> list) {
        items = list != null ? (List<T>) list : new ArrayList<T>();
        data = items;
        d = items;
        position = items;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(Collection<? extends T> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void insertItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void setItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public T removeAt(int position) {
        T removed = items.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    public void swap(int from, int to) {
        Collections.swap(items, from, to);
        notifyItemChanged(from);
        notifyItemChanged(to);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /** The click listener in use: onItemClickListener, else one set under another name. */
    protected ItemClickListener clickTarget() {
        return onItemClickListener != null ? onItemClickListener : listener != null ? listener
                : itemClickListener != null ? itemClickListener : itemListener != null ? itemListener
                : clickListener != null ? clickListener : onItemClick != null ? onItemClick : e;
    }

    // Other names callers use for the same calls.
    public void addData(T item) {
        addItem(item);
    }

    public void appendItem(T item) {
        addItem(item);
    }

    public void setData(int position, T item) {
        setItem(position, item);
    }

    public void setList(List<? extends T> list) {
        setItems(list);
    }

    public void setNewData(List<? extends T> list) {
        setItems(list);
    }

    public void replaceData(List<? extends T> list) {
        setItems(list);
    }

    public int getDataSize() {
        return getItemCount();
    }

    public int getDataCount() {
        return getItemCount();
    }

    public int dataCount() {
        return getItemCount();
    }

    public int dataSize() {
        return getItemCount();
    }

    public int itemCount() {
        return getItemCount();
    }

    public int getCount() {
        return getItemCount();
    }

    public int size() {
        return getItemCount();
    }

    public int a() {
        return getItemCount();
    }

    public void add(T item) {
        addItem(item);
    }

    public void o(T item) {
        addItem(item);
    }

    public void set(int position, T item) {
        setItem(position, item);
    }

    public void update(int position, T item) {
        setItem(position, item);
    }

    public void z(int position, T item) {
        setItem(position, item);
    }

    public void insert(int position, T item) {
        insertItem(position, item);
    }

    public void insertData(int position, T item) {
        insertItem(position, item);
    }

    public void n(int position, T item) {
        insertItem(position, item);
    }

    public T removeItem(int position) {
        return removeAt(position);
    }

    public T remove(int position) {
        return removeAt(position);
    }

    public T y(int position) {
        return removeAt(position);
    }

    public void A(List<? extends T> list) {
        setItems(list);
    }

    public void appendItems(Collection<? extends T> list) {
        addAll(list);
    }

    public void addItems(Collection<? extends T> list) {
        addAll(list);
    }

    public void p(Collection<? extends T> list) {
        addAll(list);
    }

    public void d(int position) {
        refreshItem(position);
    }

    public void updateItem(Integer position) {
        refreshItem(position);
    }
}
