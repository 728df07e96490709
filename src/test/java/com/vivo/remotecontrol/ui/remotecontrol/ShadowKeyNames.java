/*
 * A Robolectric shadow for KeyEvent that names a key code by scanning KeyEvent's public int
 * constants whose names start with KEYCODE_.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyEvent;

import java.lang.reflect.Field;

/**
 * The host's key names, which Robolectric lacks: a phone's KeyEvent.keyCodeToString names a key
 * by its KEYCODE_ constant ("KEYCODE_ESCAPE"), here it gave the bare number. Registered in
 * robolectric.properties.
 */
@Implements(KeyEvent.class)
public class ShadowKeyNames extends ShadowKeyEvent {
    @Implementation
    protected static String nativeKeyCodeToString(int keyCode) {
        for (Field field : KeyEvent.class.getFields()) {
            try {
                // Returns the name without the prefix, so KEYCODE_ESCAPE gives ESCAPE; the int
                // type check keeps getInt off other fields.
                if (field.getName().startsWith("KEYCODE_") && field.getType() == int.class && field.getInt(null) == keyCode) {
                    return field.getName().substring("KEYCODE_".length());
                }
            } catch (IllegalAccessException e) {
                // public constants only
            }
        }
        // null when no constant has this value.
        return null;
    }
}
