/*
 * Robolectric tests of the connect tab that TabActivity hosts: a code that is empty or malformed
 * is turned away with its message while the presenter never starts connecting, the usage tip
 * carries one readable link, and the help dialog shows the app's icon and name. Each test builds
 * and sets up TabActivity, idles the main looper, then takes the RCConnectFragment from the
 * activity's fragments and works its views directly. The static helpers connectFragment,
 * shownTexts and textsOf read what the app shows, and the other connect and remote-control tests
 * use them too.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.evmerel.account.base.provider.AccountSdkProvider;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.TabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 3: connect by code from the connect tab. */
@RunWith(RobolectricTestRunner.class)
public class RCConnectFragmentTest {

    @Before
    public void startProcess() {
        // Android creates the manifest's providers when the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.vivo.remotecontrol.accountsdk.provider");
        // Runs before every test, after the provider is set up, so each tab starts with the same
        // network state.
        onWifi();
    }

    /** The phone is on a wifi network with internet access. */
    public static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the network that getActiveNetwork returns, so asking
        // the active network for its transport and internet capability gets wifi and yes.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
    }

    @Test
    public void anEmptyCodeIsRefusedBeforeAnyRequest() {
        assertRefused("");
    }

    @Test
    public void aMalformedCodeIsRefusedBeforeAnyRequest() {
        assertRefused("abc123");
    }

    /**
     * Builds a fresh tab for each code, so nothing typed in one call carries into the next; the
     * password is well formed, which leaves the code as the only thing to refuse.
     */
    private static void assertRefused(String code) {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RCConnectFragment connect = connectFragment(tabs);
        String refusal = tabs.getString(R.string.device_code_error_tips);
        // Checked absent first, so the later assertion proves the click brought the refusal up.
        assertFalse(shownTexts().contains(refusal));

        connect.mDeviceCodeAt.setText(code);
        connect.mPasswordEt.setText("pw1234");
        connect.mStartRemoteControlASBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTexts().contains(refusal));
        assertFalse(connect.presenter.isConnecting());
        // Five seconds of main-looper time run the work the click posted with a delay, so none of
        // it is left queued when the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void theHowToUseRemoteControlLinkIsReadable() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spanned tips = (Spanned) connectFragment(tabs).mUseRcTv.getText();
        // Exactly one ClickableSpan over the whole text: the link is neither missing nor doubled.
        ClickableSpan[] links = tips.getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // updateDrawState writes the link's colour into a new TextPaint, which reads the colour
        // without drawing; the alpha is then forced to full so only the RGB is compared with the
        // opaque 0xFFFAFAFA, against which pure black, for example, scores about 20:1.
        TextPaint paint = new TextPaint();
        links[0].updateDrawState(paint);
        // Drawn in the theme colour: readable (3:1) on the page's light background.
        assertTrue(Integer.toHexString(paint.getColor()),
                ColorUtils.calculateContrast(paint.getColor() | 0xFF000000, 0xFFFAFAFA) >= 3);
    }

    @Test
    public void theHelpDialogShowsTheIconAndWordsOnEachLine() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens the help dialog; idle lets it show before getLatestDialog reads it.
        connectFragment(tabs).mUsingHelp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View help = ShadowDialog.getLatestDialog().findViewById(R.id.theme_icon_dialog_scroll);
        List<String> lines = textsOf(help);
        // The app's name must be among the lines and no line may be empty, so a TextView left
        // without its words fails.
        assertTrue(lines.toString(), lines.contains(tabs.getString(R.string.app_name)) && !lines.contains(""));
        assertTrue(((ImageView) help.findViewById(R.id.theme_icon_dialog_icon)).getDrawable() != null);
    }

    /**
     * Searches only the top-level fragments of the support FragmentManager and returns the first
     * RCConnectFragment; with none it throws AssertionError, so a missing tab fails like any
     * assertion.
     */
    public static RCConnectFragment connectFragment(TabActivity tabs) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RCConnectFragment) {
                return (RCConnectFragment) fragment;
            }
        }
        throw new AssertionError("no connect tab");
    }

    /** The texts of every window the app has added (the app's toasts are windows of their own). */
    public static List<String> shownTexts() {
        // WindowManagerGlobal's private mViews lists the root view of every window the process
        // added, whether activity, dialog or toast; it is read by reflection, and texts come out
        // window by window in that list's order.
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(RCConnectFragmentTest.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            collect(view, texts);
        }
        return texts;
    }

    /** The texts that a view and its children show. */
    public static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Depth first, a parent before its children, so texts keep the layout's order; any TextView
     * subclass, such as a Button or EditText, adds its text too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
