/*
 * Tests a View with two separate boolean checks, accepts and rejects.
 */
package app.effect.callback;

import android.view.View;

public interface ViewFilter {
    boolean accepts(View view);
    boolean rejects(View view);
}
