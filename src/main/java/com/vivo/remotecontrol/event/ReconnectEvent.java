package com.vivo.remotecontrol.event;

/**
 * description：重连接事件
 */
public class ReconnectEvent {

}
