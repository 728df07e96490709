package app.util3;

import android.app.Activity;
import android.content.Context;

import app.activity.ActivityStack;
import app.remotecontrol.ui.RemoteControlPresenter;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

public abstract class ErrorMessages {
    /**
     * With no network, the no-network message is returned before any code is checked, and nothing
     * is logged.
     */
    public static String getMessage(int errorCode) {
        return getErrorMessage(errorCode);
    }

    public static String getErrorMessage(int errorCode) {
        Context appCtx = RemoteControlApplication.getInstance().getApplicationContext();

        // Default message for codes that no case below handles.
        String errorMsg = appCtx.getString(2131755602);
        if (!NetworkUtils2.isNetworkAvailable()) {
            return appCtx.getString(2131755602);
        }
        switch (errorCode) {
            case 16:
            case 8001:
            case 8002:
            case 10001:
                boolean isFound = false;
                // Looks for an open RemoteControlActivity that is neither finishing nor destroyed.
                for (Object item : ActivityStack.getActivities()) {
                    Activity activity = (Activity) item;
                    if (activity != null && !activity.isFinishing()
                            && !activity.isDestroyed()) {
                        if (activity instanceof RemoteControlActivity) {
                            isFound = true;
                            break;
                        }
                    }
                }

                // The alternate message is used only when no such activity is open and
                // remoteAction is nonzero.
                if (!isFound && RemoteControlPresenter.remoteAction != 0) {
                    // 远程操作过
                    errorMsg = appCtx.getString(2131755853);
                } else {
                    errorMsg = appCtx.getString(2131755758);
                }
                break;
            case 17:
                errorMsg = appCtx.getString(2131755045);
                break;
            case 403:
                errorMsg = appCtx.getString(2131755046);
                break;
            case 404:
                errorMsg = appCtx.getString(2131755038);
                break;
            case 1001:
                if (DeviceUtil2.isPcMode()) {
                    errorMsg = appCtx.getString(2131755033);
                } else {
                    errorMsg = appCtx.getString(2131755032);
                }
                break;
            case 1002:
                errorMsg = appCtx.getString(2131755034);
                break;
            case 1100:
                errorMsg = appCtx.getString(2131755040);
                break;
            case 1101:
                errorMsg = appCtx.getString(2131755039);
                break;
            case 1512:
                errorMsg = appCtx.getString(2131755008);
                break;
            case 1513:
                errorMsg = appCtx.getString(2131756105);
                break;
            case -2:
                errorMsg = appCtx.getString(2131755266);
                break;
            case 21:
                errorMsg = appCtx.getString(2131755046);
                break;
            case 408:
                errorMsg = appCtx.getString(2131755933);
                break;
            case 480:
                errorMsg = appCtx.getString(2131755047);
                break;
            case 486:
                errorMsg = appCtx.getString(2131755045);
                break;
            case 488:
                errorMsg = appCtx.getString(2131755047);
                break;
            case 603:
                errorMsg = appCtx.getString(2131755046);
                break;
            case 1209:
                errorMsg = appCtx.getString(2131755018);
                break;
            case 2001:
                errorMsg = appCtx.getString(2131755041);
                break;
            case 2002:
            case 2003:
            case 2005:
            case 2006:
            case 2008:
                errorMsg = appCtx.getString(2131755602);
                break;
            case 2004:
                errorMsg = appCtx.getString(2131755036);
                break;
            case 2007:
                errorMsg = appCtx.getString(2131756017);
                break;
            case 10008:
                errorMsg = appCtx.getString(2131755035);
                break;
            case 10009:
                errorMsg = appCtx.getString(2131755048);
                break;
            case 10002:
            case 10003:
            case 10006:
            case 10010:
                // Formats the message with an empty argument.
                errorMsg = appCtx.getString(2131755051, "");
                break;
            case 10014:
                errorMsg = appCtx.getString(2131755031);
                break;
            case 10015:
                errorMsg = appCtx.getString(2131755932);
                break;
            case 10016:
                errorMsg = appCtx.getString(2131755015);
                break;
            case 10017:
                errorMsg = appCtx.getString(2131755052);
                break;
            case 10020:
                errorMsg = appCtx.getString(2131755011);
                break;
            case 10021:
                errorMsg = appCtx.getString(2131755272);
                break;
            case 10023:
                errorMsg = appCtx.getString(2131755090);
                break;
            case 10024:
            case 10025:
                errorMsg = appCtx.getString(2131755855);
                break;
            case 10026:
                errorMsg = appCtx.getString(2131755938);
                break;
            case 11001:
                errorMsg = appCtx.getString(2131755043);
                break;
            case 11002:
                errorMsg = appCtx.getString(2131755042);
                break;
            case 11003:
                errorMsg = appCtx.getString(2131755016);
                break;
            case 15001:
                errorMsg = appCtx.getString(2131755577);
                break;
            case 15002:
                errorMsg = appCtx.getString(2131755437);
                break;
            case 15005:
                errorMsg = appCtx.getString(2131755579);
                break;
            case 1004:
                errorMsg = appCtx.getString(2131755035);
                break;
            case 1005:
                errorMsg = appCtx.getString(2131755044);
                break;
            case 1006:
                errorMsg = appCtx.getString(2131755037);
                break;
            case 1307:
            case 1308:
            case 1309:
            case 1310:
                errorMsg = appCtx.getString(2131755014);
                break;
            case 10004:
                errorMsg = appCtx.getString(2131755012);
                break;
            case 10005:
                errorMsg = appCtx.getString(2131755009);
                break;
            default:
                errorMsg = appCtx.getString(2131755602);
                break;
        }
        // Logged at error level for every code that reaches the switch, together with the current
        // remoteAction.
        LogUtil2.logError("ErrorToastUtils", "getErrorMsg, errorCode:" + errorCode + ";msg:" + errorMsg
                + "RemoteAction:" + RemoteControlPresenter.remoteAction);
        return errorMsg;
    }
}
