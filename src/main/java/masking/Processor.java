package masking;

/**
 * Turns a piece of sensitive text that a scan rule found into what is reported in its place.
 */
public abstract class Processor {
    public abstract String resolve(String raw);
}
