package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the home pages: inflates getLayoutId(), then runs initViews() once the view exists.
 * onPageShown() runs when its tab is chosen, onPageResume() each time the fragment resumes.
 */
public abstract class BaseFragment extends Fragment {

    public Context context;

    public FragmentActivity activity;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }

    /** Called when the page's tab is selected. */
    public void onPageShown() {
    }

    /** Called from onResume. */
    public void onPageResume() {
    }

    /** Reloads the page's list; pages with a list override it. */
    public void refreshList() {
    }

    /** Pages with a reboot entry override it to add the entry when it is missing. */
    public void ensureRebootItem() {
    }
}
