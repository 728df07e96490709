package app.gif;

import lightStrokeWidth.Option;
import lightStrokeWidth.Reporter;

public abstract class GifOptions {
    public static final Option DECODE_FORMAT = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", Reporter.DEFAULT);
    /**
     * Defaults to false. When true, StreamGifDecoder refuses every stream.
     */
    public static final Option DISABLE_ANIMATION = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
