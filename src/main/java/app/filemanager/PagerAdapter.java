package app.filemanager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home pages, one fragment per tab, kept in fragments in tab order.
 */
public final class PagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments;

    @SuppressWarnings("unchecked")
    public PagerAdapter(FragmentManager fragmentManager, List fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
