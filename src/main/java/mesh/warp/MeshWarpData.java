/*
 * Common state and contract for warp frame sources: load parses the bytes, and interpolate fills
 * out with blended vertices.
 */
package mesh.warp;

public abstract class MeshWarpData {
	public WarpHeader header;
	public float startScale = 1.0f, endScale = 1.0f;
	public byte[] rawData;
	public int vertexCount;

	public abstract void load(WarpHeader header, byte[] raw);
    public abstract void interpolate(float[] out, float frameT);
}
