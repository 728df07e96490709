/*
 * Describes one feature switch for the PC: a type string, a display name, an on/off flag and an
 * int value, plus constants that list the feature and event strings. Every constructor sets type
 * to CHANGE_WIDGET_STATE_TYPE, and setType can replace it later. Gson writes and reads the value
 * field under the key value.
 */
package com.vivo.remotecontrol.entiy;

import com.google.gson.annotations.SerializedName;

public class FunctionType {
     public static final String CHANGE_WIDGET_STATE_TYPE = "changeWidgetState"; //功能部件状态变更
     public static final String NOTIFICATION = "notification";  //通知
     /**
      * Holds the same string as CHANGE_WIDGET_STATE_TYPE, so any check on this value also matches
      * a widget state change.
      */
     public static final String NOTIFY_PRIVACY_SCREEN_EXIT = "changeWidgetState";  //退出隐私屏模式
     public static final String SYSTEM_EVENTS = "systemEvents";  //系统事件
     public static final String SHUT_DOWN = "shutdown";  //关机
     public static final String LOCK_DESKTOP = "lockDesktop";  //锁定桌面
     public static final String SCREEN_CAPTURE = "screenCapture";  //截屏
     public static final String OPEN_MEMO = "openMemo";  //打开备忘录
     public static final String OPEN_FINDER = "openFinder";  //打开访达
     public static final String FINDER = "finder";  //访达
     public static final String TASK_MANAGER = "taskManager";  //任务管理器
     public static final String SOUND_CHANGE = "soundChange";  //音量
     public static final String MULTIMEDIA_TRANSFER = "multimediaTransfer";  //多媒体传输
     public static final String KEYBOARD_AND_MOUSE = "keyboardAndMouse";  //键鼠
     public static final String VOICE_TRANSFER = "voiceTransfer";  //语音传输
     public static final String FILE_TRANSFER = "fileTransfer";  //文件传输
     public static final String PRIVACY_SCREEN = "privacyScreen";  //隐私屏模式
     public static final String ACCESSIBILITY = "accessibility";  //无障碍
     public static final String SCREEN_SWITCH = "switchDispaly";  //屏幕开关
     public static final String CANCEL_REMOTE_CONTROL = "cancelRemoteControl";  //取消远控
     public static final String RESTART_COMPUTER = "restartComputer";  //重启电脑
     public static final String OPEN_LAUNCHPAD = "openLaunchpad";  //打开启动台
     public static final String OPEN_CONTROL_CENTER = "openControlCenter";  //打开控制中心
     public static final String SELECT_PICTURE_QUALITY = "selectPictureQuality";  //选择画质
     public static final String MICROPHONE = "microphone";  //客户端麦克风
     public static final String OPEN_DOCK = "openDock";  //打开程序坞
     public static final String FULL_SCREEN_ADAPT = "fullScreenAdapt";  //Full-screen adapt
     public static final String TEST_FULL_SCREEN_ADAPT = "testFullScreenAdapt";  // Full-screen adapt test
     public static final String CLOSE_FULL_SCREEN_ADAPT = "closeFullScreenAdapt";  // Close full-screen adapt
     public static final String GET_DEVICE_SCREEN_INFO = "getDeviceScreenInfo";  // getDeviceScreenInfo
     public static final String SET_SCREEN_1080P = "setScreen1080P";  // setScreen1080P
     /**
      * Public field that each constructor sets to CHANGE_WIDGET_STATE_TYPE.
      */
     public String type ;//和action 一致
     private String name;//汉字名字
     private boolean active;//开关开启关闭
     @SerializedName("value") private int value;//0代表关，1代表开
   /**
    * Derives value from active: true gives 1 and false gives 0, so the two fields agree after this
    * constructor.
    */
   public FunctionType(String name, boolean active) {
        this.type = CHANGE_WIDGET_STATE_TYPE;
        this.name = name;
        this.active = active;
       if (active) {
           this.value=1;
       }else {
           this.value=0;
       }
    }
   /**
    * Takes value separately from active, so a pair such as active false with value 1 is stored as
    * given and never reconciled.
    */
   public FunctionType(String name, boolean active, int value) {
       this.type = CHANGE_WIDGET_STATE_TYPE;
       this.name = name;
       this.active = active;
       this.value=value;
     }
    /**
     * Leaves active at false and value at 0, their field defaults.
     */
    public FunctionType(String name) {
         this.type = CHANGE_WIDGET_STATE_TYPE;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }
    public int getValue() {
        return value;
    }

    /**
     * setActive and setValue each change one field without touching the other, so callers that
     * rely on value following active must set both.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

   public void setValue(int value) {
       this.value = value;
   }

   /**
    * Quotes active and value like the string fields, e.g. FunctionType{type='changeWidgetState',
    * name='x', active='true', value='1'}.
    */
   @Override
   public String toString() {
        return "FunctionType{"
                +
                "type='" + type + '\''
                +
                ", name='" + name + '\''
                +
                ", active='" + active + '\''
                +
                ", value='" + value + '\''
                +
                '}';
    }
}
