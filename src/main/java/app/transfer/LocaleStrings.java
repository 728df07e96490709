/*
 * Process-wide singleton that supplies localized strings only when the device locale is zh-CN; for
 * any other locale, localize returns the caller's default unchanged. Lookups prefer primaryStrings
 * and fall back to fallbackStrings. Both maps are public, and nothing in this class fills them.
 */
package app.transfer;

import android.content.Context;

import java.util.HashMap;

public class LocaleStrings {
    public HashMap primaryStrings;
    public HashMap fallbackStrings;
    
    public LocaleStrings() {
    }
    
    /**
     * Holder idiom: INSTANCE is built when LocaleHolder is first initialized, on the first
     * getInstance call, and the JVM makes that initialization thread-safe.
     */
    public abstract static class LocaleHolder {
        public static final LocaleStrings INSTANCE = new LocaleStrings();

        public static LocaleStrings getInstance() {
            return INSTANCE;
        }
    }
    
    public static LocaleStrings getInstance() {
        return LocaleHolder.getInstance();
    }
    
    public String localize(String key, String defaultValue, Context context) {
        String result = defaultValue;
        if ("CN".equals(context.getResources().getConfiguration().locale.getCountry()) && 
            "zh".equals(context.getResources().getConfiguration().locale.getLanguage())) {
            
            if (key != null) {
                // A map with zero or one entry counts as not loaded, so the next source is tried.
                if (this.primaryStrings == null || this.primaryStrings.size() <= 1) {
                    if (this.fallbackStrings != null && this.fallbackStrings.size() > 1) {
                        // Keys are lowercased before lookup, so "Title" only matches if the map
                        // stores "title".
                        result = (String) this.fallbackStrings.get(key.toLowerCase());
                    } else {
                        result = defaultValue;
                    }
                } else {
                    result = (String) this.primaryStrings.get(key.toLowerCase());
                }
            }
            
            // A missing key, or a null key, falls back to defaultValue.
            if (result == null) {
                result = defaultValue;
            }
        }
        return result;
    }
}
