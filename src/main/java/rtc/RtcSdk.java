/*
 * Static entry point to the RTC client. Each method except addStateListener forwards to the
 * RtcImpl singleton or to a static RtcImpl method, and some add logging, event reports or timer
 * starts on the way. The event reports and timers go through the EventReporter singleton.
 * startSipInvite also reads the connection id held in SessionInfo, so that id should be set before
 * inviting.
 */
package rtc;

import android.app.Application;

import app.log.RtcLog;
import app.rtc.impl.RtcImpl;
import app.rtc.impl.RtcUtils;
import app.rtc.report.EventReporter;
import app.rtc.report.MainThreadDispatcher;

import com.vivo.librtcsdk.api.SipAccountConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class RtcSdk {


    public static String TAG = "RTCSDK";
    public static List listeners = new ArrayList();
    public static boolean initialized = false;

    /**
     * 初始化
     * @param application context
     */
    public static synchronized void init(Application application){
        // Synchronized on the class so concurrent init calls run one at a time; none of the other
        // methods here are synchronized.
        RtcImpl.INSTANCE.init(application);
    }



    /**
     * 注册 sip账户
     *@param sipAccount 账户信息
     */
    public static void sipRegister(SipAccountConfig sipAccount) {
        RtcLog.error(TAG, "sipRegister TIMESTAMP:1753359170304,COMMIT_ID:9595d6b3fd337aa81b9b10e3b191961463dc5dcd");
        // Reports event 10001 and starts the call-setup timer before the account reaches the
        // implementation, so the timing also covers registration itself.
        EventReporter.getInstance().reportEvent("10001");
        EventReporter.getInstance().callSetupTimer.start();
        RtcImpl.INSTANCE.sipRegister(sipAccount);
    }

    /**
     * sip 挂断电话
     */
    public static void cancelSipCall(final int sipCode) {
        RtcLog.debug(TAG, "sipCancelCall:" +sipCode);
        RtcImpl.INSTANCE.cancelCall(sipCode);
    }

    /**
     * 发起invite
     *@param sipCallParam sipCallParam
     */
    public static void startSipInvite(SipAccountConfig sipCallParam) {
        RtcLog.debug(TAG, "sipStartInvite sipCallConfig");
        // The connection id is read at this moment; if SessionInfo.setConnectionId has not been
        // called yet, the event carries null.
        EventReporter.getInstance().reportEventWithConnection("10004",SessionInfo.INSTANCE.getConnectionId());
        // Both the call timer and the p2p timer start before the invite is issued, so their
        // measurements include the invite.
        EventReporter.getInstance().callTimer.start();
        EventReporter.getInstance().p2pTimer.start();
        // The clear runs ahead of invite, so the new invite starts with the replacement SDP in
        // RtcUtils already cleared.
        RtcUtils.clearReplaceSdp();
        RtcImpl.INSTANCE.invite(sipCallParam);
    }

    /**
     * 获取sip链接状态
     */
    public static SipConnectionState getSipConnectionState() {
        return RtcImpl.INSTANCE.getSipConnectionState();
    }

    /**
     * 获取初始化状态
     */
    public static  boolean isWebrtcInit(){
        return RtcImpl.INSTANCE.isWebrtcInit();
    }


    /**
     * sip 账户注销
     */
    public static void sipUnregister() {
        RtcLog.debug(TAG, "sipUnRegister");
        RtcImpl.INSTANCE.sipUnregister();
    }

    /**
     * 设置音视频日志上传地址
     */
    public static void setUploadAvLogUrl(String uploadAvLogUrl){
        RtcImpl.INSTANCE.setUploadAVLogUrl(uploadAvLogUrl);
    }

    /**
     * 获取datachannel发送的最大数据大小
     */

    public static int getMaxDataChannelSendSize(){
        // Uses a static RtcImpl method, not the singleton instance, unlike the neighbouring
        // methods.
        return RtcImpl.getMaxDatachannelSendData();
    }

    /**
     *dc消息发送
     */
    public static SendResultCode sendDataChannelText(String message, int serviceId){
        return RtcImpl.INSTANCE.sendDataChannelMsg(message,serviceId);
    }

    /**
     * The service id is a single byte here, while the text variant above takes it as an int.
     */
    public static SendResultCode sendDataChannelBinary(byte serviceId,byte[] data,int dataLength){
        return RtcImpl.INSTANCE.sendDataChannelMsgEx(serviceId,data, dataLength);
    }

    /**
     * 开启关闭远端音频播放
     */
    public static void setRemoteAudioEnabled(boolean enable) {
        RtcLog.debug(TAG, "setRemoteAudioEnabled:" + enable);
        RtcImpl.INSTANCE.setRemoteAudioEnabled(enable);
    }

    /**
     * 设置事件监听回调
     */
    public static void setWebrtcCallback(WebrtcCallback webrtcCallback) {
        RtcImpl.INSTANCE.setWebrtcCallBack(webrtcCallback);
    }

    /**
     * sipMessage事件监听回调
     */
    public static void setSipCallback(SipCallback sipCallBack) {
        RtcImpl.INSTANCE.setSipCallBack(sipCallBack);
    }


    /**
     * 请求关键帧
     */
    public static void requestKeyFrame() {
        RtcImpl.INSTANCE.requestKeyFrame();
    }

    /**
     * 连接状态监听
     *
     * @param listener 监听器 {@link ConnectionStateListener}
     */
    public static void addStateListener(ConnectionStateListener listener) {
        // The listener goes to MainThreadDispatcher's setListener, not to RtcImpl or to this
        // class's static list.
        MainThreadDispatcher.getInstance().setListener(listener);
    }

    /**
     * 启动心跳
     *
     * @param enable 心跳开关
     */
    public static void startDataChannelHeartBeat(int enable) {
        // The int switch goes to a static RtcImpl setter, and the log records the value only after
        // it has been applied.
        RtcImpl.setDataChannelHeartBeatEnable(enable);
        RtcLog.info(TAG, "startDataChannelHeartBeat enable :" + enable);
    }


    /**
     * 是否开启webrtc内部数据上报
     */
    public static void setStatsEventsEnabled(boolean enableStatsEvents) {
        RtcImpl.INSTANCE.resetEnableStatsEvents(enableStatsEvents);
    }

    public static void releaseWebrtc(){
        RtcImpl.INSTANCE.unSetWebrtc();
    }

    /**
     * 获取datachannel状态
     */
    public static String getDataChannelState(){
        return RtcImpl.INSTANCE.getDataChannelState();
    }

};
