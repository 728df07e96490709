/*
 * Compiles a vertex and a fragment shader, links them into a program whose id is stored at
 * construction, and can scan both source strings for uniform declarations as plain text.
 * Construction issues GL calls, so it needs a current GL context. parseUniforms returns its
 * results by appending to two caller-supplied lists in matching order.
 */
package glrender;

import android.opengl.GLES20;

import app.diag.GlesWrapper;
import app.diag.RenderLog;

import java.util.ArrayList;

/**
 * 着色器程序：编译、链接顶点与片段着色器，并解析其中的 uniform 声明
 */
public class ShaderProgram {
    public int programId;
    public final String vertexSource;
    public final String fragmentSource;


    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        this.programId = createProgram(vertexSource, fragmentSource);;
    }
    
    public int createProgram(String vertexSource, String fragmentSource) {
        int vertexId = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int programId = GlesWrapper.createProgram();

        GlesWrapper.attachShader(programId, vertexId);
        GlesWrapper.attachShader(programId, fragmentId);

        GlesWrapper.linkProgram(programId);

        // 删除着色器
        GlesWrapper.deleteShader(vertexId);
        GlesWrapper.deleteShader(fragmentId);
        return programId;
    }

    public int getProgramId() {
        return programId;
    }

    public void parseUniforms(ArrayList<String> uniformNames, ArrayList<String> uniformNameTypes) {
        if (vertexSource == null || fragmentSource == null) {
            return;
        }
        // Both sources are joined and split on ';', so each piece holds at most one declaration; a
        // name declared in both shaders is therefore reported twice.
        String alls = vertexSource + fragmentSource;
        String[] lines = alls.split(";");
        for (String line: lines) {
            if (line.contains("uniform")) {
                // Cutting at "uniform" drops whitespace or other text that precedes the keyword in
                // this piece.
                String us = line.substring(line.indexOf("uniform"));
                // Splits on whitespace and skips blanks and precision qualifiers; the second
                // token is the type and the third is the name, as in "uniform float uAlpha".
                String[] br = us.split("\\s+");
                int index = 0;
                String uniformName = null;
                String uniformType = null;
                for (String brUnit: br) {
                    if (brUnit == null || brUnit.isBlank()) {
                        continue;
                    }
                    if (brUnit.equals("lowp") || brUnit.equals("mediump") || brUnit.equals("highp")) {
                        continue;
                    }
                    index ++;
                    if (index == 2) {
                        uniformType = brUnit;
                        continue;
                    }
                    if (index == 3) {
                        uniformName = brUnit;
                        break;
                    }
                }
                // For "uniform highp vec2 uSize" counting skips highp, giving type vec2 and name
                // uSize; a piece with fewer than three counted tokens adds nothing.
                if (uniformType != null && uniformName != null) {
                    uniformNames.add(uniformName);
                    uniformNameTypes.add(uniformType);
                }
            }
        }
    }

    public int compileShader(int type, String shaderCode) {
        int shaderId = GlesWrapper.createShader(type);
        GlesWrapper.shaderSource(shaderId, shaderCode);
        GlesWrapper.compileShader(shaderId);
        int[] compiled = new int[1];
        GlesWrapper.getShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile is only logged; the shader id is still returned and used for linking.
        if (compiled[0] == 0) {
            RenderLog.error("Shader", "loadShader error: " + GlesWrapper.getShaderInfoLog(shaderId));
        }
        return shaderId;
    }

    public void deleteProgram() {
        // Deletes only when the id currently names a program object.
        if (GlesWrapper.isProgram(programId)) {
            GlesWrapper.deleteProgram(programId);
        }
    }
}
