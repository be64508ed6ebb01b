/*
 * Copies FTP options from a radio group into the FtpLoginDialog's connection account as soon as a
 * button is checked. Type 0 serves the passive/active group and sets passiveMode. Any other type
 * serves the explicit/implicit group and sets securityMode, true for explicit. An id from neither
 * pair changes nothing.
 */
package app.dialog2;

import android.widget.RadioGroup;

import com.ytaogj.appmanagf.R;

import app.filemanager.RemoteAccount;

public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final int type;

    public final FtpLoginDialog host;

    public RadioSelectionListener(FtpLoginDialog ftpLoginDialog, int i) {
        this.type = i;
        this.host = ftpLoginDialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // connection is read on every change, so the value goes to whichever account the dialog
        // holds at that moment.
        switch (this.type) {
            case 0:
                RemoteAccount remoteAccount = this.host.connection;
                if (i == R.id.v_radio_passive) {
                    remoteAccount.passiveMode = true;
                    return;
                } else if (i == R.id.v_radio_active) {
                    remoteAccount.passiveMode = false;
                    return;
                } else {
                    return;
                }
            default:
                RemoteAccount remoteAccount2 = this.host.connection;
                if (i == R.id.v_radio_explicit) {
                    remoteAccount2.securityMode = true;
                    return;
                } else if (i == R.id.v_radio_implicit) {
                    remoteAccount2.securityMode = false;
                    return;
                } else {
                    return;
                }
        }
    }
}
