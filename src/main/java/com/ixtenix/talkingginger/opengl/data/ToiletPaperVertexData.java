/*
 * Builds the scene's meshes once, in the constructor, into direct buffers that the renderer reads
 * through the getters. The roll is 16 side quads, its left end is a triangle fan, and the paper is
 * 13 rows of vertex pairs with no index buffer. The whole background and the five regions are
 * four-vertex quads. Their buffers stay zero until a set method fills them through setQuad, which
 * derives each quad's texture coordinates from its screen rectangle.
 */
package com.ixtenix.talkingginger.opengl.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The toilet-paper scene's geometry: the roll (a cylinder round the X axis), the side of the roll
 * (a disc at its left end), the strip of paper hanging from the front of the roll, and the 2D quads
 * in which parts of the background are redrawn. The UV arrays the renderer animates are public; each
 * has an "Orig" copy to reset from.
 */
public class ToiletPaperVertexData {

    /**
     * In model units, 16 segments put a vertex every 22.5 degrees round the roll, which spans x =
     * -25 to 25 with radius 22. The paper hangs 120 down in 12 rows of 10.
     */
    private static final int ROLL_SEGMENTS = 16;
    private static final float ROLL_HALF_WIDTH = 25f;
    private static final float ROLL_RADIUS = 22f;
    private static final int PAPER_ROWS = 12;
    private static final float PAPER_LENGTH = 120f;

    /** Background quads: index 0 under the paper, 1 under the released paper, 2 the handle, 3 and 4 the paper's edges. */
    private static final int BACKGROUND_REGIONS = 5;

    /**
     * floatBuffer copies these arrays, so a change to an array is drawn only once it is put into
     * the matching buffer, such as getRollUVBuffer().
     */
    public float[] rollUVs;
    public float[] rollUVsOrig;
    public float[] rollSideUVs;
    public float[] rollSideUVsOrig;
    public float[] paperUVs;
    public float[] paperUVsOrig;

    private final FloatBuffer rollVertexBuffer;
    private final FloatBuffer rollUVBuffer;
    private final FloatBuffer rollNormalBuffer;
    private final ByteBuffer rollIndexBuffer;

    private final FloatBuffer rollSideVertexBuffer;
    private final FloatBuffer rollSideUVBuffer;
    private final FloatBuffer rollSideNormalBuffer;
    private final ByteBuffer rollSideIndexBuffer;

    private final FloatBuffer paperVertexBuffer;
    private final FloatBuffer paperUVBuffer;
    private final FloatBuffer paperNormalBuffer;
    /**
     * Paper vertex count, 26, drawn straight from the vertex buffer.
     */
    private final int paperIndexCount;

    private final FloatBuffer backgroundVertexBuffer = floatBuffer(new float[8]);
    private final FloatBuffer backgroundUVBuffer = floatBuffer(new float[8]);
    private final FloatBuffer[] regionVertexBuffers = new FloatBuffer[BACKGROUND_REGIONS];
    private final FloatBuffer[] regionUVBuffers = new FloatBuffer[BACKGROUND_REGIONS];

