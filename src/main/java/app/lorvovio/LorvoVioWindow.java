package app.lorvovio;

import android.content.Context;

/**
 * Adds nothing to LorvoVioBase beyond its constructor.
 */
public class LorvoVioWindow extends LorvoVioBase {

    public LorvoVioWindow(Context context) {
        super(context);
    }

}
