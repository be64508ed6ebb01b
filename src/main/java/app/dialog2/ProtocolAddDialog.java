/*
 * Lists seven remote storage types and, on a click, opens the login form that fits the type for a
 * new account. Each form gets a callback that passes the account to serverPanel.fragment.addTask,
 * so serverPanel must be set before that callback runs. The list is built in the constructor
 * rather than in onCreate.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;

import com.hjq.toast.Toaster;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import app.filemanager.AccountAdapter;
import app.filemanager.RemoteAccount;
import app.filebrowser.FileListActionListener;

public final class ProtocolAddDialog extends BaseDialog2 {
    public FileListActionListener serverPanel;
    public final TvRecyclerView protocolList;
    public final AccountAdapter protocolAdapter;

    public ProtocolAddDialog(Activity activityContext, Context context) {
        super(activityContext, context, R.layout.dialog_wp_add, 0);
        protocolList = (TvRecyclerView) findViewById(R.id.v_list);
        protocolList.setLayoutManager(new V7LinearLayoutManager(appContext, 1, false));
        protocolAdapter = new AccountAdapter();
        protocolList.setAdapter(protocolAdapter);
        // Rows are added in type order 1 to 7, so position + 1 is the type: row 0 is 蓝奏云 (1) and
        // row 6 is WebDAV (7). Reordering the rows would break this mapping.
        protocolAdapter.onItemClickListener = (holder, view, position) -> addAccount(position + 1);
        protocolAdapter.addItem(new RemoteAccount(1, "蓝奏云"));
        protocolAdapter.addItem(new RemoteAccount(2, "123网盘"));
        // The number is the default port: 445 for SMB, 21 for FTP and FTPS, 22 for SFTP.
        protocolAdapter.addItem(new RemoteAccount(3, 445, "SMB"));
        protocolAdapter.addItem(new RemoteAccount(4, 21, "FTP"));
        protocolAdapter.addItem(new RemoteAccount(5, 21, "FTPS"));
        protocolAdapter.addItem(new RemoteAccount(6, 22, "SFTP(开发中)"));
        protocolAdapter.addItem(new RemoteAccount(7, "WebDAV"));
    }

    /**
     * Opens the login form for the picked type (1 蓝奏云 ... 7 WebDAV) on a new account. Once the
     * login works, the account is added to the fragment's account list.
     */
    public final void addAccount(int type) {
        RemoteAccount account;
        // A fresh account is built rather than reusing the row's object; for every type that goes
        // on, it gets the same type, port and name as its row.
        if (type == 3) {
            account = new RemoteAccount(3, 445, "SMB");
        } else if (type == 4 || type == 5) {
            account = new RemoteAccount(type, 21, type == 4 ? "FTP" : "FTPS");
        } else {
            account = new RemoteAccount(type, type == 1 ? "蓝奏云" : type == 2 ? "123网盘" : "WebDAV");
        }
        // SFTP stops here with a toast, before dismiss(), so the list stays open.
        if (type == 6) {
            Toaster.show("SFTP 还在开发中");
            return;
        }
        dismiss();
        if (type == 1 || type == 2) {
            new LoginDialog(ownerActivity, appContext, account, () -> serverPanel.fragment.addTask(account)).show();
        } else if (type == 3) {
            new SmbLoginDialog(ownerActivity, appContext, account, () -> serverPanel.fragment.addTask(account)).show();
        } else if (type == 4 || type == 5) {
            new FtpLoginDialog(ownerActivity, appContext, account, () -> serverPanel.fragment.addTask(account)).show();
        } else {
            new InputDialog(ownerActivity, appContext, account, () -> serverPanel.fragment.addTask(account)).show();
        }
    }
}
