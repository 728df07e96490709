package app.diag;

import android.content.Context;

/**
 * 统一资源引用类
 * 支持从 Assets 或 Raw 资源读取文本或二进制数据
 */
public class ResourceRef {
    /** 资源类型：Assets 目录 */
    public static final int TYPE_ASSET = 1;
    /** 资源类型：Raw 资源 */
    public static final int TYPE_RAW_RES = 4;

    public final Object source;
    public final int type;
    /**
     * Zero unless built with the raw-resource constructor.
     */
    public int resourceId;
    /**
     * Null for raw-resource references.
     */
    public String name;

    /**
     * 构造资源引用对象
     * @param source 资源来源（Context）
     * @param type 资源类型
     * @param name 资源名称
     */
    public ResourceRef(Object source, int type, String name) {
        this.source = source;
        this.type = type;
        this.name = name;
    }

    /**
     * 构造 Raw 资源引用对象
     * @param source Context 对象
     * @param resourceId Raw 资源 ID
     */
    public ResourceRef(Object source, int resourceId){
        this.source = source;
        this.type = TYPE_RAW_RES;
        this.resourceId = resourceId;
    }

    /**
     * 获取 Context
     */
    public Context getContext() {
        // Throws ClassCastException when the source is not a Context.
        return (Context) source;
    }

    /**
     * 获取资源名称（仅当 type 为 TYPE_ASSET 时有效）
     */
    public String getName() {
        return name;
    }

    /**
     * 获取资源类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取 Raw 资源 ID（仅当 type 为 TYPE_RAW_RES 时有效）
     */
    public int getResourceId(){
        return resourceId;
    }
}
