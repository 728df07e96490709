package mesh.warp;

/**
 * Header of a mesh warp file: grid size in cells, source size, frame count, data format, flags
 * and where the frame data starts.
 */
public final class WarpHeader {
	public int meshWidth;
	public int meshHeight;
	public int sourceWidth;
	public int sourceHeight;
	public int frameCount;
	public int format;
	public int flags;
	public int dataStart;
}
