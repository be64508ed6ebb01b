package app.holder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that inflates its layout into the parent (not attached) and sets views by id.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public BaseHolder(int layoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    /** The same as findView. */
    public <T extends View> T getView(int id) {
        return findView(id);
    }

    /** The same as setImageDrawable. */
    public BaseHolder setDrawable(Drawable drawable, int id) {
        return setImageDrawable(drawable, id);
    }

    public BaseHolder setText(int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    /** Resource 0 clears the image. */
    public BaseHolder setImageResource(int id, int resId) {
        ImageView view = findView(id);
        view.setImageResource(resId);
        return this;
    }

    /** The same as setImageResource, under the name many rows call. */
    public BaseHolder setImage(int id, int resId) {
        return setImageResource(id, resId);
    }

    /** The same as setImageResource, under the name many rows call. */
    public BaseHolder setImageRes(int id, int resId) {
        return setImageResource(id, resId);
    }

    public BaseHolder setImageDrawable(Drawable drawable, int id) {
        ImageView view = findView(id);
        view.setImageDrawable(drawable);
        return this;
    }

    /** false hides the view but keeps its space (INVISIBLE). */
    public BaseHolder setVisible(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
