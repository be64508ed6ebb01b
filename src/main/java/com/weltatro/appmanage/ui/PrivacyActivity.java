package com.weltatro.appmanage.ui;

import com.ytaogj.appmanagf.R;

import app.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_privacy;
    }
    @Override
    public final void initViews() {
    }
}
