/*
 * Loads typefaces from the assets fonts folder by family name and caches them at two levels: raw
 * typefaces per family, and styled variants per family and style pair. getTypeface checks the
 * styled cache first; otherwise it loads the family through loadTypeface and derives the style
 * with applyStyle. The asset manager comes from the view the callback belongs to, and stays null
 * when the callback is not a view.
 */
package font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import n.h_2;

import u.d_2;

/**
 * 1. font file only be TTF file and the file name must match the font name
 * 2. all font file must at assets/fonts directory
 */
public class FontProvider {

	public final h_2 fontKey = new h_2();
	public final Map<h_2, Typeface> styledTypefaces = new HashMap<>();
	public final Map<String, Typeface> fontCache = new HashMap<>();

	public final AssetManager assets;

	public String extension = ".ttf";

	public FontProvider(Drawable.Callback callback, com.airbnb.lottie.b_2 composition) {
		if (!(callback instanceof View)) {
			d_2.c("LottieDrawable must be inside of a view for images to work.");
			assets = null;
			return;
		}
		assets = ((View) callback).getContext().getAssets();
	}

	public final Typeface loadTypeface(String font) {
		Typeface tf = fontCache.get(font);
		if (tf != null) {
			return tf;
		}

		// For example, family Sans with the default extension resolves to fonts/Sans.ttf.
		String path = "fonts/" + font + extension;
		tf = Typeface.createFromAsset(assets, path);
		fontCache.put(font, tf);
		return tf;
	}

	public Typeface getTypeface(String family, String style) {
		fontKey.b(family, style);
		Typeface typeface = styledTypefaces.get(fontKey);
		if (typeface != null) {
			return typeface;
		}

		Typeface tf = loadTypeface(family);
		tf = applyStyle(tf, style);
		styledTypefaces.put(fontKey, tf);
		return tf;
	}

	public void setComposition(com.airbnb.lottie.b_2 composition) { }

	public final Typeface applyStyle(Typeface tf, String style) {
		// Styles are matched by substring, so "Bold Italic" yields BOLD_ITALIC and "Regular" stays
		// NORMAL.
		boolean italic = style.contains("Italic");
		boolean bold = style.contains("Bold");
		int styleId = Typeface.NORMAL;
		if (italic && bold) {
			styleId = Typeface.BOLD_ITALIC;
		} else if (italic) {
			styleId = Typeface.ITALIC;
		} else if (bold) {
			styleId = Typeface.BOLD;
		}

		// A typeface that already has the wanted style is returned as is, with no derived copy.
		if (tf.getStyle() == styleId) {
			return tf;
		}

		return Typeface.create(tf, styleId);
	}
}
