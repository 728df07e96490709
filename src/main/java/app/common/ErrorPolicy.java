package app.common;

/**
 * 出错时的处理策略。
 */
public enum ErrorPolicy {
    /**
     * 出错时丢弃
     */
   OnErrorDiscard,

    /**
     * 出错时尝试恢复
     */
   OnErrorRecover,
}
