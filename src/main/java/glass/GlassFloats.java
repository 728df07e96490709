/*
 * Mutable holder for six float values, readable directly through public fields or set one at a
 * time through setters that only assign.
 */
package glass;

/**
 * 六个浮点参数的简单容器
 */
public class GlassFloats {
    /**
     * All six fields start at 0.0f until set.
     */
    public float first;
    public float second;
    public float third;
    public float fourth;
    public float fifth;
    public float sixth;

    public void setFirst(float first) {
        this.first = first;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public void setThird(float third) {
        this.third = third;
    }

    public void setFourth(float fourth) {
        this.fourth = fourth;
    }

    public void setFifth(float fifth) {
        this.fifth = fifth;
    }

    public void setSixth(float sixth) {
        this.sixth = sixth;
    }
}
