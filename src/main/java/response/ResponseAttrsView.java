/*
 * Walks a view tree for hover enter, update and leave, passing each tagged view's RxuiAttrs to
 * ResponseViewFactory.dispatchResponse. Enter and leave affect only views whose attrs have no
 * responsive state, and they set the response flag to true or false. An update affects only views
 * with responsive state, resolving their attrs for the new device info. When dispatch reports a
 * view as handled, its children are skipped; otherwise the walk recurses into every child of a
 * ViewGroup.
 */
package response;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.libresponsive.R;

import hover.listener.HoverViewListener;
import responsive.DeviceInfo2;
import responsive.ResponsiveListener;
import responsive.attr.ResponseAttrs;
import responsive.attr.RxuiAttrs;
import rxui.util.RxuiLog;

/**
 * <功能描述> 属性设置类，主要作用是设置rxuiAttrs的属性数值，方便外界动态调用。<br>
 *
 */
public class ResponseAttrsView implements HoverViewListener {

    public final String logTag = "ResponseAttrsView";

    /**
     * The walk is depth-first: a handled view ends recursion for its subtree, while untagged or
     * unhandled views pass the call on to each child.
     */
    public final void applyResponseToTree(View view, boolean response) {
        if (view != null) {
            Object rxuiAttrsObj = view.getTag(R.id.tag_rxui_response_attrs);
            if (rxuiAttrsObj instanceof RxuiAttrs) {
                RxuiAttrs rxuiAttrs = (RxuiAttrs) rxuiAttrsObj;
                if (!rxuiAttrs.hasResponsiveState()) {
                    if (RxuiLog.isDebugEnabled()) {
                        RxuiLog.debug(logTag, "onResponseChanged parent : " + view + ", rxuiAttrs:" + rxuiAttrs);
                    }
                    rxuiAttrs.setResponsive(response);
                    if (ResponseViewFactory.dispatchResponse(view, response, rxuiAttrs)) {
                        return;
                    }
                }
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                applyResponseToTree(viewGroup.getChildAt(i), response);
            }
        }
    }

    @Override
    public void onEnter(View view) {
        if (view != null) {
            applyResponseToTree(view, true);
        }
    }

    @Override
    public void onUpdate(View view, DeviceInfo2 deviceInfo) {
        if (view == null || deviceInfo == null) {
            return;
        }
        // A view implementing ResponsiveListener is told of the new device info before its attrs
        // are checked.
        if (view  instanceof ResponsiveListener) {
            ((ResponsiveListener) view).onDeviceInfoChanged(deviceInfo);
        }

        Object rxuiAttrsObj = view.getTag(R.id.tag_rxui_response_attrs);
        if (rxuiAttrsObj instanceof RxuiAttrs) {
            RxuiAttrs rxuiAttrs = (RxuiAttrs) rxuiAttrsObj;
            if (rxuiAttrs.hasResponsiveState()) {
                // A null result from resolve means no responsive attrs match, which counts as not
                // responding.
                ResponseAttrs responseAttrs = rxuiAttrs.resolve(deviceInfo);
                boolean response = responseAttrs != null;
                if (RxuiLog.isDebugEnabled()) {
                    RxuiLog.debug(logTag, "onResponsiveChanged view : " + view + ", rxuiAttrs:" + rxuiAttrs + ",responseAttrs:" + responseAttrs);
                }
                // Dispatch happens only when the flag or the resolved attrs object changes,
                // compared by reference. When resolve gives null, the previous active attrs are
                // kept.
                if (rxuiAttrs.isResponsive() != response
                        || rxuiAttrs.getActiveAttrs() != responseAttrs) {

                    rxuiAttrs.setResponsive(response);

                    if (responseAttrs != null) {
                        rxuiAttrs.setActiveAttrs(responseAttrs);
                    }
                    if (ResponseViewFactory.dispatchResponse(view, response, rxuiAttrs)) {
                        return;
                    }
                }
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                onUpdate(viewGroup.getChildAt(i), deviceInfo);
            }
        }
    }

    @Override
    public void onExit(View view) {
        if (view != null) {
            applyResponseToTree(view, false);
        }
    }


}
