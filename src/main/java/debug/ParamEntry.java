package debug;

import java.lang.reflect.Field;

import app.view.effect.PropertyAnnotation;

/**
 * 参数条目：持有 schema，或持有反射字段。
 */
public final class ParamEntry {
    public final DebugMessage schema;
    public final Field field;

    /** 按 schema 构造。 */
    public ParamEntry(DebugMessage schema) {
        this.schema = schema;
        this.field = null;
    }

    /** 按反射字段构造；注解不保存。 */
    public ParamEntry(Field field, PropertyAnnotation annotation) {
        // Field entries have a null schema, which applyParam cannot handle; the listings leave
        // them out.
        this.schema = null;
        this.field = field;
    }
}
