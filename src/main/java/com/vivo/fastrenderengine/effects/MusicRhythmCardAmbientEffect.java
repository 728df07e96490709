/*
 * Warps a mesh over time to make an ambient effect. setBounds reads a binary mesh asset, parses
 * its little-endian header, picks a data decoder by format and builds a grid scaled to the view. A
 * repeating 10000 ms rhythm animation computes a phase and two strength values, and drawNodes
 * interpolates the grid positions at that phase before the base class draws. A 250 ms alpha
 * animation cross-fades fadeAlpha against fadeOutAlpha. When it ends, it resets both values,
 * removes the active group's map and stops group 1 while state is 0. state 2 freezes the rhythm,
 * and state 3 skips one tick and then becomes 1.
 */
package com.vivo.fastrenderengine.effects;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;

import app.animation3.AnimationConfig;
import app.diag.RenderLog;
import app.diag.ResourceRef;
import app.diag.TextResourceReader;
import app.effect.BaseCanvasEffect;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mesh.warp.MeshGrid;
import mesh.warp.MeshWarpData;
import mesh.warp.FloatMeshWarpData;
import mesh.warp.ShortMeshWarpData;
import mesh.warp.MeshWarpParser;
import mesh.warp.MeshWarpHolder;
import mesh.warp.WarpHeader;

public final class MusicRhythmCardAmbientEffect extends BaseCanvasEffect {
    public final AnimationConfig rhythmAnimation;
    public final AnimationConfig alphaAnimation;
    public float strengthA = 0.8f;
    public float strengthB = 0.8f;
    public MeshGrid meshState;
    public int state;

    public float phase;
    public int frameCount;

