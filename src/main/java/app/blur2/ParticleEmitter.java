/*
 * Simulates and renders a 3D particle system as a canvas layer. A caller sets emitter parameters
 * through the public fields and setters, then calls update with a millisecond clock and draw with
 * a Canvas. update spawns burst and rate-based particles through initParticle, which fills pooled
 * or new Particle objects from the sampled Range and ColorRange settings and a shape-specific
 * start direction. It then advances every live particle, moves expired ones into a small free
 * pool, optionally spins the rest about an axis, and writes each survivor's quad (and, in
 * two-layer mode, a trailing ribbon) into the vertex, texture and color arrays inherited from
 * PaintLayer. draw replays those arrays through Canvas.drawVertices under the transform chosen by
 * coordinateSpace, so it shows the state of the last update call.
 */
package app.blur2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import callMe.Interpolator2;
import layer.PaintLayer;

public class ParticleEmitter extends PaintLayer {
    /**
     * Head of the singly linked list of live particles; new particles are pushed at the head, and
     * update writes buffer slots in list order, so slot index follows this list.
     */
    private ParticleEmitter.Particle firstParticle = null;
    /**
     * Head of a linked pool of expired particles reused by initParticle; update caps it at 50
     * entries and drops any further dead particles.
     */
    private ParticleEmitter.Particle freeParticles = null;
    /**
     * Number of live particles in the firstParticle list; drawParticles derives the vertex count
     * from it, so it must match the list length.
     */
    private int particleCount = 0;
    private int freeParticleCount = 0;
    /**
     * Clock value of the previous update call in milliseconds; the frame delta in seconds is (time
     * - lastUpdateTime) / 1000, and because reset sets it to 0, the first update afterwards uses
     * time / 1000 as its delta.
     */
    private long lastUpdateTime = 0L;
    /**
     * Clock value at which particles were last emitted; it moves only when at least one particle
     * is spawned, so fractional particles accumulate across short frames.
     */
    private long lastEmitTime = 0L;

    /**
     * Emission window in seconds, compared with the update clock after multiplying by 1000; once
     * time passes it, rate-based emission stops unless looping is set, while bursts are
     * unaffected.
     */
    public float duration;
    public boolean looping;
    /**
     * Base lifetime in seconds; initParticle adds a random part of lifetimeVariance on top.
     */
    public float lifetime = 5.0F;
    public ParticleEmitter.ColorRange startColorRange;
    public ParticleEmitter.ColorRange endColorRange;
    public ParticleEmitter.Range sizeRange;
    public ParticleEmitter.Range sizeXRange;
    public ParticleEmitter.Range sizeYRange;
    public ParticleEmitter.Range rotationRange;
    public ParticleEmitter.Range spinRange;
    /**
     * Particles per second for continuous emission; update emits the truncated product of elapsed
     * seconds and this rate.
     */
    public int emissionRate;
    /**
     * Upper bound on live particles for continuous emission and on the size of a burst; a burst
     * does not count particles already alive.
     */
    public int maxParticles = 1000;
    /**
     * Selects the start direction in initParticle: 0 full sphere, 1 hemisphere, 2 cone; any other
     * value leaves direction and origin as they were.
     */
    public int emitterShape = 0;
    /**
     * Largest distance of a particle's origin from the emitter centre, measured along the
     * particle's own direction.
     */
    public float radius = 0.0F;
    /**
     * Full opening angle of the cone shape in degrees; half of it is the cone's polar limit.
     */
    public float spreadAngle = 45.0F;
    public float speed = 100.0F;
    /**
     * Particle speed is speed plus a random fraction of this value, so positive values only make
     * particles faster.
     */
    public float speedVariance = 0.0F;
    public float lifetimeVariance;
    /**
     * Constant acceleration added to the Y position as 0.5 * gravity * age squared, in units per
     * second squared.
     */
    public float gravity = 0.0F;
    /**
     * When set, update rotates every live particle's origin, direction and position about the unit
     * axis (axisX, axisY, axisZ) by angularSpeed degrees per second; setRotationAxis keeps the
     * axis normalised.
     */
    public boolean rotating = false;
    public float axisX = 0.0F;
    public float axisY = 1.0F;
    public float axisZ = 0.0F;
    public float angularSpeed = 0.0F;
    /**
     * Distance from the viewer to the z = 0 plane in the perspective divide; a particle at depth z
     * is scaled by perspectiveDistance / (z + perspectiveDistance).
     */
    public float perspectiveDistance = 500.0F;
    /**
     * Multiplies alpha by the perspective scale clamped to [0, 1], so particles behind the z = 0
     * plane dim while nearer ones keep their alpha.
     */
    public boolean fadeByDistance = true;
    /**
     * Uses the edgeBiasPower curve instead of a cube root when placing origins inside the radius.
     */
    public boolean edgeBiased = false;

    /**
     * Root exponent for edge-biased placement, clamped to [1, 5] by its setter.
     */
    private float edgeBiasPower = 2.0F;
    /**
     * Adds a ribbon trail per particle and doubles the per-particle buffer stride from 12 to 24
     * floats.
     */
    private boolean twoLayer = false;
    /**
     * Distance along the particle's direction to the projected point where the trail ends.
     */
    private float drift = 50.0F;
    /**
     * Full ribbon width at the particle end before perspective scaling.
     */
    private float ribbonWidth = 6.0F;
    /**
     * Ratio of tail half-width to head half-width of the ribbon, clamped to [0, 0.5].
     */
    private float trailLength = 0.1F;
    /**
     * Alpha factor applied to the ribbon's head color; the tail is always transparent.
     */
    private float trailAlpha = 0.6F;
    /**
     * 0 keeps particles in the emitter's local space and draws them under its transform; 1 adds
     * the emitter's x and y to each particle origin at spawn and draws without the transform, so
     * moving the emitter later leaves existing particles where they were.
     */
    public int coordinateSpace = 1;
    /**
     * Per-particle alpha multiplier; when randomAlpha is off, update copies it into every live
     * particle each frame, so a change applies at once.
     */
    public float particleAlpha = 1.0F;
    /**
     * When set, each particle gets one alpha drawn from [alphaMin, alphaMax) at spawn and keeps
     * it.
     */
    public boolean randomAlpha = false;
    public float alphaMin = 0.5F;
    public float alphaMax = 1.0F;
    /**
     * Number of particles spawned at once while burstPending is set; reset re-arms the burst when
     * this is positive.
     */
    public int burstCount = 0;
    public boolean burstPending = false;
    private boolean showDebugShape;
    private Paint debugPaint;
    /**
     * Switches particle alpha from the peakRatio envelope to a fade-in ramp followed by random
     * smooth fades.
     */
    public boolean useFadeCurve = false;
    /**
     * Fraction of life at which the envelope alpha peaks; exactly 0 or 1 disables the envelope.
     */
    public float peakRatio = 0.33333F;
    /**
     * Seconds of linear fade-in in fade-curve mode.
     */
    public float fadeInTime = 0.5F;
    /**
     * In fade-curve mode these two values bound the length in seconds of each random fade step.
     */
    public float sizeStart = 0.3F;
    public float sizeEnd = 1.5F;
    /**
     * Bounds for the random fade targets in fade-curve mode; setFadeRange keeps 0 <= fadeInLimit
     * <= fadeOutLimit <= 1.
     */
    public float fadeInLimit = 0.2F;
    public float fadeOutLimit = 1.0F;

