/*
 * Pairs one header, created with the holder, with whichever data decoder is assigned afterwards.
 */
package mesh.warp;

public final class MeshWarpHolder {
	public final WarpHeader header = new WarpHeader();
	public MeshWarpData data;
}
