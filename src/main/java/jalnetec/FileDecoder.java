/*
 * A Glide ResourceDecoder that accepts every File and wraps it, unchanged, in a FileResource. The
 * requested width, height and options have no effect on the result.
 */
package jalnetec;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class FileDecoder implements ResourceDecoder<File, File> {
    @Override // lightStrokeWidth.ResourceDecoder
    public boolean handles(File obj, Options options) {
        return canDecodeFile(obj, options);
    }

    @Override // lightStrokeWidth.ResourceDecoder
    public Resource decode(File obj, int width, int height, Options options) {
        return decodeFile(obj, width, height, options);
    }

    public Resource decodeFile(File file, int width, int height, Options options) {
        return new FileResource(file);
    }

    public boolean canDecodeFile(File file, Options options) {
        // Always true, so this decoder claims every file it is asked about.
        return true;
    }
}
