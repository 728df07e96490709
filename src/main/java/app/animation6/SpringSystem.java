package app.animation6;

public final class SpringSystem extends BaseSpringSystem {

    public SpringSystem(Ticker ticker) {
        super(ticker);
    }

    /**
     * Creates a new instance of SpringSystem driven by the default ticker.
     *
     * @return a new SpringSystem instance.
     */
    public static SpringSystem create() {
        return new SpringSystem(Tickers.create());
    }
}
