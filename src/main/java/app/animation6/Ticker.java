/*
 * Base frame source with start and stop, holding the BaseSpringSystem that receives its frames.
 */
package app.animation6;

public abstract class Ticker {

    //反向注册Ticker到BS
    public BaseSpringSystem listener;

    public abstract void start();

    public abstract void stop();

    //与BS绑定
    public void setListener(BaseSpringSystem listener) {
        this.listener = listener;
    }
}
