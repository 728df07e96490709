/*
 * Holds a shader program's sources, its listeners and a transform whose fields start at identity
 * values. The constructor stores width and height in offsetX and offsetY, and nothing else here
 * sets them.
 */
package glrender;

/**
 * 着色器程序描述：名称、尺寸、两段着色器源码与渲染监听。
 * LayerNode.attach 从这里取变换值；宽高作为 offsetX / offsetY，ShapeNode 用它们建网格。
 */
public class ShaderProgramSpec {
    public final int type;
    public final String name;
    public final String vertexSource;
    public final String fragmentSource;
    /**
     * Stored as passed; the constructor does not check it for null or empty.
     */
    public final RenderListener[] listeners;

    /**
     * Position, rotation and skew start at 0 and scale at 1, so an untouched spec applies no
     * transform.
     */
    public float positionX = 0.0f;
    public float positionY = 0.0f;
    public float rotation = 0.0f;
    public float skew = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float offsetX;
    public float offsetY;

    public ShaderProgramSpec(int type, String name, float width, float height,
                             String vertexSource, String fragmentSource, RenderListener[] listeners) {
        this.type = type;
        this.name = name;
        this.offsetX = width;
        this.offsetY = height;
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        this.listeners = listeners;
    }

    /** 随程序一起设置的渲染项。 */
    public interface RenderListener {
    }

    /** 顶点属性项。 */
    public static class Attribute implements RenderListener {
    }

    /** Uniform 项。 */
    public static class Uniform implements RenderListener {
    }
}
