/*
 * Describes an immutable overlay appearance assembled by a builder whose build() passes itself to
 * the private constructor, which copies each setting into a public final field. Elevation,
 * visibility, color, scale and dismissibility can be set; size, gravity and margins keep the
 * builder's defaults.
 */
package app.solmevik;

public class OverlayStyle {
    public final float elevation;
    public final boolean visible;
    public final int color;
    public final float scale;
    public final float width;
    public final float height;
    public final int gravity;
    public final int marginLeft;
    public final int marginTop;
    public final int marginBottom;
    public final boolean dismissible;

    private OverlayStyle(OverlayStyleBuilder builder) {
        this.elevation = builder.elevation;
        this.visible = builder.visible;
        this.color = builder.color;
        this.scale = builder.scale;
        this.width = builder.width;
        this.height = builder.height;
        this.gravity = builder.gravity;
        this.marginLeft = builder.marginLeft;
        this.marginTop = builder.marginTop;
        this.marginBottom = builder.marginBottom;
        this.dismissible = builder.dismissible;
    }

    public static class OverlayStyleBuilder {
        private float elevation = 0f;
        /**
         * A style built without any setter calls is visible and not dismissible, with elevation 0
         * and scale 1.0.
         */
        private boolean visible = true;
        private int color = 0xFF0F77FF;
        private float scale = 1.0f;
        /**
         * Width, height, gravity and the three margins default to -1 and have no setter, so every
         * built overlay carries -1 for them.
         */
        private float width = -1;
        private float height = -1;
        private int gravity = -1;
        private int marginLeft = -1;
        private int marginTop = -1;
        private int marginBottom = -1;
        private boolean dismissible = false;

        public OverlayStyleBuilder setElevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public OverlayStyleBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public OverlayStyleBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public OverlayStyleBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public OverlayStyleBuilder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        /**
         * Each call yields a new style from the builder's current values, so one builder can
         * produce several styles.
         */
        public OverlayStyle build() {
            return new OverlayStyle(this);
        }
    }
}
