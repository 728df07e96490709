/*
 * Robolectric checks of the privacy policy and user agreement screens. Each screen is built
 * through setup, its title and content views are compared with string resources, and a click on
 * its back view must leave it finishing. The second test overrides the overseas system property
 * before building the screens and expects the _ex resource variants instead, so the screens must
 * pick their texts while they are being created.
 */
package com.vivo.remotecontrol.ui.account.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.account.useragreement.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** Job 18: the privacy policy and user agreement screens show their texts and close from back. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void bothScreensShowTheirTextAndBackCloses() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The texts are compared as plain strings against getString, so any change to the resource
        // or to how it is shown breaks the check.
        assertEquals(policy.getString(R.string.privacy_title), ((TextView) policy.findViewById(R.id.policy_title)).getText().toString());
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.policy_content)).getText().toString());
        // isFinishing turns true as soon as finish is called, so no looper idling is needed.
        policy.findViewById(R.id.policy_back).performClick();
        assertTrue(policy.isFinishing());

        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertEquals(agreement.getString(R.string.user_agreement), ((TextView) agreement.findViewById(R.id.agreement_title)).getText().toString());
        assertEquals(agreement.getString(R.string.remote_user_agreement), ((TextView) agreement.findViewById(R.id.agreement_content)).getText().toString());
        // The agreement screen also shows an update time, checked against its own resource.
        assertEquals(agreement.getString(R.string.user_agreement_update_time), ((TextView) agreement.findViewById(R.id.agreement_update_time)).getText().toString());
        agreement.findViewById(R.id.agreement_back).performClick();
        assertTrue(agreement.isFinishing());
    }

    /** An overseas product shows the overseas policy and agreement texts. */
    @Test
    public void anOverseasProductShowsTheOverseasTexts() {
        // The override must come before the screens are built, because their texts are checked
        // right after setup with no further events.
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy_ex), ((TextView) policy.findViewById(R.id.policy_content)).getText().toString());

        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertEquals(agreement.getString(R.string.remote_user_agreement_ex), ((TextView) agreement.findViewById(R.id.agreement_content)).getText().toString());
        assertEquals(agreement.getString(R.string.user_agreement_update_time_ex), ((TextView) agreement.findViewById(R.id.agreement_update_time)).getText().toString());
        // The take-effect time is checked only for the overseas texts.
        assertEquals(agreement.getString(R.string.user_agreement_take_effect_time_ex), ((TextView) agreement.findViewById(R.id.agreement_take_effect_time)).getText().toString());
    }
}
