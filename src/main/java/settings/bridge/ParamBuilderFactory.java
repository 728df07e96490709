package settings.bridge;

import debug.DebugMessage;

/**
 * 参数构建工厂
 */
public abstract class ParamBuilderFactory {
    /**
     * Builder argument order differs from parameter names: defValue is passed as the label and
     * info as the value.
     */
    static public DebugMessage.DebugMessageBuilder createBuilder(final String key, final String min, final String max,
                                                    final String defValue, final String info) {
        return DebugMessage
                .of(key, min, max)
                .setLabel(defValue)
                .setValue(info);
    }
}
