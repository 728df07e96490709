// Stand-in for the Android platform's hidden android.compat.annotation.UnsupportedAppUsage, which
// the public SDK does not carry; it marks members as used by apps and has no effect at run time.
package android.compat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has no elements, unlike the platform's annotation, which takes maxTargetSdk.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface UnsupportedAppUsage {
}
