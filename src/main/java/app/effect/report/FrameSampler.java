/*
 * Collects colour-board statistics for one effect record. Each accepted sample adds every vertex's
 * bucket to six shared counters and overwrites renderScore. finishAndReport2 later reads these
 * values to build its sampling event.
 */
package app.effect.report;

import priverix.PriveRix;
import priverix.PriveRixVertex;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public final class FrameSampler {
    /**
     * One counter per bucket index 0 to 5, summed over all samples.
     */
    public final AtomicIntegerArray bucketCounts = new AtomicIntegerArray(6);
    public final AtomicInteger sampleCount = new AtomicInteger(0);
    public volatile float renderScore = 0f;
    public volatile long lastSampleTime = 0;

    public FrameSampler() {
    }

    public final void sample(PriveRix colorBoard, float brightMultiplier, float saturationAmplifier) {
        if (colorBoard == null || colorBoard.vertices == null) {
            return;
        }
        
        long now = System.currentTimeMillis();
        // sample at most once per second
        if (now - this.lastSampleTime < 1000) {
            return;
        }
        this.lastSampleTime = now;
        
        sampleCount.incrementAndGet();

        // Walks width times height vertices but stops at the array length, so a 4 by 4 board
        // holding 10 vertices visits 10.
        int totalVertices = colorBoard.width * colorBoard.height;

        for (int i = 0; i < totalVertices; i++) {
            if (i >= colorBoard.vertices.length) {
                break;
            }
            PriveRixVertex vertex = colorBoard.vertices[i];
            if (vertex == null) {
                continue;
            }
            // Weight is truncated toward zero, so 2.7 lands in bucket 2; truncated values outside
            // 0 to 5 are ignored.
            int vertexIndex = (int) vertex.weight;
            if (vertexIndex >= 0 && vertexIndex < 6) {
                bucketCounts.incrementAndGet(vertexIndex);
            }
        }

        // Only the latest sample's product survives; 1.5 and 1.2 give 1.8.
        renderScore = brightMultiplier * saturationAmplifier;
    }

}
