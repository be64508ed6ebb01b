package pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The home screen's page container (androidx ViewPager).
 */
public class BasePager extends ViewPager {

    public BasePager(Context context) {
        super(context);
    }

    public BasePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
