/*
 * Turns a numeric result code into a localized message string. With no network, or for a code that
 * has no case in the switch, it returns phone_disconnect_normal. Several codes share a resource,
 * and one group of four codes chooses between two messages by checking the activity stack and
 * RemoteControlPresenter.remoteAction. Each result that passes the network check is logged
 * together with its code and the current remoteAction.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import app.activity.ActivityStack;
import app.remotecontrol.ui.RemoteControlPresenter;

import java.util.Iterator;

/**
 * Abstract only to hold the static lookup; it has no instance state.
 */
public abstract class ErrorMessages2 {
    /**
     * Fetches the application context from RemoteControlApplication on every call, so callers need
     * no context of their own.
     */
    public static String getErrorMessage(int errorCode) {
        Context applicationContext = RemoteControlApplication.getInstance().getApplicationContext();
        // The fallback for any code without its own case, and the value that is returned if no
        // case replaces it.
        String errorMessage = applicationContext.getString(R.string.phone_disconnect_normal);
        // The network check comes before the switch, so with no connection every code gives this
        // same message and nothing is logged.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return applicationContext.getString(R.string.phone_disconnect_normal);
        }
        // Case labels are not in numeric order, and some codes that share a message sit in
        // separate cases: 403, 21 and 603 all give phone_control_cancel, and 480 and 488 both give
        // phone_decline.
        switch (errorCode) {
            case 16:
            case 8001:
            case 8002:
            case 10001: {
                // The message depends on whether a remote control screen is still alive
                boolean controlActivityAlive = false;
                // Walks the activities reported by ActivityStack and stops at the first
                // RemoteControlActivity that is neither finishing nor destroyed.
                Iterator iterator = ActivityStack.getActivities().iterator();
                while (iterator.hasNext()) {
                    Activity activity = (Activity) iterator.next();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                            && activity instanceof RemoteControlActivity) {
                        controlActivityAlive = true;
                        break;
                    }
                }
                // pc_disconnet_filetransfer_new is chosen only when no live control screen was
                // found and remoteAction is non-zero. For example, code 8001 with the control
                // screen closed and remoteAction 0 gives operation_error, and so does any of the
                // four codes while a control screen is alive.
                if (!controlActivityAlive && RemoteControlPresenter.remoteAction != 0) {
                    errorMessage = applicationContext.getString(R.string.pc_disconnet_filetransfer_new);
                } else {
                    errorMessage = applicationContext.getString(R.string.operation_error);
                }
                break;
            }
            case 17:
                // Codes 17 and 486 map to the same resource, connect_failed_user_offline.
                errorMessage = applicationContext.getString(R.string.connect_failed_user_offline);
                break;
            case 403:
                errorMessage = applicationContext.getString(R.string.phone_control_cancel);
                break;
            case 404:
                errorMessage = applicationContext.getString(R.string.phone_offline);
                break;
            case 1001:
                // The string shown depends on the device type reported by DeviceUtil2.
                errorMessage = applicationContext.getString(DeviceUtil2.isPcMode() ? R.string.INVALID_AUTH_TOKEN_BX : R.string.INVALID_AUTH_TOKEN);
                break;
            case 1002:
                errorMessage = applicationContext.getString(R.string.INVALID_DEVICE_TOKEN);
                break;
            case 1100:
                // This resource, phone_timout, differs from connect_timout used for 10008 and 1004
                // and from pc_timeout used for 10023.
                errorMessage = applicationContext.getString(R.string.phone_timout);
                break;
            case 1101:
                errorMessage = applicationContext.getString(R.string.pc_disconnect_data);
                break;
            case 1512:
                errorMessage = applicationContext.getString(R.string.enter_failed);
                break;
            case 1513:
                errorMessage = applicationContext.getString(R.string.app_update_msg_small);
                break;
            case 21:
                errorMessage = applicationContext.getString(R.string.phone_control_cancel);
                break;
            case 408:
                errorMessage = applicationContext.getString(R.string.phone_user_timeout_offline);
                break;
            case 480:
                errorMessage = applicationContext.getString(R.string.phone_decline);
                break;
            case 486:
                errorMessage = applicationContext.getString(R.string.connect_failed_user_offline);
                break;
            case 488:
                errorMessage = applicationContext.getString(R.string.phone_decline);
                break;
            case 603:
                errorMessage = applicationContext.getString(R.string.phone_control_cancel);
                break;
            case 1209:
                errorMessage = applicationContext.getString(R.string.DEVICE_TYPE_UN_SUPPORT);
                break;
            case 2001:
                errorMessage = applicationContext.getString(R.string.screenoff_forbidden_enter);
                break;
            // These five codes name the same resource as the fallback, so their text matches that
            // of an unknown code.
            case 2002:
            case 2003:
            case 2005:
            case 2006:
            case 2008:
                errorMessage = applicationContext.getString(R.string.phone_disconnect_normal);
                break;
            case 2004:
                errorMessage = applicationContext.getString(R.string.connect_disconnect);
                break;
            case 2007:
                errorMessage = applicationContext.getString(R.string.lock_device);
                break;
            case 10008:
                errorMessage = applicationContext.getString(R.string.connect_timout);
                break;
            case 10009:
                errorMessage = applicationContext.getString(R.string.phone_disconnect_reason_opcode);
                break;
            case 10002:
            case 10003:
            case 10006:
            case 10010:
                // The only case that fetches its resource with a format argument; the one argument
                // passed is empty, so the placeholder gets no text.
                errorMessage = applicationContext.getString(R.string.phone_disconnect_reason_404, "");
                break;
            case 10014:
                errorMessage = applicationContext.getString(R.string.control_pin_error);
                break;
            case 10015:
                errorMessage = applicationContext.getString(R.string.remote_control_conflict);
                break;
            case 10016:
                errorMessage = applicationContext.getString(R.string.connect_duplicated_remote_id);
                break;
            case 10017:
                errorMessage = applicationContext.getString(R.string.connect_incompatible_remote_version);
                break;
            case 10020:
                errorMessage = applicationContext.getString(R.string.connect_control_phone_busy);
                break;
            case 10021:
                errorMessage = applicationContext.getString(R.string.connect_failed_1);
                break;
            case 10023:
                errorMessage = applicationContext.getString(R.string.pc_timeout);
                break;
            case 10024:
            case 10025:
                // Codes 10024 and 10025 share one message.
                errorMessage = applicationContext.getString(R.string.same_account_network_alert);
                break;
            case 10026:
                errorMessage = applicationContext.getString(R.string.phone_not_trust);
                break;
            case 11001:
                errorMessage = applicationContext.getString(R.string.screen_recording_accept);
                break;
            case 11002:
                errorMessage = applicationContext.getString(R.string.screen_recording_cancel);
                break;
            case 11003:
                errorMessage = applicationContext.getString(R.string.launch_error);
                break;
            case 15001:
                errorMessage = applicationContext.getString(R.string.pos_request_cancel_code_msg);
                break;
            case 15002:
                errorMessage = applicationContext.getString(R.string.pos_request_insufficient_code_msg);
                break;
            case 15005:
                errorMessage = applicationContext.getString(R.string.pos_exit_remote_code_msg);
                break;
            case 1004:
                errorMessage = applicationContext.getString(R.string.connect_timout);
                break;
            case 1005:
                errorMessage = applicationContext.getString(R.string.connect_log_request);
                break;
            case 1006:
                errorMessage = applicationContext.getString(R.string.pc_disconnect_network);
                break;
            // The four consecutive codes 1307 to 1310 share one resource.
            case 1307:
            case 1308:
            case 1309:
            case 1310:
                errorMessage = applicationContext.getString(R.string.disconnected_cause_data_channel_error);
                break;
            case 10004:
                errorMessage = applicationContext.getString(R.string.CONNECTION_NO_RECORD);
                break;
            case 10005:
                errorMessage = applicationContext.getString(R.string.phone_user_timeout_online);
                break;
            // An unlisted code keeps the fallback set before the switch and is still logged below.
            default:
                break;
        }
        // Logged under the tag ErrorToastUtils; the remoteAction value shows which branch the
        // first group of codes took.
        LogUtil2.logError("ErrorToastUtils", "getErrorMsg, errorCode:" + errorCode + ";msg:" + errorMessage + "RemoteAction:" + RemoteControlPresenter.remoteAction);
        return errorMessage;
    }
}
