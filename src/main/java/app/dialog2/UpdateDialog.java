package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drive.task.TransferInfo;

import com.weltatro.appmanage.ui.MyProgressViewTest;
import com.ytaogj.appmanagf.R;

/**
 * Offers an app update, showing the current and latest versions taken from a TransferInfo and,
 * when present, a description text. The progress bar (range 0 to 100, starting at 0) and its text
 * start hidden. The yes and no buttons share ApkDownloadListener with modes 1 and 0, and show puts
 * focus on yes.
 */
public final class UpdateDialog extends BaseDialog2 {

    public final TransferInfo updateInfo;
    public LinearLayout yesButton;
    public LinearLayout noButton;
    public MyProgressViewTest progressView;
    public TextView progressText;
    public String message;
    public boolean forced;

    public UpdateDialog(Activity activity, Context context, TransferInfo updateInfo) {
        super(activity, context);
        setContentView(R.layout.dialog_updata);
        // Stores the context in the appContext field of the base dialog.
        this.appContext = context;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.noButton = findViewById(R.id.v_dialog_btn_no);
        this.noButton.setOnClickListener(new ApkDownloadListener(this, 0));

        // An empty suffix keeps the layout's default text; the version line then joins path and
        // kind as current, prefix and retries as latest, for example "1.2", "3", "1.3", "4" gives
        // v1.2_3 and v1.3_4.
        if (!updateInfo.suffix.isEmpty()) {
            ((TextView) findViewById(R.id.v_update_text)).setText(updateInfo.suffix);
        }
        ((TextView) findViewById(R.id.v_dialog_version)).setText("当前版本：v" + updateInfo.path + "_" + updateInfo.kind + "\n最新版本：v" + updateInfo.prefix + "_" + updateInfo.retries);

        this.progressText = findViewById(R.id.v_dialog_progress_text);
        this.progressText.setVisibility(View.GONE);

        this.progressView = findViewById(R.id.v_dialog_progress);
        // A maximum of 100 lets progress be given directly as a percentage.
        this.progressView.setMaxCount(100.0f);
        this.progressView.setCurrentCount(0.0f);
        this.progressView.setVisibility(View.GONE);

        yesButton = findViewById(R.id.v_dialog_btn_yes);
        yesButton.setOnClickListener(new ApkDownloadListener(this, 1));
    }

    @Override
    public final void show() {
        super.show();
        // Focus is requested after super.show because onCreate, which finds yesButton, runs during
        // the first show; before that the field is null.
        yesButton.requestFocus();
    }
}