    public ParticleEmitter(Paint paint) {
        super(paint);
    }

    /**
     * Picks a direction inside a cone around negative Y and places the origin on that direction
     * within radius.
     */
    private void initConeDirection(ParticleEmitter.Particle particle) {
        float halfAngle = (float)Math.toRadians((double)(this.spreadAngle * 0.5F));
        float random = (float)Math.random();
        float azimuth = (float)(Math.random() * 6.283185307179586D);
        // uniform direction inside the cone around the negative Y axis
        float cosTheta = (float)(1.0D - ((double)random * (1.0D - Math.cos((double)halfAngle))));
        // Example: spreadAngle 45 gives halfAngle 22.5 degrees with cosine about 0.924, and random
        // 0.5 yields cosTheta about 0.962; sampling cosTheta linearly spreads directions evenly
        // over the cone's cap instead of bunching them near its axis.
        float sinTheta = (float)Math.sqrt(1.0D - (double)(cosTheta * cosTheta));
        particle.dirX = (float)((double)sinTheta * Math.cos(azimuth));
        particle.dirY = -cosTheta;
        particle.dirZ = (float)((double)sinTheta * Math.sin(azimuth));
        float distance;
        // edgeBiasPower is at least 1; a power of 3 matches the cube-root branch, higher powers
        // push origins further toward the radius and lower ones toward the centre.
        if (this.edgeBiased && this.radius > 0.0F) {
            // With power 1 or more, the random value is pushed toward one as the power grows,
            // e.g. the square root of 0.25 is 0.5.
            distance = this.radius * (float)Math.pow((double)(float)Math.random(), 1.0D / (double)this.edgeBiasPower);
        } else {
            // The cube root of a uniform value gives even density through the ball's volume; for
            // example random 0.125 lands at half the radius.
            distance = this.radius * (float)Math.cbrt(Math.random());
        }

        // The origin lies on the particle's own direction ray, so each particle moves straight
        // outward from the emitter centre.
        particle.originX = particle.dirX * distance;
        particle.originY = particle.dirY * distance;
        particle.originZ = particle.dirZ * distance;
    }

    /**
     * Chooses a direction evenly over a sphere, or over the half with dirY in (-1, 0] when
     * hemisphere is set, and places the origin along it as initConeDirection does.
     */
    private void initSphereDirection(ParticleEmitter.Particle particle, boolean hemisphere) {
        float randomAzimuth = (float)Math.random();
        float randomHeight = (float)Math.random();
        float azimuth = (float)((double)randomAzimuth * 6.283185307179586D);
        float height = randomHeight;
        if (!hemisphere) {
            // A uniform height in [-1, 1] covers the sphere surface evenly; the hemisphere keeps
            // [0, 1), which becomes a non-positive dirY.
            height = randomHeight * 2.0F - 1.0F;
        }

        // Radius of the horizontal circle at that height, keeping the direction unit length;
        // height 0.6 gives 0.8.
        float horizontal = (float)Math.sqrt(1.0D - (double)(height * height));
        particle.dirX = (float)((double)horizontal * Math.cos(azimuth));
        particle.dirY = -height;
        particle.dirZ = (float)((double)horizontal * Math.sin(azimuth));
        float distance;
        if (this.edgeBiased && this.radius > 0.0F) {
            distance = this.radius * (float)Math.pow((double)(float)Math.random(), 1.0D / (double)this.edgeBiasPower);
        } else {
            distance = this.radius * (float)Math.cbrt(Math.random());
        }

        particle.originX = particle.dirX * distance;
        particle.originY = particle.dirY * distance;
        particle.originZ = particle.dirZ * distance;
    }

    /**
     * Outlines the emitter shape with a stroke in the current canvas space; the Paint is built on
     * first use.
     */
    private void drawDebugShape(Canvas canvas) {
        if (this.debugPaint == null) {
            this.debugPaint = new Paint();
            this.debugPaint.setStyle(Paint.Style.STROKE);
            this.debugPaint.setStrokeWidth(3.0F);
            this.debugPaint.setColor(-16711681);
        }

        int shape = this.emitterShape;
        // Shapes 0 and 1 show a circle of the emitter radius (at least 5) with a cross; shape 2
        // adds a cone 80 units long opening toward negative Y, whose far circle radius is tan(half
        // angle) * 80, e.g. 80 for a 90 degree spread; other shapes draw nothing.
        if (shape != 0 && shape != 1) {
            if (shape == 2) {
                float coneRadius = (float)(Math.tan((double)(float)Math.toRadians((double)(this.spreadAngle * 0.5F))) * 80.0F);
                canvas.drawCircle(0.0F, 0.0F, Math.max(this.radius, 5.0F), this.debugPaint);
                canvas.drawCircle(0.0F, -80.0F, coneRadius, this.debugPaint);
                canvas.drawLine(0.0F, 0.0F, -coneRadius, -80.0F, this.debugPaint);
                canvas.drawLine(0.0F, 0.0F, coneRadius, -80.0F, this.debugPaint);
            }
        } else {
            canvas.drawCircle(0.0F, 0.0F, Math.max(this.radius, 5.0F), this.debugPaint);
            canvas.drawLine(-10.0F, 0.0F, 10.0F, 0.0F, this.debugPaint);
            canvas.drawLine(0.0F, -10.0F, 0.0F, 10.0F, this.debugPaint);
        }
    }

