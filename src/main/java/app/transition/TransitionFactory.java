package app.transition;

import android.view.ViewGroup;

import com.torviria.uidesign.transition.a0_2;
import com.torviria.uidesign.transition.a_2;
import com.torviria.uidesign.transition.f;
import com.torviria.uidesign.transition.g_2;
import com.torviria.uidesign.transition.h0_2;

/**
 * Factory that creates transition instances for a given ID.
 */
public abstract class TransitionFactory {

    /**
     * -1 acts as the "not set" value until setScale is called.
     */
    public float scale = -1;
    public g_2 enterMotion;
    public f listener;
    public g_2 exitMotion;
    public boolean reversed = false;
    public int direction = 1;

    public abstract a0_2 createTransition(h0_2 act, a0_2.a_2 listener);

    public abstract h0_2 createController(ViewGroup container);

    /**
     * IDs 10, 12 and 13 map to fixed factories. ID 11 goes through forType, which gives a
     * MenuTransition with a ViewTransition of type 11. ID 23 gets the alternate (FabOverlayLayout)
     * pair. Any other ID falls back to the default factory.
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
                switch (id) {
                    case 23:
                        return createAlternate();
                }
        }
        return createDefault();
    }

    /**
     * Known types reuse the named factories. Any other type gets a MenuTransition paired with a
     * ViewTransition built for that type.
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
                    public a0_2 createTransition(h0_2 act, a0_2.a_2 listener) {
                        return new MenuTransition(act, listener);
                    }

                    @Override
                    public h0_2 createController(ViewGroup container) {
                        return new ViewTransition(container, transitionType);
                    }
                };
        }
    }

    public static TransitionFactory createDefault() {
        return new TransitionFactory() {
            @Override
            public a0_2 createTransition(h0_2 act, a0_2.a_2 listener) {
                return new MenuTransition(act, listener);
            }

            @Override
            public h0_2 createController(ViewGroup container) {
                return new ViewTransition(container, 13);
            }
        };
    }

    public float getScale() {
        return scale;
    }

    /**
     * The only pairing here whose controller is not a ViewTransition.
     */
    public static TransitionFactory createAlternate() {
        return new TransitionFactory() {
            @Override
            public a0_2 createTransition(h0_2 act, a0_2.a_2 listener) {
                return new SlideTransition(act, listener);
            }

            @Override
            public h0_2 createController(ViewGroup container) {
                return new FabOverlayLayout(container);
            }
        };
    }

    public g_2 getEnterMotion() {
        return enterMotion;
    }

    public f getListener() {
        return listener;
    }

    public static TransitionFactory createScaled() {
        return new TransitionFactory() {
            @Override
            public a0_2 createTransition(h0_2 act, a0_2.a_2 listener) {
                return new PageTransition(act, listener);
            }

            @Override
            public h0_2 createController(ViewGroup container) {
                return new ViewTransition(container, 10);
            }
        };
    }

    /**
     * There is no helper at this level, so this always returns null.
     */
    public a_2 getHelper() {
        return null;
    }

    public g_2 getExitMotion() {
        return exitMotion;
    }

    public static TransitionFactory createSlide() {
        return new TransitionFactory() {
            @Override
            public a0_2 createTransition(h0_2 act, a0_2.a_2 listener) {
                return new SlideTransition2(act, listener);
            }

            @Override
            public h0_2 createController(ViewGroup container) {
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