    public ToiletPaperVertexData() {
        // roll: two rings of ROLL_SEGMENTS + 1 vertices (the seam twice, for the UVs)
        int ring = ROLL_SEGMENTS + 1;
        float[] rollVertices = new float[ring * 2 * 3];
        float[] rollNormals = new float[ring * 2 * 3];
        rollUVs = new float[ring * 2 * 2];
        byte[] rollIndices = new byte[ROLL_SEGMENTS * 6];
        // Vertex 2i is the left end (x = -25) and 2i+1 the right end (x = 25) at angle i * 22.5
        // degrees. i = 16 repeats the position of i = 0 but with v = 1 instead of 0, so the
        // texture wraps once without running backwards over the last segment.
        for (int i = 0; i < ring; i++) {
            double angle = 2 * Math.PI * i / ROLL_SEGMENTS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            for (int side = 0; side < 2; side++) {
                int v = i * 2 + side;
                rollVertices[v * 3] = side == 0 ? -ROLL_HALF_WIDTH : ROLL_HALF_WIDTH;
                rollVertices[v * 3 + 1] = ROLL_RADIUS * cos;
                rollVertices[v * 3 + 2] = ROLL_RADIUS * sin;
                rollNormals[v * 3 + 1] = cos;
                rollNormals[v * 3 + 2] = sin;
                // u is 0 on the left end and 1 on the right, and v climbs from 0 to 1 around the
                // roll. For i = 4 (90 degrees) the vertices sit at (±25, about 0, 22) with v =
                // 0.25; the normals' x stays at its default 0.
                rollUVs[v * 2] = side;
                rollUVs[v * 2 + 1] = (float) i / ROLL_SEGMENTS;
            }
        }
        // Each segment becomes the triangles (a, b, d) and (a, d, c) over this pair and the next,
        // so segment 0 gives 0,1,3 and 0,3,2. The largest index is 33, well within a byte.
        for (int i = 0; i < ROLL_SEGMENTS; i++) {
            int a = i * 2, b = i * 2 + 1, c = i * 2 + 2, d = i * 2 + 3;
            System.arraycopy(new byte[]{(byte) a, (byte) b, (byte) d, (byte) a, (byte) d, (byte) c},
                    0, rollIndices, i * 6, 6);
        }
        // clone copies the values, so later edits to rollUVs leave this copy untouched.
        rollUVsOrig = rollUVs.clone();
        rollVertexBuffer = floatBuffer(rollVertices);
        rollUVBuffer = floatBuffer(rollUVs);
        rollNormalBuffer = floatBuffer(rollNormals);
        rollIndexBuffer = byteBuffer(rollIndices);

        // side: the centre, then the rim, as a fan facing -X
        float[] sideVertices = new float[(ring + 1) * 3];
        float[] sideNormals = new float[(ring + 1) * 3];
        rollSideUVs = new float[(ring + 1) * 2];
        byte[] sideIndices = new byte[ROLL_SEGMENTS * 3];
        // Vertex 0 is the centre, (-25, 0, 0), with y and z left at their default 0.
        sideVertices[0] = -ROLL_HALF_WIDTH;
        rollSideUVs[0] = 0.5f;
        rollSideUVs[1] = 0.5f;
        // Runs through ring inclusive, giving 18 normals of (-1, 0, 0): one for the centre and one
        // for each of the 17 rim vertices.
        for (int i = 0; i <= ring; i++) {
            sideNormals[i * 3] = -1f;
        }
        // Rim vertex i+1 lies on the radius-22 circle at x = -25, and its UV on a radius-0.5
        // circle round the texture's centre. The last rim vertex repeats the first, closing the
        // fan.
        for (int i = 0; i < ring; i++) {
            double angle = 2 * Math.PI * i / ROLL_SEGMENTS;
            int v = i + 1;
            sideVertices[v * 3] = -ROLL_HALF_WIDTH;
            sideVertices[v * 3 + 1] = (float) (ROLL_RADIUS * Math.cos(angle));
            sideVertices[v * 3 + 2] = (float) (ROLL_RADIUS * Math.sin(angle));
            rollSideUVs[v * 2] = (float) (0.5 + 0.5 * Math.cos(angle));
            rollSideUVs[v * 2 + 1] = (float) (0.5 + 0.5 * Math.sin(angle));
        }
        // Triangle i is the centre, then rim vertices i+2 and i+1, so all triangles share one
        // winding. The largest index is 17.
        for (int i = 0; i < ROLL_SEGMENTS; i++) {
            sideIndices[i * 3] = 0;
            sideIndices[i * 3 + 1] = (byte) (i + 2);
            sideIndices[i * 3 + 2] = (byte) (i + 1);
        }
        rollSideUVsOrig = rollSideUVs.clone();
        rollSideVertexBuffer = floatBuffer(sideVertices);
        rollSideUVBuffer = floatBuffer(rollSideUVs);
        rollSideNormalBuffer = floatBuffer(sideNormals);
        rollSideIndexBuffer = byteBuffer(sideIndices);

        // paper: a strip from the front of the roll downwards, right edge first in each row
        paperIndexCount = (PAPER_ROWS + 1) * 2;
        float[] paperVertices = new float[paperIndexCount * 3];
        float[] paperNormals = new float[paperIndexCount * 3];
        paperUVs = new float[paperIndexCount * 2];
        // Row r lies at y = -10r, so row 12 is at -120, and at z = 22, where the roll's 90-degree
        // vertex sits. Vertex 2r is the right edge (x = 25, u = 1) and 2r+1 the left (x = -25, u =
        // 0), with v = r/12.
        for (int row = 0; row <= PAPER_ROWS; row++) {
            for (int edge = 0; edge < 2; edge++) {
                int v = row * 2 + edge;
                paperVertices[v * 3] = edge == 0 ? ROLL_HALF_WIDTH : -ROLL_HALF_WIDTH;
                paperVertices[v * 3 + 1] = -PAPER_LENGTH * row / PAPER_ROWS;
                paperVertices[v * 3 + 2] = ROLL_RADIUS;
                paperNormals[v * 3 + 2] = 1f;
                paperUVs[v * 2] = edge == 0 ? 1f : 0f;
                paperUVs[v * 2 + 1] = (float) row / PAPER_ROWS;
            }
        }
        paperUVsOrig = paperUVs.clone();
        paperVertexBuffer = floatBuffer(paperVertices);
        paperUVBuffer = floatBuffer(paperUVs);
        paperNormalBuffer = floatBuffer(paperNormals);

        for (int i = 0; i < BACKGROUND_REGIONS; i++) {
            regionVertexBuffers[i] = floatBuffer(new float[8]);
            regionUVBuffers[i] = floatBuffer(new float[8]);
        }
    }

