/*
 * Abstract holder of a Context and a View. The constructor builds the view through createView, and
 * the create factory returns a ProgressBarDelegate.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

public abstract class PopupView {
	public Context context;
	public View view;

	/**
	 * createView runs inside this constructor, before any subclass field initializers, so subclass
	 * fields are still unset when it is called.
	 */
	public PopupView(Context context, int viewRes) {
		this.context = context;
		view = createView(context, viewRes);
	}

	public static PopupView create(Context context, int viewRes) {
		return new ProgressBarDelegate(context, viewRes);
	}

	public View getView() {
		return view;
	}

	public abstract View createView(Context context, int viewRes);

	public abstract void bind(Context context, int viewRes);

	public abstract void setCancelable(boolean cancelable);

	public abstract void setCanceledOnTouchOutside(boolean canceled);

	public abstract void setSize(int width, int height);

	public abstract void dismiss();
}
