/*
 * A dialog with two modes, fixed by the constructor that is used. The untyped titleView and
 * contentView hold different objects per mode. In mode 1 they keep the Context and the
 * LoadingListener from the constructor. In mode 0 they stay null until onCreate replaces them with
 * the title and content TextViews. showMessage and setContent cast both to TextView, so they fit
 * mode 0. The remaining public methods only forward to showMessage, setContent or close.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.api.FocusChangeListener;
import app.filebrowser.LoadingListener;
import app.filemanager.ArrowKeyListener;
import app.filemanager.DialogButtonListener;

/**
 * Two modes: mode4 0 is a loading box that BACK can't close (only its task's dismiss() or close());
 * mode4 1 is the name-input dialog.
 */
public final class LoadingDialog extends BaseDialog2 {
    public final int mode4;
    /**
     * Mode 1: the Context from the constructor, handed to FocusChangeListener in onCreate. Mode 0:
     * the v_title TextView once onCreate has run.
     */
    public Object titleView;
    /**
     * Mode 1: the LoadingListener from the constructor. Mode 0: the v_content TextView once
     * onCreate has run.
     */
    public Object contentView;

    public LoadingDialog(Activity activity, Context context){
        super(activity, context, 0, 1);
        this.mode4 = 0;
        setContentView(R.layout.dialog_load);
        setCancelable(false);
    }

    private void noop(){}

    public LoadingDialog(Activity activity, Context context, LoadingListener listener){
        super(activity, context);
        this.mode4 = 1;
        setContentView(R.layout.dialog_search_name);
        titleView = context;
        contentView = listener;
    }

    /**
     * Closes the dialog in either mode, as dismiss() does.
     */
    public void close(){
        // Goes straight to the parent dismiss, so it skips this class's dismiss switch; both paths
        // end in the same call.
        super.dismiss();
    }

    public void setContent(String content){
        ((TextView)contentView).setVisibility(View.VISIBLE);
        ((TextView)contentView).setText(content);
    }

    @Override
    public void dismiss() {
        // Case 0 has no break and falls into default, so both modes reach super.dismiss.
        switch (this.mode4){
            case 0:
                // 加载模式: BACK 不能关闭(setCancelable(false)), 任务结束时关闭
            default:
                super.dismiss();
        }
    }

    public void showMessage(String text){
        // show() comes first because a dialog's first show runs onCreate, which assigns the
        // TextViews the two casts below need.
        show();
        ((TextView)titleView).setText(text);
        ((TextView)contentView).setText("");
    }

    //创建视图
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The mode picks the views and listeners; both branches call super.onCreate first.
        switch (mode4){
            case 1:
                super.onCreate(savedInstanceState);
                final EditText edit = findViewById(R.id.v_edit);
                // The Context stored in titleView by the mode-1 constructor is passed on here.
                edit.setOnFocusChangeListener(new FocusChangeListener(1, ((Context)titleView)));
                edit.setOnKeyListener(new ArrowKeyListener(this, 2));
                findViewById(R.id.v_btn_confirm).setOnClickListener(new DialogButtonListener(this, 5, edit));
                findViewById(R.id.v_btn_cancel).setOnClickListener(v -> dismiss());
                break;
            default:
                super.onCreate(savedInstanceState);
                // In mode 0 titleView and contentView were null until these lines.
                titleView = (TextView) findViewById(R.id.v_title);
                ((TextView) titleView).setOnKeyListener(new KeyConsumeListener(1));
                contentView = (TextView) findViewById(R.id.v_content);
                break;
        }
    }

    // Other names the callers use for the same two calls.
    public void showLoading(String text) {
        // showLoading, showText and show(String) all forward to showMessage.
        showMessage(text);
    }

    public void showText(String text) {
        showMessage(text);
    }

    public void show(String text) {
        showMessage(text);
    }

    public void setMessage(String text) {
        // setMessage, updateMessage and updateText all forward to setContent.
        setContent(text);
    }

    public void updateMessage(String text) {
        setContent(text);
    }

    public void updateText(String text) {
        setContent(text);
    }

    public void hideLoading() {
        // hideLoading and dismissLoading both forward to close.
        close();
    }

    public void dismissLoading() {
        close();
    }
}
