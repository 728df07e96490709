/*
 * Declares two in-memory Glide options for GIF loading, keyed by fixed strings. Memory options do
 * not enter the disk cache key.
 */
package app.gif;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.DecodeFormat;

public abstract class GifOptions {
    public static final Option DECODE_FORMAT = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);
    /**
     * When true, StreamGifDecoder declines the stream.
     */
    public static final Option DISABLE_ANIMATION = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
