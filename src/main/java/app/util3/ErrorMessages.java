/*
 * Builds the user-facing text for an integer error code from string resources of the application
 * context. The network check comes first: with no network every code, listed or not, gives the
 * local network message and nothing is logged. Otherwise a switch picks the resource, several
 * codes share one message, and four codes depend on whether a live remote control screen exists
 * and on RemoteControlPresenter.remoteAction. Each online result is logged at error level with the
 * code and that action value before it is returned.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;

import app.activity.ActivityStack;
import app.remotecontrol.ui.RemoteControlPresenter;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

public abstract class ErrorMessages {
    /**
     * Gives the same result as getErrorMessage; it only forwards the code.
     */
    public static String getMessage(int errorCode) {
        return getErrorMessage(errorCode);
    }

    public static String getErrorMessage(int errorCode) {
        // Strings are read through the application singleton's context, so callers need not pass a
        // Context.
        Context appCtx = RemoteControlApplication.getInstance().getApplicationContext();

        // Starts as the local network text; each switch branch below assigns its own value.
        String errorMsg = appCtx.getString(R.string.local_network_exception);
        if (!NetworkUtils2.isNetworkAvailable()) {
            return appCtx.getString(R.string.local_network_exception);
        }
        switch (errorCode) {
            case 16:
            case 8001:
            case 8002:
            case 10001:
                // For these four codes the screen stack decides: the loop looks for an activity
                // that is a RemoteControlActivity and is neither finishing nor destroyed.
                boolean isFound = false;
                for (Object item : ActivityStack.getActivities()) {
                    // Each stack entry is cast to Activity; an entry of another type would throw
                    // ClassCastException here.
                    Activity activity = (Activity) item;
                    // Finishing or destroyed instances are skipped, so a screen that is closing
                    // does not count as present.
                    if (activity != null && !activity.isFinishing()
                            && !activity.isDestroyed()) {
                        if (activity instanceof RemoteControlActivity) {
                            isFound = true;
                            break;
                        }
                    }
                }

                // Example: no live remote control screen and remoteAction 2 gives
                // pc_disconnet_filetransfer_new; a live screen, or remoteAction 0, gives
                // operation_error.
                if (!isFound && RemoteControlPresenter.remoteAction != 0) {
                    // 远程操作过
                    errorMsg = appCtx.getString(R.string.pc_disconnet_filetransfer_new);
                } else {
                    errorMsg = appCtx.getString(R.string.operation_error);
                }
                break;
            // 17 shares this text with 486, just as 21 and 603 share the text of 403 and 488
            // shares the text of 480.
            case 17:
                errorMsg = appCtx.getString(R.string.SIP_BUSY_NOW);
                break;
            case 403:
                errorMsg = appCtx.getString(R.string.SIP_CALL_REJECTED);
                break;
            case 404:
                errorMsg = appCtx.getString(R.string.NO_ROUTE_DESTINATION);
                break;
            case 1001:
                // 1001 has two texts, and DeviceUtil2.isPcMode() chooses the _BX variant.
                if (DeviceUtil2.isPcMode()) {
                    errorMsg = appCtx.getString(R.string.INVALID_AUTH_TOKEN_BX);
                } else {
                    errorMsg = appCtx.getString(R.string.INVALID_AUTH_TOKEN);
                }
                break;
            case 1002:
                errorMsg = appCtx.getString(R.string.INVALID_DEVICE_TOKEN);
                break;
            case 1100:
                errorMsg = appCtx.getString(R.string.PARAMETERS_MISSING);
                break;
            case 1101:
                errorMsg = appCtx.getString(R.string.PARAMETERS_ERROR);
                break;
            case 1512:
                errorMsg = appCtx.getString(R.string.ARGUMENT_VALID_EXCEPTION);
                break;
            case 1513:
                errorMsg = appCtx.getString(R.string.time_sign_error);
                break;
            // A negative code is valid input; -2 has its own lost-connection text.
            case -2:
                errorMsg = appCtx.getString(R.string.connection_is_lost);
                break;
            case 21:
                errorMsg = appCtx.getString(R.string.SIP_CALL_REJECTED);
                break;
            case 408:
                errorMsg = appCtx.getString(R.string.remote_control_connect_error);
                break;
            case 480:
                errorMsg = appCtx.getString(R.string.SIP_TEMPORARILY_UNAVAILABLE);
                break;
            case 486:
                errorMsg = appCtx.getString(R.string.SIP_BUSY_NOW);
                break;
            case 488:
                errorMsg = appCtx.getString(R.string.SIP_TEMPORARILY_UNAVAILABLE);
                break;
            case 603:
                errorMsg = appCtx.getString(R.string.SIP_CALL_REJECTED);
                break;
            case 1209:
                errorMsg = appCtx.getString(R.string.DEVICE_TYPE_UN_SUPPORT);
                break;
            case 2001:
                errorMsg = appCtx.getString(R.string.PARSE_ERROR);
                break;
            // These five codes get the same text as the offline check and the default branch.
            case 2002:
            case 2003:
            case 2005:
            case 2006:
            case 2008:
                errorMsg = appCtx.getString(R.string.local_network_exception);
                break;
            case 2004:
                errorMsg = appCtx.getString(R.string.LOCAL_ERROR);
                break;
            case 2007:
                errorMsg = appCtx.getString(R.string.server_error_retry);
                break;
            case 10008:
                errorMsg = appCtx.getString(R.string.INVALID_PASSWORD_OR_DEVICE_CODE);
                break;
            case 10009:
                errorMsg = appCtx.getString(R.string.TARGET_DEVICE_NO_MISS);
                break;
            // One session-missing text serves four codes; the extra empty string is passed as the
            // format argument to getString.
            case 10002:
            case 10003:
            case 10006:
            case 10010:
                errorMsg = appCtx.getString(R.string.TARGET_SESSION_MISS_NEW_2, "");
                break;
            case 10014:
                errorMsg = appCtx.getString(R.string.GROUP_NOT_EXIST);
                break;
            case 10015:
                errorMsg = appCtx.getString(R.string.remote_control_conflict);
                break;
            case 10016:
                errorMsg = appCtx.getString(R.string.DEVICE_ALLREADY_EXIST);
                break;
            case 10017:
                errorMsg = appCtx.getString(R.string.WS_ERROR);
                break;
            case 10020:
                errorMsg = appCtx.getString(R.string.BE_CONTROLLED_LOWER);
                break;
            case 10021:
                errorMsg = appCtx.getString(R.string.control_lower);
                break;
            case 10023:
                errorMsg = appCtx.getString(R.string.add_device_limitation);
                break;
            case 10024:
            // 10024 and 10025 share the lower version text.
            case 10025:
                errorMsg = appCtx.getString(R.string.pc_filetransfer_lower_version);
                break;
            case 10026:
                errorMsg = appCtx.getString(R.string.remote_filetransfer_conflict_new);
                break;
            case 11001:
                errorMsg = appCtx.getString(R.string.REGISTER_TYPE_ERROR);
                break;
            case 11002:
                errorMsg = appCtx.getString(R.string.REGISTER_DEVICE_NO_LIMIT);
                break;
            case 11003:
                errorMsg = appCtx.getString(R.string.DEVICE_IDENTITY_WRONG);
                break;
            // 15001, 15002 and 15005 each have their own IP authority text.
            case 15001:
                errorMsg = appCtx.getString(R.string.internal_ip_has_no_authority);
                break;
            case 15002:
                errorMsg = appCtx.getString(R.string.external_ip_has_no_authority);
                break;
            case 15005:
                errorMsg = appCtx.getString(R.string.ip_has_no_authority);
                break;
            // 1004 gets the same text as 10008.
            case 1004:
                errorMsg = appCtx.getString(R.string.INVALID_PASSWORD_OR_DEVICE_CODE);
                break;
            case 1005:
                errorMsg = appCtx.getString(R.string.REQUEST_TOO_FAST);
                break;
            case 1006:
                errorMsg = appCtx.getString(R.string.LOG_OUT_FAIL);
                break;
            // 1307 through 1310 all give DB_DATA_NOT_EXIST.
            case 1307:
            case 1308:
            case 1309:
            case 1310:
                errorMsg = appCtx.getString(R.string.DB_DATA_NOT_EXIST);
                break;
            case 10004:
                errorMsg = appCtx.getString(R.string.CONNECTION_NO_RECORD);
                break;
            case 10005:
                errorMsg = appCtx.getString(R.string.ASSIST_NO_MISS);
                break;
            // Any code not listed above falls back to the local network text, so an unknown code
            // reads like a network fault.
            default:
                errorMsg = appCtx.getString(R.string.local_network_exception);
                break;
        }
        // Logged under category "ErrorToastUtils", which LogUtil2 prefixes with "RemoteControl/";
        // the remoteAction value is included to explain the choice made for the four
        // stack-dependent codes.
        LogUtil2.logError("ErrorToastUtils", "getErrorMsg, errorCode:" + errorCode + ";msg:" + errorMsg
                + "RemoteAction:" + RemoteControlPresenter.remoteAction);
        return errorMsg;
    }
}
