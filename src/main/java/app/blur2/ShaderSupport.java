/*
 * Reports whether an object is an android.graphics.RuntimeShader using instanceof.
 */
package app.blur2;

import android.graphics.RuntimeShader;

public abstract class ShaderSupport {
    /**
     * 判断对象是否为 RuntimeShader。
     */
    public static boolean isRuntimeShader(Object shader) {
        return shader instanceof RuntimeShader;
    }
}