    /**
     * Sends the arrays filled by update to the canvas; vertexCount counts floats, two per vertex,
     * so the color array needs half as many entries.
     */
    private void drawParticles(Canvas canvas) {
        if (this.particleCount > 0 && this.vertices != null) {
            int vertexCount;
            // 24 floats per particle with the trail (12 for the quad, 12 for the ribbon),
            // otherwise 12, matching the slot layout in writeQuadVertices.
            if (this.twoLayer) {
                vertexCount = this.particleCount * 4 * 6;
            } else {
                vertexCount = this.particleCount * 6 * 2;
            }

            // Skips drawing rather than reading past buffers sized for fewer particles; with
            // indexCount 0 the index array is ignored and vertices are used in order.
            if (this.vertices.length >= vertexCount && (this.colors == null || this.colors.length >= vertexCount / 2)) {
                canvas.drawVertices(this.vertexMode, vertexCount, this.vertices, 0, this.texCoords, 0, this.colors, 0, this.indices, 0, 0, this.paint);
            }
        }

    }

    /**
     * Drops every particle, the free pool and the buffers, so the next update reallocates them and
     * measures its delta from 0.
     */
    public void reset() {
        this.lastUpdateTime = 0L;
        this.lastEmitTime = 0L;
        this.firstParticle = null;
        this.freeParticles = null;
        this.particleCount = 0;
        this.freeParticleCount = 0;
        this.vertices = null;
        this.texCoords = null;
        this.colors = null;
        this.burstPending = this.burstCount > 0;
    }

    // Rotates position, origin and direction about the rotation axis (Rodrigues' formula).
    private void rotateParticle(ParticleEmitter.Particle particle, float sin, float cos) {
        float ax = this.axisX;
        float ay = this.axisY;
        float az = this.axisZ;
        // In coordinate space 1 origins include the emitter's x and y, so points rotate about (x,
        // y, 0); in local space about the origin. Directions rotate without the centre offset
        // because they are vectors.
        int space = this.coordinateSpace;
        float centerX;
        if (space == 1) {
            centerX = this.x;
        } else {
            centerX = 0.0F;
        }

        float centerY;
        if (space == 1) {
            centerY = this.y;
        } else {
            centerY = 0.0F;
        }

        float px = particle.posX - centerX;
        float py = particle.posY - centerY;
        float pz = particle.posZ;
        float dot = ax * px + ay * py + az * pz;
        particle.posX = centerX + px * cos + (ay * pz - az * py) * sin + ax * dot * (1.0F - cos);
        particle.posY = centerY + py * cos + (az * px - ax * pz) * sin + ay * dot * (1.0F - cos);
        particle.posZ = pz * cos + (ax * py - ay * px) * sin + az * dot * (1.0F - cos);
        // Rotating origin and direction is what persists, because advance rebuilds the position
        // from them on the next call.
        px = particle.originX - centerX;
        py = particle.originY - centerY;
        pz = particle.originZ;
        dot = ax * px + ay * py + az * pz;
        particle.originX = centerX + px * cos + (ay * pz - az * py) * sin + ax * dot * (1.0F - cos);
        particle.originY = centerY + py * cos + (az * px - ax * pz) * sin + ay * dot * (1.0F - cos);
        particle.originZ = pz * cos + (ax * py - ay * px) * sin + az * dot * (1.0F - cos);
        float dx = particle.dirX;
        float dy = particle.dirY;
        float dz = particle.dirZ;
        dot = ax * dx + ay * dy + az * dz;
        particle.dirX = dx * cos + (ay * dz - az * dy) * sin + ax * dot * (1.0F - cos);
        particle.dirY = dy * cos + (az * dx - ax * dz) * sin + ay * dot * (1.0F - cos);
        particle.dirZ = dz * cos + (ax * dy - ay * dx) * sin + az * dot * (1.0F - cos);
    }

    public void setParticleAlpha(float alpha) {
        this.particleAlpha = alpha;
    }

    /**
     * Normalises the axis, e.g. (3, 4, 0) becomes (0.6, 0.8, 0); an axis shorter than 1e-6 only
     * turns rotation off and keeps the previous axis and speed, and a zero speed also leaves
     * rotation off.
     */
    public void setRotationAxis(float x, float y, float z, float degreesPerSecond) {
        float length = (float)Math.sqrt((double)(z * z + (y * y + x * x)));
        if (length < 1.0E-6F) {
            this.rotating = false;
        } else {
            this.axisX = x / length;
            this.axisY = y / length;
            this.axisZ = z / length;
            this.angularSpeed = degreesPerSecond;
            boolean enabled;
            if (degreesPerSecond != 0.0F) {
                enabled = true;
            } else {
                enabled = false;
            }

            this.rotating = enabled;
        }
    }

    public void setTrailAlpha(float alpha) {
        // Clamped to [0, 1].
        this.trailAlpha = Math.max(0.0F, Math.min(1.0F, alpha));
    }

    public void setDrift(float value) {
        // Clamped to [10, 200].
        this.drift = Math.max(10.0F, Math.min(200.0F, value));
    }

    public void setTrailLength(float value) {
        this.trailLength = Math.max(0.0F, Math.min(0.5F, value));
    }

    public void setRibbonWidth(float value) {
        // Clamped to [1, 20].
        this.ribbonWidth = Math.max(1.0F, Math.min(20.0F, value));
    }

    public void setDuration(float value) {
        this.duration = value;
    }

    public void setEmissionRate(int rate) {
        this.emissionRate = rate;
    }

    public void setEmitterShape(int shape) {
        this.emitterShape = shape;
    }

    /**
     * Changing the layer count changes the per-particle stride, so the buffers are dropped and
     * update rebuilds them at the new size.
     */
    public void setTwoLayer(boolean enabled) {
        if (this.twoLayer != enabled) {
            this.twoLayer = enabled;
            this.texCoords = null;
            this.vertices = null;
            this.colors = null;
        }

    }

    public void setFadeByDistance(boolean enabled) {
        this.fadeByDistance = enabled;
    }

    public void setEdgeBiased(boolean enabled) {
        this.edgeBiased = enabled;
    }

    public void setGravity(float value) {
        this.gravity = value;
    }

    public void setUseFadeCurve(boolean enabled) {
        this.useFadeCurve = enabled;
    }

