/*
 * Lets an implementer decide whether material is cleared for a shared background and be told once
 * it is; the nested helper gives static defaults.
 */
package app.zalrinix;

/**
 * 分享背景清除材质的回调接口
 */
public interface MaterialClearCallback {
    /**
     * 判断是否应为分享背景清除材质
     * @return true 表示应清除材质
     */
    boolean shouldClearMaterialForShareBackground();
    
    /**
     * 材质被清除后的回调
     */
    void onMaterialClearedForShareBackground();
    
    /**
     * 接口方法的默认实现
     */
    abstract class ShareBackgroundHelper {
        
        /**
         * 默认应清除材质
         */
        public static boolean isSupported() {
            // A constant: no input or state is consulted.
            return true;
        }
        
        /**
         * 材质被清除后的默认处理，不做任何事
         */
        public static void reset() {}
    }
}
