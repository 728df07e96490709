/*
 * Runs the app under Robolectric as a scripted walk through its screens. launch builds the start
 * intent from system properties, creates the manifest's content providers and starts the first
 * activity. Then, for up to MAX_SCREENS rounds, it drains the main looper, prints each shown
 * window's texts with a PNG, and moves on to the next activity the app started. When the app
 * started none, it taps the next view named in launch.click. windows reads WindowManagerGlobal's
 * view list by reflection, and collectTexts and findByText walk those root views depth-first.
 */
package com.vivo.remotecontrol.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.remotecontrol.ui.filetransfer.upload.PhoneTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The start: Robolectric plays the host. It creates the app from its manifest, starts the launcher activity
 * (or the activity named by -Dlaunch.activity, with -Dlaunch.extras) as Android would, runs the main looper,
 * and follows each activity that the app itself starts. For each screen it prints the texts shown and writes
 * a PNG of each window to target/screens/. -Dlaunch.click=Text1,Text2 taps the views showing those texts,
 * one when the app waits for the user, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {PhoneTabHost.class, PhoneTabHost.PhoneTabSpec.class})
public class AppLauncher {
    // Caps the rounds so that an app that keeps starting activities still ends; each tap uses up a
    // round too.
    private static final int MAX_SCREENS = 12;
    private final File out = new File("target/screens");

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = startIntent(app);
        Deque<String> clicks = new ArrayDeque<>();
        // An empty or unset value means no taps; for example, "Agree,Next" taps Agree first and
        // Next in a later round.
        String clickList = System.getProperty("launch.click", "");
        if (!clickList.isEmpty()) {
            clicks.addAll(Arrays.asList(clickList.split(",")));
        }
        out.mkdirs();
        // The providers must exist before the first activity runs, because its code may query them
        // through the resolver.
        installProviders(app);
        Activity current = start(intent);
        for (int screen = 1; screen <= MAX_SCREENS; screen++) {
            shadowOf(Looper.getMainLooper()).idle();
            show(screen, current);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only intents with a component are this app's activities. Implicit ones are logged
            // and skipped, and each read removes that intent from Robolectric's queue.
            while (next != null && next.getComponent() == null) {
                // an intent for another app (the system's permission screen, a browser): not this app's screen
                System.out.println("(started outside the app: " + next + ")");
                next = shadowOf(app).getNextStartedActivity();
            }
            // A tap happens only when the app started nothing itself. current stays the same, so
            // the next round shows the same activity after the tap.
            if (next == null && !clicks.isEmpty()) {
                String text = clicks.poll();
                View view = findByText(text);
                if (view == null) {
                    System.out.println("(no view shows \"" + text + "\")");
                    break;
                }
                System.out.println("> tap \"" + text + "\"");
                view.performClick();
                continue;
            }
            if (next == null) {
                // Nothing was started and no taps are left: the app is waiting, so the walk ends.
                break;
            }
            current = start(next);
        }
    }

    /** As Android does before the app's first component runs: creates the manifest's content providers. */
    @SuppressWarnings("unchecked")
    public static void installProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            // One provider can declare several authorities separated by semicolons, and each one
            // is registered with the same class.
            for (String authority : provider.authority.split(";")) {
                Robolectric.setupContentProvider(type, authority);
            }
        }
    }

    private static Intent startIntent(Application app) {
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // Without launch.activity, the package manager's launch intent is used, which is the
            // one the home screen would open.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
        }
        String extras = System.getProperty("launch.extras", "");
        // Pairs are key=value, separated by semicolons. A :int, :long or :bool suffix on the key
        // picks the type and is removed; for example, "count:int=3;name=x" puts int 3 under count
        // and string x under name.
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(";")) {
            int eq = pair.indexOf('=');
            // indexOf finds the first '=', so a value may itself contain '='. A pair with no '='
            // gives eq -1, and substring then throws.
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.endsWith(":int")) {
                // 4 and 5 are the lengths of the suffixes ":int" and ":long" or ":bool".
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== " + type.getName());
        // the window gains focus once shown, as on a device
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** Every window on screen, the activities' and the dialogs', in the order they were added. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // WindowManagerGlobal and its mViews list are not public, so they are reached by
        // reflection; dialog windows are listed there as well as activity windows.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        for (View view : (List<View>) views.get(instance)) {
            if (view.isShown()) {
                shown.add(view);
            }
        }
        return shown;
    }

    private void show(int screen, Activity activity) throws Exception {
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            View root = windows.get(i);
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("-- screen " + screen + ", window " + (i + 1) + ": " + String.join(" | ", texts));
            // A window that has not been laid out has zero size and can't back a bitmap, so only
            // its texts are printed.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // File names look like 03-2-SomeActivity.png: a two-digit screen number, the
                // window number counted from 1, and the activity's simple name.
                File png = new File(out, String.format("%02d-%d-%s.png", screen, i + 1,
                        activity.getClass().getSimpleName()));
                try (FileOutputStream stream = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("   " + png.getPath());
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that isn't shown hides its whole subtree, so the walk stops there.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Trimmed, with line breaks turned into spaces, so that each window's texts stay
                // on one printed line.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static View findByText(String text) throws Exception {
        List<View> windows = windows();
        // The search starts from the last window added, so a dialog on top is found before the
        // activity under it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = findByText(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // The match is exact after trimming the shown text, so "Next" does not match "Next step".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().trim())) {
            View clickable = view;
            // A label often sits inside a clickable row or button, so the loop climbs the parents
            // until one is clickable. If none is, the label itself is returned, and performClick
            // on it may do nothing.
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