    public void setLifetimeVariance(float value) {
        this.lifetimeVariance = value;
    }

    public void setLooping(boolean enabled) {
        this.looping = enabled;
    }

    public void setMaxParticles(int value) {
        this.maxParticles = value;
    }

    /**
     * Negative counts become 0; this does not set burstPending, which reset arms from the stored
     * count.
     */
    public void setBurstCount(int count) {
        this.burstCount = Math.max(0, count);
    }

    /**
     * Replaces the end color range; each channel is later sampled as base + random * var and fed
     * to Color.argb's float form, which expects 0 to 1.
     */
    public void setEndColor(float baseR, float baseG, float baseB, float baseA, float varR, float varG, float varB, float varA) {
        this.endColorRange = new ParticleEmitter.ColorRange();
        ParticleEmitter.ColorRange range = this.endColorRange;
        range.baseR = baseR;
        range.baseG = baseG;
        range.baseB = baseB;
        range.baseA = baseA;
        range.varR = varR;
        range.varG = varG;
        range.varB = varB;
        range.varA = varA;
    }

    /**
     * spinRange feeds Particle.spin, which advance passes with rotation and progress to
     * Interpolator2.lerp to get the particle's scale.
     */
    public void setSpinRange(float min, float range) {
        this.spinRange = new ParticleEmitter.Range();
        ParticleEmitter.Range value = this.spinRange;
        value.minValue = min;
        value.valueRange = range;
    }

    public void setLifetime(float value) {
        this.lifetime = value;
    }

    /**
     * In local space the emitter transform applies to the particles; in space 1 positions already
     * include the emitter offset, so only the debug shape is transformed. Other coordinateSpace
     * values draw nothing, and save with restore keeps the transform from reaching later drawing.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        int space = this.coordinateSpace;
        if (space == 0) {
            this.applyEmitterTransform(canvas);
            if (this.showDebugShape) {
                this.drawDebugShape(canvas);
            }

            this.drawParticles(canvas);
        } else if (space == 1) {
            this.drawParticles(canvas);
            if (this.showDebugShape) {
                this.applyEmitterTransform(canvas);
                this.drawDebugShape(canvas);
            }
        }

        canvas.restore();
    }

    public void setCoordinateSpace(int space) {
        this.coordinateSpace = space;
    }

    /**
     * Sets one range for both axes; while set, initParticle ignores sizeXRange and sizeYRange and
     * makes each particle square.
     */
    public void setSizeRange(float min, float range) {
        this.sizeRange = new ParticleEmitter.Range();
        ParticleEmitter.Range value = this.sizeRange;
        value.minValue = min;
        value.valueRange = range;
    }

    public void setSpeed(float value) {
        this.speed = value;
    }

    public void setSpeedVariance(float value) {
        this.speedVariance = value;
    }

    /**
     * Without a start range update allocates no color array, so quads draw without per-vertex
     * colors; advance computes a color only when both start and end ranges exist.
     */
    public void setStartColor(float baseR, float baseG, float baseB, float baseA, float varR, float varG, float varB, float varA) {
        this.startColorRange = new ParticleEmitter.ColorRange();
        ParticleEmitter.ColorRange range = this.startColorRange;
        range.baseR = baseR;
        range.baseG = baseG;
        range.baseB = baseB;
        range.baseA = baseA;
        range.varR = varR;
        range.varG = varG;
        range.varB = varB;
        range.varA = varA;
    }

    /**
     * rotationRange feeds Particle.rotation, the other value passed to the scale interpolation.
     */
    public void setRotationRange(float min, float range) {
        this.rotationRange = new ParticleEmitter.Range();
        ParticleEmitter.Range value = this.rotationRange;
        value.minValue = min;
        value.valueRange = range;
    }

    /**
     * Keeps both limits in [0, 1] with the high one not below the low one, e.g. (0.8, 0.3) becomes
     * (0.8, 0.8).
     */
    public void setFadeRange(float low, float high) {
        this.fadeInLimit = Math.max(0.0F, Math.min(1.0F, low));
        this.fadeOutLimit = Math.max(this.fadeInLimit, Math.min(1.0F, high));
    }

    /**
     * The lower bound is at least 0.01 and the upper at least the lower; in fade-curve mode they
     * bound each fade step's duration in seconds.
     */
    public void setSizeCurve(float low, float high) {
        this.sizeStart = Math.max(0.01F, low);
        this.sizeEnd = Math.max(this.sizeStart, high);
    }

    public void setFadeInTime(float value) {
        this.fadeInTime = Math.max(0.0F, value);
    }

    public void setEdgeBiasPower(float value) {
        this.edgeBiasPower = Math.max(1.0F, Math.min(5.0F, value));
    }

    public void setRadius(float value) {
        this.radius = value;
    }

    public void setPeakRatio(float value) {
        this.peakRatio = Math.min(Math.max(value, 0.0F), 1.0F);
    }

    /**
     * Rotates about the centre of the layer bounds given in parent coordinates, then moves the
     * origin to (x, y); Canvas applies the later translate to points first.
     */
    private void applyEmitterTransform(Canvas canvas) {
        if (this.rotation != 0.0F) {
            canvas.rotate(this.rotation, this.width / 2.0F + this.x, this.height / 2.0F + this.y);
        }

        if (this.x != 0.0F || this.y != 0.0F) {
            canvas.translate(this.x, this.y);
        }

    }

