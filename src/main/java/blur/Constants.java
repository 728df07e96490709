package blur;

/**
 * 模糊效果相关常量定义类，存储默认配置参数
 */
public abstract class Constants {
    /** 默认值 true */
    public static final Boolean DEFAULT_TRUE = true;
}
