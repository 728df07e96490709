package ui.refresh;

/**
 * 拓展Header接口
 */
public interface RefreshHeaderExtension extends RefreshHeader {
}
