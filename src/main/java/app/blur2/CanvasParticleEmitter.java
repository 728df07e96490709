/*
 * Emits, simulates and draws particles on an Android Canvas. update(timestamp), called with rising
 * millisecond timestamps, spawns a one-time burst and rate-based particles through initParticle,
 * advances each one in an active linked list, recycles dead ones into a capped free list, and
 * packs the survivors into vertex, texture-coordinate and color arrays. draw renders those arrays
 * in one drawVertices call and can outline the emit shape. drawOrder decides whether the emitter's
 * x, y and rotation are applied to the canvas or baked into each particle's start point at spawn.
 */
package app.blur2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import app.diag.RenderLog;
import app.layer.PaintLayer;
import app.math.Interpolator2;

/**
 * Canvas-层粒子发射器
 * 支持四种发射形状：PIE（扇形）、RECT（矩形）、POINT（点）、RING（环形）
 */
public class CanvasParticleEmitter extends PaintLayer {

    /**
     * Left unassigned, so it is 0; draw and initParticle compare drawOrder against this and
     * DRAW_ORDER_PARTICLES_FIRST, and any other value makes draw render nothing.
     */
    public static int DRAW_ORDER_TRANSFORM_FIRST;
    public static int DRAW_ORDER_PARTICLES_FIRST = 1;
    /**
     * Left unassigned, so it is 0, the shape the constructor selects.
     */
    public static int SHAPE_PIE;
    public static int SHAPE_RECT = 1;
    public static int SHAPE_POINT = 2;
    public static int SHAPE_RING = 3;
    public ColorRange endColorRange;
    /**
     * Base particle lifetime in seconds, since update turns millisecond gaps into seconds before
     * calling Particle.advance.
     */
    public float lifetime;
    public android.graphics.Paint strokePaint;
    public RandomRange velocityYRange;
    public RandomRange offsetYRange;
    public float directionY;
    public ColorRange startColorRange;
    public int maxParticles;
    public RandomRange heightRange;
    /**
     * Millisecond timestamp of the last emission; it moves only when at least one particle is
     * spawned, so fractional emission carries over between frames.
     */
    public long lastEmit;
    public RandomRange widthRange;
    public float angleRange;
    public int drawOrder;
    public boolean loop;
    /**
     * Head of the live particles, linked through Particle.next; new particles are pushed on the
     * front.
     */
    public Particle activeHead;
    public float lifetimeVariance;
    public RandomRange velocityXRange;
    public RandomRange offsetXRange;
    /**
     * Recycled particles reused by update before allocating; freeCount caps this list at 50.
     */
    public Particle freeHead;
    /**
     * Must equal the length of the active list, because drawParticles and the buffer sizing in
     * update derive vertex counts from it.
     */
    public int particleCount;
    public int shape;
    public float rectWidth;
    public float rectHeight;
    public long lastUpdate;
    public boolean burstDone;
    public boolean stroke;
    public float directionX;
    public float radius;
    /**
     * Emitted once on the first update that passes its timestamp check; burstDone blocks repeats
     * until reset.
     */
    public int burstCount;
    public float angleSpread;
    public float ringWidth;
    public float angleStart;
    public float easeThreshold;
    public RandomRange startScaleRange;
    /**
     * Scale curve sampled by Particle.advance only when both arrays are set, equal in length and
     * at least two long; otherwise scale runs linearly from startScale to endScale.
     */
    public float[] scaleValues;
    public float duration;
    public int emitRate;
    public float drag;
    public float[] scaleKeys;
    public RandomRange sizeRange;
    public int freeCount;
    public boolean linearMotion;
    public RandomRange endScaleRange;
    public float alphaMin;
    public float alpha;
    public boolean easeAlpha;
    public float speed;
    public float alphaMax;
    public boolean randomAlphaEnabled;

