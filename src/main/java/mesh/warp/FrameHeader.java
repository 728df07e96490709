/*
 * One 8-byte entry of the parser's frame table: encoding type, entry count and data offset.
 */
package mesh.warp;

public final class FrameHeader {
	public short type;
	public short vertexCount;
	public int dataOffset;
}
