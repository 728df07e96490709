/*
 * Abstract helper around a ViewGroup. The constructor stores whatever createHolder returns, and
 * create builds a ScrollViewDelegate.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;

public  abstract class ViewGroupHelper {
	public Object holder = null;

	public ViewGroupHelper(ViewGroup holder) {
		// createHolder is called during construction, before subclass fields are initialised, so
		// they are still unset when it runs.
		this.holder = createHolder(holder);
	}

	public abstract void setProgress(float progress);
	public abstract boolean onTouchEvent(MotionEvent event);
	public abstract void setBounds(int left, int top, int right, int bottom);
	public abstract void update();
	public abstract void setEnabled(boolean enabled);
	public abstract void reset();
	public abstract Object createHolder(ViewGroup holder);
	public abstract Object getValue();
	public abstract boolean isActive();


	public static ViewGroupHelper create(ViewGroup holder) {
		return new ScrollViewDelegate(holder);
	}

}
