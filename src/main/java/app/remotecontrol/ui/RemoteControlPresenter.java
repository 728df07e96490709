package app.remotecontrol.ui;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

public class RemoteControlPresenter extends BasePresenter<RemoteControlView> {
    public static boolean isRemoteFileMode;
    public static boolean remoteFileMode;
    public static int remoteAction;
    public static long connectStartTime;
    public static boolean peerDisconnected;
    public static boolean sUseImeFallback;

    public RemoteControlPresenter(RemoteControlView view, Context context, int connectMode) {
        super(view, context);
    }
}
