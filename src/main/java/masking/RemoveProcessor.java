package masking;

/**
 * "remove", and the fallback for an unknown processor name: the found text is dropped.
 */
public class RemoveProcessor extends Processor {
    @Override
    public String resolve(String raw) {
        return "";
    }
}
