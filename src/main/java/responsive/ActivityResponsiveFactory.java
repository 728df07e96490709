/*
 * Installs itself as the Factory2 of the activity window's LayoutInflater and keeps the previous
 * factory as the FactoryChain delegate, so it sees every view that window inflates. A FrameLayout
 * whose id is content or side_content is replaced by a ResponsiveLayout that is registered with
 * the ResponseDispatcher. Any other view goes to the custom factories, then to the chain. Views
 * with rxui attributes or response_hover get parsed RxuiAttrs and an attach listener that feeds
 * device info to the dispatcher. The first response_hover view creates a shared hover detector,
 * whose changes reach hoverListener and then responsiveView.
 */
package responsive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.libresponsive.R;

import app.mvp.ViewAttacher;
import app.mvp.ViewProvider;
import responsive.attr.RxuiAttrs;
import rxui.core.RxuiLayoutInflater;
import rxui.core.ResponseDispatcher;
import hover.BaseHoverModeState;
import hover.HoverState;
import hover.listener.ResponseChecker;
import rxui.util.RxuiLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActivityResponsiveFactory implements LayoutInflater.Factory2 {

    public Activity activity;

    /**
     * Raw list whose entries are cast to LayoutInflater.Factory2 only when views are created, so
     * an element of another type fails there with ClassCastException; it stays null until a
     * non-null list is added.
     */
    public List customFactories;

    public FactoryChain defaultChain = new FactoryChain();

    /**
     * responsive Config
     */
    public ResponseDispatcher config = null;

    /**
     * Created lazily by the first view declaring response_hover and then shared by all later
     * views; hoverListener is its observer.
     */
    public ViewProvider hoverDetector = null;

    /**
     * Monitor changes in the hover state
     */
    public ViewAttacher hoverListener = new ViewAttacher() {
        @Override
        public void attachView(HoverState hoverState) {
            // Recomputes and dispatches device info, then dispatches it again carrying the hover
            // state; responsiveView is not touched here.
            DeviceInfo2 dinfo = DisplayManager2.getInstance().refreshDeviceInfo(activity);
            dinfo.setHoverState(hoverState);
            DisplayManager2.getInstance().dispatchDeviceInfo(dinfo);
        }

        @Override
        public void detachView(HoverState hoverState) {
            // Needs both a hover state and the replaced content frame; before the content frame is
            // inflated, responsiveView is null and the change is only logged.
            if (hoverState != null && responsiveView != null) {
                DeviceInfo2 dinfo = DisplayManager2.getInstance().refreshDeviceInfo(activity);
                dinfo.setHoverState(hoverState);
                DisplayManager2.getInstance().dispatchDeviceInfo(dinfo);
                // An attached layout gets the dispatcher's response plus notifyDisplayChanged,
                // while a detached one only gets onDisplayChanged with false.
                if (responsiveView.isAttachedToWindow()) {
                    if (config != null) {
                        config.handleResponse(dinfo);
                    }
                    responsiveView.notifyDisplayChanged(dinfo);
                } else {
                    responsiveView.onDisplayChanged(dinfo, false);
                }
            } else {
                RxuiLog.verbose("BizResponsive", "onHoverStateChange null error ! ");
            }
        }
    };

    /**
     * Set whenever a content frame is inflated, so a later content frame replaces the earlier
     * reference.
     */
    public ResponsiveLayout responsiveView;

    public ActivityResponsiveFactory(Activity activity, List customFactories,
                                     ResponseChecker responseChecker) {
        this.activity = activity;
        addCustomFactories(customFactories);
        LayoutInflater layoutInflater = activity.getWindow().getLayoutInflater();
        LayoutInflater.Factory2 newFactory2 = layoutInflater.getFactory2();
        if (newFactory2 != null) {
            RxuiLog.verbose("BizResponsive", "BizResponsive factory2 : " + newFactory2);
        }
        // The previous Factory2, possibly null, becomes the chain delegate before this factory
        // takes its place, so views it used to create still come from it through defaultChain.
        defaultChain.setDelegate(newFactory2);
        if (newFactory2 == null) {
            layoutInflater.setFactory2(this);
        } else {
            // setFactory2 cannot replace a factory that is already set, so the private mFactory2
            // field is overwritten by reflection; on failure the error is logged and the old
            // factory stays installed.
            try {
                Field factoryField = LayoutInflater.class.getDeclaredField("mFactory2");
                factoryField.setAccessible(true);
                factoryField.set(layoutInflater, this);
            } catch (Throwable t) {
                RxuiLog.errorWithCause("BizResponsive", "BizResponsive", t);
            }
        }
        // createView and the listeners read config, so it must exist before any view is inflated
        // through this factory.
        config = ResponseDispatcher.create(responseChecker);
        config.onActivityAttached(this.activity);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return createView(null, name, context, attrs);
    }

    /**
     * For each custom factory, the parent-aware overload is tried only when a parent is given,
     * falling back to the three-argument form; the first non-null view wins.
     */
    public final View createView(View parent, String name, Context context, AttributeSet attrs) {
        if (isContentFrame(name, context, attrs)) {
            // The content frame is not inflated as a FrameLayout; the ResponsiveLayout takes its
            // place and skips applyResponseAttrs.
            responsiveView = new ResponsiveLayout(context, attrs);
            responsiveView.attachListener(activity, config);
            config.setCurrentView(responsiveView);
            return responsiveView;
        }

        View target = null;
        if (customFactories != null && customFactories.size() > 0) {
            for (int i = 0; i < customFactories.size(); i++) {
                LayoutInflater.Factory2 factory2 = (LayoutInflater.Factory2) customFactories.get(i);
                if (factory2 != null) {
                    if (parent != null) {
                        target = factory2.onCreateView(parent, name, context, attrs);
                    }
                    if (target == null) {
                        target = factory2.onCreateView(name, context, attrs);
                    }
                    if (target != null) {
                        applyResponseAttrs(target, attrs);
                        return target;
                    }
                }
            }
        }

        if (parent != null) {
            target = defaultChain.onCreateView(parent, name, context, attrs);
        }
        if (target == null) {
            target = defaultChain.onCreateView(name, context, attrs);
        }
        // The chain may yield null, which applyResponseAttrs ignores; returning null leaves
        // creation to the inflater itself.
        applyResponseAttrs(target, attrs);
        return target;
    }

    /**
     * For example, a FrameLayout with android:id of content matches, while a FrameLayout subclass
     * tag or any other id does not.
     */
    public final boolean isContentFrame(String name, Context context, AttributeSet attrs) {
        if (!TextUtils.equals(name, "FrameLayout")) {
            return false;
        }
        try {
            // Without an android:id the value is -1, getResourceEntryName throws, and the empty
            // catch turns that into false.
            int resId =
                    attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                            "id", -1);
            final String entryName = context.getResources().getResourceEntryName(resId);
            boolean result = TextUtils.equals(entryName, "content")
                    || TextUtils.equals(entryName, "side_content");
            RxuiLog.verbose("BizResponsive", "isContent result:" + result + "," + entryName);
            return result;
        } catch (Throwable throwable) {
        }
        return false;
    }

    public final void applyResponseAttrs(final View target, AttributeSet attrs) {
        if (target == null || attrs == null) {
            return;
        }
        // response_hover alone is enough to handle the view, even with no other rxui attribute.
        boolean responseHover = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui",
                "response_hover", false);
        if (!RxuiLayoutInflater.hasRxuiAttrs(attrs, target.getContext()) && !responseHover) {
            return;
        }

        final RxuiAttrs rxuiAttrs = new RxuiAttrs(attrs, config.isEnabled(), target.getContext());
        rxuiAttrs.loadStyle(target.getContext(), attrs);
        if (responseHover) {
            rxuiAttrs.resetLayoutState();
        }
        // The parsed attributes are stored on the view under this tag id so they can be read back
        // later.
        target.setTag(R.id.tag_rxui_response_attrs, rxuiAttrs);
        if (responseHover && hoverDetector == null) {
            hoverDetector = BaseHoverModeState.createHoverModeState(target.getContext());
            hoverDetector.setObserver(hoverListener);
        }
        // The listener removes itself once the view is detached.
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (RxuiLog.isDebugEnabled()) {
                    RxuiLog.debug("BizResponsive", "onViewAttachedToWindow view : " + v + " | " + rxuiAttrs.toString());
                }
                // A view with a responsive state gets freshly computed, undispatched device info
                // carrying the detector's current hover state; other views are entered only while
                // the dispatcher is enabled.
                if (rxuiAttrs.hasResponsiveState()) {
                    DeviceInfo2 info = DisplayManager2.getInstance().queryDeviceInfo(activity);
                    if (hoverDetector != null) {
                        info.setHoverState(hoverDetector.getView());
                    }
                    config.onUpdate(v, info);
                } else if (config.isEnabled()) {
                    config.onEnter(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After this removal, attaching the same view again no longer triggers onUpdate or
                // onEnter.
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    /**
     * Appends rather than replaces, so the same factory added twice is consulted twice; a null
     * list is ignored.
     */
    public final void addCustomFactories(List customFactories) {
        if (customFactories == null) {
            return;
        }
        RxuiLog.verbose("BizResponsive", "setFactory2List customFactory2List : " + customFactories);
        if (this.customFactories == null) {
            this.customFactories = new ArrayList();
        }
        this.customFactories.addAll(customFactories);
    }

}
