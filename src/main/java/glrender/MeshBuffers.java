/*
 * Builds a rectangle as four vertices and two triangles and uploads it to GPU buffers held in one
 * vertex array object. The constructor and updateRect both fill the vertex, texture-coordinate and
 * index arrays and then call upload, so each needs a current GL context on the calling thread.
 * Coordinates are centered on the mesh size with y pointing up. release deletes whatever GL
 * objects are still valid.
 */
package glrender;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.diag.GlesWrapper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * 网格顶点缓冲
 */
public class MeshBuffers {

    public float width;
    public float height;

    public float[] vertices;
    public float[] texCoords;
    public int[] indices;

    // ===== VAO / VBO =====
    public final int[] vao        = new int[1];
    public final int[] vertexVbo  = new int[1]; // position
    public final int[] texCoordVbo= new int[1]; // uv
    public final int[] extraVbo   = new int[1]; // 额外数据
    public final int[] indexVbo   = new int[1]; // indices

    // ===== 绘制参数 =====
    public int drawCount   = 1000;
    public int drawOffset  = 0;
    // 格子的顶点区数据
    public FloatBuffer vertexBuffer = null;
    // 格子的纹理坐标
    public FloatBuffer texCoordBuffer = null;
    // 格子的扩展数据
    public FloatBuffer extraBuffer = null;
    // 格子对应的纹理Id
    public int textureId = -1;
    // 脏数据
    public boolean dirty = false;

    public MeshBuffers(float width, float height) {
        this.width = width;
        this.height = height;
        build();
    }

    /**
     * Each object id is generated only if the stored one is not a valid name, so repeated uploads
     * reuse the same buffers and just replace their contents.
     */
    public final void upload() {
        // ===== VAO =====
        if (!GlesWrapper.isVertexArray(vao[0])) {
            GlesWrapper.genVertexArrays(1, vao, 0);
        }
        // The VAO is bound first so the attribute pointers and the element-buffer binding below
        // are recorded into it.
        GlesWrapper.bindVertexArray(vao[0]);

        // ===== position (location = 0) =====
        if (!GlesWrapper.isBuffer(vertexVbo[0])) {
            GlesWrapper.genBuffers(1, vertexVbo, 0);
        }
        GlesWrapper.bindBuffer(GLES20.GL_ARRAY_BUFFER, vertexVbo[0]);
        // Sizes are in bytes, four per float or int; position uses three floats per vertex at
        // attribute 0.
        GlesWrapper.bufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, toFloatBuffer(vertices), GLES20.GL_STATIC_DRAW);
        GlesWrapper.vertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
        GlesWrapper.enableVertexAttribArray(0);

        // ===== texCoord (location = 1) =====
        if (!GlesWrapper.isBuffer(texCoordVbo[0])) {
            GlesWrapper.genBuffers(1, texCoordVbo, 0);
        }
        GlesWrapper.bindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordVbo[0]);
        GlesWrapper.bufferData(GLES20.GL_ARRAY_BUFFER, texCoords.length * 4, toFloatBuffer(texCoords), GLES20.GL_STATIC_DRAW);
        GlesWrapper.vertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
        GlesWrapper.enableVertexAttribArray(1);

        // ===== indices =====
        if (!GlesWrapper.isBuffer(indexVbo[0])) {
            GlesWrapper.genBuffers(1, indexVbo, 0);
        }
        GlesWrapper.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexVbo[0]);
        GlesWrapper.bufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.length * 4, toIntBuffer(indices), GLES20.GL_STATIC_DRAW);

        // ===== unbind =====
        GlesWrapper.bindVertexArray(0);
    }
    public void build() {
        float halfW = width / 2f;
        float halfH = height / 2f;

        // For width 200 and height 100 the corners run top-left (-100, 50), bottom-left (-100,
        // -50), bottom-right (100, -50), top-right (100, 50); indices 0,1,2 and 0,2,3 form the two
        // triangles.
        vertices = new float[] {
                -halfW,  halfH, 0,
                -halfW, -halfH, 0,
                halfW, -halfH, 0,
                halfW,  halfH, 0
        };

        // Texture v is 1 at the top vertices and 0 at the bottom ones.
        texCoords = new float[] {
                0, 1,
                0, 0,
                1, 0,
                1, 1
        };

        indices = new int[] {0, 1, 2, 0, 2, 3};

        upload();
        dirty = false;
    }

    /**
     * 将对应的格子范围更新到Mesh
     * @param rect 格子范围
     */
    public void updateRect(RectF rect) {
        float lX = rect.left;
        float rX = rect.right;
        float tY = rect.top;
        float bY = rect.bottom;
        
        float x[] = {lX, lX, rX, rX};
        float y[] = {tY, bY, bY, tY};

        float[] vertices = new float[12];
        for (int i = 0; i < 4; i++) {
            // Rect coordinates use a top-left origin with y down; subtracting half the width and
            // flipping y centers them. With width 200, height 100 and rect (0, 0, 50, 20),
            // top-left becomes (-100, 50) and bottom-right (-50, 30).
            float vx = x[i] - width/2;
            float vy = height/2 - y[i];
            vertices[i * 3] = vx;
            vertices[i * 3 + 1] = vy;
            vertices[i * 3 + 2] = 0.0f;
        }
        this.vertices = vertices;
        this.texCoords = new float[] {
                0, 1,
                0, 0,
                1, 0,
                1, 1
        };
        indices = new int[] {0, 1, 2, 0, 2, 3};

        upload();
        dirty = false;
    }

    public Buffer toFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        // Rewinding to position 0 makes GL read the data from the start; GL uploads take a direct
        // buffer in native byte order.
        buffer.position(0);
        return buffer;
    }

    public Buffer toIntBuffer(int[] data) {
        IntBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }

    public void release() {
        // delete VBO
        if (GlesWrapper.isBuffer(vertexVbo[0])) {
            // Ids are reset to 0 after deletion so a later upload generates fresh objects instead
            // of reusing deleted names.
            GlesWrapper.deleteBuffers(1, vertexVbo, 0);
            vertexVbo[0] = 0;
        }
        if (GlesWrapper.isBuffer(texCoordVbo[0])) {
            GlesWrapper.deleteBuffers(1, texCoordVbo, 0);
            texCoordVbo[0] = 0;
        }
        if (GlesWrapper.isBuffer(extraVbo[0])) {
            GlesWrapper.deleteBuffers(1, extraVbo, 0);
            extraVbo[0] = 0;
        }
        if (GlesWrapper.isBuffer(indexVbo[0])) {
            GlesWrapper.deleteBuffers(1, indexVbo, 0);
            indexVbo[0] = 0;
        }

        // delete VAO
        if (GlesWrapper.isVertexArray(vao[0])) {
            GlesWrapper.deleteVertexArrays(1, vao, 0);
            vao[0] = 0;
        }
    }
}
