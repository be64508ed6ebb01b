/*
 * A RecyclerView that remembers the adapter position of the child last given focus and, when focus
 * comes back to the list, hands it to that child instead of the default target.
 */
package com.welronia;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecycleView extends RecyclerView {
    public int focusedPosition;

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //自身先于子项获取焦点
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        //自身获取焦点
        setFocusable(true);
    }

    //记录当前获得焦点的子项位置
    @Override
    public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            // getBindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item waits
            // for an update, and that value is stored as it is.
            focusedPosition = getChildViewHolder(child).getBindingAdapterPosition();
        }
    }

    //重新获取焦点时，把焦点交给上次记录位置的子项
    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        LayoutManager layoutManager = getLayoutManager();
        // This is null when the remembered item is not laid out, for example scrolled off screen,
        // and the request then reports false.
        View view = layoutManager.findViewByPosition(focusedPosition);
        //强制设置焦点在我们期望的位置
        if (view != null && view.requestFocus()) {
            return true;
        }
        // Reports the request as not handled when no remembered child took focus.
        return false;
    }

}
