package masking;

/**
 * "mask": every character of the found text becomes '*', so its length stays visible.
 */
public class MaskProcessor extends Processor {
    @Override
    public String resolve(String raw) {
        if (raw == null) {
            return null;
        }
        StringBuilder masked = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }
}
