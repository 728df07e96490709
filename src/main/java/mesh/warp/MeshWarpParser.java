/*
 * Reads a warp file whose frames use mixed encodings, and decodes each frame only when it is
 * needed rather than all at load. load parses a table of per-frame headers and keeps frame 0 as
 * base vertices. interpolate maps a time to two neighbouring frames, decodes them through
 * decodeFrame into two cache slots and blends them. The slots and their index fields persist
 * between calls, so a caller stepping forward in time usually decodes one new frame per call. load
 * must run first.
 */
package mesh.warp;

import app.diag.RenderLog;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public final class MeshWarpParser extends MeshWarpData {
    /**
     * Raw list of FrameHeader objects in file order, so every read casts; index i is frame i.
     */
    public final ArrayList frameHeaders = new ArrayList();
    public float[] baseVertices;
    /**
     * Two decode slots. cachedIndexA and cachedIndexB record which frame each slot holds, with -1
     * meaning empty, and the slots swap roles as earlier and later frame as playback advances.
     */
    public float[] cachedFrameA;
    public float[] cachedFrameB;
    public int cachedIndexA;
    public int cachedIndexB;

    @Override
    public final void load(WarpHeader header, byte[] data) {
        this.header = header;
        this.rawData = data;
        this.vertexCount = (header.meshWidth + 1) * (header.meshHeight + 1) * 2;
        // All multi-byte values in the file are little-endian, and the getShort, getInt and
        // getFloat calls here and in decodeFrame depend on this order.
        ByteBuffer buf = ByteBuffer.wrap(data);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // per-frame header table starts at byte 200
        buf.position(200);
        // Each table entry is 8 bytes: short type, short count, then an int data offset relative
        // to header.dataStart.
        for (int i = 0; i < this.header.frameCount; i++) {
            FrameHeader fh = new FrameHeader();
            fh.type = buf.getShort();
            fh.vertexCount = buf.getShort();
            fh.dataOffset = buf.getInt();
            this.frameHeaders.add(fh);
        }
        this.baseVertices = new float[this.vertexCount];
        this.cachedFrameA = new float[this.vertexCount];
        this.cachedFrameB = new float[this.vertexCount];
        // -1 never matches a frame index, so the first blended interpolate call decodes both
        // slots.
        this.cachedIndexA = -1;
        this.cachedIndexB = -1;
        // If frame 0 has a type other than 0 or 1, this is only logged; loading continues and
        // reads the frame as raw floats anyway.
        if (!this.frameHeaders.isEmpty()
                && ((FrameHeader) this.frameHeaders.get(0)).type != 1
                && ((FrameHeader) this.frameHeaders.get(0)).type != 0) {
            RenderLog.error("MeshWarpingDataParser", "init():frame0 data is error");
        }
        // Frame 0 is always read as vertexCount raw floats and becomes the base that type 2 and
        // type 4 delta frames are added to.
        buf.position(this.header.dataStart + ((FrameHeader) this.frameHeaders.get(0)).dataOffset);
        for (int i2 = 0; i2 < this.vertexCount; i2++) {
            this.baseVertices[i2] = buf.getFloat();
        }
    }

    @Override
    public final void interpolate(float[] out, float frameT) {
        if (out.length < this.vertexCount)
            return;
        if (frameT >= 1.0f)
            frameT = 1.0f;
        if (frameT <= 0.0f)
            frameT = 0.0f;
        // The time is taken only for the slow-update log at the end and does not affect the
        // output.
        long startTime = System.currentTimeMillis();
        int switchIndex = 0;
        short frameType = 0;
        // frameT has been clamped to [0, 1], so pos spans 0 to frameCount - 1. Example: 5 frames
        // and frameT 0.6 give pos 2.4, idx 2 and t 0.4.
        float pos = frameT * (this.header.frameCount - 1);
        int idx = (int) pos;
        // A whole-number pos, including frameT 1 on the last frame, takes the else branch, so idx
        // + 1 is only used when it is a real frame.
        if (pos > idx) {
            float t = pos - idx;
            int idxA = idx;
            int idxB = idx + 1;
            FrameHeader fhA = (FrameHeader) this.frameHeaders.get(idxA);
            FrameHeader fhB = (FrameHeader) this.frameHeaders.get(idxB);
            float[] srcA;
            float[] srcB;
            // reuse already decoded frames from the two cache slots where possible
            if (idxA == this.cachedIndexA) {
                if (idxB != this.cachedIndexB) {
                    srcA = this.cachedFrameA;
                    decodeFrame(idxB, fhB, this.cachedFrameB);
                    frameType = fhB.type;
                    this.cachedIndexB = idxB;
                    srcB = this.cachedFrameB;
                    switchIndex = 2;
                } else {
                    srcA = this.cachedFrameA;
                    srcB = this.cachedFrameB;
                    switchIndex = 1;
                }
            } else if (idxA == this.cachedIndexB) {
                if (idxB != this.cachedIndexA) {
                    srcA = this.cachedFrameB;
                    decodeFrame(idxB, fhB, this.cachedFrameA);
                    frameType = fhB.type;
                    this.cachedIndexA = idxB;
                    srcB = this.cachedFrameA;
                    switchIndex = 4;
                } else {
                    srcA = this.cachedFrameB;
                    srcB = this.cachedFrameA;
                    switchIndex = 3;
                }
            } else {
                decodeFrame(idxA, fhA, this.cachedFrameA);
                this.cachedIndexA = idxA;
                decodeFrame(idxB, fhB, this.cachedFrameB);
                this.cachedIndexB = idxB;
                srcA = this.cachedFrameA;
                srcB = this.cachedFrameB;
                switchIndex = 5;
            }
            // Even slots (the first of each pair) are scaled by startScale and odd slots by
            // endScale, with the scale folded into the blend weights. Adding 0.0f turns a -0.0
            // result into +0.0.
            float a1 = (1.0f - t) * this.startScale;
            float a2 = t * this.startScale;
            for (int i = 0; i < this.vertexCount; i += 2) {
                out[i] = (srcA[i] * a1) + (srcB[i] * a2) + 0.0f;
            }
            float a1b = (1.0f - t) * this.endScale;
            float a2b = t * this.endScale;
            for (int i2 = 1; i2 < this.vertexCount; i2 += 2) {
                out[i2] = (srcA[i2] * a1b) + (srcB[i2] * a2b) + 0.0f;
            }
        } else {
            // An exact frame is decoded straight into out and leaves the cache slots untouched. It
            // is rescaled only when a scale differs from 1.
            decodeFrame(idx, (FrameHeader) this.frameHeaders.get(idx), out);
            if (this.startScale != 1.0f || this.endScale != 1.0f) {
                for (int i3 = 0; i3 < this.vertexCount; i3 += 2) {
                    out[i3] = (out[i3] * this.startScale) + 0.0f;
                }
                for (int i4 = 1; i4 < this.vertexCount; i4 += 2) {
                    out[i4] = (out[i4] * this.endScale) + 0.0f;
                }
            }
        }
        long du = System.currentTimeMillis() - startTime;
        // Only updates that take more than 1 ms are logged, together with the frame position and
        // the case that ran.
        if (du > 1) {
            RenderLog.debug("MeshWarpingDataParser", "getFrameData():WARNING: update data du=" + du + ", framePos=" + pos + ", switchIndex=" + switchIndex + ", frameType=" + ((int) frameType));
        }
    }

    // frame types: 2 = short deltas (1/100) for every vertex, 4 = sparse per-vertex deltas, otherwise raw floats
    public final void decodeFrame(int frameIndex, FrameHeader fh, float[] out) {
        // Frame 0 is served from baseVertices whatever its header type, so its bytes are parsed
        // only once, in load.
        if (frameIndex == 0) {
            System.arraycopy(this.baseVertices, 0, out, 0, this.vertexCount);
            return;
        }
        if (fh.type == 2) {
            ByteBuffer buf = ByteBuffer.wrap(this.rawData);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.position(this.header.dataStart + fh.dataOffset);
            // A count mismatch is only logged, and vertexCount shorts are still read. Each short
            // is in hundredths: a stored 250 adds 2.5 to the base value.
            if (fh.vertexCount * 2 != this.vertexCount) {
                RenderLog.error("MeshWarpingDataParser", "readFrameData(): ERROR: frameIndex=" + frameIndex + ", verticesCount error: " + (fh.vertexCount * 2) + " != " + this.vertexCount);
            }
            for (int i = 0; i < this.vertexCount; i++) {
                float base = this.baseVertices[i];
                float delta = ((float) buf.getShort()) / 100.0f;
                out[i] = base + delta;
            }
            return;
        }
        if (fh.type == 4) {
            // A sparse frame starts from a copy of the base, so any vertex it does not list keeps
            // its base position.
            System.arraycopy(this.baseVertices, 0, out, 0, this.vertexCount);
            ByteBuffer buf2 = ByteBuffer.wrap(this.rawData);
            buf2.order(ByteOrder.LITTLE_ENDIAN);
            buf2.position(this.header.dataStart + fh.dataOffset);
            for (int i2 = 0; i2 < fh.vertexCount; i2++) {
                // Each entry is 6 bytes: a signed byte column, a signed byte row, then the x and y
                // deltas as shorts in hundredths.
                int col = buf2.get();
                int row = buf2.get();
                float dx = ((float) buf2.getShort()) / 100.0f;
                float dy = ((float) buf2.getShort()) / 100.0f;
                // Example: meshWidth 4, col 2 and row 1 give (5 * 1 + 2) * 2 = 14, the first slot
                // of that vertex, with the second slot at 15.
                int vIdx = ((this.header.meshWidth + 1) * row + col) * 2;
                // An entry that falls outside the vertex array is logged and skipped, and the
                // entries after it are still applied.
                if (vIdx < 0 || vIdx + 1 >= this.vertexCount) {
                    RenderLog.error("MeshWarpingDataParser", "readFrameData(): ERROR: frameIndex=" + frameIndex + ", vertex out of range: col=" + col + ", row=" + row);
                    continue;
                }
                out[vIdx] = this.baseVertices[vIdx] + dx;
                out[vIdx + 1] = this.baseVertices[vIdx + 1] + dy;
            }
            return;
        }
        // Any other type holds vertexCount absolute floats and does not use the base.
        ByteBuffer buf3 = ByteBuffer.wrap(this.rawData);
        buf3.order(ByteOrder.LITTLE_ENDIAN);
        buf3.position(this.header.dataStart + fh.dataOffset);
        if (fh.vertexCount * 2 != this.vertexCount) {
            RenderLog.error("MeshWarpingDataParser", "readFrameData(): ERROR: index=" + frameIndex + ", verticesCount error: " + (fh.vertexCount * 2) + " != " + this.vertexCount);
        }
        for (int i3 = 0; i3 < this.vertexCount; i3++) {
            out[i3] = buf3.getFloat();
        }
    }
}
