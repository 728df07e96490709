package masking;

/**
 * "fixedMask": the found text is replaced by a mark naming its kind, whatever its length, e.g.
 * "[email]".
 */
public class FixedMaskProcessor extends Processor {
    private final String entityName;

    public FixedMaskProcessor(String entityName) {
        this.entityName = entityName;
    }

    @Override
    public String resolve(String raw) {
        return "[" + entityName + "]";
    }
}
