package com.vivo.remotecontrol.ui.filetransfer.upload;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and never hides the content of
 * the tabs that are not shown. This one intercepts none of TabHost's methods, so the framework's
 * TabHost runs as on a phone: only the current tab's content is visible. Use both:
 * {@code @Config(shadows = {PhoneTabHost.class, PhoneTabHost.PhoneTabSpec.class})}.
 */
@Implements(TabHost.class)
public class PhoneTabHost extends ShadowViewGroup {

    /** Its tab spec, likewise the framework's own. */
    @Implements(TabHost.TabSpec.class)
    public static class PhoneTabSpec {
    }
}
