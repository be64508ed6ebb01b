package androidx.recyclerview.widget;

import android.view.ViewGroup;

/**
 * RecyclerView.Adapter under the short names its subclasses implement: a() the item count,
 * f(holder, position) binds a row, h(viewType, parent) makes a holder.
 */
public abstract class y0_2 extends RecyclerView.Adapter {
    public abstract int a();

    public abstract void f(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder h(int viewType, ViewGroup parent);

    @Override
    public int getItemCount() {
        return a();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        f(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return h(viewType, parent);
    }
}
