package app.diag;

import android.opengl.GLES20;
import android.opengl.GLES30;

import java.nio.Buffer;

/**
 * OpenGL ES 封装类
 * 
 * <p>对 Android OpenGL ES 2.0/3.0 API 的封装，提供统一的 GL 操作接口。
 * 主要功能：
 * <ul>
 *   <li>着色器编译</li>
 *   <li>程序链接</li>
 *   <li>缓冲区管理</li>
 *   <li>顶点数组对象（VAO）管理</li>
 *   <li>属性和 Uniform 操作</li>
 * </ul>
 * 
 * <p>所有方法都是静态方法，直接调用底层 GL API。
 * 
 */
public abstract class GlesWrapper {

    /**
     * 将着色器附加到程序对象
     * 
     * @param program 程序 ID
     * @param shaderId 着色器 ID
     */
    public static void attachShader(int program, int shaderId) {
        GLES20.glAttachShader(program, shaderId);
    }

    /**
     * 绑定缓冲区
     * 
     * @param target 缓冲区目标（GL_ARRAY_BUFFER 或 GL_ELEMENT_ARRAY_BUFFER）
     * @param buffer 缓冲区 ID
     */
    public static void bindBuffer(int target, int buffer) {
        GLES20.glBindBuffer(target, buffer);
    }

    /**
     * 绑定顶点数组对象（VAO）
     * 
     * @param vao VAO ID
     */
    public static void bindVertexArray(int vao) {
        // Requires an OpenGL ES 3.0 context, as do the other GLES30 calls.
        GLES30.glBindVertexArray(vao);
    }

    /**
     * 分配并初始化缓冲区数据
     * 
     * @param target 缓冲区目标
     * @param size 数据大小
     * @param data 数据 Buffer
     * @param usage 使用模式
     */
    public static void bufferData(int target, int size, Buffer data, int usage) {
        // size is in bytes, not elements.
        GLES20.glBufferData(target, size, data, usage);
    }

    /**
     * 编译着色器
     * 
     * @param shaderId 着色器 ID
     */
    public static void compileShader(int shaderId) {
        GLES20.glCompileShader(shaderId);
    }

    /**
     * 创建程序对象
     * 
     * @return 创建的程序 ID
     */
    public static int createProgram() {
        return GLES20.glCreateProgram();
    }

    /**
     * 创建着色器对象
     * 
     * @param type 着色器类型（GL_VERTEX_SHADER 或 GL_FRAGMENT_SHADER）
     * @return 创建的着色器 ID
     */
    public static int createShader(int type) {
        return GLES20.glCreateShader(type);
    }

    /**
     * 删除缓冲区
     * 
     * @param n 要删除的缓冲区数量
     * @param ids 缓冲区 ID 数组
     * @param offset 数组偏移量
     */
    public static void deleteBuffers(int n, int[] ids, int offset) {
        // Id 0 entries are silently ignored by GL.
        GLES20.glDeleteBuffers(n, ids, offset);
    }

    /**
     * 删除程序对象
     * 
     * @param programId 程序 ID
     */
    public static void deleteProgram(int programId) {
        GLES20.glDeleteProgram(programId);
    }

    /**
     * 删除着色器对象
     * 
     * @param shaderId 着色器 ID
     */
    public static void deleteShader(int shaderId) {
        GLES20.glDeleteShader(shaderId);
    }

    /**
     * 删除顶点数组对象
     * 
     * @param n 要删除的 VAO 数量
     * @param ids VAO ID 数组
     * @param offset 数组偏移量
     */
    public static void deleteVertexArrays(int n, int[] ids, int offset) {
        GLES30.glDeleteVertexArrays(n, ids, offset);
    }

    /**
     * 启用顶点属性数组
     * 
     * @param index 属性索引
     */
    public static void enableVertexAttribArray(int index) {
        GLES20.glEnableVertexAttribArray(index);
    }

    /**
     * 生成缓冲区 ID
     * 
     * @param n 要生成的缓冲区数量
     * @param ids 存储缓冲区 ID 的数组
     * @param offset 数组偏移量
     */
    public static void genBuffers(int n, int[] ids, int offset) {
        GLES20.glGenBuffers(n, ids, offset);
    }

    /**
     * 生成顶点数组对象 ID
     * 
     * @param n 要生成的 VAO 数量
     * @param ids 存储 VAO ID 的数组
     * @param offset 数组偏移量
     */
    public static void genVertexArrays(int n, int[] ids, int offset) {
        GLES30.glGenVertexArrays(n, ids, offset);
    }

    /**
     * 获取着色器信息日志
     * 
     * @param shaderId 着色器 ID
     * @return 着色器信息日志
     */
    public static String getShaderInfoLog(int shaderId) {
        return GLES20.glGetShaderInfoLog(shaderId);
    }

    /**
     * Callers typically pass GL_COMPILE_STATUS and read params[offset] after compileShader.
     */
    public static void getShaderiv(int shaderId, int pname, int[] params, int offset) {
        GLES20.glGetShaderiv(shaderId, pname, params, offset);
    }

    /**
     * Returns -1 when the name is not an active uniform, including ones optimized out.
     */
    public static int getUniformLocation(int programId, String name) {
        return GLES20.glGetUniformLocation(programId, name);
    }

    public static boolean isBuffer(int buffer) {
        return GLES20.glIsBuffer(buffer);
    }

    public static boolean isProgram(int program) {
        return GLES20.glIsProgram(program);
    }

    public static boolean isVertexArray(int vao) {
        return GLES30.glIsVertexArray(vao);
    }

    public static void linkProgram(int programId) {
        GLES20.glLinkProgram(programId);
    }

    public static void shaderSource(int shaderId, String source) {
        GLES20.glShaderSource(shaderId, source);
    }

    /**
     * offset is a byte offset into the bound GL_ARRAY_BUFFER, so a buffer must be bound first.
     */
    public static void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
    }

}
