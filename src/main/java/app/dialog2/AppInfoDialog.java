/*
 * Builds an info dialog from a header (icon, timestamp, layout), a vertical list fed by
 * infoAdapter and a two-column action grid fed by actionAdapter. onCreate only binds views and
 * adapters; the content comes from whoever fills those adapters and the public fields such as
 * appEntry. Short and long clicks on the grid each go to their own FileActionListener on this
 * dialog. getSupportedAbis builds its comma-separated ABI text from Build alone, with no instance
 * state.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.filemanager.AppInfo;
import app.filemanager.FileEntry;
import app.filemanager.FileMenuAdapter;
import app.filemanager.InfoAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;
import app.core.ModeHandler;
import app.filebrowser.FileMenuListener;
import strings.StringUtils;

public final class AppInfoDialog extends BaseDialog2 {
    /**
     * Below API 21, only Build.CPU_ABI is used, passed to StringUtils.build with a comma. From API
     * 21 on, the first entry of SUPPORTED_ABIS is taken as is, and each later one goes to
     * StringUtils.concat after the text so far and ",", so no comma leads the result. An empty
     * array returns "".
     */
    public static String getSupportedAbis() {
        String joined = "";
        if (Build.VERSION.SDK_INT < 21) {
            return StringUtils.build(new StringBuilder(), android.os.Build.CPU_ABI, ",");
        }
        for (String abi : android.os.Build.SUPPORTED_ABIS) {
            if(!joined.isEmpty()) {
                joined = StringUtils.concat(joined, ",", abi);
            } else {
                joined = abi;
            }
        }
        return joined;
    }

    public TextView defaultText;
    public String abiList = "";
    public ConstraintLayout appLayout;
    public TvRecyclerView actionList;
    public RoundedImageView iconView;
    public TextView timeView;
    public FileEntry selectedItem;
    public TvRecyclerView infoList;
    public AppInfo appEntry;
    public final InfoAdapter infoAdapter = new InfoAdapter();
    public final FileMenuAdapter actionAdapter = new FileMenuAdapter();
    public FileMenuListener presenter;
    /**
     * Lower-case extension with its dot (".mp4") of a plain file, set by the opener; "" when the
     * file has none. A stored default opener for it can be cleared with a long press on 打开.
     */
    public String extension = "";

    /**
     * themeId goes in the constructor slot where AppActionDialog passes its layout resource.
     */
    public AppInfoDialog(Activity activityContext, Context context, int themeId) {
        super(activityContext, context, themeId, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultText = findViewById(R.id.v_cancel_default_text);
        appLayout = findViewById(R.id.v_apk_lay);
        iconView = (RoundedImageView) findViewById(R.id.v_apk_ico);
        timeView = (TextView) findViewById(R.id.v_apk_ts);
        infoList = findViewById(R.id.v_apk_info);
        infoList.setLayoutManager(new V7LinearLayoutManager(appContext, V7LinearLayoutManager.VERTICAL, false));
        infoList.setAdapter(infoAdapter);
        actionList = findViewById(R.id.v_list);
        // ModeHandler 3 takes D-pad presses that reach the grid's edge.
        actionList.setLayoutManager(new V7GridLayoutManager(appContext, 2));
        actionList.setAdapter(actionAdapter);
        actionList.setOnInBorderKeyEventListener(new ModeHandler(3));
        // Long and short clicks are given separate FileActionListener instances, both bound to
        // this dialog.
        actionAdapter.onItemLongClickListener = new FileActionListener(this);
        actionAdapter.onItemClickListener = new FileActionListener(this);
    }
}
