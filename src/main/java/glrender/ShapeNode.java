/*
 * Render node that, on attach, builds its own mesh and a shader program with parsed uniforms from
 * the spec, and frees both on destroy.
 */
package glrender;

import android.opengl.GLES20;

/**
 * 带网格与 uniform 数据的渲染节点
 */
public abstract class ShapeNode extends LayerNode {
    // 网格缓存
    public MeshBuffers mesh;
    // Uniform数据部分
    public UniformSet uniforms;
    // 混合源因子
    public int srcBlend = GLES20.GL_SRC_ALPHA;
    // 混合目标因子
    public int dstBlend = GLES20.GL_ONE_MINUS_SRC_ALPHA;

    @Override
    public void attach(ShaderProgramSpec context) {
        // Runs first so context and offsets are set before the mesh and program are created from
        // them.
        super.attach(context);
        this.mesh = new MeshBuffers(offsetX, offsetY);
        this.uniforms = new UniformSet(new ShaderProgram(this.context.vertexSource, this.context.fragmentSource));
        this.uniforms.apply(this.context.listeners);
    }

    @Override
    public void onDestroy() {
        if (mesh != null) {
            mesh.release();
            // Nulling the fields keeps a repeated destroy from releasing twice.
            mesh = null;
        }
        if (uniforms != null) {
            uniforms.release();
            uniforms = null;
        }
    }

    public MeshBuffers getMesh() {
        return mesh;
    }
}
