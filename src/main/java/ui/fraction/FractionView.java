/*
 * Converts a view's position to and from a fraction of its own size: the getters divide x or y by
 * the width or height, and the setters multiply. When the view has not been laid out, the parent's
 * size is used instead. setXFraction also drives a FragmentMaskView found in the grandparent with
 * id content_layout, fading and shifting it with the view, hiding it near the edges, and calling
 * the ViewStateListener stored in the view's tag when the view moves left to x 0. The final setX
 * always runs, even if the mask handling throws.
 */
package ui.fraction;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.view.splitview.impl.FragmentMaskView;

import rxui.util.RxuiLog;

import ui.fragment.ViewStateListener;

public interface FractionView {
    public View getView();

    /**
     * For example, x 270 with width 1080 returns 0.25; when both the view and parent widths are
     * zero, it returns 0 instead of dividing by zero.
     */
    default float getXFraction() {
        View view = getView();
        if (view == null) {
            return 0.0f;
        }

        int width = view.getWidth();
        if (width == 0 && view.getParent() instanceof View) {
            width = ((View) view.getParent()).getWidth();
        }
        if (width == 0) {
            return 0.0f;
        }

        return view.getX() / width;
    }

    default void setXFraction(float aFraction) {
        View view = getView();
        if (view == null) {
            return;
        }

        int width = view.getWidth();
        if (width == 0 && view.getParent() instanceof View) {
            width = ((View)view.getParent()).getWidth();
        }

        // For example, fraction 0.5 with width 1080 gives x 540; with no known width the view is
        // placed at 0.
        final float x = (width > 0) ? (aFraction * width) : 0;
        // Only positions strictly inside the width make a hidden view visible, so x exactly 0 or a
        // full width leaves the visibility as it is.
        if (width > 0 && Math.abs(x) > 0.0f && Math.abs(x) < width && getView().getVisibility() != View.VISIBLE) {
            RxuiLog.debug("IFraction", "setXFraction width : " + width + " , x : " + x + " , getX : " + view.getX() + " , view.getVisibility() : " + view.getVisibility() + " , view:" + view.hashCode());
            getView().setVisibility(View.VISIBLE);
        }
        try {
            // Leftward move, meaning the new x is below the current x, including arrival at 0; the
            // mask is touched only if it is already showing.
            if (x >= 0 && x < width && x < view.getX()) {
                if (aFraction >= 0 && aFraction <= 1.0f && view.getParent() instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view.getParent();
                    if (frameLayout.getParent() instanceof View) {
                        View rootView = (View)frameLayout.getParent();
                        if (rootView.getId() == R.id.content_layout) {
                            FragmentMaskView maskView = (FragmentMaskView)rootView.findViewById(R.id.tag_rxui_fragment_mask_view);
                            if (maskView != null && maskView.getReset() && maskView.isEffectivelyVisible()) {
                                // Alpha falls as the view slides, and the mask is shifted one
                                // width to the left of x; for example, fraction 0.25 at width 1080
                                // gives alpha 0.75 and mask x -810.
                                maskView.setAlpha(1 - aFraction);
                                maskView.setX(x - width);

                                // Reaching exactly 0 hides the mask and notifies the listener kept
                                // under the fragment-object tag that the view has entered.
                                if (x == 0) {
                                    RxuiLog.debug("IFraction", "setXFraction width : " + width + " , x : " + x + " gone fragmentMask , view:" + view);
                                    maskView.setVisibility(View.GONE);

                                    Object tagView = view.getTag(R.id.tag_rxui_view_fragment_object);
                                    if (tagView instanceof ViewStateListener) {
                                        ViewStateListener viewStateListener = (ViewStateListener)tagView;
                                        viewStateListener.onEnter();
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (x > 0 && x < width && x > view.getX() && aFraction >= 0 && aFraction <= 1.0f) {
                if (view.getParent() instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view.getParent();
                    if (frameLayout.getParent() instanceof View) {
                        View rootView = (View)frameLayout.getParent();
                        if (rootView.getId() == R.id.content_layout) {
                            FragmentMaskView maskView = (FragmentMaskView)rootView.findViewById(R.id.tag_rxui_fragment_mask_view);
                            if (maskView != null && maskView.getReset()) {
                                // Within 50 pixels of the full width the view is treated as gone,
                                // so the mask is reset and hidden; for example, at width 1080, x
                                // 1040 hides it while x 1000 keeps it following.
                                if (Math.abs(x - width) < 50) {
                                    if (maskView.isEffectivelyVisible()) {
                                        RxuiLog.debug("IFraction", "setXFraction width : " + width + " , x : " + x + " gone fragmentMask , view:" + view);
                                        maskView.setAlpha(0.0f);
                                        maskView.setX(0);
                                        maskView.setVisibility(View.GONE);
                                    }

                                } else {
                                    if (maskView.isEffectivelyVisible()) {
                                        maskView.setAlpha(1 - aFraction);
                                        maskView.setX(x - width);

                                    } else {
                                        RxuiLog.debug("IFraction", "setXFraction width : " + width + " , x : " + x + " visible fragmentMask , view:" + view);
                                        maskView.setVisibility(View.VISIBLE);
                                        maskView.setAlpha(1 - aFraction);
                                        maskView.setX(x - width);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch(Throwable th) {
            //do nothing!
        }

        // Placed after the try block, so the view moves even when the casts or mask calls above
        // throw and are swallowed.
        view.setX(x);
    }

    default float getYFraction() {
        View view = getView();
        if (view == null) {
            return 0.0f;
        }

        int height = view.getHeight();
        if (height == 0 && view.getParent() instanceof View) {
            height = ((View) view.getParent()).getHeight();
        }
        if (height == 0) {
            return 0.0f;
        }

        return view.getY() / height;
    }

    /**
     * Moves only the view, with no mask handling and no change to its visibility.
     */
    default void setYFraction(float aFraction) {
        View view = getView();
        if (view == null) {
            return;
        }

        int height = view.getHeight();
        if (height == 0 && view.getParent() instanceof View) {
            height = ((View) view.getParent()).getHeight();
        }

        final float y = (height > 0) ? (aFraction * height) : 0;
        view.setY(y);
    }
}
