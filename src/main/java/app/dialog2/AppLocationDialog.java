/*
 * Shows a grid of blank cells and lets the user pick one by position. The constructor takes the
 * cell count, the cell to select first and the column count, and onCreate builds the grid from
 * them. A click closes the dialog and then passes the clicked position to the IndexedCallback.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.ytaogj.appmanagf.R;

import callbacks.IndexedCallback;
import app.filemanager.LocationAdapter;

public final class AppLocationDialog extends BaseDialog {
    public final int columns;
    public final int itemCount;
    public LocationAdapter locationAdapter;
    public final IndexedCallback listener;
    public final int selectedIndex;
    public TvRecyclerView locationList;

    /**
     * Arguments in order: i is the number of cells, i2 is the position selected at start, i3 is
     * the number of grid columns.
     */
    public AppLocationDialog(Activity activity, Context context, int i, int i2, int i3, IndexedCallback locationCallback) {
        super(activity, context, R.layout.dialog_app_location);
        this.listener = locationCallback;
        this.itemCount = i;
        this.selectedIndex = i2;
        this.columns = i3;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = this.columns;
        int selectedIndex = this.selectedIndex;
        // The adapter gets the starting position and a flag that is false only when the grid has
        // exactly 5 columns.
        this.locationAdapter = new LocationAdapter(selectedIndex, i != 5);
        this.locationList = (TvRecyclerView) findViewById(R.id.v_list);
        this.locationList.setHasFixedSize(true);
        this.locationList.setLayoutManager(new V7GridLayoutManager(this.context, i));
        this.locationList.setAdapter(this.locationAdapter);
        // Each cell is an empty string, so only positions matter; with itemCount 0 the grid stays
        // empty.
        for (int i2 = 0; i2 < this.itemCount; i2++) {
            this.locationAdapter.addData("");
        }
        // Selection is set after the cells are added so that the target position exists.
        this.locationList.setSelection(selectedIndex);
        this.locationAdapter.onItemClickListener = (adapter, view, position) -> {
            // The picked cell is the app's new place.
            dismiss();
            this.listener.onLocationPicked(position);
        };
        this.locationList.setOnItemListener(new ItemScaleListener());
        this.locationList.setOnInBorderKeyEventListener(new BorderKeyHandler());
    }
}
