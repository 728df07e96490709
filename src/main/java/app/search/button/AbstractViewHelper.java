/*
 * Lets subclasses build the linkage helper with nulls and every flag false.
 */
package app.search.button;

/**
 * 抽象帮助类
 */
public abstract class AbstractViewHelper extends ContentLinkageHelper {
    /**
     * 以空的上下文和容器构造
     */
    protected AbstractViewHelper() {
        super(null, null, false, false, false, null, null);
    }
}
