package com.vivo.remotecontrol.event;

/**
 * description：重新打开事件
 */
public class ReOpenEvent {

}
