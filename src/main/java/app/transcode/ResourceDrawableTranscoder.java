package app.transcode;

import android.content.res.Resources;

import colorSecondary.Resource;

import edgePositions.ResourceUtil;

import gradientColors.Preconditions;

import lightStrokeWidth.Options;

/**
 * An {@link ResourceTranscoder} that converts a resource with the help of the given {@link Resources}.
 */
public class ResourceDrawableTranscoder implements ResourceTranscoder {
    public final Resources resources;

    public ResourceDrawableTranscoder(Resources resources) {
        // A null Resources fails here, when the transcoder is built, not on the first transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // The toTranscode resource is handed on as is, together with the stored resources.
        return ResourceUtil.obtain(resources, toTranscode);
    }
}
