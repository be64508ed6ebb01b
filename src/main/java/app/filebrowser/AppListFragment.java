/*
 * Shows the saved app list as a TV grid and keeps it in step with the app's event messages.
 * initView builds the grid, a FileAdapter and its listeners, and registers the fragment on the
 * default EventBus. onDestroyView unregisters it. Each onResume refills an empty adapter from
 * ConfigStore.config.historyList and redraws the grid. EventBus strings re-apply the layout style
 * or open the action dialog for selectedPosition. ListChangedEvent messages report removals and
 * insertions to the adapter.
 */
package app.filebrowser;



import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseFragment;
import app.common.ListUtils;
import app.dialog.ActionCallback;
import app.dialog2.AppActionDialog;
import app.drag.DragConfig;
import events.ListChangedEvent;
import app.filemanager.AppInfo;
import app.filemanager.FileAdapter;
import app.util.ConfigStore;
import app.util.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import kotlin.jvm.internal.Intrinsics;

public class AppListFragment extends BaseFragment {
    public TvRecyclerView recyclerView;
    public FileAdapter adapter;

    /**
     * -1 means no item. The menu-key message acts only for an index from 0 to count - 2.
     */
    public int selectedPosition = -1;

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_app;
    }

    /** BaseFragment's set-up hook runs the page's own, initView(). */
    @Override
    public void initViews() {
        initView();
    }

    public final void initView() {
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initView run again without error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (TvRecyclerView) findView(R.id.v_geren_appList);
        recyclerView.setHasFixedSize(true);
        applyLayoutStyle();
        adapter = new FileAdapter(0);
        recyclerView.setAdapter(adapter);
        // appAdapter and adapter refer to one object; both must stay the same instance.
        appAdapter = adapter;
        DragConfig dragConfig = new DragConfig();
        dragConfig.limit = 15;
        // Drag is configured with a limit of 15 but starts disabled.
        dragConfig.enabled = false;
        TvRecyclerView view = recyclerView;
        Intrinsics.checkNotNullParameter(view, "recyclerView");
        // Attach the drag helper's ItemTouchHelper to the list, detaching it from any previous one
        dragConfig.attachToRecyclerView(view);
        FileAdapter callback = adapter;
        Intrinsics.checkNotNullParameter(callback, "callback");
        dragConfig.callback = callback;
        dragConfig.dragListener = new AppDragListener();
        dragConfig.swipeListener = new AppSwipeListener();
        recyclerView.setOnItemListener(new FocusScaleListener2(this));
        recyclerView.setOnInBorderKeyEventListener(new BorderKeyListener());
        // One listener class serves both plain clicks and long clicks.
        adapter.itemClickListener = new AppListItemListener(this);
        adapter.itemLongClickListener = new AppListItemListener(this);
    }

    @Override
    public final void refreshList() {
        int itemCount;
        try {
            itemCount = adapter.getItemCount();
        } catch (Exception e) {
            return;
        }
        if (itemCount == 0) {
            adapter.setItems((java.util.List) ConfigStore.config.historyList);
            itemCount = adapter.getItemCount();
        }
        // With more than three items only the last four rows are redrawn. For example, 10 items
        // redraws rows 6, 7, 8 and 9. One to three items redraws everything, and zero items does
        // nothing.
        if (itemCount > 3) {
            adapter.notifyItemChanged(itemCount - 4);
            adapter.notifyItemChanged(itemCount - 3);
            adapter.notifyItemChanged(itemCount - 2);
            adapter.notifyItemChanged(itemCount - 1);
        } else if (itemCount > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * icoStyle 1 gives 7 columns with 18 by 18 spacing, 2 gives 5 columns with 26 by 15, 3 gives 5
     * columns with 21 by 16, and any other value gives 7 columns with 31 by 25. Each gap is
     * multiplied by density and truncated. For example, 18 at density 1.5 gives 27 pixels.
     */
    public final void applyLayoutStyle() {
        if (ConfigStore.config.icoStyle == 1) {
            TvRecyclerView tvRecyclerView = recyclerView;
            tvRecyclerView.mHorizontalSpacingWithMargins = (int) (18.0f * ConfigStore.config.density);
            tvRecyclerView.mVerticalSpacingWithMargins = (int) (ConfigStore.config.density * 18.0f);
            recyclerView.setLayoutManager(new V7GridLayoutManager(context, 7));
        } else if (ConfigStore.config.icoStyle == 2) {
            TvRecyclerView tvRecyclerView2 = recyclerView;
            tvRecyclerView2.mHorizontalSpacingWithMargins = (int) (26.0f * ConfigStore.config.density);
            tvRecyclerView2.mVerticalSpacingWithMargins = (int) (15.0f * ConfigStore.config.density);
            recyclerView.setLayoutManager(new V7GridLayoutManager(context, 5));
        } else if (ConfigStore.config.icoStyle == 3) {
            TvRecyclerView tvRecyclerView3 = recyclerView;
            tvRecyclerView3.mHorizontalSpacingWithMargins = (int) (21.0f * ConfigStore.config.density);
            tvRecyclerView3.mVerticalSpacingWithMargins = (int) (16.0f * ConfigStore.config.density);
            recyclerView.setLayoutManager(new V7GridLayoutManager(context, 5));
        } else {
            TvRecyclerView tvRecyclerView4 = recyclerView;
            tvRecyclerView4.mHorizontalSpacingWithMargins = (int) (31.0f * ConfigStore.config.density);
            tvRecyclerView4.mVerticalSpacingWithMargins = (int) (25.0f * ConfigStore.config.density);
            recyclerView.setLayoutManager(new V7GridLayoutManager(context, 7));
        }
    }

    /**
     * Opens the action dialog for the AppInfo at index and puts focus on the first menu entry, so
     * the remote can pick from it at once.
     */
    public final void showAppDialog(int index) {
        AppActionDialog appActionDialog = new AppActionDialog(activity, context, index, (AppInfo) ListUtils.get(index, adapter.items), 0, new ActionCallback(index, 4, this));
        appActionDialog.show();
        appActionDialog.menuList.setSelection(0);
        appActionDialog.menuList.requestFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String str) {
        if (str.equals("style")) {
            applyLayoutStyle();
        } else if (str.equals("放开菜单键") && selectedPosition > -1 && selectedPosition < adapter.getItemCount()) {
            if (selectedPosition != adapter.getItemCount() - 1) {
                showAppDialog(selectedPosition);
                return;
            }
        }
    }

    /**
     * Unregisters from EventBus so a destroyed view gets no more messages.
     */
    public final void v() {
        mCalled = true;
        EventBus.getDefault().unregister(this);
    }

    /** Fragment.onDestroyView runs the page's own tear-down, v(). mCalled is set once it has run. */
    public boolean mCalled;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        v();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ListChangedEvent messageEvent) {
        int i = messageEvent.type;
        int i2 = messageEvent.value;
        FileAdapter fileAdapter = adapter;
        if (i == 10) {
            fileAdapter.notifyItemRemoved(i2);
        } else if (i == 3) {
            fileAdapter.notifyItemRangeInserted(i2, 1);
        }
        ToastUtil.instance.update();
    }

    /** The same adapter, under the name ActionCallback uses. */
    public FileAdapter appAdapter;
}
