/*
 * Robolectric tests of the user guide screen and the help (FAQ) screen it opens. The first test
 * copies the download address, follows the help link's span to get the help intent, and reuses
 * that intent for three help activities built online, offline and after a retry. The second opens
 * the guide the way the FAQ page does and checks that the steps stack below the header. setOnline
 * switches the network by setting or clearing the active network's capabilities, and findButton
 * finds a button by its exact text.
 */
package com.vivo.remotecontrol.ui.userguides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.remotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Job 16: the guide shows its steps in order under its toolbar, copies the computer's download address
 * and links to the FAQ page (not when opened from it), which shows its error view while offline or when
 * the page fails, and loads the page once a retry finds the network.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGuidesActivityTest {

    @Test
    public void guideCopiesTheAddressAndTheHelpPageRetriesWhenOnline() {
        UserGuidesActivity guides = Robolectric.buildActivity(UserGuidesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String url = guides.getString(R.string.rc_pc_download_url);
        assertEquals(url, guides.mDownLoadUrlTv.getText().toString());
        guides.mCopyBtn.performClick();
        ClipboardManager clipboard = (ClipboardManager) guides.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied address sits in the first item of the primary clip.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(View.VISIBLE, guides.mHelpLink.getVisibility());
        CharSequence link = guides.mHelpLink.getText();
        // The link text must hold exactly one clickable span, and calling its onClick with the
        // link view stands for a tap on it.
        ClickableSpan[] spans = ((Spanned) link).getSpans(0, link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(guides.mHelpLink);
        // The recorded intent is reused for both help activities below, so both receive the extras
        // the guide passed.
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHelpActivity.class.getName(), help.getComponent().getClassName());

        // Online, the page loads with no error view over it; a page that fails to load brings the error view.
        setOnline(true);
        UserHelpActivity online = Robolectric.buildActivity(UserHelpActivity.class, help).setup().get();
        assertEquals(View.GONE, online.mVBlankView.getVisibility());
        String page = shadowOf(online.mWebView).getLastLoadedUrl();
        assertNotNull(page);
        // Reports a failed load for the page that was just loaded, using a negative error code and
        // a name-not-resolved description, as the web view would.
        shadowOf(online.mWebView).getWebViewClient().onReceivedError(online.mWebView, -2, "net::ERR_NAME_NOT_RESOLVED", page);
        assertEquals(View.VISIBLE, online.mVBlankView.getVisibility());

        setOnline(false);
        // Built while offline, this activity shows its error view from the start.
        UserHelpActivity faq = Robolectric.buildActivity(UserHelpActivity.class, help).setup().get();
        assertEquals(View.VISIBLE, faq.mVBlankView.getVisibility());
        // The retry button is the button inside the error view whose text is exit_button_text.
        Button retry = findButton(faq.mVBlankView, faq.getString(R.string.exit_button_text));
        assertNotNull(retry);
        retry.performClick();
        // This web view has loaded nothing so far, so a null last URL shows that the retry made
        // while offline loaded nothing.
        assertEquals(null, shadowOf(faq.mWebView).getLastLoadedUrl());

        setOnline(true);
        retry.performClick();
        assertEquals(View.GONE, faq.mVBlankView.getVisibility());
        String loaded = shadowOf(faq.mWebView).getLastLoadedUrl();
        assertNotNull(loaded);
        // The page the retry loads must have the FAQ index path and an appCode parameter; the URL
        // is included in the failure message.
        assertTrue(loaded, loaded.contains("faqstatic/index.html") && loaded.contains("appCode="));
    }

    @Test
    public void theStepsShowInOrderUnderTheToolbarAndTheFaqEntryKeepsTheHelpLinkHidden() {
        // The FAQ page's link back to the guide opens it so (UserHelpActivity's page client).
        Intent fromFaq = new Intent(RuntimeEnvironment.getApplication(), UserGuidesActivity.class)
                .setData(Uri.parse("remotecontrol://remotecontrol.com/FaqToUserGuidesActivity"));
        UserGuidesActivity guides = Robolectric.buildActivity(UserGuidesActivity.class, fromFaq).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guides.mHelpLink.getVisibility());
        int[] at = new int[2];
        guides.mHeader.getLocationInWindow(at);
        // above starts at the header's bottom in window coordinates and then moves to each step's
        // bottom. For example, a header at y 0 with height 150 needs the first step at y 150 or
        // lower; if that step sits at 160 with height 40, the next one must sit at 200 or lower.
        int above = at[1] + guides.mHeader.getHeight();
        TextView[] steps = {guides.mTextViewOne, guides.mTextView, guides.mTextViewDesc, guides.mTextViewThree,
                guides.mFourthStepTv, guides.mTextViewFive};
        for (TextView step : steps) {
            assertTrue(step.isShown());
            assertTrue(step.getText().length() > 0);
            step.getLocationInWindow(at);
            assertTrue(step.getText() + " at " + at[1] + ", above it " + above, at[1] >= above);
            above = at[1] + step.getHeight();
        }
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Null capabilities leave the active network without internet, which counts as offline.
        NetworkCapabilities caps = null;
        if (online) {
            caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * The text must match exactly; the view itself is checked before its children, and the first
     * match found depth-first is returned.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
