package blur;

/**
 * 模糊效果相关常量定义类，存储默认配置参数
 */
public abstract class Constants {
    /** 默认值 true */
    public static final Boolean DEFAULT_TRUE = true;

    /** 调试日志开关：发布构建关闭，可用 persist.debug.vbluropt 临时打开 */
    public static final boolean DEBUG = false;
}
