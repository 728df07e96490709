/*
 * Pairs a transition controller with the manager that hosts it, and picks that pair from a numeric
 * id. Each static builder returns a new anonymous subclass. createDefault joins MenuTransition
 * with ViewTransition type 13, createSlide joins SlideTransition2 with type 12, createScaled joins
 * PageTransition with type 10, and createAlternate joins SlideTransition with FabOverlayLayout.
 * forId and forType map ids onto these builders; forType builds an extra MenuTransition pairing
 * for ids it does not list. The instance fields carry per-factory options, which start at their
 * declared defaults on each new factory.
 */
package app.transition;

import android.view.ViewGroup;

import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.ShareTransitionController;
import com.torviria.uidesign.transition.ShareTransitionManager;
import com.torviria.uidesign.transition.TransitionBase;
import com.torviria.uidesign.transition.TransitionMarker;

/**
 * Factory that creates transition instances for a given ID.
 */
public abstract class TransitionFactory {

    /**
     * Starts at -1 and keeps that value until setScale is called; getScale returns it as stored.
     */
    public float scale = -1;
    public NorsaNia enterMotion;
    public TransitionMarker listener;
    public NorsaNia exitMotion;
    /**
     * reversed and direction have getters but no setters here, so callers change them through the
     * public fields. A new factory starts with false and 1.
     */
    public boolean reversed = false;
    public int direction = 1;

    public abstract ShareTransitionController createTransition(ShareTransitionManager act, ShareTransitionController.TransitionCallback listener);

    public abstract ShareTransitionManager createController(ViewGroup container);

    /**
     * Ids 10, 12 and 13 go straight to their builders. Id 11 is handed to forType, which has no
     * case for it and builds MenuTransition over ViewTransition(container, 11). Id 23 reaches
     * createAlternate through the inner switch.
     */
    public static TransitionFactory forId(int id) {
        switch (id) {
            case 10:
                return createScaled();
            case 11:
                return forType(11);
            case 12:
                return createSlide();
            case 13:
                return createDefault();
            default:
                // The nested switch only catches 23. Any other id leaves both switches and ends at
                // the createDefault call below, so forId(99) gives ViewTransition type 13.
                switch (id) {
                    case 23:
                        return createAlternate();
                }
        }
        return createDefault();
    }

    /**
     * Differs from forId for values it does not list. forType(23) or forType(99) keeps the number
     * and builds a ViewTransition with it, instead of choosing createAlternate or the type-13
     * default.
     */
    public static TransitionFactory forType(int transitionType) {
        switch (transitionType) {
            case 12:  // slide
                return createSlide();
            case 13:  // default (MenuTransition)
                return createDefault();
            case 10:  // scale
                return createScaled();
            default:
                // fall back to ViewTransition with the given type
                return new TransitionFactory() {
                    @Override
                    public ShareTransitionController createTransition(ShareTransitionManager act, ShareTransitionController.TransitionCallback listener) {
                        return new MenuTransition(act, listener);
                    }

                    @Override
                    public ShareTransitionManager createController(ViewGroup container) {
                        return new ViewTransition(container, transitionType);
                    }
                };
        }
    }

    public static TransitionFactory createDefault() {
        return new TransitionFactory() {
            @Override
            public ShareTransitionController createTransition(ShareTransitionManager act, ShareTransitionController.TransitionCallback listener) {
                return new MenuTransition(act, listener);
            }

            @Override
            public ShareTransitionManager createController(ViewGroup container) {
                // Always 13, whatever id led here; unknown ids from forId also land in this
                // builder.
                return new ViewTransition(container, 13);
            }
        };
    }

    public float getScale() {
        return scale;
    }

    public static TransitionFactory createAlternate() {
        return new TransitionFactory() {
            @Override
            public ShareTransitionController createTransition(ShareTransitionManager act, ShareTransitionController.TransitionCallback listener) {
                return new SlideTransition(act, listener);
            }

            @Override
            public ShareTransitionManager createController(ViewGroup container) {
                return new FabOverlayLayout(container);
            }
        };
    }

    public NorsaNia getEnterMotion() {
        return enterMotion;
    }

    public TransitionMarker getListener() {
        return listener;
    }

    public static TransitionFactory createScaled() {
        return new TransitionFactory() {
            @Override
            public ShareTransitionController createTransition(ShareTransitionManager act, ShareTransitionController.TransitionCallback listener) {
                return new PageTransition(act, listener);
            }

            @Override
            public ShareTransitionManager createController(ViewGroup container) {
                return new ViewTransition(container, 10);
            }
        };
    }

    /**
     * Returns null, and none of the anonymous factories built in this class override it.
     */
    public TransitionBase getHelper() {
        return null;
    }

    public NorsaNia getExitMotion() {
        return exitMotion;
    }

    public static TransitionFactory createSlide() {
        return new TransitionFactory() {
            @Override
            public ShareTransitionController createTransition(ShareTransitionManager act, ShareTransitionController.TransitionCallback listener) {
                return new SlideTransition2(act, listener);
            }

            @Override
            public ShareTransitionManager createController(ViewGroup container) {
                return new ViewTransition(container, 12);
            }
        };
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isReversed() {
        return reversed;
    }

    public int getDirection() {
        return direction;
    }
}
