/*
 * Defines command ids for keyboard shortcuts, and pairs one command id with the shortcut label to
 * run plus a display type. The COMMAND_MAC_ ids repeat several editing actions that also exist
 * without the prefix, so each variant has its own distinct string. The type starts as TYPE_TEXT
 * and setType can switch it to TYPE_PIC.
 */
package com.vivo.remotecontrol.entiy;

public class CombinationKeyType {
    public static final String COMMAND_RUN = "run";  //运行
    public static final String COMMAND_ENTER_FULL_SCREEN = "enter_full_screen";  //最大化
    public static final String COMMAND_MINIMIZED_WINDOW = "minimized_window";  //最小化窗口
    public static final String COMMAND_CLOSE_WINDOW = "close_window";  //关闭窗口
    public static final String COMMAND_SWITCH_WINDOW = "switch_window";  //切换窗口
    public static final String COMMAND_SELECT_ALL = "select_all";  //全选
    public static final String COMMAND_COPY = "copy";  //复制
    public static final String COMMAND_CUT = "cut";  //剪切
    public static final String COMMAND_PASTE = "paste";  //黏贴
    public static final String COMMAND_SAVE = "save";  //保存
    public static final String COMMAND_UNDO = "undo";  //撤销
    public static final String COMMAND_GO_HOME = "go_home";  //home页
    public static final String COMMAND_SEARCH = "search";  //搜索
    public static final String COMMAND_REBOOT = "reboot";  //重启
    public static final String COMMAND_LOCK_SYS = "lock_sys";  //锁定系统
    public static final String COMMAND_MANAGER_TASK = "manager_task";  //管理任务
    public static final String COMMAND_MANAGER_RES = "manager_res";  //管理文件资源
    public static final String COMMAND_PRINT_SCREEN = "print_screen";  //截屏
    public static final String COMMAND_OPEN_MEMO = "open_memo";  //打开备忘录
    public static final String COMMAND_OPEN_FINDER = "open_finder";  //打开访达
    public static final String COMMAND_DOCK = "dock";  //程序坞
    public static final String COMMAND_LAUNCHPAD = "launchpad";  //启动板
    public static final String COMMAND_CONTROL_CENTER = "control_center";  //控制中心
    public static final String COMMAND_QUIT = "quit";  //退出

    /**
     * Cut, paste, select all, copy, undo and save repeat the plain ids with a mac_ prefix; mac_new
     * has no plain counterpart.
     */
    public static final String COMMAND_MAC_CUT = "mac_cut";  //剪切
    public static final String COMMAND_MAC_PASTE = "mac_paste";  //粘贴
    public static final String COMMAND_MAC_SELECT_ALL = "mac_select_all";  //全选
    public static final String COMMAND_MAC_COPY = "mac_copy";  //复制
    public static final String COMMAND_MAC_UNDO = "mac_undo";  //撤销
    public static final String COMMAND_MAC_SAVE = "mac_save";  //保存
    public static final String COMMAND_MAC_NEW = "mac_new";  //新建
    /**
     * TYPE_TEXT and TYPE_PIC are instance constants rather than static ones, so code reads them
     * through an object; setType accepts any int and does not check it against them.
     */
    public final int TYPE_TEXT=0;
    public final int TYPE_PIC=1;

    private String command;//命令ID
    private String label;//要执行的快捷键
    private int type=TYPE_TEXT;
    /**
     * Sets only command and label; type keeps its default, TYPE_TEXT, which is 0.
     */
    public CombinationKeyType(String command, String label) {
        this.command = command;
        this.label = label;
    }
    public String getCommand() {
        return command;
    }

    public String getLabel() {
        return label;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