    /**
     * Advances the simulation to the millisecond clock value time; a time not after the previous
     * call does nothing.
     */
    public void update(long time) {
        if (time <= this.lastUpdateTime) {
            return;
        }

        int index = 0;
        // A pending burst is spent once; it ignores duration and looping and does not count
        // particles already alive.
        if (this.burstPending && this.burstCount > 0) {
            this.burstPending = false;
            int burst = Math.min(this.burstCount, this.maxParticles);
            for (int i = 0; i < burst; ++i) {
                ParticleEmitter.Particle particle;
                if (this.freeParticles != null) {
                    --this.freeParticleCount;
                    particle = this.freeParticles;
                    this.freeParticles = particle.next;
                    particle = this.initParticle(particle);
                    particle.next = null;
                } else {
                    particle = this.initParticle(null);
                }

                // spread burst particles over their lifetime
                particle.advance((float)Math.random() * particle.lifetime);
                if (this.firstParticle != null) {
                    particle.next = this.firstParticle;
                }

                this.firstParticle = particle;
                ++this.particleCount;
            }

            // Restarting the emission clock here keeps the rate-based step below from also
            // emitting for the time before the burst.
            this.lastEmitTime = time;
        }

        if ((float)time < this.duration * 1000.0F || this.looping) {
            int current = this.particleCount;
            int max = this.maxParticles;
            if (current < max) {
                // Example: 50 ms at 30 per second gives 1.5, truncated to 1; lastEmitTime then
                // jumps to time and the 0.5 remainder is dropped, while frames yielding 0 leave
                // lastEmitTime alone so time accumulates.
                int toEmit = (int)((float)(time - this.lastEmitTime) / 1000.0F * (float)this.emissionRate);
                // Caps the batch so continuous emission never takes the count above maxParticles.
                if (toEmit + current > max) {
                    toEmit = max - current;
                }

                if (toEmit > 0) {
                    this.lastEmitTime = time;
                    for (int i = 0; i < toEmit; ++i) {
                        ++this.particleCount;
                        ParticleEmitter.Particle particle;
                        if (this.freeParticles != null) {
                            --this.freeParticleCount;
                            particle = this.freeParticles;
                            this.freeParticles = particle.next;
                            particle = this.initParticle(particle);
                            particle.next = null;
                        } else {
                            particle = this.initParticle(null);
                        }

                        if (this.firstParticle != null) {
                            particle.next = this.firstParticle;
                        }

                        this.firstParticle = particle;
                    }
                }
            }
        }

        if (this.particleCount > 0) {
            // Delta is in seconds; the rotation angle for this frame is angularSpeed * delta
            // degrees, computed once and shared by all particles.
            float delta = (float)(time - this.lastUpdateTime) / 1000.0F;
            float sin = 0.0F;
            float cos;
            if (this.rotating && delta > 0.0F) {
                double angle = (double)(float)Math.toRadians((double)(this.angularSpeed * delta));
                sin = (float)Math.sin(angle);
                cos = (float)Math.cos(angle);
            } else {
                cos = 1.0F;
            }

            ParticleEmitter.Particle particle = this.firstParticle;
            ParticleEmitter.Particle previous = null;
            while (particle != null) {
                // Without randomAlpha, the current particleAlpha overwrites each particle's alpha
                // before it advances, so a changed setting reaches living particles.
                if (!this.randomAlpha) {
                    particle.alpha = this.particleAlpha;
                }

                // An expired particle is unlinked in place; previous stays the same so the walk
                // continues from the same predecessor.
                if (particle.advance(delta)) {
                    --this.particleCount;
                    if (previous != null) {
                        previous.next = particle.next;
                    } else {
                        this.firstParticle = particle.next;
                    }

                    // next must be read before the particle joins the free pool, which overwrites
                    // its link.
                    ParticleEmitter.Particle next = particle.next;
                    // keep a bounded pool of dead particles for reuse
                    if (this.freeParticleCount < 50) {
                        ++this.freeParticleCount;
                        particle.next = this.freeParticles;
                        this.freeParticles = particle;
                    }

                    particle = next;
                    continue;
                }

                // Rotation runs after advance, so this frame's screen coordinates come from the
                // unrotated state and the turn shows on the next update.
                if (this.rotating) {
                    this.rotateParticle(particle, sin, cos);
                }

                previous = particle;
                particle = particle.next;
            }

            int count = this.particleCount;
            if (count > 0) {
                int floatsPerParticle = this.twoLayer ? 24 : 12;
                int colorsPerParticle = this.twoLayer ? 12 : 6;

                float[] buffer = this.vertices;
                if (buffer == null || buffer.length < count * floatsPerParticle) {
                    // grow in steps of 50 particles
                    int capacity = (int)(Math.ceil((double)((float)count * 1.0F / 50.0F)) * 50.0D);
                    // Example: 120 particles round up to a capacity of 150, so without the trail
                    // the vertex and texture arrays hold 1800 floats and colors 900 ints. These
                    // arrays only grow here; reset and setTwoLayer drop them.
                    int size = floatsPerParticle * capacity;
                    this.vertices = new float[size];
                    this.texCoords = new float[size];
                    // Per-vertex colors are allocated only when a start color range is set;
                    // otherwise drawParticles passes a null color array.
                    if (this.startColorRange != null) {
                        this.colors = new int[capacity * colorsPerParticle];
                    }
                }

                // Each particle owns one stride-sized slot starting at index times the stride, in
                // list order.
                for (ParticleEmitter.Particle current = this.firstParticle; current != null; current = current.next) {
                    this.writeQuadVertices(current, index);
                    if (this.twoLayer) {
                        this.writeTrailVertices(current, index);
                    }

                    ++index;
                }
            }
        }

        this.lastUpdateTime = time;
    }

