/*
 * Decodes every frame of little-endian floats into one flat array at load, then blends two
 * neighbouring frames for a normalized time. load must run before interpolate, because it sets
 * header, vertexCount and frames, where frame k starts at frames[k * vertexCount].
 */
package mesh.warp;

public final class FloatMeshWarpData extends MeshWarpData {
	public float[] frames;

	@Override
	public void load(WarpHeader header, byte[] data) {
		this.header = header;
		this.rawData = data;
		this.vertexCount = (header.meshWidth + 1) * (header.meshHeight + 1) * 2;

		int offset = header.dataStart;
		// Four bytes per float, so this equals vertexCount * frameCount values.
		int totalInts = vertexCount * header.frameCount * 4 / Float.BYTES;
		frames = new float[totalInts];
		for (int i = 0; i < totalInts; i++) {
			// Builds each float's bits low byte first, the same little-endian order the parser
			// reads with ByteBuffer.
			int bits = (data[offset++] & 0xFF) | (data[offset++] & 0xFF) << 8 | (data[offset++] & 0xFF) << 16
					| (data[offset++] & 0xFF) << 24;
			frames[i] = Float.intBitsToFloat(bits);
		}
	}

	@Override
	public void interpolate(float[] out, float frameT) {
		if (out.length < vertexCount)
			return;
		if (frameT >= 1f)
			frameT = 1f;
		if (frameT <= 0f)
			frameT = 0f;

		// Example: 5 frames and frameT 0.6 give pos 2.4, so frame 2 gets weight 0.6 and frame 3
		// gets 0.4. frameT 1 lands exactly on the last frame and takes the else branch, so idx + 1
		// is never read past the end.
		float pos = frameT * (header.frameCount - 1);
		int idx = (int) pos;
		int off1 = vertexCount * idx;

		if (pos > idx) {
			float t = pos - idx;
			int off2 = vertexCount * (idx + 1);
			// Even slots use startScale and odd slots use endScale, with the scale folded into the
			// blend weights. Adding 0.0f turns a -0.0 result into +0.0.
			float a1 = (1.0f - t) * startScale;
			float a2 = t * startScale;
			for (int i = 0; i < vertexCount; i += 2) {
				out[i] = frames[off1 + i] * a1 + frames[off2 + i] * a2 + 0.0f;
			}
			a1 = (1.0f - t) * endScale;
			a2 = t * endScale;
			for (int i = 1; i < vertexCount; i += 2) {
				out[i] = frames[off1 + i] * a1 + frames[off2 + i] * a2 + 0.0f;
			}
		} else {
			for (int i = 0; i < vertexCount; i += 2) {
				out[i] = frames[off1 + i] * startScale + 0.0f;
			}
			for (int i = 1; i < vertexCount; i += 2) {
				out[i] = frames[off1 + i] * endScale + 0.0f;
			}
		}
	}
}
