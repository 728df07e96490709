/*
 * Collects Glide image header parsers in insertion order under the instance lock; getParsers
 * returns the backing list itself rather than a copy.
 */
package app.registry2;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ParserRegistry {
    public final List parsers = new ArrayList();

    public synchronized void addParser(ImageHeaderParser parser) {
        parsers.add(parser);
    }

    public synchronized List getParsers() {
        return parsers;
    }
}