    // Writes a tapered ribbon from the particle towards its drift point into the second half of its slot.
    private void writeTrailVertices(ParticleEmitter.Particle particle, int index) {
        float dx = particle.driftX - particle.screenX;
        float dy = particle.driftY - particle.screenY;
        float length = (float)Math.sqrt((double)(dy * dy + dx * dx));
        // A drift shorter than 0.01 leaves the normal undefined, so no ribbon is written for that
        // particle this frame.
        if (!(length < 0.01F)) {
            // Unit normal to the trail direction: (-dy, dx) divided by the length.
            float normalX = -dy / length;
            float normalY = dx / length;
            float headHalfWidth = this.ribbonWidth * 0.5F * particle.perspectiveScale;
            // Example: ribbonWidth 6 at perspective scale 1 gives a head half-width of 3, and
            // trailLength 0.1 a tail half-width of 0.3, so the ribbon tapers to a tenth.
            float tailHalfWidth = this.trailLength * headHalfWidth;
            float headX = particle.screenX;
            float headOffsetX = normalX * headHalfWidth;
            float headLeftX = headX + headOffsetX;
            float headY = particle.screenY;
            float headOffsetY = headHalfWidth * normalY;
            float headLeftY = headY + headOffsetY;
            float headRightX = headX - headOffsetX;
            float headRightY = headY - headOffsetY;
            float tailX = particle.driftX;
            float tailOffsetX = normalX * tailHalfWidth;
            float tailLeftX = tailX + tailOffsetX;
            float tailY = particle.driftY;
            float tailOffsetY = normalY * tailHalfWidth;
            float tailLeftY = tailY + tailOffsetY;
            float tailRightX = tailX - tailOffsetX;
            float tailRightY = tailY - tailOffsetY;
            // The ribbon fills floats 12 to 23 and colors 6 to 11 of the slot, after the quad, as
            // two triangles: (head left, head right, tail left) and (head right, tail right, tail
            // left).
            int vertexBase = index * 24;
            int colorBase = index * 12;
            if (this.vertices != null && this.vertices.length >= vertexBase + 24) {
                this.vertices[vertexBase + 12] = headLeftX;
                this.vertices[vertexBase + 13] = headLeftY;
                this.vertices[vertexBase + 14] = headRightX;
                this.vertices[vertexBase + 15] = headRightY;
                this.vertices[vertexBase + 16] = tailLeftX;
                this.vertices[vertexBase + 17] = tailLeftY;
                // All ribbon vertices share one texture coordinate, so the whole ribbon samples a
                // single point of the paint's shader.
                this.texCoords[vertexBase + 12] = 0.5F;
                this.texCoords[vertexBase + 13] = 0.5F;
                this.texCoords[vertexBase + 14] = 0.5F;
                this.texCoords[vertexBase + 15] = 0.5F;
                this.texCoords[vertexBase + 16] = 0.5F;
                this.texCoords[vertexBase + 17] = 0.5F;
                this.vertices[vertexBase + 18] = headRightX;
                this.vertices[vertexBase + 19] = headRightY;
                this.vertices[vertexBase + 20] = tailRightX;
                this.vertices[vertexBase + 21] = tailRightY;
                this.vertices[vertexBase + 22] = tailLeftX;
                this.vertices[vertexBase + 23] = tailLeftY;
                this.texCoords[vertexBase + 18] = 0.5F;
                this.texCoords[vertexBase + 19] = 0.5F;
                this.texCoords[vertexBase + 20] = 0.5F;
                this.texCoords[vertexBase + 21] = 0.5F;
                this.texCoords[vertexBase + 22] = 0.5F;
                this.texCoords[vertexBase + 23] = 0.5F;
                if (particle.color != null && this.colors != null && this.colors.length >= colorBase + 12) {
                    // The head alpha is the particle's alpha times trailAlpha and the tail alpha
                    // is 0, so the ribbon fades out toward the drift point.
                    int headColor = Color.argb(particle.color[3] * this.trailAlpha, particle.color[0], particle.color[1], particle.color[2]);
                    int tailColor = Color.argb(0.0F, particle.color[0], particle.color[1], particle.color[2]);
                    this.colors[colorBase + 6] = headColor;
                    this.colors[colorBase + 7] = headColor;
                    this.colors[colorBase + 8] = tailColor;
                    this.colors[colorBase + 9] = headColor;
                    this.colors[colorBase + 10] = tailColor;
                    this.colors[colorBase + 11] = tailColor;
                }
            }

        }
    }

    /**
     * Writes the particle's axis-aligned rectangle as two triangles, (left, top), (left, bottom),
     * (right, bottom) and (left, top), (right, bottom), (right, top), with texture coordinates 0
     * and 1 on matching edges. Half-extent is size * scale * perspectiveScale, e.g. size 4, scale
     * 1.5 and perspective 0.5 give 3 on each side.
     */
    private void writeQuadVertices(ParticleEmitter.Particle particle, int index) {
        float scale = particle.scale * particle.perspectiveScale;
        float extentX = particle.sizeX * scale;
        float extentY = particle.sizeY * scale;
        float centerX = particle.screenX;
        float centerY = particle.screenY;
        // The stride follows twoLayer so the quad always starts at the beginning of the particle's
        // slot.
        int vertexBase = (this.twoLayer ? 24 : 12) * index;
        int colorBase = index * (!this.twoLayer ? 6 : 12);
        if (this.vertices != null && this.vertices.length >= vertexBase + 12) {
            float left = centerX - extentX;
            float top = centerY - extentY;
            float bottom = centerY + extentY;
            float right = centerX + extentX;
            this.vertices[vertexBase] = left;
            this.vertices[vertexBase + 1] = top;
            this.vertices[vertexBase + 2] = left;
            this.vertices[vertexBase + 3] = bottom;
            this.vertices[vertexBase + 4] = right;
            this.vertices[vertexBase + 5] = bottom;
            this.texCoords[vertexBase] = 0.0F;
            this.texCoords[vertexBase + 1] = 0.0F;
            this.texCoords[vertexBase + 2] = 0.0F;
            this.texCoords[vertexBase + 3] = 1.0F;
            this.texCoords[vertexBase + 4] = 1.0F;
            this.texCoords[vertexBase + 5] = 1.0F;
            this.vertices[vertexBase + 6] = left;
            this.vertices[vertexBase + 7] = top;
            this.vertices[vertexBase + 8] = right;
            this.vertices[vertexBase + 9] = bottom;
            this.vertices[vertexBase + 10] = right;
            this.vertices[vertexBase + 11] = top;
            this.texCoords[vertexBase + 6] = 0.0F;
            this.texCoords[vertexBase + 7] = 0.0F;
            this.texCoords[vertexBase + 8] = 1.0F;
            this.texCoords[vertexBase + 9] = 1.0F;
            this.texCoords[vertexBase + 10] = 1.0F;
            this.texCoords[vertexBase + 11] = 0.0F;
            if (particle.color != null && this.colors != null) {
                // Color.argb's float form takes alpha first, while particle.color stores red,
                // green, blue, alpha.
                int color = Color.argb(particle.color[3], particle.color[0], particle.color[1], particle.color[2]);
                this.colors[colorBase] = color;
                this.colors[colorBase + 1] = color;
                this.colors[colorBase + 2] = color;
                this.colors[colorBase + 3] = color;
                this.colors[colorBase + 4] = color;
                this.colors[colorBase + 5] = color;
            }

        }
    }

