package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * An interface for converting one type of resource to another.
 */
public interface ResourceTranscoder {
  /**
   * Converts the given resource to another type of resource and returns the new converted
   * resource.
   *
   * @param toTranscode The resource to convert.
   * @param options The load options to use to convert the resource.
   */
  Resource transcode(Resource toTranscode, Options options);
}