    public FloatBuffer getRollVertexBuffer() {
        return rollVertexBuffer;
    }

    public FloatBuffer getRollUVBuffer() {
        return rollUVBuffer;
    }

    public FloatBuffer getRollNormalBuffer() {
        return rollNormalBuffer;
    }

    public ByteBuffer getRollIndexBuffer() {
        return rollIndexBuffer;
    }

    public FloatBuffer getRollSideVertexBuffer() {
        return rollSideVertexBuffer;
    }

    public FloatBuffer getRollSideUVBuffer() {
        return rollSideUVBuffer;
    }

    public FloatBuffer getRollSideNormalBuffer() {
        return rollSideNormalBuffer;
    }

    public ByteBuffer getRollSideIndexBuffer() {
        return rollSideIndexBuffer;
    }

    public FloatBuffer getPaperVertexBuffer() {
        return paperVertexBuffer;
    }

    public FloatBuffer getPaperUVBuffer() {
        return paperUVBuffer;
    }

    public FloatBuffer getPaperNormalBuffer() {
        return paperNormalBuffer;
    }

    public int getPaperIndexCount() {
        return paperIndexCount;
    }

    /** The quad of one background region, or of the whole background when orientation is null. */
    public FloatBuffer getBackgroundScaledVertexBuffer(Integer orientation) {
        // The Integer is unboxed as the region index, so a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return orientation == null ? backgroundVertexBuffer : regionVertexBuffers[orientation];
    }

    public FloatBuffer getBackgroundScaledUVBuffer(Integer orientation) {
        return orientation == null ? backgroundUVBuffer : regionUVBuffers[orientation];
    }

    /** The whole screen, showing the part (scaledW x scaledH) of the texture that holds the image. */
    public void setBackgroundVerticesUVs(float scaledW, float scaledH) {
        // The full screen is left 0, right 1, top 1, bottom 0. With scaledW 0.625 and scaledH
        // 0.9375, the UVs run from (0, 0.9375) at the bottom left to (0.625, 0) at the top right.
        setQuad(backgroundVertexBuffer, backgroundUVBuffer, 0f, 1f, 1f, 0f, scaledW, scaledH);
    }

    public void setBackgroundUnderTPScaledVerticesUVs(float left, float right, float top, float bottom, float scaledW, float scaledH) {
        setRegion(0, left, right, top, bottom, scaledW, scaledH);
    }

    public void setBackgroundUnderReleasedTPScaledVerticesUVs(float left, float right, float top, float bottom, float scaledW, float scaledH) {
        setRegion(1, left, right, top, bottom, scaledW, scaledH);
    }

    public void setHandleTPScaledVerticesUVs(float left, float right, float top, float bottom, float scaledW, float scaledH) {
        setRegion(2, left, right, top, bottom, scaledW, scaledH);
    }

    public void setTPEdgeLeftScaledVerticesUVs(float left, float right, float top, float bottom, float scaledW, float scaledH) {
        setRegion(3, left, right, top, bottom, scaledW, scaledH);
    }

    public void setTPEdgeRightScaledVerticesUVs(float left, float right, float top, float bottom, float scaledW, float scaledH) {
        setRegion(4, left, right, top, bottom, scaledW, scaledH);
    }

    private void setRegion(int index, float left, float right, float top, float bottom, float scaledW, float scaledH) {
        setQuad(regionVertexBuffers[index], regionUVBuffers[index], left, right, top, bottom, scaledW, scaledH);
    }

    /**
     * A triangle strip over the screen rectangle (0..1, y up) and the same rectangle of the image in
     * the texture (v down).
     */
    private static void setQuad(FloatBuffer vertices, FloatBuffer uvs, float left, float right, float top, float bottom,
                                float scaledW, float scaledH) {
        // The vertices go bottom left, bottom right, top left, top right, the order a triangle
        // strip needs for two triangles.
        float[] quad = {left, bottom, right, bottom, left, top, right, top};
        float[] texture = new float[8];
        // u scales x by scaledW. v flips y, because screen y runs up and texture v runs down, so y
        // = 1 maps to v = 0 and y = 0 maps to v = scaledH.
        for (int i = 0; i < 8; i += 2) {
            texture[i] = quad[i] * scaledW;
            texture[i + 1] = (1f - quad[i + 1]) * scaledH;
        }
        // The first rewind lets put start at index 0 even after a reader moved the position. The
        // second lets the next reader start at the first value.
        vertices.rewind();
        vertices.put(quad).rewind();
        uvs.rewind();
        uvs.put(texture).rewind();
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float, in a direct buffer in native byte order, the form that GL calls on
        // Android read vertex data from.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).rewind();
        return buffer;
    }

    private static ByteBuffer byteBuffer(byte[] values) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length).order(ByteOrder.nativeOrder());
        buffer.put(values).rewind();
        return buffer;
    }
}