    /**
     * Prepares a pooled or new particle for a fresh life from the emitter's current settings;
     * fields whose range is null keep their prior value, a new particle's defaults or a pooled
     * one's previous values.
     */
    private ParticleEmitter.Particle initParticle(ParticleEmitter.Particle recycled) {
        ParticleEmitter.Particle particle;
        if (recycled == null) {
            particle = new ParticleEmitter.Particle();
        } else {
            particle = recycled;
        }

        particle.age = 0.0F;
        // Example: lifetime 5 and lifetimeVariance 2 give a life in [5, 7) seconds.
        particle.lifetime = this.lifetime + (float)Math.random() * this.lifetimeVariance;
        float alpha;
        if (this.randomAlpha) {
            // Math.min caps the result at alphaMax, which decides the value when alphaMin exceeds
            // alphaMax.
            alpha = Math.min(this.alphaMax, this.alphaMin + (float)(Math.random() * (double)(this.alphaMax - this.alphaMin)));
        } else {
            alpha = this.particleAlpha;
        }

        particle.alpha = alpha;
        // Fade settings are copied per particle, so later setter calls affect only particles
        // spawned afterwards.
        boolean fadeCurve = particle.fadeCurve = this.useFadeCurve;
        particle.peakRatio = this.peakRatio;
        if (fadeCurve) {
            particle.fadeInTime = this.fadeInTime;
            particle.sizeStart = this.sizeStart;
            particle.sizeEnd = this.sizeEnd;
            particle.fadeInLimit = this.fadeInLimit;
            particle.fadeOutLimit = this.fadeOutLimit;
            // With fadeTarget at 1, restartFade makes 1 the starting fade level and picks the
            // first random target and step length.
            particle.fadeStart = 1.0F;
            particle.fadeTarget = 1.0F;
            particle.fadeElapsed = 0.0F;
            particle.fadeDuration = 1.0F;
            particle.restartFade();
        }

        // A shared sizeRange takes precedence over the per-axis ranges.
        if (this.sizeRange != null) {
            particle.sizeX = this.sizeRange.sample();
            particle.sizeY = particle.sizeX;
        } else {
            if (this.sizeXRange != null) {
                particle.sizeX = this.sizeXRange.sample();
            }

            if (this.sizeYRange != null) {
                particle.sizeY = this.sizeYRange.sample();
            }
        }

        if (this.rotationRange != null) {
            particle.rotation = this.rotationRange.sample();
        }

        if (this.spinRange != null) {
            particle.spin = this.spinRange.sample();
        }

        particle.speed = this.speed + (float)Math.random() * this.speedVariance;
        int shape = this.emitterShape;
        if (shape == 0) {
            this.initSphereDirection(particle, false);
        } else if (shape == 1) {
            this.initSphereDirection(particle, true);
        } else if (shape == 2) {
            this.initConeDirection(particle);
        }

        // Only x and y are added; depth stays relative to the z = 0 plane.
        if (this.coordinateSpace == 1) {
            particle.originX += this.x;
            particle.originY += this.y;
        }

        if (this.startColorRange != null) {
            particle.startColor = this.startColorRange.sampleColor();
        }

        if (this.endColorRange != null) {
            particle.endColor = this.endColorRange.sampleColor();
        }

        return particle;
    }

    /**
     * Samples evenly from [minValue, minValue + valueRange); a negative valueRange samples
     * downward from minValue.
     */
    private static class Range {
        float minValue;
        float valueRange;

        private Range() {
        }

        float sample() {
            float min = this.minValue;
            float random = (float)Math.random();
            return min + random * this.valueRange;
        }
    }

    /**
     * Samples each channel independently as base + random * var, so channels don't vary together.
     */
    private static class ColorRange {
        float baseR;
        float baseG;
        float baseB;
        float baseA;
        float varR;
        float varG;
        float varB;
        float varA;

        private ColorRange() {
        }

        /**
         * Returns a new four-element array in red, green, blue, alpha order.
         */
        float[] sampleColor() {
            float red = this.baseR;
            float randomR = (float)Math.random();
            float rangeR = this.varR;
            float green = this.baseG;
            float randomG = (float)Math.random();
            float rangeG = this.varG;
            float blue = this.baseB;
            float randomB = (float)Math.random();
            float rangeB = this.varB;
            float alpha = this.baseA;
            float randomA = (float)Math.random();
            float rangeA = this.varA;
            return new float[]{red + randomR * rangeR, green + randomG * rangeG, blue + randomB * rangeB, alpha + randomA * rangeA};
        }
    }

    /**
     * Per-particle state: age and lifetime in seconds, the 3D origin and unit direction from which
     * position is rebuilt each step, projected screen and drift points, sampled colors and sizes,
     * and fade-curve state copied from the emitter. It is an inner class so advance can read the
     * emitter's gravity, perspectiveDistance, fadeByDistance, twoLayer and drift.
     */
    private class Particle {
        /**
         * Link within either the live list or the free pool, depending on where update last placed
         * the particle.
         */
        ParticleEmitter.Particle next;
        float age;
        float lifetime;
        float posX;
        float posY;
        float posZ;
        float screenX;
        float screenY;
        float driftX;
        float driftY;
        float originX;
        float originY;
        float originZ;
        float dirX;
        float dirY;
        float dirZ;
        float speed;
        float[] startColor;
        float[] endColor;
        /**
         * Current interpolated color, allocated on the first advance that has both start and end
         * colors and reused afterwards.
         */
        float[] color;
        float sizeX;
        float sizeY;
        float scale;
        float rotation;
        float spin;
        /**
         * Perspective factor from the last advance, also used to scale quad size and ribbon width.
         */
        float perspectiveScale;
        float alpha;
        boolean fadeCurve;
        float fadeInTime;
        float sizeStart;
        float sizeEnd;
        float fadeInLimit;
        float fadeOutLimit;
        /**
         * The current smooth fade step runs from fadeStart to fadeTarget over fadeDuration
         * seconds, with fadeElapsed seconds done.
         */
        float fadeStart;
        float fadeTarget;
        float fadeDuration;
        float fadeElapsed;
        float peakRatio;

        private Particle() {
            this.next = null;
            this.scale = 1.0F;
            this.rotation = 1.0F;
            this.spin = 1.0F;
            this.perspectiveScale = 1.0F;
            this.alpha = 1.0F;
            this.fadeInTime = 0.5F;
            this.sizeStart = 0.3F;
            this.sizeEnd = 1.5F;
            this.fadeInLimit = 0.2F;
            this.fadeOutLimit = 1.0F;
            this.fadeStart = 0.0F;
            this.fadeTarget = 1.0F;
            this.fadeDuration = 1.0F;
            this.fadeElapsed = 0.0F;
            this.peakRatio = 0.33333F;
        }

