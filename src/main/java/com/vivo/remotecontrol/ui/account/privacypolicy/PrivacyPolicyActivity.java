/*
 * A static text screen: it picks the layout, fills the title and body in initViews, and closes on
 * its back button. It has no presenter and no listeners or data to load.
 */
package com.vivo.remotecontrol.ui.account.privacypolicy;

import android.widget.TextView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.base.BasePresenter;

import app.util3.SystemPropertyUtils;

/**
 * Shows the privacy policy, opened from the consent text of the splash screen and from the
 * settings. Overseas products show the overseas text.
 */
public class PrivacyPolicyActivity extends BaseActivity<BasePresenter> {

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, so BaseActivity gets null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.policy_title)).setText(R.string.privacy_title);
        ((TextView) findViewById(R.id.policy_content)).setText(SystemPropertyUtils.isOverseasProduct()
                ? R.string.privacy_policy_ex : R.string.privacy_policy);
        // The back arrow in the layout only finishes the screen, the same as the system back key.
        findViewById(R.id.policy_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }
}
