/*
 * Holds one choreography command in final fields (round, type, position, state, pointers, reason),
 * and its toString prints only the fields that matter for the command's type.
 */
package mirozo;

import java.util.Collection;

import app.color.IndexUtil;

/**
 * 编舞指令 - 不可变的数据对象
 */
public final class LightCommand {
    public final long round;
    public final int type;
    public final float x;
    public final float y;
    public final int state;
    public final String reason;

    // ========== 多指描述 ==========
    public final Collection pointers;

    public LightCommand(long round, int type, float x, float y, int state, Collection pointers, String reason) {
        this.round = round;
        this.type = type;
        this.x = x;
        this.y = y;
        this.state = state;
        // The collection is stored by reference, so later changes to it show up in this command.
        this.pointers = pointers;
        this.reason = reason;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LightCommand{");
        sb.append("round=").append(round);
        sb.append(", type=").append(CommandNames.toName(type));
        // The switch uses IndexUtil.toZeroBased(type). 0 prints x and y. 1 prints the pointer
        // count, or 0 when pointers is null. 2 prints the state name, plus a pointer count only
        // when pointers is non-null. 3 prints the reason. Any other value leaves only round and
        // type in the output.
        switch (IndexUtil.toZeroBased(type)) {
            case 0:
                sb.append(", x=").append(x);
                sb.append(", y=").append(y);
                break;
            case 1:
                sb.append(", pointers=").append(pointers != null ? pointers.size() : 0);
                break;
            case 2:
                sb.append(", state=").append(StateNames.toName(state));
                if (pointers != null) {
                    sb.append(", pointers=").append(pointers.size());
                }
                break;
            case 3:
                sb.append(", reason=").append(reason);
                break;
        }
        sb.append('}');
        return sb.toString();
    }

}