    public CanvasParticleEmitter(android.graphics.Paint paint) {
        super(paint);
        this.activeHead = null;
        this.freeHead = null;
        this.particleCount = 0;
        this.freeCount = 0;
        this.lifetime = 5.0f;
        this.maxParticles = 1000;
        this.burstCount = 0;
        this.burstDone = false;
        this.shape = SHAPE_PIE;
        this.angleStart = 0.0f;
        this.angleRange = 360.0f;
        this.ringWidth = 0.0f;
        this.radius = 50.0f;
        this.rectWidth = 100.0f;
        this.rectHeight = 100.0f;
        this.directionX = 0.0f;
        this.directionY = -1.0f;
        this.speed = 50.0f;
        this.drag = 0.0f;
        this.angleSpread = 0.0f;
        // With this default, particles carry the emitter position in their own coordinates, so
        // draw does not transform the canvas for them.
        this.drawOrder = DRAW_ORDER_PARTICLES_FIRST;
        this.alpha = 1.0f;
        this.randomAlphaEnabled = false;
        this.alphaMin = 0.5f;
        this.alphaMax = 1.0f;
        this.easeAlpha = false;
        this.easeThreshold = 0.33333f;
        this.scaleKeys = null;
        this.scaleValues = null;
    }

    /**
     * Outlines the emit area around the origin, so the caller must have applied the emitter
     * transform first; the outline comes out as a wedge for pie, a centered rectangle, a single
     * point, or an open arc for ring.
     */
    private void drawShape(android.graphics.Canvas canvas) {
        // The paint is built once, so its stroke width reflects shape and ringWidth at the first
        // call and later changes to them do not alter it.
        if (this.strokePaint == null) {
            android.graphics.Paint paint = new android.graphics.Paint();
            this.strokePaint = paint;
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(this.shape == SHAPE_POINT ? 10.0f : 5.0f);
            this.strokePaint.setColor(0xFF00FFFF);
            if (this.shape == SHAPE_RING) {
                this.strokePaint.setStrokeWidth(this.ringWidth);
            }
        }
        int currentShape = this.shape;
        if (currentShape == SHAPE_PIE) {
            float extent = this.radius;
            canvas.drawArc(-extent, -extent, extent, extent, this.angleStart, this.angleRange, true, this.strokePaint);
        } else if (currentShape == SHAPE_RECT) {
            canvas.drawRect((-this.rectWidth) / 2.0f, -this.rectHeight / 2.0f, this.rectWidth / 2.0f, this.rectHeight / 2.0f, this.strokePaint);
        } else if (currentShape == SHAPE_POINT) {
            canvas.drawPoint(0.0f, 0.0f, this.strokePaint);
        } else if (currentShape == SHAPE_RING) {
            float extent = this.radius;
            canvas.drawArc(-extent, -extent, extent, extent, this.angleStart, this.angleRange, false, this.strokePaint);
        }
    }

    private void drawParticles(android.graphics.Canvas canvas) {
        if (this.particleCount > 0) {
            // drawVertices counts float values rather than points: 12 floats per particle are six
            // x, y pairs, two triangles forming one quad.
            canvas.drawVertices(this.vertexMode, this.particleCount * 12, this.vertices, 0, this.texCoords, 0, this.colors, 0, this.indices, 0, 0, this.paint);
        }
    }

    private void applyTransform(android.graphics.Canvas canvas) {
        if (this.rotation != 0.0f) {
            // Rotates about the center of the emitter's width by height box at its x, y position,
            // and only then translates to that position.
            canvas.rotate(this.rotation, this.width / 2.0f + this.x, this.height / 2.0f + this.y);
        }
        if (this.x != 0.0f || this.y != 0.0f) {
            canvas.translate(this.x, this.y);
        }
    }

