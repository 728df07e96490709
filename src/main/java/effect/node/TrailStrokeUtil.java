package effect.node;

import com.vivo.systemlighteffect.sydavan.v2.TrailInnerStrokeEffect;

public abstract class TrailStrokeUtil {

    /**
     * Appends the effect's name and then value to sb, and returns the same builder.
     */
    public static StringBuilder appendEffect(TrailInnerStrokeEffect effect, StringBuilder sb, String value) {
        sb.append(effect.getEffectName());
        sb.append(value);
        return sb;
    }
}
