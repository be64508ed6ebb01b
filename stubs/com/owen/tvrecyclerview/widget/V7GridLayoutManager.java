// Stand-in for com.owen:tv-recyclerview's V7GridLayoutManager (no registry serves that library):
// the code only builds it with (context, spanCount), so it is a plain GridLayoutManager.
package com.owen.tvrecyclerview.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class V7GridLayoutManager extends GridLayoutManager {
    public V7GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