    /**
     * Resets a recycled particle, or creates one when given null, with a fresh age, lifetime,
     * alpha, size, scale, start point, direction and colors; velocityX and velocityY receive the
     * start position that Particle.advance moves from.
     */
    public final Particle initParticle(Particle p) {
        float angle;
        float variance;
        float spreadAngle;
        Particle particle = p == null ? new Particle() : p;
        particle.age = 0.0f;
        // Lifetime lies in [lifetime, lifetime + lifetimeVariance); with 5 and 2 a particle lives
        // between 5 and 7 seconds.
        particle.lifetime = this.lifetime + ((float) Math.random() * this.lifetimeVariance);
        // Picks alpha uniformly between alphaMin and alphaMax; with 0.5 and 1.0 and a random 0.4
        // it is 0.7.
        particle.alpha = this.randomAlphaEnabled ? Math.min(this.alphaMax, this.alphaMin + ((float) (Math.random() * (this.alphaMax - this.alphaMin)))) : this.alpha;
        particle.ease = this.easeAlpha;
        particle.easeThreshold = this.easeThreshold;
        // A size range gives square particles and takes precedence over the separate width and
        // height ranges.
        if (this.sizeRange != null) {
            particle.height = this.sizeRange.nextValue();
            particle.width = particle.height;
        } else {
            if (this.widthRange != null) {
                particle.width = this.widthRange.nextValue();
            }
            if (this.heightRange != null) {
                particle.height = this.heightRange.nextValue();
            }
        }
        if (this.endScaleRange != null) {
            particle.endScale = this.endScaleRange.nextValue();
        }
        if (this.startScaleRange != null) {
            particle.startScale = this.startScaleRange.nextValue();
        }
        if (this.shape == SHAPE_PIE) {
            if (this.drawOrder == DRAW_ORDER_PARTICLES_FIRST) {
                // In this order the canvas is not rotated for particles, so the emitter rotation
                // is added to the emission angle directly.
                angle = this.angleStart + this.rotation;
            } else {
                angle = this.angleStart;
            }
            // Picks an angle within the sector: with angleStart 0, angleRange 90 and random 0.5
            // the angle is 45 degrees.
            variance = (float) Math.random();
            float angleDeg = angle + (this.angleRange * variance);
            float cos = (float) Math.cos(Math.toRadians(angleDeg));
            variance = (float) Math.sin(Math.toRadians(angleDeg));
            // Start point lies on that angle at a random distance up to radius; with radius 50 and
            // random 0.4 it is about (14.1, 14.1).
            particle.velocityX = this.radius * cos * ((float) Math.random());
            particle.velocityY = variance * this.radius * ((float) Math.random());
            // Direction deviates from the emission angle by up to angleSpread degrees either way,
            // uniformly.
            spreadAngle = angleDeg + (this.angleSpread * (((float) Math.random()) * 2.0f - 1.0f));
            particle.dirX = (float) Math.cos(Math.toRadians(spreadAngle));
            particle.dirY = (float) Math.sin(Math.toRadians(spreadAngle));
            particle.speed = this.speed;
        } else if (this.shape == SHAPE_RING) {
            if (this.drawOrder == DRAW_ORDER_PARTICLES_FIRST) {
                variance = this.angleStart + this.rotation;
            } else {
                variance = this.angleStart;
            }
            spreadAngle = (float) Math.random();
            float angleDeg = variance + (this.angleRange * spreadAngle);
            float cos = (float) Math.cos(Math.toRadians(angleDeg));
            spreadAngle = (float) Math.sin(Math.toRadians(angleDeg));
            // Start distance falls between radius and radius + ringWidth, so with 50 and 10 the
            // points lie in a band from 50 to 60 units out.
            float distance = this.radius + ((float) Math.random() * this.ringWidth);
            particle.velocityX = cos * distance;
            particle.velocityY = spreadAngle * distance;
            spreadAngle = angleDeg + (this.angleSpread * (((float) Math.random()) * 2.0f - 1.0f));
            particle.dirX = (float) Math.cos(Math.toRadians(spreadAngle));
            particle.dirY = (float) Math.sin(Math.toRadians(spreadAngle));
            particle.speed = this.speed;
        } else if (this.shape == SHAPE_RECT) {
            // Every rectangle particle shares the configured direction; only its start point is
            // random.
            particle.dirX = this.directionX;
            particle.dirY = this.directionY;
            // Start point is uniform inside a rectangle centered on the origin, within half the
            // width and half the height each way.
            particle.velocityX = this.rectWidth * (((float) Math.random()) - 0.5f);
            particle.velocityY = this.rectHeight * (((float) Math.random()) - 0.5f);
            particle.speed = this.speed;
        } else if (this.shape == SHAPE_POINT) {
            // Point particles use only these four ranges; direction and speed are not set here,
            // because advance moves point particles by their offsets instead of distanceAt.
            if (this.velocityXRange != null) {
                particle.velocityX = this.velocityXRange.nextValue();
            }
            if (this.offsetXRange != null) {
                particle.offsetX = this.offsetXRange.nextValue();
            }
            if (this.velocityYRange != null) {
                particle.velocityY = this.velocityYRange.nextValue();
            }
            if (this.offsetYRange != null) {
                particle.offsetY = this.offsetYRange.nextValue();
            }
        }
        // Shifts the start point, and the offset when it is a target rather than a displacement,
        // by the emitter position. This covers what applyTransform does for the other draw order.
        if (this.drawOrder == DRAW_ORDER_PARTICLES_FIRST) {
            particle.velocityX += this.x;
            particle.velocityY += this.y;
            if (!this.linearMotion) {
                particle.offsetX += this.x;
                particle.offsetY += this.y;
            }
        }
        if (this.startColorRange != null) {
            particle.startColor = this.startColorRange.nextColor();
        }
        if (this.endColorRange != null) {
            particle.endColor = this.endColorRange.nextColor();
        }
        return particle;
    }

