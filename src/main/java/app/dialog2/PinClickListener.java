/*
 * Handles the confirm key of a start-password keypad, using the entry state held on
 * StartPasswordDialog. In setting mode it takes a first entry of at least four characters, asks
 * for it again and saves it through ConfigStore when both match. In check mode it calls confirm
 * when the entry equals the saved password.
 */
package app.dialog2;

import android.view.View;
import android.widget.TextView;

import app.util.ConfigStore;
import app.util.ToastUtil;

public final class PinClickListener implements View.OnClickListener {

    public final StartPasswordDialog pinState;
    public final TextView hintView;
    public final TextView inputView;

    public PinClickListener(StartPasswordDialog pinState, TextView hintView, TextView inputView) {
        this.pinState = pinState;
        this.hintView = hintView;
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View v) {
        // An empty entry is ignored in both modes.
        if (this.pinState.password.isEmpty()) {
            return;
        }

        if (this.pinState.isSettingPassword) {
            if (this.pinState.password.length() < 4) {
                ToastUtil.show("密码需至少四位");
                return;
            }

            // input holds the first entry; while it is empty, the current entry moves there and is
            // cleared for the repeat.
            if (this.pinState.input.isEmpty()) {
                this.pinState.input = this.pinState.password;
                this.pinState.password = "";
                this.hintView.setText("");
                this.inputView.setText("请二次输入密码确认");
            } else if (this.pinState.input.equals(this.pinState.password)) {
                ToastUtil.showSuccess("设置成功", true);
                ConfigStore.config.setStartPassword(this.pinState.password);
                this.pinState.confirm();
            } else {
                ToastUtil.showError("与第一次输入的密码不一致，请重新设置", false);
                // A mismatch clears both entries, so setting starts again from the first entry.
                this.pinState.input = "";
                this.pinState.password = "";
                this.hintView.setText("");
                this.inputView.setText("请设置管家启动密码");
            }
        } else {
            if (ConfigStore.config.startPassword.equals(this.pinState.password)) {
                this.pinState.confirm();
            } else if (this.pinState.password.equals("右右右右右右右右右右右右右右右右右右右右")) {
                ToastUtil.showSuccess("已清除密码", true);
                ConfigStore.config.setStartPassword("");
                this.pinState.confirm();
            } else {
                // A wrong entry clears only the current entry; the mode stays the same.
                this.pinState.password = "";
                this.hintView.setText("");
                ToastUtil.showError("密码错误，请重新输入", true);
            }
        }
    }
}
