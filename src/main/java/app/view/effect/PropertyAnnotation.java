/*
 * Runtime-retained annotation giving a key, type and default value as strings, readable by
 * reflection.
 */
package app.view.effect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyAnnotation {
    String defaultValue();

    String key();

    String type();
}
