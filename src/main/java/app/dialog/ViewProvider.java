/*
 * Abstract holder of a Context and a View built at construction. The constructor used decides
 * between createView and createStyledView, and both factories return a CheckBoxDialogBuilder.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

public abstract class ViewProvider {
	public Context context;
	public View view;

	/**
	 * Each constructor calls its abstract builder before subclass fields are initialised, and only
	 * one of the two builders runs per instance.
	 */
	public ViewProvider(Context context) {
		this.context = context;
		view = createView(context);
	}

	public ViewProvider(Context context, int styleResId) {
		this.context = context;
		view = createStyledView(context, styleResId);
	}

	public static ViewProvider create(Context context) {
		return new CheckBoxDialogBuilder(context);
	}

	public static ViewProvider createWithId(Context context, int styleResId) {
		return new CheckBoxDialogBuilder(context, styleResId);
	}

	public View getView() {
		return view;
	}

	public abstract View createView(Context context);
	public abstract View createStyledView(Context context, int styleResId);


}
