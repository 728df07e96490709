/*
 * Effect node drawn with a HighlightInnerEffect shader; path progress drives the shader offset,
 * and length and alpha are scaled before they are set.
 */
package effect.node;

import android.content.Context;
import android.graphics.Paint;

public final class HighlightInnerNode extends EffectNode {
    private HighlightInnerEffect highlightShader;

    /**
     * The alpha and colour are applied only when the array has at least four entries, with entry 3
     * taken as alpha.
     */
    public HighlightInnerNode(Context context, float[] alphaColor) {
        super(new Paint());
        this.highlightShader = new HighlightInnerEffect(context);
        if (alphaColor.length >= 4) {
            this.highlightShader.setAlpha(alphaColor[3]);
            this.highlightShader.setColor(alphaColor);
        }
        getPaint().setShader(this.highlightShader);
    }

    @Override
    public String getTypeName2() {
        return "HighlightInnerNode";
    }

    @Override
    public void applyProgress(float vSin) {
        HighlightInnerEffect effect = this.highlightShader;
        if (effect == null) {
            return;
        }
        effect.setOffset(vSin);
    }

    public void updateLength(float vSin) {
        HighlightInnerEffect effect = this.highlightShader;
        if (effect == null) {
            return;
        }
        // Scaled by 0.8, so an input of 0.5 sets 0.4.
        effect.setLength(vSin * 0.8F);
    }

    public void updateAlpha(float alpha) {
        HighlightInnerEffect effect = this.highlightShader;
        if (effect == null) {
            return;
        }
        // Halved, so an alpha of 1 sets 0.5.
        effect.setAlpha(alpha * 0.5F);
    }
}
