/*
 * Builds the triangle index list for a cols by rows grid of quads, two triangles per cell, and
 * allocates position and texture arrays with two floats per vertex.
 */
package mesh.warp;

public final class MeshGrid {

    public final float[] positions;
    public final float[] texCoords;
    public final short[] indices;

    public MeshGrid(int cols, int rows) {
        int vertexCount = (cols + 1) * (rows + 1);
        this.positions = new float[vertexCount * 2];
        this.texCoords = new float[vertexCount * 2];
        this.indices   = new short[cols * rows * 6];

        int idx = 0;
        int vert = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                int v00 = vert;
                // Vertices are numbered row by row with cols + 1 per row, so the vertex below v00
                // is cols + 1 further on.
                int v10 = vert + cols + 1;
                int v01 = vert + 1;
                int v11 = vert + cols + 2;

                indices[idx++] = (short) v00;
                indices[idx++] = (short) v10;
                indices[idx++] = (short) v11;
                indices[idx++] = (short) v00;
                indices[idx++] = (short) v11;
                indices[idx++] = (short) v01;

                vert++;
            }
            // Skips the last vertex of each row, which starts no cell, so the next row begins at
            // row * (cols + 1).
            vert++;
        }
    }
}
