/*
 * Static helpers that detect rxui attributes in a view's AttributeSet and, when found, parse them
 * into an RxuiAttrs kept as a view tag. Detection checks attribute namespaces first, then falls
 * back to the view's style. The abstract class passes a null Context to LayoutInflater from its
 * only constructor.
 */
package rxui.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.libresponsive.R;

import responsive.attr.RxuiAttrs;
import rxui.util.RxuiLog;

public abstract class RxuiLayoutInflater extends LayoutInflater {

	public static final String[] widgetPackagePrefixes = new String[] {"android.widget.", "android.webkit.", "android.app."};
	/**
	 * Constant switch: true selects the namespace scan; false selects the name-prefix scan plus a
	 * boolean response attribute.
	 */
	public static final boolean useNamespaceCheck = true;
	
	/**
	 * Returns false for null or empty attrs and for any Throwable, which is logged instead of
	 * thrown.
	 */
	public static boolean hasRxuiAttrs(AttributeSet attrs, Context context) {
		try {
			if (attrs != null && attrs.getAttributeCount() > 0) {
				boolean hasResponsiveAttr = false;
				if (useNamespaceCheck) {
					for (int i = attrs.getAttributeCount() - 1; i >= 0; i--) {
						String namespace = attrs.getAttributeNamespace(i);
						if (TextUtils.equals(namespace, "http://schemas.android.com/apk/rxui")) {
							hasResponsiveAttr = true;
							break;
						}
					}
				} else {
					for (int i = attrs.getAttributeCount() - 1; i >= 0; i--) {
						String attName = attrs.getAttributeName(i);
						if (!TextUtils.isEmpty(attName) && (attName.startsWith("response") || attName.startsWith("responsive"))) {
							hasResponsiveAttr = true;
							break;
						}
					}
					if (!hasResponsiveAttr) {
						hasResponsiveAttr = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "response", false);
					}
				}

				// Runs only when no direct attribute was found and a style is set: any RxuiStyle
				// entry resolved through the theme counts as a hit.
				if(!hasResponsiveAttr && context != null && attrs.getStyleAttribute() > 0) {
					TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RxuiStyle, 0, 0);
					if(styledAttrs != null && styledAttrs.getIndexCount() > 0) {
						hasResponsiveAttr = true;
					}
				}
				return hasResponsiveAttr;
			}
		} catch (Throwable e) {
			RxuiLog.error("BasicRxuiInflater", "hasRxuiAttrs error ! " + e.getMessage());
		}
		return false;
	}

	/**
	 * Does nothing for a null view or attrs or when detection fails; otherwise the parsed
	 * RxuiAttrs replaces whatever was under the tag_rxui_response_attrs key.
	 */
	public static void initViewRxuiAttrs(View view, AttributeSet attrs) {
		if (view != null && attrs != null) {
			if (hasRxuiAttrs(attrs, view.getContext())) {
				RxuiAttrs rxuiAttrs = new RxuiAttrs(attrs, false, view.getContext());
				RxuiLog.debug("BasicRxuiInflater", "initViewRxuiAttrs view:" + view + " getRxuiAttrs :" + rxuiAttrs.toString());
				view.setTag(R.id.tag_rxui_response_attrs, rxuiAttrs);
			}
		}
	}
	
	protected RxuiLayoutInflater() {
		super((Context) null);
	}

}