    public float fadeAlpha = 1.0f;
    public float fadeOutAlpha = 0.0f;
    public int activeGroup = Integer.MIN_VALUE;
    public int pendingGroup = Integer.MIN_VALUE;
    public float phaseOffset;
    public final HashMap colorGroups = new HashMap(2);
    public final HashMap groupsOfMeshEffectNodes = new HashMap();
    public float threshold = 0.35f;
    public MeshWarpHolder meshWarpData;
    public final WeakReference contextRef;

    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);

        // The animation callbacks only hold weak references to the context and this effect.
        this.contextRef = new WeakReference<>(context);
        // Each callback reaches the effect through this weak reference and returns early once the
        // effect has been collected.
        final WeakReference effectRef = new WeakReference<>(this);
        this.rhythmAnimation = new AnimationConfig(
                0,
                10000,
                ratio -> updateRhythm(effectRef, ratio),
                () -> {
                    MusicRhythmCardAmbientEffect effect = (MusicRhythmCardAmbientEffect) effectRef.get();
                    if (effect == null) return;
                    RenderLog.debug("MusicRhythmCardAmbientEffect", "phythmAnimation onEnd");
                }
        );
        this.rhythmAnimation.setRepeat(1, Integer.MAX_VALUE);
        this.addEffectToGroup(1, this.rhythmAnimation);
        this.alphaAnimation = new AnimationConfig(
                0,
                250,
                ratio ->
                {
                    MusicRhythmCardAmbientEffect effect = (MusicRhythmCardAmbientEffect) effectRef.get();
                    if (effect == null) return;
                    effect.fadeAlpha = ratio;
                    effect.fadeOutAlpha = 1.0f - ratio;
                },
                () -> onAlphaAnimationEnd(effectRef)
        );
        // Both animations are in group 1, so stopGroup(1) stops the rhythm and the fade together.
        this.addEffectToGroup(1, this.alphaAnimation);
    }

    public static void updateRhythm(WeakReference effectRef, float ratio) {
        MusicRhythmCardAmbientEffect effect = (MusicRhythmCardAmbientEffect) effectRef.get();
        if (effect == null) return;
        // In state 3 this tick is dropped, phase is not changed, and state becomes 1, so the next
        // tick updates normally.
        if (effect.state == 2) {
            return;
        } else if (effect.state == 3) {
            effect.state = 1;
            return;
        }

        // The counter is reset before it is incremented, so it cycles through 1 to 600; values up
        // to 300 and values above 300 take different color branches below.
        if (effect.frameCount >= 600) {
            effect.frameCount = 0;
        }

        // One subtraction keeps the phase in [0, 1] only while ratio plus phaseOffset stays below
        // 2; for example, 0.9 plus 0.3 gives 0.2.
        float phase = ratio + effect.phaseOffset;
        if (phase > 1.0f) {
            phase -= 1.0f;
        }

        effect.frameCount++;
        // The phase is mapped onto a 10000 ms cycle split into four 2500 ms quarters, each with
        // its own linear ramp.
        float ms = phase * 10000.0f;
        float ratio0;
        // In the last quarter, A goes from 0.35 to 0.6 and B from 0.85 to 0.6; at ms 8750, ratio0
        // is 0.5, so A is 0.475 and B is 0.725.
        if (ms >= 7500.0f) {
            ratio0 = (ms - 7500.0f) / 2500.0f;
            effect.strengthA = 0.35f + (0.25f * Math.max(ratio0, 0.0f));
            effect.strengthB = 0.85f - (0.25f * Math.max(ratio0, 0.0f));
        } else if (ms >= 5000.0f) {
            ratio0 = (ms - 5000.0f) / 2500.0f;
            effect.strengthA = 0.85f - (0.5f * Math.max(ratio0, 0.0f));
            effect.strengthB = 0.5f * Math.max(ratio0, 0.0f) + 0.35f;
        } else if (ms >= 2500.0f) {
            ratio0 = (ms - 2500.0f) / 2500.0f;
            effect.strengthA = effect.threshold + (0.85f - effect.threshold) * Math.max(ratio0, 0.0f);
            effect.strengthB = 0.85f - 0.45f * Math.max(ratio0, 0.0f);
        } else {
            // In the first quarter, A falls from 0.6 to threshold and B rises from 0.6 to 0.85;
            // both start at 0.6, which is where the last quarter ends, so the wrap is continuous.
            float range = 0.6f - effect.threshold;
            ratio0 = ms / 2500.0f;
            effect.strengthA = 0.6f - range * Math.max(ratio0, 0.0f);
            effect.strengthB = 0.6f + 0.25f * Math.max(ratio0, 0.0f);
        }

        Integer white = -1;
        ArgbEvaluator evaluator = ArgbEvaluator.getInstance();
        for (final Map.Entry entry : (Set<Map.Entry>) effect.groupsOfMeshEffectNodes.entrySet()) {
            Map inner = (Map) entry.getValue();
            if (inner == null) continue;
            Set s = inner.entrySet();
            // Groups whose map does not hold exactly two entries are skipped.
            if (s.size() != 2) {
                continue;
            }

            // A group holding a pair of nodes always ends this update with an exception.
            Iterator it = s.iterator();
            if (it.hasNext()) {
                Map.Entry m = (Map.Entry) it.next();
                ((Integer) m.getKey()).intValue();
                throw null;
            }
            if (effect.frameCount <= 300) {
                ((Integer) evaluator.evaluate(effect.frameCount * 0.0033333334f, white, white)).intValue();
                ((Integer) evaluator.evaluate(effect.frameCount * 0.0033333334f, white, white)).intValue();
                throw null;
            }
            ((Integer) evaluator.evaluate((effect.frameCount - 300) * 0.0033333334f, white, white)).intValue();
            ((Integer) evaluator.evaluate((effect.frameCount - 300) * 0.0033333334f, white, white)).intValue();
            throw null;
        }

        // The new phase is stored only after the loop, and drawNodes reads it on the next draw.
        effect.phase = phase;
    }

    public static void onAlphaAnimationEnd(WeakReference effectRef) {
        MusicRhythmCardAmbientEffect effect = (MusicRhythmCardAmbientEffect) effectRef.get();
        if (effect == null) return;

        RenderLog.debug("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
        // Both values are forced to the fully faded-in state, whatever ratio the animation last
        // reported.
        effect.fadeAlpha = 1.0f;
        effect.fadeOutAlpha = 0.0f;
        // activeGroup is boxed to an Integer key. With its default of Integer.MIN_VALUE, the
        // lookup finds nothing unless a group was stored under that key.
        Map inner = (Map) effect.groupsOfMeshEffectNodes.get(effect.activeGroup);

        if (inner != null) {
            Iterator it = inner.values().iterator();
            if (it.hasNext()) {
                it.next();
                throw null;
            }
            effect.groupsOfMeshEffectNodes.remove(effect.activeGroup);
        }

        RenderLog.debug("MusicRhythmCardAmbientEffect", "mGroupsOfMusicMeshEffectNodes SIZE: " + effect.groupsOfMeshEffectNodes.size());
        // Only state 0 stops group 1; in any other state the rhythm keeps running after the fade.
        if (effect.state == 0) {
            effect.stopGroup(1);
        }
    }

    @Override
    public final String getEffectName() {
        return "MusicRhythmCardAmbientEffect";
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        // Both fields are set by setBounds, so until a mesh has been loaded only the base nodes
        // are drawn.
        if (meshWarpData != null && meshState != null) {
            float phrase = phase;
            float[] data = meshState.positions;
            // The grid's position array is overwritten in place with the mesh for the current
            // phase.
            meshWarpData.data.interpolate(data, phrase);

            for (final Map.Entry entry : (Set<Map.Entry>) groupsOfMeshEffectNodes.entrySet()) {
                ((Integer) entry.getKey()).intValue();
                Map inner = (Map) entry.getValue();
                if (inner != null) {
                    Set s = inner.entrySet();
                    if (s.size() != 2) {
                        // Unlike the skip in updateRhythm, this leaves the loop at the first group
                        // whose map does not hold exactly two entries.
                        break;
                    }
                    Iterator it = s.iterator();
                    if (it.hasNext()) {
                        it.next();
                        throw null;
                    }
                }
            }
        }
        super.drawNodes(canvas);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // left and top are treated as the view width and height, both in this log and in the scale
        // factors below.
        RenderLog.debug(getEffectName(), "onSizeChanged: w=" + left + ", h=" + top + ", oldw=" + right + ", oldh=" + bottom);
        // If the weakly held context has been collected, the method returns early and leaves any
        // previously loaded mesh in place.
        Context context = contextRef != null ? (Context) contextRef.get() : null;
        if (context == null) {
            RenderLog.error(getEffectName(), "onSizeChanged: context has been released");
            return;
        }

        byte[] data = TextResourceReader.readAssetBytes(new ResourceRef(context, 1, "sample/mesh_data_1166x530.bin"));
        if (data == null) {
            RenderLog.error(getEffectName(), "meshData is null");
            return;
        }

        MeshWarpHolder holder = new MeshWarpHolder();
        this.meshWarpData = holder;
        RenderLog.debug("MeshWarpingDataParser", "init():BEGIN");
        // The header is 13 ints, or 52 bytes: meshWidth is at byte 4, meshHeight at 8, sourceWidth
        // at 12, sourceHeight at 16, frameCount at 28, format at 32 and flags at 40.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian int header; the skipped words are not used here.
        buffer.getInt();
        holder.header.meshWidth = buffer.getInt();
        holder.header.meshHeight = buffer.getInt();
        holder.header.sourceWidth = buffer.getInt();
        holder.header.sourceHeight = buffer.getInt();
        buffer.getInt();
        buffer.getInt();
        holder.header.frameCount = buffer.getInt();
        holder.header.format = buffer.getInt();
        buffer.getInt();
        holder.header.flags = buffer.getInt();
        buffer.getInt();
        buffer.getInt();
        MeshWarpData warpData = null;
        // Format 0 picks float data, 1 picks short data and 2 picks the parser. Any other value
        // leaves warpData null, so the load call below throws a NullPointerException.
        int format = holder.header.format;
        if (format == 0) {
            warpData = new FloatMeshWarpData();
        } else if (format == 1) {
            warpData = new ShortMeshWarpData();
        } else if (format == 2) {
            warpData = new MeshWarpParser();
        }
        holder.data = warpData;
        // The decoder receives the parsed header together with the whole byte array, header bytes
        // included.
        warpData.load(holder.header, data);
        RenderLog.info("MeshWarpingDataParser", "init():END");

        WarpHeader header = holder.header;
        MeshGrid grid = meshState = new MeshGrid(header.meshWidth, header.meshHeight);
        // Scale the mesh from its source size to the view size.
        float scaleX = (float) left / header.sourceWidth;
        float scaleY = (float) top / header.sourceHeight;
        holder.data.startScale = scaleX;
        holder.data.endScale = scaleY;
        // Filling the positions at phase 0 gives the grid valid coordinates before the first
        // rhythm tick.
        holder.data.interpolate(grid.positions, 0.0f);
    }
}
