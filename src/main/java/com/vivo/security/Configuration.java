/*
 * Holds the context for starting the security SDK. It can be made only through Builder, since the
 * constructor is private, and the context is stored as given.
 */
package com.vivo.security;

import android.content.Context;

/**
 * What the security SDK is started with: the app's context.
 */
public class Configuration {
    private final Context context;

    private Configuration(Builder builder) {
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
