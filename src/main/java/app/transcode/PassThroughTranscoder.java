package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * A base {@link ResourceTranscoder} that returns the original {@link Resource} the transcode method
 * is called with.
 */
public class PassThroughTranscoder implements ResourceTranscoder {
  /**
   * It holds no state, so this one instance serves every caller.
   */
  public static final PassThroughTranscoder instance = new PassThroughTranscoder();

  @SuppressWarnings("unchecked")
  public static ResourceTranscoder getInstance() {
    return instance;
  }

  @Override
  public Resource transcode(Resource toTranscode, Options options) {
    // The same resource object comes back, with nothing copied.
    return toTranscode;
  }
}
