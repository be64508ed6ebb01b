// Stand-in for com.owen:tv-recyclerview's V7LinearLayoutManager (no registry serves that library):
// the code only builds it with (context, orientation, reverse), so it is a plain LinearLayoutManager.
package com.owen.tvrecyclerview.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class V7LinearLayoutManager extends LinearLayoutManager {
    public V7LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
