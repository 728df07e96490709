/*
 * Plain value holder for one animation frame's translation, scale, alpha and optional pivot. Each
 * static factory fills every field it takes and sets hasPivot to record whether pivotX and pivotY
 * were supplied. The factory without a pivot leaves both pivots at the float default of zero.
 */
package app.anim;

public class Transform {
    public float translateX;
    public float translateY;
    public float scaleX;
    public float scaleY;
    public float pivotX;
    public float pivotY;
    public float alpha;
    /**
     * Readers of this object check this flag before using pivotX and pivotY; the bare constructor
     * also leaves it false.
     */
    public boolean hasPivot = false;

    public static Transform createWithoutPivot(float translateX, float translateY, float scaleX, float scaleY, float alpha) {
        Transform transform = new Transform();
        transform.translateX = translateX;
        transform.translateY = translateY;
        transform.scaleX = scaleX;
        transform.scaleY = scaleY;
        transform.alpha = alpha;
        transform.hasPivot = false;
        return transform;
    }

    public static Transform createWithPivot(float translateX, float translateY, float scaleX, float scaleY, float pivotX, float pivotY, float alpha) {
        Transform transform = new Transform();
        transform.translateX = translateX;
        transform.translateY = translateY;
        transform.scaleX = scaleX;
        transform.scaleY = scaleY;
        transform.pivotX = pivotX;
        transform.pivotY = pivotY;
        transform.alpha = alpha;
        transform.hasPivot = true;
        return transform;
    }
}
