/*
 * Runs SplashActivity under Robolectric to check the first-start consent. Agreeing stores
 * PRIVACY_AGREED_KEY in PreferenceStore and starts TabActivity; refusing finishes without storing
 * it. The @Before hook clears the store's singleton, because an agreement saved by one test would
 * otherwise skip the consent in the other. The links are tested by calling the ClickableSpans in
 * privacyText directly, then reading the started intents or the latest dialog.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.privacy.AccountController;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.account.privacypolicy.PrivacyPolicyActivity;
import com.vivo.remotecontrol.ui.account.useragreement.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import prefs.PreferenceStore;

/** Job 1: the consent on a first start, its links (the data-location link shows its note), and the remembered answer. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Each test is a fresh install: the store must not keep the previous test's preferences. */
    @Before
    public void freshInstall() throws Exception {
        // Nulls the private static instance field through reflection, so the store held by an
        // earlier test is dropped.
        java.lang.reflect.Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void agreeingOpensTheTabsAndALaterStartGoesStraightOn() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(first.privacyView);
        // The consent view exists only on a first start, and its statement text must not be empty.
        assertTrue(first.privacyView.getPrivacyStateView().getText().length() > 0);

        first.privacyView.getPositiveButton().performClick();
        assertEquals(TabActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false));

        // Once the answer is stored, no consent view is built. The test advances the main looper
        // by 400 ms before the tab screen's start can be seen.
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
        // Three links, clicked in the order getSpans returns them: user agreement, privacy policy,
        // then the data-location note.
        assertEquals(3, links.length);

        links[0].onClick(splash.privacyView);
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(splash.privacyView);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        links[2].onClick(splash.privacyView);
        // The note opens as a dialog once the looper runs. Its decor view is searched for both
        // visible texts.
        shadowOf(Looper.getMainLooper()).idle();
        View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(note, splash.getString(R.string.user_agreement)));
        assertTrue("the data-location note is not shown", shows(note, splash.getString(R.string.remote_user_agreement_ex)));
        ShadowDialog.getLatestDialog().dismiss();

        // Refusing finishes the splash, starts nothing and leaves the agreed flag false.
        splash.privacyView.getNegativeButton().performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false));
    }

    /**
     * Depth-first search for a shown TextView whose text equals the string exactly. For a view
     * that is not a group, the instanceof test ends the loop at once.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
