/*
 * Mutable holder for a style's type, color, radius and weight. It is filled either by the
 * four-argument constructor or through the setters. The no-argument constructor leaves every field
 * at zero.
 */
package app.hover;

public class StyleParams {
    public int type; // 样式
    public int color; // 颜色
    public int radius; // 半径
    public float weight; // 大小

    public StyleParams() {
    }

    /**
     * Arguments are stored as given, with no range checks.
     */
    public StyleParams(int type, int color, int radius, float weight) {
        this.type = type;
        this.color = color;
        this.radius = radius;
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    public int getColor() {
        return this.color;
    }

    public int getRadius() {
        return this.radius;
    }

    public int getType() {
        return this.type;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setType(int type) {
        this.type = type;
    }
}
