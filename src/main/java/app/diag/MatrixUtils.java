package app.diag;

import android.opengl.Matrix;

/**
 * OpenGL 矩阵工具类
 * 封装 Android Matrix API，提供常用的矩阵操作方法
 */
public abstract class MatrixUtils {

    /**
     * 设置矩阵为单位矩阵
     * @param matrix 要设置的矩阵数组
     */
    public static void setIdentity(float[] matrix) {
        // Requires an array of at least 16 elements.
        Matrix.setIdentityM(matrix, 0);
    }

}
