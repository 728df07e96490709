/*
 * Animates an ambient card light whose center moves around a closed path while a mesh is warped
 * over time. Two AnimationConfig runs are added to group 1. The first is a 10000 ms loop that,
 * when phase allows, advances frameCount, turns progress plus phaseOffset into a center position
 * and stores loopProgress. The second is a 250 ms alpha ramp whose end resets alpha, removes the
 * active group entry and, in phase 0, calls playAnimations(1). onSizeChanged loads mesh data from
 * an asset and scales it to the view, and each drawContent updates the mesh before the base
 * drawing.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;

import com.vivo.systemlighteffect.meshwarp.MeshDeformer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.animation3.AnimationConfig;
import effect.LightEffect;
import mesh.GridMesh;
import app.diag.ResourceRef;
import app.diag.RenderLog;
import app.diag.TextResourceReader;

public class MusicRhythmCardAmbientEffect extends LightEffect {
    public Context context;
    public float centerX = 0.8f;
    public float centerY = 0.8f;
    public float baseX = 0.25f;

    public float alpha = 1.0f;
    public float fadeOut = 0.0f;
    public int frameCount;
    public AnimationConfig loopAnimator;
    public float loopProgress;
    public int activeKey = Integer.MIN_VALUE;
    public int previousKey = Integer.MIN_VALUE;
    public Map pendingEntries = new HashMap(2);
    public Map groups = new HashMap();
    public MeshDeformer meshWarp;
    public GridMesh warpTarget;
    public AnimationConfig alphaAnimator;
    public float phaseOffset;
    /**
     * Static, so every instance wraps frameCount at the same 600.
     */
    public static int loopFrames = 600;
    // 1正常动画  2动画停止
    public int phase = 0;

    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);
        this.context = context;
        loopAnimator = new AnimationConfig(0, 10000, (progress) -> {
            // Phase 2 freezes every loop tick, and phase 3 skips one tick and moves to 1, so the
            // frame after it changes nothing.
            if (phase == 2) {
                return;
            }
            if (phase == 3) {
                phase = 1;
                return;
            }
            // The wrap happens before the increment, so after each tick frameCount lies in 1..600.
            if (frameCount >= loopFrames) {
                frameCount = 0;
            }
            // Shifts the cycle by phaseOffset and wraps once above 1: progress 0.9 with an offset
            // of 0.3 gives 0.2.
            float v = progress + phaseOffset;
            if (v > 1f) {
                v = v - 1f;
            }
            // 记录帧数
            frameCount++;
            // updateCenter works on a 0..10000 position, so the loop value is scaled by 10000.
            updateCenter(v * 10000);
            updateColors();
            this.loopProgress = v;
        }, () -> {
            RenderLog.debug("MusicRhythmCardAmbientEffect", "phythmAnimation onEnd");
        });
        loopAnimator.setRepeat(1, Integer.MAX_VALUE);
        addEffectToGroup(1, loopAnimator);

        alphaAnimator = new AnimationConfig(0, 250, (progress) -> {
            RenderLog.debug("MusicRhythmCardAmbientEffect", "alpha animation t=" + progress);
            // fadeOut is always the complement of alpha, so the two sum to 1 during the ramp.
            alpha = progress;
            fadeOut = 1.0F - progress;
        }, () -> {
            RenderLog.debug("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
            // On end both go to their resting values whatever the last progress was.
            this.alpha = 1.0F;
            this.fadeOut = 0.0F;
            this.groups.remove(activeKey);
            // The fade's end starts group 1 again only when phase is still 0.
            if (phase == 0) {
                playAnimations(1);
            }
        });
        addEffectToGroup(1, alphaAnimator);
    }

    /**
     * Walks the groups and acts only on value maps with exactly two entries, blending by frame
     * position over two 300-frame halves.
     */
    public final void updateColors() {
        Integer color = -1;
        ArgbEvaluator instance = ArgbEvaluator.getInstance();
        for (Map.Entry entry : (Set<Map.Entry>) this.groups.entrySet()) {
            Map colorMap = (Map) entry.getValue();
            if (colorMap != null) {
                Set entries = colorMap.entrySet();
                if (entries.size() == 2) {
                    Iterator iterator = entries.iterator();
                    if (iterator.hasNext()) {
                        Map.Entry colorEntry = (Map.Entry) iterator.next();
                        ((Integer) colorEntry.getKey()).intValue();
                        throw null;
                    }
                    // Frame 150 gives fraction 0.5 in the first half; frame 450 gives (450 - 300)
                    // / 300 = 0.5 in the second.
                    if (this.frameCount <= 300) {
                        ((Integer) instance.evaluate(this.frameCount * (1.0F / 300.0F), color, color)).intValue();
                        ((Integer) instance.evaluate(this.frameCount * (1.0F / 300.0F), color, color)).intValue();
                        throw null;
                    }
                    ((Integer) instance.evaluate((this.frameCount - 300) * (1.0F / 300.0F), color, color)).intValue();
                    ((Integer) instance.evaluate((this.frameCount - 300) * (1.0F / 300.0F), color, color)).intValue();
                    throw null;
                }
            }
        }
    }

    /**
     * Does nothing until onSizeChanged has loaded both mesh objects; it then feeds loopProgress
     * into meshWarp against warpTarget's vertices before looking at groups.
     */
    public final void updateMesh() {
        if (this.meshWarp != null && this.warpTarget != null) {
            this.meshWarp.update(this.loopProgress, this.warpTarget.getVertices());
            for (Map.Entry entry : (Set<Map.Entry>) this.groups.entrySet()) {
                int key = (Integer) entry.getKey();
                if (key != this.activeKey) {
                    key = (Integer) entry.getKey();
                }

                Map m = (Map) entry.getValue();
                if (m != null) {
                    Set entries = m.entrySet();
                    // A value map without exactly two entries ends the whole walk, not just this
                    // entry.
                    if (entries.size() != 2) {
                        return;
                    }

                    Iterator<Map.Entry> iterator = entries.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            }
        }
    }

    /**
     * Maps a 0..10000 position to a normalized center through four 2500-wide linear segments. With
     * baseX at 0.25 they join end to end: (0.6,0.6), (0.25,0.8), (0.8,0.25), (0.25,0.8), back to
     * (0.6,0.6). For example, 6250 gives ratio 0.5, centerX 0.8 - 0.275 = 0.525 and centerY 0.25 +
     * 0.275 = 0.525.
     */
    public final void updateCenter(float position) {

        float ratio;
        if (position >= 7500) {
            ratio = (position - 7500) / 2500;
            centerX = 0.25f + 0.35f * (Math.max(ratio, 0));
            centerY = 0.8f - 0.2f * (Math.max(ratio, 0));
        } else if (position >= 5000) {
            ratio = (position - 5000) / 2500;
            centerX = 0.8f - 0.55f * (Math.max(ratio, 0));
            centerY = 0.25f + 0.55f * (Math.max(ratio, 0));
        } else if (position >= 2500) {
            ratio = (position - 2500) / 2500;
            centerX = baseX + (0.8f - baseX) * Math.max(ratio, 0);
            centerY = 0.8f - 0.55f * (Math.max(ratio, 0));
        } else {
            // Math.max with 0 matters only here, for a negative position; the other branches
            // already give ratios of 0 or more.
            ratio = position / 2500;
            centerX = 0.6f - (0.6f - baseX) * Math.max(ratio, 0);
            centerY = 0.6f + 0.2f * (Math.max(ratio, 0));
        }

    }

    @Override
    public void drawContent(Canvas drawable) {
        // The mesh is updated before base drawing, so this frame uses the latest loopProgress.
        this.updateMesh();
        super.drawContent(drawable);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RenderLog.debug("onSizeChanged", "w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        // The mesh asset is reread on every size change, and a successful load replaces both mesh
        // objects.
        ResourceRef reader = new ResourceRef(this.context, 1, "sample/mesh_data_1166x530.bin");
        byte[] res = TextResourceReader.readAssetBytes(reader);

        // When the asset is missing, meshWarp and warpTarget keep what they held; before any
        // successful load they stay null and updateMesh skips its work.
        if (res == null) {
            RenderLog.error("MusicRhythmCardAmbientEffect", "meshData is null");
        } else {
            this.meshWarp = new MeshDeformer();
            this.meshWarp.load(res);
            // The grid size is fixed at 1166 by 530, matching the asset name, while columns and
            // rows come from the loaded data.
            this.warpTarget = new GridMesh(1166, 530, this.meshWarp.getMeshData().columns, this.meshWarp.getMeshData().rows);
            // The scale maps data size to view size: data 1166 wide in a 583-wide view gives 0.5
            // on x.
            this.meshWarp.setScale((float) w / this.meshWarp.getMeshData().width, (float) h / this.meshWarp.getMeshData().height);
            // Warps the original vertices at progress 0 to give the mesh its starting shape.
            this.meshWarp.update(0.0F, this.warpTarget.getOriginalVertices());
        }

    }

}
