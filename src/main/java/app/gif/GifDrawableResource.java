/*
 * Wraps a GifDrawable as a Glide resource that reports the drawable's size, readies its first
 * frame and tears it down.
 */
package app.gif;

import com.bumptech.glide.load.engine.Initializable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends com.bumptech.glide.load.resource.drawable.DrawableResource implements Initializable {
    public GifDrawableResource(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override // DrawableResource
    public int getSize() {
        return ((GifDrawable) this.drawable).getSize();
    }

    /**
     * The animation is stopped before the drawable's frames are recycled.
     */
    @Override // DrawableResource
    public void recycle() {
        ((GifDrawable) this.drawable).stop();
        ((GifDrawable) this.drawable).recycle();
    }

    /**
     * Calling prepareToDraw on the first frame lets that bitmap be readied before it is first
     * shown.
     */
    @Override // colorSecondary.Initializable
    public void initialize() {
        ((GifDrawable) this.drawable).getFirstFrame().prepareToDraw();
    }

    @Override // DrawableResource
    public Class getResourceClass() {
        return GifDrawable.class;
    }
}
