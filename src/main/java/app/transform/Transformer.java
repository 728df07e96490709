package app.transform;

/**
 * 数据转换器。
 */
public interface Transformer {

    /**
     * 转换输入数据并返回结果。
     */
    Object apply(Object input);
}
