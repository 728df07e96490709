/*
 * Callback that receives a pair of offset values, vSin and vCos.
 */
package effect.node;

public interface OffsetListener {
    void onOffsetChanged(float vSin, float vCos);
}