    // ====== 公开 API ======

    public void setStroke(boolean s) {
        this.stroke = s;
    }

    /**
     * Clears timing, both particle lists and the vertex buffers so the next update starts over and
     * replays the burst; configuration fields are kept.
     */
    public void reset() {
        this.lastUpdate = 0;
        this.lastEmit = 0;
        this.activeHead = null;
        this.freeHead = null;
        this.particleCount = 0;
        this.freeCount = 0;
        this.vertices = null;
        this.texCoords = null;
        this.colors = null;
        this.burstDone = false;
    }

    public void setAngle(float start, float range) {
        this.angleStart = start;
        this.angleRange = range;
    }

    public void setRadius(float r) {
        this.radius = r;
    }

    public void setDuration(float seconds) {
        this.duration = seconds;
    }

    public void setEmitRate(int rate) {
        this.emitRate = rate;
    }

    public void setShape(int s) {
        this.shape = s;
    }

    public void setRandomAlphaEnabled(boolean enabled) {
        this.randomAlphaEnabled = enabled;
    }

    public void setEaseAlpha(boolean enabled) {
        this.easeAlpha = enabled;
    }

    public void setLifetimeVariance(float v) {
        this.lifetimeVariance = v;
    }

    public void setLoop(boolean l) {
        this.loop = l;
    }

    public void setMaxParticles(int max) {
        this.maxParticles = max;
    }

    public void setLinearMotion(boolean linear) {
        this.linearMotion = linear;
    }

    /**
     * Each channel is min plus a random share of its span, and Color.argb in writeVertices reads
     * these floats on a 0 to 1 scale.
     */
    public void setEndColorRange(float redMin, float greenMin, float blueMin, float alphaMin, float redRange, float greenRange, float blueRange, float alphaRange) {
        this.endColorRange = new ColorRange();
        this.endColorRange.minRed = redMin;
        this.endColorRange.minGreen = greenMin;
        this.endColorRange.minBlue = blueMin;
        this.endColorRange.minAlpha = alphaMin;
        this.endColorRange.redRange = redRange;
        this.endColorRange.greenRange = greenRange;
        this.endColorRange.blueRange = blueRange;
        this.endColorRange.alphaRange = alphaRange;
    }

    /**
     * The second argument is stored as the span, so values fall in [min, min + max);
     * setSizeRange(2, 5) yields sizes from 2 up to 7.
     */
    public void setStartScaleRange(float min, float max) {
        this.startScaleRange = new RandomRange();
        this.startScaleRange.min = min;
        this.startScaleRange.range = max;
    }

    public void setLifetime(float lifetime) {
        this.lifetime = lifetime;
    }

    public void setDrawOrder(int order) {
        this.drawOrder = order;
    }

    public void setSizeRange(float min, float max) {
        this.sizeRange = new RandomRange();
        this.sizeRange.min = min;
        this.sizeRange.range = max;
    }

    public void setSpeed(float s) {
        this.speed = s;
    }

    public void setStartColorRange(float redMin, float greenMin, float blueMin, float alphaMin, float redRange, float greenRange, float blueRange, float alphaRange) {
        this.startColorRange = new ColorRange();
        this.startColorRange.minRed = redMin;
        this.startColorRange.minGreen = greenMin;
        this.startColorRange.minBlue = blueMin;
        this.startColorRange.minAlpha = alphaMin;
        this.startColorRange.redRange = redRange;
        this.startColorRange.greenRange = greenRange;
        this.startColorRange.blueRange = blueRange;
        this.startColorRange.alphaRange = alphaRange;
    }

    public void setEndScaleRange(float min, float max) {
        this.endScaleRange = new RandomRange();
        this.endScaleRange.min = min;
        this.endScaleRange.range = max;
    }

