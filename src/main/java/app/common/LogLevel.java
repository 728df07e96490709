package app.common;

/**
 * Declaration order runs from most to least verbose, with LevelNone last to turn logging off.
 */
public enum LogLevel {
    LevelDebug,   // 调试级别日志
    LevelInfo,    // 信息级别日志
    LevelWarning, // 警告级别日志
    LevelError,   // 错误级别日志
    LevelNone;    // 不输出日志

    private LogLevel() {
    }
}
