package settings.bridge;

import debug.DebugMessage;

/**
 * 参数构建工厂
 */
public abstract class ParamBuilderFactory {
    /**
     * Starts a builder with the key, label and type, and sets the default value and the lowest
     * value.
     */
    static public DebugMessage.DebugMessageBuilder createBuilder(final String key, final String label, final String type,
                                                    final String defaultValue, final String min) {
        return DebugMessage
                .of(key, label, type)
                .setDefaultValue(defaultValue)
                .setMin(min);
    }
}