    public void setAlphaRange(float min, float max) {
        // Both bounds must lie in (0, 1] with min not above max; otherwise an error is logged and
        // nothing changes, leaving random alpha as it was.
        if (min <= 0.0f || min > 1.0f || max <= 0.0f || max > 1.0f || min > max) {
            RenderLog.error("CanvasParticleEmitter", "setRandomAlpha: invalid value, startValue = " + min + "; endValue = " + max);
            return;
        }
        this.randomAlphaEnabled = true;
        this.alphaMin = min;
        this.alphaMax = max;
    }

    public void setDirection(float dx, float dy) {
        this.directionX = dx;
        this.directionY = dy;
    }

    public void setRectSize(float w, float h) {
        this.rectWidth = w;
        this.rectHeight = h;
    }

    public void setEaseThreshold(float t) {
        // Clamped to [0, 1]; advance treats 0 and 1 specially when easing is off.
        this.easeThreshold = Math.min(Math.max(t, 0.0f), 1.0f);
    }

    // ====== 渲染 ======

    @Override
    public void draw(android.graphics.Canvas canvas) {
        // The save and restore pair keeps the emitter's rotation and translation from leaking into
        // later drawing on the same canvas.
        canvas.save();
        if (this.drawOrder == DRAW_ORDER_TRANSFORM_FIRST) {
            applyTransform(canvas);
            if (this.stroke) {
                drawShape(canvas);
            }
            drawParticles(canvas);
        } else if (this.drawOrder == DRAW_ORDER_PARTICLES_FIRST) {
            // Particles are drawn first with the untransformed canvas, since initParticle already
            // added x, y and rotation; the transform is then applied only for the outline.
            drawParticles(canvas);
            if (this.stroke) {
                applyTransform(canvas);
                drawShape(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Runs one simulation step for a millisecond timestamp measured from the emitter's start:
     * emits the burst, emits by rate, advances and culls particles, then rebuilds the vertex
     * buffers.
     */
    public void update(long timestamp) {
        Particle particle;
        // Equal or older timestamps are ignored, so dt stays positive; because lastUpdate starts
        // at 0, the first accepted timestamp must be above 0.
        if (timestamp <= this.lastUpdate) {
            return;
        }
        if (!this.burstDone && this.burstCount > 0) {
            this.burstDone = true;
            // Never exceeds capacity: with maxParticles 1000, 990 live and burstCount 20, only 10
            // are spawned.
            int count = Math.min(this.burstCount, this.maxParticles - this.particleCount);
            for (int i = 0; i < count; i++) {
                this.particleCount++;
                // Reuse from the free list first, keeping freeCount in step with its length.
                if (this.freeHead != null) {
                    this.freeCount--;
                    Particle reused = this.freeHead;
                    this.freeHead = reused.next;
                    particle = initParticle(reused);
                    particle.next = null;
                } else {
                    particle = initParticle(null);
                }
                if (this.activeHead != null) {
                    particle.next = this.activeHead;
                }
                this.activeHead = particle;
            }
            this.lastEmit = timestamp;
        }
        // Rate emission stops once the timestamp passes duration in milliseconds unless loop is
        // set; duration starts at 0, so without setDuration or loop only the burst appears.
        if (timestamp < this.duration * 1000.0f || this.loop) {
            if (this.particleCount < this.maxParticles) {
                float elapsed = (timestamp - this.lastEmit) / 1000.0f;
                // Truncation drops fractions, yet lastEmit stays put until something is emitted:
                // at 30 per second, 16 ms gives 0, 32 ms gives 0, and 48 ms gives 1.
                int toEmit = (int) (this.emitRate * elapsed);
                int avail = this.maxParticles - this.particleCount;
                // Clamps the batch to the room left under maxParticles.
                if (toEmit + this.particleCount > this.maxParticles) {
                    toEmit = avail;
                }
                if (toEmit > 0) {
                    this.lastEmit = timestamp;
                    for (int i = 0; i < toEmit; i++) {
                        this.particleCount++;
                        if (this.freeHead != null) {
                            this.freeCount--;
                            Particle reused = this.freeHead;
                            this.freeHead = reused.next;
                            particle = initParticle(reused);
                            particle.next = null;
                        } else {
                            particle = initParticle(null);
                        }
                        if (this.activeHead != null) {
                            particle.next = this.activeHead;
                        }
                        this.activeHead = particle;
                    }
                }
            }
        }
        if (this.particleCount > 0) {
            // Seconds since the previous update; particles spawned in this call are advanced by
            // the same dt.
            float dt = (timestamp - this.lastUpdate) / 1000.0f;
            Particle prev = null;
            for (Particle p = this.activeHead; p != null; ) {
                Particle next = p.next;
                // advance reports true once a particle is past its lifetime or has none; it is
                // unlinked, and prev stays on the last survivor so the list remains connected.
                if (p.advance(dt)) {
                    this.particleCount--;
                    if (prev != null) {
                        prev.next = p.next;
                    } else {
                        this.activeHead = p.next;
                    }
                    // Only up to 50 dead particles are kept for reuse; extra ones are dropped from
                    // both lists.
                    if (this.freeCount < 50) {
                        this.freeCount++;
                        p.next = this.freeHead != null ? this.freeHead : null;
                        this.freeHead = p;
                    }
                } else {
                    prev = p;
                }
                p = next;
            }
            if (this.particleCount > 0) {
                // Buffers only grow, in steps of 50 particles: 51 live particles give room for
                // 100, that is 1200 floats for vertices and texture coordinates and 600 colors.
                if (this.vertices == null || this.vertices.length < this.particleCount * 12) {
                    int size = (int) (Math.ceil(this.particleCount * 1.0f / 50.0f) * 50.0);
                    this.vertices = new float[size * 12];
                    this.texCoords = new float[size * 12];
                    // The color buffer exists only with a start color range, which is also what
                    // lets particles receive a color.
                    if (this.startColorRange != null) {
                        this.colors = new int[size * 6];
                    }
                }
                // Buffer slots follow active-list order, newest particle first.
                int idx = 0;
                for (Particle p = this.activeHead; p != null; p = p.next) {
                    writeVertices(p, idx);
                    idx++;
                }
            }
        }
        this.lastUpdate = timestamp;
    }

    // 写入单个粒子到顶点数组
    public final void writeVertices(Particle p, int i) {
        // The quad extends width times scale on each side of the center, so it is twice that wide,
        // and the same for height.
        float hw = p.width * p.scale;
        float hh = p.height * p.scale;
        if (this.vertices == null || this.vertices.length < i * 12) {
            return;
        }
        // First triangle: top-left, bottom-left, bottom-right, taking top as posY minus the
        // half-extent.
        this.vertices[i * 12] = p.posX - hw;
        this.vertices[i * 12 + 1] = p.posY - hh;
        this.vertices[i * 12 + 2] = this.vertices[i * 12];
        this.vertices[i * 12 + 3] = p.posY + hh;
        this.vertices[i * 12 + 4] = p.posX + hw;
        this.vertices[i * 12 + 5] = this.vertices[i * 12 + 3];
        this.texCoords[i * 12] = 0.0f;
        this.texCoords[i * 12 + 1] = 0.0f;
        this.texCoords[i * 12 + 2] = 0.0f;
        this.texCoords[i * 12 + 3] = 1.0f;
        this.texCoords[i * 12 + 4] = 1.0f;
        this.texCoords[i * 12 + 5] = 1.0f;
        // Second triangle: top-left, bottom-right, top-right, reusing the corners written above.
        this.vertices[i * 12 + 6] = this.vertices[i * 12];
        this.vertices[i * 12 + 7] = this.vertices[i * 12 + 1];
        this.vertices[i * 12 + 8] = this.vertices[i * 12 + 4];
        this.vertices[i * 12 + 9] = this.vertices[i * 12 + 3];
        this.vertices[i * 12 + 10] = this.vertices[i * 12 + 4];
        this.vertices[i * 12 + 11] = this.vertices[i * 12 + 1];
        this.texCoords[i * 12 + 6] = 0.0f;
        this.texCoords[i * 12 + 7] = 0.0f;
        this.texCoords[i * 12 + 8] = 1.0f;
        this.texCoords[i * 12 + 9] = 1.0f;
        this.texCoords[i * 12 + 10] = 1.0f;
        this.texCoords[i * 12 + 11] = 0.0f;
        // All six vertices share one color, so the quad is flat-colored; the float channels are 0
        // to 1, alpha first in Color.argb.
        if (p.color != null) {
            int argb = Color.argb(p.color[3], p.color[0], p.color[1], p.color[2]);
            this.colors[i * 6] = argb;
            this.colors[i * 6 + 1] = argb;
            this.colors[i * 6 + 2] = argb;
            this.colors[i * 6 + 3] = argb;
            this.colors[i * 6 + 4] = argb;
            this.colors[i * 6 + 5] = argb;
        }
    }

    // ====== 内部类 ======

    public static class RandomRange {
        public float min;
        public float range;

        public RandomRange() {}

        /**
         * Uniform in [min, min + range).
         */
        public float nextValue() {
            return this.min + ((float) Math.random() * this.range);
        }
    }

    public static class ColorRange {
        public float redRange;
        public float greenRange;
        public float blueRange;
        public float alphaRange;
        public float minRed;
        public float minGreen;
        public float minBlue;
        public float minAlpha;

        public ColorRange() {}

        /**
         * Returns a new four-element array ordered red, green, blue, alpha, each drawn
         * independently.
         */
        public float[] nextColor() {
            float r = this.minRed + ((float) Math.random() * this.redRange);
            float g = this.minGreen + ((float) Math.random() * this.greenRange);
            float b = this.minBlue + ((float) Math.random() * this.blueRange);
            float a = this.minAlpha + ((float) Math.random() * this.alphaRange);
            return new float[]{r, g, b, a};
        }
    }

    /**
     * One particle's state; inner, so advance reads the emitter's shape, drag, linearMotion and
     * scale curve live on every step, not values copied at spawn.
     */
    public class Particle {
        public float posX;
        /**
         * Holds the start coordinate; advance adds the travelled distance to it.
         */
        public float velocityX;
        public float posY;
        public float velocityY;
        public float width;
        public float height;
        public float speed;
        public float startScale;
        public float age;
        public float scale;
        public float lifetime;
        /**
         * For point particles, a displacement scaled by progress under linear motion; otherwise
         * passed with the start point to Interpolator2.lerp.
         */
        public float offsetX;
        public float offsetY;
        public float dirX;
        public float dirY;
        public float[] startColor;
        public float endScale;
        public float alpha;
        public float[] endColor;
        public float[] color;
        public boolean ease;
        public float easeThreshold;
        public Particle next;

        public Particle() {
            this.next = null;
            this.scale = 1.0f;
            this.endScale = 1.0f;
            this.startScale = 1.0f;
            this.alpha = 1.0f;
            this.easeThreshold = 0.33333f;
        }

        // --- 位移 ---
        public final float distanceAt(float t) {
            // Without drag the distance grows linearly; with drag it approaches speed / drag:
            // speed 50, drag 2 and t 1 give 25 times (1 - e^-2), about 21.6, approaching 25.
            if (CanvasParticleEmitter.this.drag < 1.0E-4f) {
                return this.speed * t;
            }
            float vt = this.speed / CanvasParticleEmitter.this.drag;
            return (1.0f - (float) Math.exp((double) (-CanvasParticleEmitter.this.drag * t))) * vt;
        }

        public final float easeCurve(float t) {
            // Piecewise-linear curve over eight fixed keys, 1 at t 0 and 0 at t 1, with t clamped
            // first; advance uses it for the eased alpha after the threshold.
            t = Math.max(0.0f, Math.min(1.0f, t));
            float[] xk = {0.0f, 0.2f, 0.4f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
            float[] yk = {1.0f, 0.6f, 0.8f, 0.4f, 0.8f, 0.2f, 0.4f, 0.0f};
            for (int i = 0; i < 7; i++) {
                if (t < xk[i]) continue;
                if (t <= xk[i + 1]) {
                    float f = (t - xk[i]) / (xk[i + 1] - xk[i]);
                    return Interpolator2.lerp(yk[i + 1], yk[i], f, yk[i]);
                }
            }
            return yk[7];
        }

        /**
         * Expects xk ascending and as long as yk; t is clamped to [0, 1], values past either end
         * return the end value, and a zero-width segment returns its left value.
         */
        public final float sampleKeyframes(float t, float[] xk, float[] yk) {
            t = Math.max(0.0f, Math.min(1.0f, t));
            if (t <= xk[0]) {
                return yk[0];
            }
            int n = xk.length - 1;
            if (t >= xk[n]) {
                return yk[n];
            }
            for (int i = 0; i < n; i++) {
                if (t < xk[i]) continue;
                if (t <= xk[i + 1]) {
                    float span = xk[i + 1] - xk[i];
                    if (span <= 0f) {
                        return yk[i];
                    }
                    float f = (t - xk[i]) / span;
                    return Interpolator2.lerp(yk[i + 1], yk[i], f, yk[i]);
                }
            }
            return yk[n];
        }

        /**
         * Moves the particle by dt seconds and updates position, scale and color; returns true
         * only when it was already dead on entry, so a particle reaching its lifetime is drawn
         * once at full progress before removal.
         */
        public boolean advance(float dt) {
            // The negated comparisons also treat a NaN lifetime or age as dead.
            if (!(this.lifetime > 0.0f) || !(this.age < this.lifetime)) {
                return true;
            }
            this.age += dt;
            float progress = this.age / this.lifetime;
            // Progress is capped at 1 so interpolations never overshoot once age passes lifetime.
            float tValue = Math.min(progress, 1.0f);
            if (CanvasParticleEmitter.this.shape == CanvasParticleEmitter.SHAPE_POINT) {
                if (CanvasParticleEmitter.this.linearMotion) {
                    this.posX = this.velocityX + this.offsetX * tValue;
                } else {
                    this.posX = Interpolator2.lerp(this.offsetX, this.velocityX, tValue, this.velocityX);
                }
            } else {
                // Shapes other than point travel along their direction by distanceAt, measured
                // from spawn.
                this.posX = this.velocityX + (this.dirX * this.distanceAt(this.age));
            }
            if (CanvasParticleEmitter.this.shape == CanvasParticleEmitter.SHAPE_POINT) {
                if (CanvasParticleEmitter.this.linearMotion) {
                    this.posY = this.velocityY + this.offsetY * tValue;
                } else {
                    this.posY = Interpolator2.lerp(this.offsetY, this.velocityY, tValue, this.velocityY);
                }
            } else {
                this.posY = this.velocityY + (this.dirY * this.distanceAt(this.age));
            }
            // A valid scale curve overrides the per-particle start and end scale.
            if (CanvasParticleEmitter.this.scaleKeys != null && CanvasParticleEmitter.this.scaleValues != null && CanvasParticleEmitter.this.scaleKeys.length >= 2 && CanvasParticleEmitter.this.scaleKeys.length == CanvasParticleEmitter.this.scaleValues.length) {
                this.scale = sampleKeyframes(tValue, CanvasParticleEmitter.this.scaleKeys, CanvasParticleEmitter.this.scaleValues);
            } else {
                this.scale = Interpolator2.lerp(this.endScale, this.startScale, tValue, this.startScale);
            }
            // Color is computed only when both start and end colors exist, so particles without
            // them keep a null color and writeVertices skips it.
            if (this.startColor != null && this.endColor != null) {
                if (this.color == null) {
                    this.color = new float[4];
                }
                this.color[0] = Interpolator2.lerp(this.endColor[0], this.startColor[0], tValue, this.startColor[0]);
                this.color[1] = Interpolator2.lerp(this.endColor[1], this.startColor[1], tValue, this.startColor[1]);
                this.color[2] = Interpolator2.lerp(this.endColor[2], this.startColor[2], tValue, this.startColor[2]);
                float alphaFactor;
                // Eased alpha: a linear ramp up to the threshold, then easeCurve; the factor
                // scales the start-to-end alpha step.
                if (this.ease) {
                    float et = this.easeThreshold;
                    if (tValue <= et) {
                        alphaFactor = et > 0f ? tValue / et : 1f;
                    } else {
                        alphaFactor = easeCurve(tValue);
                    }
                    this.color[3] = this.startColor[3] + (this.endColor[3] - this.startColor[3]) * alphaFactor * this.alpha;
                } else {
                    // Unless the threshold is 0 or 1, alpha rises to the threshold and falls to 0
                    // at the end: with threshold 0.25 at progress 0.5, the factor is 0.5 / 0.75,
                    // about 0.67.
                    float et = this.easeThreshold;
                    if (et != 0.0f && et != 1.0f) {
                        if (tValue <= et) {
                            alphaFactor = tValue / et;
                        } else {
                            alphaFactor = (1.0f - tValue) / (1.0f - et);
                        }
                    } else {
                        alphaFactor = 1f;
                    }
                    this.color[3] = (this.startColor[3] + (this.endColor[3] - this.startColor[3]) * tValue) * alphaFactor * this.alpha;
                }
            }
            return false;
        }
    }

    public interface ParticleListener {
    }
}
