/*
 * Ties a ReflectLightEffect's resources to its view's window lifetime: attaching does nothing,
 * while detaching first releases the effect and then releases the blur capture state kept for the
 * effect's rootView.
 */
package app.reflect;

import android.view.View;

import app.blur.BlurCaptureHelper;

import com.vivo.fastrenderengine.reflectlight.ReflectLightEffect;

public final class BlurViewAttachListener implements View.OnAttachStateChangeListener {
    public final ReflectLightEffect owner;

    public BlurViewAttachListener(ReflectLightEffect reflectLightEffect) {
        this.owner = reflectLightEffect;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        this.owner.release();
        BlurCaptureHelper.release(this.owner.rootView);
    }
}
