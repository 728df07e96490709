/*
 * Callback that receives an integer alpha and a rectangle given as left, top, right and bottom.
 */
package render;

public interface PathListener {
    public void setAlpha(int a);
    public void setBounds(float left,float top,float right,float bottom);
}
