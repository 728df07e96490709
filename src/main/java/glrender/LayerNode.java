/*
 * Base node of a render tree holding transform, opacity, visibility and parent and child links.
 * attach copies the transform values from a ShaderProgramSpec, and destroy walks the subtree,
 * calling onDestroy on each node before its children.
 */
package glrender;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 渲染节点
 */
public abstract class LayerNode {
    public static int nextId = 0;
    /**
     * Ids come from a static counter incremented at each construction, so the first node gets 0,
     * the next 1, and so on.
     */
    public final int nodeId = nextId++;
    // 程序上下文
    public ShaderProgramSpec context;
    public boolean      visible  = true;
    public boolean      enabled  = true;
    // 坐标
    public float        positionX = 0.0f;
    public float        positionY = 0.0f;

    // 旋转
    public float        rotation = 0.0f;
    public float        pivotX  = 0.0f;
    public float        pivotY  = 0.0f;
    // 倾斜
    public float        skew      = 0.0f;
    
    // 缩放
    public float        scaleX = 1.0f;
    public float        scaleY = 1.0f;
    // 透明度
    public float        opacity = 1.0f;

    public float        offsetX          = 0.0f;
    public float        offsetY          = 0.0f;
    
    // Tree 属性
    public LayerNode    parent   = null;
    public List<LayerNode> children = new CopyOnWriteArrayList<>();

    public boolean destroyed = false;
    public String       name;
    
    public LayerNode() {
        super();
    }

    public LayerNode(String name) {
        this.name = name;
    }

    /**
     * 将容器与节点数据映射
     * @param context
     */
    public void attach(ShaderProgramSpec context) {
        // Values are copied once; later changes to the spec's fields do not reach this node,
        // though the spec itself stays referenced.
        this.context = context;
        this.name = context.name;
        this.positionX = context.positionX;
        this.positionY = context.positionY;
        this.rotation = context.rotation;
        this.skew = context.skew;
        this.scaleX = context.scaleX;
        this.scaleY = context.scaleY;
        this.offsetX = context.offsetX;
        this.offsetY = context.offsetY;
    }

    // 子节点可重写，用于释放资源（如 Shader 程序、缓存）
    public void onDestroy() {}

    // 销毁本节点及所有子节点
    public void destroy() {
        destroyed = true;

        onDestroy();

        // The copy-on-write list lets this loop iterate a snapshot even if children are added or
        // removed meanwhile.
        for (LayerNode child : children) {
            child.destroy();
        }
    }

}
