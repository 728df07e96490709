package com.vivo.remotecontrol.event;

/**
 * description：远程连接在后台被关闭，通知界面提示用户
 */
public class BackgroundCloseEvent {

}
