/*
 * Abstract RuntimeShader base compiled from shader source that is either given directly or read
 * from a raw resource and trimmed. When DebugFlags.isDebugServer() is true, the shader is
 * registered with LoggingCanvas under its source text.
 */
package app.lighteffect5;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.diag.DebugFlags;
import app.diag.TextResourceReader;

import app.blur2.LoggingCanvas;

public abstract class ResourceRuntimeShader extends RuntimeShader {
    public final Context context;

    public ResourceRuntimeShader(Context context, int shaderResId) {
        this(context, TextResourceReader.readRawText(context, shaderResId).trim());
    }

    public ResourceRuntimeShader(Context context, String shaderCode) {
        super(shaderCode);
        this.context = context;
        if (DebugFlags.isDebugServer()) {
            LoggingCanvas.registerShaderName(this, shaderCode);
        }
    }
}
