package com.weltatro.appmanage.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The picture preview of the file rows (v_file_image): SubsamplingScaleImageView, inflated from
 * the item_file layouts.
 */
public class MySubsamplingScaleImageView extends SubsamplingScaleImageView {

    public MySubsamplingScaleImageView(Context context) {
        super(context);
    }

    public MySubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
