package effect.node;

import com.vivo.systemlighteffect.sydavan.v2.TrailInnerStrokeEffect;

public abstract class TrailStrokeUtil {

    /**
     * Appends the value returned by effect.h() and then value to sb, and returns the same builder.
     */
    public static StringBuilder appendEffect(TrailInnerStrokeEffect effect, StringBuilder sb, String value) {
        sb.append(effect.h());
        sb.append(value);
        return sb;
    }
}
