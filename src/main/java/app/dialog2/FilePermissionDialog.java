/*
 * Edits a file's mode through checkboxes and applies it with chmod. The constructor takes an
 * ls-style permission string (a type character plus nine rwx positions), copies it into
 * permissionChars and ticks the matching boxes. Because the change listener is attached first,
 * every tick also runs onCheckedChanged, which builds permissionValue. Each later toggle keeps the
 * characters, the number and the preview text in step. Confirming runs chmod through ShellHolder
 * only when the number differs from the one after parsing, and adds -R when the recursive box is
 * ticked.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.util.AppUtils;
import app.util.ShellHolder;
import strings.StringUtils;

public final class FilePermissionDialog extends BaseDialog2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Mutable copy of the permission string in ls layout. Index 0 is the type, 1–3 map to the all*
     * boxes, 4–6 to the user* boxes and 7–9 to the other* boxes. Special bits show as s/S at index
     * 3 and 6 and as t/T at index 9.
     */
    public final char[] permissionChars;
    public final String permissionString;
    public final CheckBox stickyBox;
    public final CheckBox otherExecBox;
    public final CheckBox otherWriteBox;
    public final CheckBox otherReadBox;
    public final CheckBox allWriteBox;
    public final CheckBox gidBox;
    public final TextView previewText;
    public final String filePath;
    /**
     * Holds permissionValue as the constructor's parsing left it; onClick compares against it to
     * skip chmod when nothing changed.
     */
    public final int originalValue;
    public final CheckBox uidBox;
    public final CheckBox userExecBox;
    public final CheckBox userWriteBox;
    public final CheckBox userReadBox;
    public final CheckBox allBox;
    public final CheckBox allReadBox;
    public final CheckBox allExecBox;
    /**
     * A decimal number whose digits read as the octal mode. The thousands digit holds the special
     * bits (4000 setuid, 2000 setgid, 1000 sticky), the hundreds the all* boxes, the tens the
     * user* boxes and the units the other* boxes. Each digit sums to at most 7, so no carry
     * occurs. For example, rwxr-xr-x gives 400+200+100+40+10+4+1 = 755, which chmod reads as octal
     * 755.
     */
    public int permissionValue;

    public FilePermissionDialog(Activity activity, Context context, String path, String permission) {
        super(activity, context);
        this.permissionValue = 0;
        this.setContentView(R.layout.dialog_file_permis);
        this.filePath = path;
        this.permissionString = permission;
        // The string must have at least ten characters, since indexes 0 through 9 are read below
        // without a length check.
        this.permissionChars = permission.toCharArray();
        this.allReadBox = (CheckBox)this.findViewById(R.id.v_all_r);
        this.allWriteBox = (CheckBox)this.findViewById(R.id.v_all_w);
        this.allExecBox = (CheckBox)this.findViewById(R.id.v_all_x);
        this.userReadBox = (CheckBox)this.findViewById(R.id.v_user_r);
        this.userWriteBox = (CheckBox)this.findViewById(R.id.v_user_w);
        this.userExecBox = (CheckBox)this.findViewById(R.id.v_user_x);
        this.otherReadBox = (CheckBox)this.findViewById(R.id.v_other_r);
        this.otherWriteBox = (CheckBox)this.findViewById(R.id.v_other_w);
        this.otherExecBox = (CheckBox)this.findViewById(R.id.v_other_x);
        this.uidBox = (CheckBox)this.findViewById(R.id.v_ts_uid);
        this.gidBox = (CheckBox)this.findViewById(R.id.v_ts_gid);
        this.stickyBox = (CheckBox)this.findViewById(R.id.v_ts_zz);
        this.allBox = (CheckBox)this.findViewById(R.id.v_all);
        // Listeners are attached before any setChecked call so that the parsing below drives
        // onCheckedChanged and builds permissionValue up from 0. If they were attached later, the
        // value would stay 0 while the boxes showed ticks.
        this.allReadBox.setOnCheckedChangeListener(this);
        this.allWriteBox.setOnCheckedChangeListener(this);
        this.allExecBox.setOnCheckedChangeListener(this);
        this.userReadBox.setOnCheckedChangeListener(this);
        this.userWriteBox.setOnCheckedChangeListener(this);
        this.userExecBox.setOnCheckedChangeListener(this);
        this.otherReadBox.setOnCheckedChangeListener(this);
        this.otherWriteBox.setOnCheckedChangeListener(this);
        this.otherExecBox.setOnCheckedChangeListener(this);
        this.uidBox.setOnCheckedChangeListener(this);
        this.gidBox.setOnCheckedChangeListener(this);
        this.stickyBox.setOnCheckedChangeListener(this);
        // previewText is looked up before the first setChecked, because onCheckedChanged writes to
        // it on every change.
        this.previewText = (TextView)this.findViewById(R.id.v_text);
        ((LinearLayout)this.findViewById(R.id.v_btn_yes)).setOnClickListener(this);
        ((LinearLayout)this.findViewById(R.id.v_btn_no)).setOnClickListener(this);
        char[] chars = this.permissionChars;
        // The recursive box is offered only for directories, where chars[0] is 'd'.
        if (chars[0] == 'd') {
            this.allBox.setVisibility(View.VISIBLE);
        } else {
            this.allBox.setVisibility(View.GONE);
        }

        char c = this.permissionChars[1];
        if (c == 'r') {
            this.allReadBox.setChecked(true);
        }

        c = this.permissionChars[2];
        if (c == 'w') {
            this.allWriteBox.setChecked(true);
        }

        // Execute and setuid share index 3: 's' ticks both boxes and 'S' ticks only setuid. For
        // 's', the execute tick first adds 100 and writes 'x'; then the setuid tick adds 4000 and,
        // seeing execute ticked, writes 's'.
        c = this.permissionChars[3];
        if (c == 'x') {
            this.allExecBox.setChecked(true);
        } else if (c == 's') {
            this.allExecBox.setChecked(true);
            this.uidBox.setChecked(true);
        } else if (c == 'S') {
            this.uidBox.setChecked(true);
        }

        c = this.permissionChars[4];
        if (c == 'r') {
            this.userReadBox.setChecked(true);
        }

        c = this.permissionChars[5];
        if (c == 'w') {
            this.userWriteBox.setChecked(true);
        }

        // Setgid at index 6 follows the same pattern with the user* execute box.
        c = this.permissionChars[6];
        if (c == 'x') {
            this.userExecBox.setChecked(true);
        } else if (c == 's') {
            this.userExecBox.setChecked(true);
            this.gidBox.setChecked(true);
        } else if (c == 'S') {
            this.gidBox.setChecked(true);
        }

        c = this.permissionChars[7];
        if (c == 'r') {
            this.otherReadBox.setChecked(true);
        }

        c = this.permissionChars[8];
        if (c == 'w') {
            this.otherWriteBox.setChecked(true);
        }

        // The sticky bit at index 9 uses 't' when execute is ticked and 'T' when it is not.
        c = this.permissionChars[9];
        if (c == 'x') {
            this.otherExecBox.setChecked(true);
        } else if (c == 't') {
            this.otherExecBox.setChecked(true);
            this.stickyBox.setChecked(true);
        } else if (c == 'T') {
            this.stickyBox.setChecked(true);
        }

        TextView preview = this.previewText;
        StringBuilder sb = new StringBuilder();
        // The preview reads like -rwxr-xr-x(755): the characters followed by the number in
        // parentheses.
        sb.append(String.valueOf(this.permissionChars));
        sb.append("(");
        sb.append(this.permissionValue);
        sb.append(")");
        preview.setText(sb.toString());
        this.originalValue = this.permissionValue;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button.getId() == R.id.v_all_r) {
            if (isChecked) {
                this.permissionValue += 400;
                this.permissionChars[1] = 'r';
            } else {
                this.permissionValue -= 400;
                this.permissionChars[1] = '-';
            }
        } else if (button.getId() == R.id.v_all_w) {
            if (isChecked) {
                this.permissionValue += 200;
                this.permissionChars[2] = 'w';
            } else {
                this.permissionValue -= 200;
                this.permissionChars[2] = '-';
            }
        } else if (button.getId() == R.id.v_all_x) {
            // Execute bits take their character from the paired special box. Execute on gives 's'
            // with setuid and 'x' without; execute off gives 'S' with setuid and '-' without.
            if (isChecked) {
                this.permissionValue += 100;
                if (this.uidBox.isChecked()) {
                    this.permissionChars[3] = 's';
                } else {
                    this.permissionChars[3] = 'x';
                }
            } else {
                this.permissionValue -= 100;
                if (this.uidBox.isChecked()) {
                    this.permissionChars[3] = 'S';
                } else {
                    this.permissionChars[3] = '-';
                }
            }
        } else if (button.getId() == R.id.v_user_r) {
            if (isChecked) {
                this.permissionValue += 40;
                this.permissionChars[4] = 'r';
            } else {
                this.permissionValue -= 40;
                this.permissionChars[4] = '-';
            }
        } else if (button.getId() == R.id.v_user_w) {
            if (isChecked) {
                this.permissionValue += 20;
                this.permissionChars[5] = 'w';
            } else {
                this.permissionValue -= 20;
                this.permissionChars[5] = '-';
            }
        } else if (button.getId() == R.id.v_user_x) {
            if (isChecked) {
                this.permissionValue += 10;
                if (this.gidBox.isChecked()) {
                    this.permissionChars[6] = 's';
                } else {
                    this.permissionChars[6] = 'x';
                }
            } else {
                this.permissionValue -= 10;
                if (this.gidBox.isChecked()) {
                    this.permissionChars[6] = 'S';
                } else {
                    this.permissionChars[6] = '-';
                }
            }
        } else if (button.getId() == R.id.v_other_r) {
            if (isChecked) {
                this.permissionValue += 4;
                this.permissionChars[7] = 'r';
            } else {
                this.permissionValue -= 4;
                this.permissionChars[7] = '-';
            }
        } else if (button.getId() == R.id.v_other_w) {
            if (isChecked) {
                this.permissionValue += 2;
                this.permissionChars[8] = 'w';
            } else {
                this.permissionValue -= 2;
                this.permissionChars[8] = '-';
            }
        } else if (button.getId() == R.id.v_other_x) {
            if (isChecked) {
                ++this.permissionValue;
                if (this.stickyBox.isChecked()) {
                    this.permissionChars[9] = 't';
                } else {
                    this.permissionChars[9] = 'x';
                }
            } else {
                --this.permissionValue;
                if (this.stickyBox.isChecked()) {
                    this.permissionChars[9] = 'T';
                } else {
                    this.permissionChars[9] = '-';
                }
            }
        } else if (button.getId() == R.id.v_ts_uid) {
            // The special-bit branches mirror the execute ones from the other side. For example,
            // with all* execute ticked, setting setuid turns index 3 from 'x' to 's', and clearing
            // it turns it back to 'x'.
            if (isChecked) {
                this.permissionValue += 4000;
                if (this.allExecBox.isChecked()) {
                    this.permissionChars[3] = 's';
                } else {
                    this.permissionChars[3] = 'S';
                }
            } else {
                this.permissionValue -= 4000;
                if (this.allExecBox.isChecked()) {
                    this.permissionChars[3] = 'x';
                } else {
                    this.permissionChars[3] = '-';
                }
            }
        } else if (button.getId() == R.id.v_ts_gid) {
            if (isChecked) {
                this.permissionValue += 2000;
                if (this.userExecBox.isChecked()) {
                    this.permissionChars[6] = 's';
                } else {
                    this.permissionChars[6] = 'S';
                }
            } else {
                this.permissionValue -= 2000;
                if (this.userExecBox.isChecked()) {
                    this.permissionChars[6] = 'x';
                } else {
                    this.permissionChars[6] = '-';
                }
            }
        } else if (button.getId() == R.id.v_ts_zz) {
            if (isChecked) {
                this.permissionValue += 1000;
                if (this.otherExecBox.isChecked()) {
                    this.permissionChars[9] = 't';
                } else {
                    this.permissionChars[9] = 'T';
                }
            } else {
                this.permissionValue -= 1000;
                if (this.otherExecBox.isChecked()) {
                    this.permissionChars[9] = 'x';
                } else {
                    this.permissionChars[9] = '-';
                }
            }
        }

        TextView preview = this.previewText;
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(this.permissionChars));
        sb.append("(");
        sb.append(this.permissionValue);
        sb.append(")");
        preview.setText(sb.toString());
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.v_btn_yes) {
            AppUtils.disableClickFor(1000, view);
            // An unchanged number closes the dialog without running chmod. Ticking and then
            // clearing a box returns to the original number and counts as unchanged, and so does
            // toggling only the recursive box.
            if (this.originalValue == this.permissionValue) {
                this.dismiss();
                return;
            }

            // single quotes inside the path are closed, escaped and reopened for the shell
            String quotedPath = this.filePath == null ? null : this.filePath.replace("'", "'\\''");
            // With the recursive box ticked, mode 755 and path /sdcard/a'b, the command is chmod
            // -R 755 '/sdcard/a'\''b'. The number is appended in decimal, and its digits already
            // match the octal mode.
            String command = StringUtils.joinParts(new StringBuilder("chmod ").append(this.allBox.isChecked() ? "-R " : "").append(this.permissionValue).append(" '"), quotedPath, "'");

            // This branch does not dismiss the dialog; PermissionQueryListener is given this
            // dialog along with the shell call.
            ShellHolder.shell.exec(command, new PermissionQueryListener(this));
        } else if (view.getId() == R.id.v_btn_no) {
            this.dismiss();
        }
    }
}
