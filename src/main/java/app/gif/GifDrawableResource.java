package app.gif;

import com.bumptech.glide.load.engine.Initializable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends centerX.DrawableResource implements Initializable {
    public GifDrawableResource(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override // centerX.DrawableResource
    public int getSize() {
        return ((GifDrawable) this.drawable).getSize();
    }

    /**
     * Playback is stopped before the drawable's resources are released.
     */
    @Override // centerX.DrawableResource
    public void recycle() {
        ((GifDrawable) this.drawable).stop();
        ((GifDrawable) this.drawable).recycle();
    }

    /**
     * Bitmap.prepareToDraw lets the platform prepare the first frame before it is first drawn.
     */
    @Override // colorSecondary.Initializable
    public void initialize() {
        ((GifDrawable) this.drawable).getFirstFrame().prepareToDraw();
    }

    @Override // centerX.DrawableResource
    public Class getResourceClass() {
        return GifDrawable.class;
    }
}
