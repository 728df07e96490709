package com.vivo.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.style.ClickableSpan;

import app.account.privacy.AccountController;

import com.vivo.remotecontrol.ui.account.privacypolicy.PrivacyPolicyActivity;
import com.vivo.remotecontrol.ui.account.useragreement.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import prefs.PreferenceStore;

/** Job 1: the consent on a first start, its links, and the remembered answer. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Each test is a fresh install: the store must not keep the previous test's preferences. */
    @Before
    public void freshInstall() throws Exception {
        java.lang.reflect.Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void agreeingOpensTheTabsAndALaterStartGoesStraightOn() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(first.privacyView);
        assertTrue(first.privacyView.getPrivacyStateView().getText().length() > 0);

        first.privacyView.getPositiveButton().performClick();
        assertEquals(TabActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false));

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(later.privacyView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(TabActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLinksOpenThePolicyScreensAndRefusingClosesWithoutRemembering() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CharSequence text = splash.privacyText;
        ClickableSpan[] links = ((android.text.Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        assertTrue(links.length >= 2);

        links[0].onClick(splash.privacyView);
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(splash.privacyView);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());

        splash.privacyView.getNegativeButton().performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false));
    }
}
