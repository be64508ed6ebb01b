/*
 * Keeps the home screen's menu and page pager in step with focus. Selecting a menu entry marks it,
 * switches the pager without animation and calls onPageShown on that page's fragment. Clicks and
 * preselection do nothing.
 */
package app.filebrowser;

import android.view.View;

import app.base.BaseFragment;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.ui.HomeActivity;

public final class HomeItemListener implements TvRecyclerView.OnItemListener {
   public final HomeActivity activity;

   public HomeItemListener(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(TvRecyclerView parent, View itemView, int position) {
   }

   @Override
   public final void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
   }

   @Override
   public final void onItemSelected(TvRecyclerView parent, View itemView, int position) {
      HomeActivity home = this.activity;
      // Skipping an already-selected position keeps onPageShown from running again when focus
      // lands on the same entry.
      if (position != home.menuAdapter.getSelectedPosition()) {
         home.menuAdapter.setSelectedPosition(position);
         home.contentPager.setCurrentItem(position, false);
         ((BaseFragment)home.pagerAdapter.fragments.get(position)).onPageShown();
      }

   }
}
