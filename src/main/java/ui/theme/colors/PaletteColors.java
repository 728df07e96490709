/*
 * Computes five theme colors once, when the class loads. Each passes a fixed int through
 * ColorUtils2.processColor with the same 1.6 and 4.0 arguments, so all five go through one
 * transform. A fixed maximum width of 300 is set alongside them.
 */
package ui.theme.colors;

import app.vibrancy.ColorUtils2;

public abstract class PaletteColors {
    public static final int primaryColor;
    public static final int primaryDarkColor;
    public static final int secondaryColor;
    public static final int warningColor;
    public static final int errorColor;
    
    public static final float maximumWidth;


    static {

        primaryColor = ColorUtils2.processColor(-14430465, 1.6f, 4.0f);
        primaryDarkColor = ColorUtils2.processColor(-14448129, 1.6f, 4.0f);

        secondaryColor = ColorUtils2.processColor(-5867009, 1.6f, 4.0f);
        warningColor = ColorUtils2.processColor(-235903, 1.6f, 4.0f);
        errorColor = ColorUtils2.processColor(-98731, 1.6f, 4.0f);



        maximumWidth = 300f;


    }
}
