package androidx.appcompat.widget.view.autosize;

/**
 * Told when the text of a VFontLimitedTextView changes; on registration it is called once with the
 * current text and -1 for start and lengths.
 */
public interface IOnTextChangedListener {
    /**
     * A single method, so a listener can be written as a lambda.
     */
    void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
}