        // Returns true once the particle has expired.
        boolean advance(float delta) {
            float total = this.lifetime;
            // Expiry is tested against the age before adding delta, so the step that carries age
            // past lifetime still updates with progress clamped to 1 and the particle is reported
            // expired on the next call; a lifetime of 0 or less expires at once.
            if (total > 0.0F && this.age < total) {
                float progress = Math.min((this.age += delta) / total, 1.0F);
                float elapsed = this.age;
                float velocity = this.speed;
                // Example: speed 100, age 0.5 and gravity 200 place the particle 50 along its
                // direction from the origin and 25 further along positive Y.
                this.posX = this.dirX * velocity * elapsed + this.originX;
                this.posY = this.dirY * velocity * elapsed + this.originY;
                this.posZ = this.dirZ * velocity * elapsed + this.originZ;
                float gravity = ParticleEmitter.this.gravity;
                if (gravity != 0.0F) {
                    this.posY = gravity * 0.5F * elapsed * elapsed + this.posY;
                }

                // scale comes from spin, rotation and progress through Interpolator2.lerp.
                this.scale = Interpolator2.lerp(this.spin, this.rotation, progress, this.rotation);
                float distance = ParticleEmitter.this.perspectiveDistance;
                float depth = this.posZ + distance;
                // Depth is floored at 0.1 so points at or behind the viewer neither divide by zero
                // nor flip sign; with distance 500 the scale then tops out at 5000, and z = 500
                // gives 0.5.
                if (depth > 0.1F) {
                    this.perspectiveScale = distance / depth;
                } else {
                    this.perspectiveScale = distance / 0.1F;
                }

                // The projection centre is (0, 0) of the drawing space, so in coordinate space 1
                // positions scale about the canvas origin, not the emitter.
                this.screenX = this.posX * this.perspectiveScale;
                this.screenY = this.posY * this.perspectiveScale;
                if (this.startColor != null && this.endColor != null) {
                    if (this.color == null) {
                        this.color = new float[4];
                    }

                    float[] start = this.startColor;
                    float[] end = this.endColor;
                    this.color[0] = Interpolator2.lerp(end[0], start[0], progress, start[0]);
                    this.color[1] = Interpolator2.lerp(end[1], start[1], progress, start[1]);
                    this.color[2] = Interpolator2.lerp(end[2], start[2], progress, start[2]);
                    if (this.fadeCurve) {
                        float fade;
                        // During the first fadeInTime seconds alpha ramps linearly from 0, e.g.
                        // 0.25 s into a 0.5 s ramp gives 0.5; computeFade is not called then, so
                        // its steps begin after the ramp.
                        if (this.fadeInTime > 0.0F && elapsed < this.fadeInTime) {
                            fade = elapsed / this.fadeInTime;
                        } else {
                            fade = this.computeFade(delta);
                        }

                        this.color[3] = start[3] * fade * this.alpha;
                    } else {
                        float peak = this.peakRatio;
                        float envelope;
                        // Example with peakRatio 0.25: progress 0.125 gives 0.5, 0.25 gives 1, 0.5
                        // gives about 0.667, and the envelope reaches 0 at the end of life.
                        if (peak != 0.0F && peak != 1.0F) {
                            if (progress <= peak) {
                                envelope = progress / peak;
                            } else {
                                envelope = (1.0F - progress) / (1.0F - peak);
                            }
                        } else {
                            envelope = 1.0F;
                        }

                        float startAlpha = start[3];
                        // Base alpha moves linearly from the start to the end alpha before the
                        // envelope and the particle's alpha scale it.
                        this.color[3] = ((end[3] - startAlpha) * progress + startAlpha) * envelope * this.alpha;
                    }
                }

                if (ParticleEmitter.this.fadeByDistance && this.color != null) {
                    // Example: z = 500 at distance 500 gives perspective 0.5 and halves alpha;
                    // particles in front of the z = 0 plane have a scale above 1 and are
                    // unchanged.
                    float depthFade = Math.max(0.0F, Math.min(1.0F, this.perspectiveScale));
                    this.color[3] *= depthFade;
                }

                if (ParticleEmitter.this.twoLayer) {
                    // project the point the particle will reach after moving by the drift distance
                    float drift = ParticleEmitter.this.drift;
                    float driftPosX = this.dirX * drift + this.posX;
                    float driftPosY = this.dirY * drift + this.posY;
                    float driftPosZ = this.dirZ * drift + this.posZ;
                    float driftDistance = ParticleEmitter.this.perspectiveDistance;
                    float driftDepth = driftPosZ + driftDistance;
                    float driftScale;
                    // Uses the same 0.1 depth floor as the particle's own projection.
                    if (driftDepth > 0.1F) {
                        driftScale = driftDistance / driftDepth;
                    } else {
                        driftScale = driftDistance / 0.1F;
                    }

                    this.driftX = driftPosX * driftScale;
                    this.driftY = driftPosY * driftScale;
                }

                return false;
            } else {
                return true;
            }
        }

        // Smoothly moves between random fade targets, picking a new one when the current step ends.
        private float computeFade(float delta) {
            this.fadeElapsed += delta;
            // When the step ends, restartFade starts the next one from the reached target with
            // elapsed reset to 0, so any overshoot is dropped and this call returns the start of
            // the new step.
            if (this.fadeElapsed >= this.fadeDuration) {
                this.restartFade();
            }

            // The factor (3 - 2t) * t * t eases in and out; t = 0.25 gives about 0.156 and t = 0.5
            // gives 0.5.
            float step = Math.min(this.fadeElapsed / this.fadeDuration, 1.0F);
            return Interpolator2.lerp(this.fadeTarget, this.fadeStart, (3.0F - step * 2.0F) * (step * step), this.fadeStart);
        }

        /**
         * Begins a new fade step from the previous target; the new target comes from fadeInLimit,
         * fadeOutLimit and a random value, and the step length from sizeStart, sizeEnd and another
         * random value, each through Interpolator2.lerp.
         */
        private void restartFade() {
            this.fadeStart = this.fadeTarget;
            float high = this.fadeOutLimit;
            float low = this.fadeInLimit;
            float random = (float)Math.random();
            this.fadeTarget = Interpolator2.lerp(high, low, random, low);
            high = this.sizeEnd;
            low = this.sizeStart;
            random = (float)Math.random();
            this.fadeDuration = Interpolator2.lerp(high, low, random, low);
            this.fadeElapsed = 0.0F;
        }
    }
}
