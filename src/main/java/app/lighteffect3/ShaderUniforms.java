/*
 * Forwards two ints to RuntimeShader.setIntUniform under the given uniform name.
 */
package app.lighteffect3;

import android.graphics.RuntimeShader;

public abstract class ShaderUniforms {
    public static void setIntUniform(RuntimeShader runtimeShader, String str, int i, int i2) {
        runtimeShader.setIntUniform(str, i, i2);
    }
}
