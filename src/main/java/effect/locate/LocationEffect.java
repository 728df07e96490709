/*
 * A ShapeNode effect whose shader program pairs an inline vertex shader with a fragment shader
 * read from a raw resource, sized to the given width and height. Callers adjust the public scale,
 * radius and selectedIndex fields, and updateClipRect pushes a new rect to the mesh.
 */
package effect.locate;

import android.graphics.RectF;

import com.vivo.systemlighteffect.R;

import app.diag.ResourceRef;
import app.diag.TextResourceReader;

import glrender.ShaderProgramSpec;

public final class LocationEffect extends EffectBase {
    /**
     * Null until the first non-null updateClipRect call. After that it is reused for every later
     * update.
     */
    public RectF clipRect;
    public int selectedIndex = -1;
    public float scale = 1.0f;
    public float radius = 20.0f;

    public LocationEffect(Object obj, float width, float height) {
        super(obj);
        // obj serves both as the stored host and as the source of the fragment shader text.
        String readerText = TextResourceReader.readText(new ResourceRef(obj, R.raw.location_frag));
        ShaderProgramSpec.Uniform[] uniformArr = new ShaderProgramSpec.Uniform[0];
        // The program has no extra uniform entries, because the uniform array is empty.
        ShaderProgramSpec shaderProgramSpec = new ShaderProgramSpec(1, "image_location", width, height, "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nuniform mat4 MVP;\nout vec2 vTexCoord;\nvoid main()\n{\n   gl_Position = MVP * aPosition;\n   vTexCoord = vec2(aTexCoord.x, aTexCoord.y);\n}\n", readerText, uniformArr);
        attach(shaderProgramSpec);
    }

    public final void updateClipRect(RectF rectF) {
        if (rectF == null) {
            return;
        }
        // A null rect is ignored. An equal rect returns early, so the mesh is updated only on a
        // real change.
        if (this.clipRect == null) {
            this.clipRect = new RectF();
        }
        RectF rectF2 = this.clipRect;
        if (rectF2.equals(rectF)) {
            return;
        }
        RectF rectF3 = this.clipRect;
        // The values are copied into this effect's own RectF, so the caller's object is not kept.
        rectF3.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        getMesh().updateRect(this.clipRect);
    }
}
