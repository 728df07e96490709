/*
 * Maps pairs of source and target classes to transcoders. A source already assignable to the
 * target needs no entry and gets the shared pass-through transcoder. Otherwise entries are scanned
 * in registration order and the first match wins, so earlier registrations take precedence. Every
 * method synchronizes on the registry instance.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List<Entry> entries = new ArrayList<>();

    public synchronized ResourceTranscoder getTranscoder(Class fromClass, Class toClass) {
        // For example, BitmapDrawable to Drawable returns the pass-through transcoder even if an
        // entry for that pair was registered.
        if (toClass.isAssignableFrom(fromClass)) {
            return PassThroughTranscoder.getInstance();
        }
        for (Entry entry : entries) {
            if (entry.matches(fromClass, toClass)) {
                return entry.transcoder;
            }
        }
        // Unlike getTranscodeClasses, a lookup with no match throws instead of returning an empty
        // result.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass
                + " to " + toClass);
    }

    public synchronized List getTranscodeClasses(Class fromClass, Class toClass) {
        List transcodeClasses = new ArrayList();
        if (toClass.isAssignableFrom(fromClass)) {
            transcodeClasses.add(toClass);
            return transcodeClasses;
        }
        for (Entry entry : entries) {
            if (entry.matches(fromClass, toClass)) {
                // toClass is added once for each matching entry, so two matches give it twice. No
                // match gives an empty list.
                transcodeClasses.add(toClass);
            }
        }
        return transcodeClasses;
    }

    public synchronized void register(Class fromClass, Class toClass,
                                      ResourceTranscoder transcoder) {
        entries.add(new Entry(fromClass, toClass, transcoder));
    }

    public static final class Entry {
        public final Class fromClass;
        public final Class toClass;
        public final ResourceTranscoder transcoder;

        public Entry(Class fromClass, Class toClass, ResourceTranscoder transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        /**
         * A match needs the entry's source to be a supertype of the requested source and the
         * requested target to be a supertype of the entry's target. For example, an entry from
         * Bitmap to BitmapDrawable matches a request from Bitmap to Drawable.
         */
        public boolean matches(Class fromClass, Class toClass) {
            return this.fromClass.isAssignableFrom(fromClass)
                    && toClass.isAssignableFrom(this.toClass);
        }
    }
}
