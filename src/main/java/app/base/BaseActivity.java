package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen: shows getLayoutId() and then runs initViews(). context and activity both
 * point at this activity, for subclasses that pass one or the other on.
 */
public abstract class BaseActivity extends FragmentActivity {

    public Context context;

    public BaseActivity activity;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // An activity that finished itself before this call shows nothing.
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        initViews();
    }

    /** Opens another screen of the app. */
    public void launchActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** The same as launchActivity. */
    public void openActivity(Class<?> activityClass) {
        launchActivity(activityClass);
    }

    /** The activity itself, under the name AppOperationListener, ComponentToggleHandler and ShellActionListener use. */
    public final BaseActivity baseActivity = this;
}
