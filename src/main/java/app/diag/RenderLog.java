package app.diag;

import android.util.Log;

/**
 * 渲染日志工具类
 * 提供统一的日志输出接口，自动添加日志标签前缀
 * 
 * 使用方式：
 * <pre>
 * RenderLog.debug("MyClass", "debug message");
 * RenderLog.info("MyClass", "info message");
 * RenderLog.warn("MyClass", "warning message");
 * RenderLog.error("MyClass", "error message");
 * </pre>
 * 
 * 日志标签格式：_V_FRE_21015_{原始标签}
 */
public abstract class RenderLog {

    /**
     * 输出 Verbose 级别日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息
     * @return 写入的字节数
     */
    public static int verbose(String tag, String msg){
        return Log.v(prefixTag(tag), msg);
    }

    /**
     * 输出 Debug 级别日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息
     * @return 写入的字节数
     */
    public static int debug(String tag, String msg){
        return Log.d(prefixTag(tag), msg);
    }

    /**
     * 输出 Info 级别日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息
     * @return 写入的字节数
     */
    public static int info(String tag, String msg){
        return Log.i(prefixTag(tag), msg);
    }

    /**
     * 输出 Warning 级别日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息
     * @return 写入的字节数
     */
    public static int warn(String tag, String msg){
        return Log.w(prefixTag(tag), msg);
    }

    /**
     * 输出 Error 级别日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息
     * @return 写入的字节数
     */
    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    /**
     * 输出 Error 级别日志（带异常堆栈）
     * 
     * @param tag 日志标签
     * @param msg 日志消息
     * @param tr 异常对象
     * @return 写入的字节数
     */
    public static int errorWithCause(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }

    /**
     * 为日志标签添加前缀
     * 统一为所有渲染相关的日志标签添加固定前缀
     * 
     * @param tag 原始标签
     * @return 添加前缀后的标签
     */
    public static String prefixTag(String tag){
        // Every tag gets this fixed prefix, so filtering on it captures all render logs.
        return "_V_FRE_21015_" + tag;
    }

    // The short names other classes use.

    public static int v(String tag, String msg) {
        return verbose(tag, msg);
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int w(String tag, String msg) {
        return warn(tag, msg);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return errorWithCause(tag, msg, tr);
    }
}
