/*
 * Follows the same flow as the float variant, but each frame is stored as little-endian 16-bit
 * integers in tenths. load decodes them once into one short array, and interpolate turns them into
 * floats while blending. load must run before interpolate, and frame k starts at frames[k *
 * vertexCount].
 */
package mesh.warp;

public final class ShortMeshWarpData extends MeshWarpData {
	public short[] frames;

	@Override
	public void load(WarpHeader header, byte[] data) {
		this.header = header;
		this.rawData = data;
		this.vertexCount = (header.meshWidth + 1) * (header.meshHeight + 1) * 2;

		int offset = header.dataStart;
		// Two bytes per short, so this is vertexCount * frameCount values.
		int totalShorts = (vertexCount * header.frameCount * 2) / 2;
		frames = new short[totalShorts];
		for (int i = 0; i < totalShorts; i++) {
			// Assembles each short low byte first. The cast keeps the sign, so values range from
			// -32768 to 32767, which is -3276.8 to 3276.7 after scaling.
			frames[i] = (short) ((data[offset++] & 0xFF) | (data[offset++] & 0xFF) << 8);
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

		float pos = frameT * (header.frameCount - 1);
		int idx = (int) pos;
		int off1 = vertexCount * idx;

		// stored values are in tenths
		if (pos > idx) {
			float t = pos - idx;
			int off2 = vertexCount * (idx + 1);
			// The 1/10 factor is folded into the weights: a stored 123 at t 0 with startScale 1
			// gives 12.3.
			float a1 = (1.0f - t) / 10f * startScale;
			float a2 = t / 10f * startScale;
			for (int i = 0; i < vertexCount; i += 2) {
				out[i] = frames[off1 + i] * a1 + frames[off2 + i] * a2 + 0.0f;
			}
			a1 = (1.0f - t) / 10f * endScale;
			a2 = t / 10f * endScale;
			for (int i = 1; i < vertexCount; i += 2) {
				out[i] = frames[off1 + i] * a1 + frames[off2 + i] * a2 + 0.0f;
			}
		} else {
			// On an exact frame the weight is 0.1 times the scale, the same tenths conversion
			// without blending.
			for (int i = 0; i < vertexCount; i += 2) {
				out[i] = frames[off1 + i] * (0.1f * startScale) + 0.0f;
			}
			for (int i = 1; i < vertexCount; i += 2) {
				out[i] = frames[off1 + i] * (0.1f * endScale) + 0.0f;
			}
		}
	}
}
