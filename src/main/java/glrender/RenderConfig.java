package glrender;

/**
 * 渲染配置；节点构建时创建，当前不带任何设置。
 */
public class RenderConfig {
}
