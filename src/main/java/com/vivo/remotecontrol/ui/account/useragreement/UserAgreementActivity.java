/*
 * A static text screen like the privacy policy: it has no presenter, and initViews fills the
 * title, both dates and the body once from string resources, taking either the overseas set or the
 * home set.
 */
package com.vivo.remotecontrol.ui.account.useragreement;

import android.widget.TextView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.base.BasePresenter;

import app.util3.SystemPropertyUtils;

/**
 * Shows the user agreement with its update and effective dates, opened from the consent text of
 * the splash screen and from the settings. Overseas products show the overseas text.
 */
public class UserAgreementActivity extends BaseActivity<BasePresenter> {

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, so BaseActivity gets null and the empty init methods have nothing
        // to do.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initViews() {
        // Read once and used for all three texts, so the two dates and the body always come from
        // the same set.
        boolean overseas = SystemPropertyUtils.isOverseasProduct();
        ((TextView) findViewById(R.id.agreement_title)).setText(R.string.user_agreement);
        ((TextView) findViewById(R.id.agreement_update_time)).setText(overseas
                ? R.string.user_agreement_update_time_ex : R.string.user_agreement_update_time);
        ((TextView) findViewById(R.id.agreement_take_effect_time)).setText(overseas
                ? R.string.user_agreement_take_effect_time_ex : R.string.user_agreement_take_effect_time);
        ((TextView) findViewById(R.id.agreement_content)).setText(overseas
                ? R.string.remote_user_agreement_ex : R.string.remote_user_agreement);
        // Only finishes the screen; nothing is saved or returned to the screen that opened it.
        findViewById(R.id.agreement_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }
}
