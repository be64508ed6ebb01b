package callback;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

/**
 * HomeActivity's page-change callback (kind 16). The tabs drive the pager, so it only records
 * which page is shown.
 */
public final class ActionCallback implements ViewPager.OnPageChangeListener {
    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        Log.d("HomeActivity", "page " + position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
