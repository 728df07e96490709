package settings.bridge;

import debug.DebugMessage;

public abstract class ParamFactory {
    /**
     * Finishes a builder with the highest value, the step, the group, and the operation id passed
     * back on change.
     */
    static public DebugMessage buildParam(final DebugMessage.DebugMessageBuilder builder, final String max,
                                             final String step, final String group, final int effectOpId) {
        return builder.setMax(max).setStep(step).setGroup(group).setEffectOpId(effectOpId).build();
    }

}
