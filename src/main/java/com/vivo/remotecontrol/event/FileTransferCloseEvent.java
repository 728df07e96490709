package com.vivo.remotecontrol.event;

/**
 * description：文件传输关闭通知传输界面退出
 */
public class FileTransferCloseEvent {

}
