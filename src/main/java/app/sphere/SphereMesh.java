/*
 * Builds a unit hemisphere with z never negative from four octant triangles, one for each sign of
 * x and y. Each triangle is split into a grid with expand steps along each edge, and its points
 * are pushed out to the sphere. For each octant, the vertex pass fills vertices and uvs in step
 * and records each list index in vertices2, and the two triangle passes then read those indices.
 * Vertices on shared edges are repeated in neighbouring octants.
 */
package app.sphere;

import java.util.ArrayList;

import vecmath.Vector3;

import com.badlogic.gdx.math.Vector2;

public class SphereMesh {

    public ArrayList<Vector3> vertices;
    public ArrayList<Vector2> uvs;
    public ArrayList<Integer> indices;

    public SphereMesh(int expand) {

        vertices = new ArrayList<Vector3>();
        uvs = new ArrayList<Vector2>();
        indices = new ArrayList<Integer>();

        for (int k = -1; k <= 1; k += 2) { //x
            for (int l = -1; l <= 1; l += 2) { //y

                int sign1 = k;
                int sign2 = l;
                int sign3 = 0;
                // sign3 is 1 when x and y share a sign, and it swaps the last two corners of each
                // triangle, so octants mirrored in one axis keep the same winding.
                if (k * l == 1) {
                    sign3 = 1;
                } else {
                    sign3 = 0;
                }

                //vertices
                int[][][] vertices2 = new int[expand + 1][expand + 1][expand + 1];

                // Walks the lattice points with i + j + k0 = expand, which gives
                // (expand+1)(expand+2)/2 points, 28 for expand 6. For example, i 2 and j 1 give k0
                // 3 and the point (2, 1, 3)/6 before normalising.
                for (int i = 0; i <= (expand); i++) {
                    for (int j = 0; j <= (expand) - i; j++) {
                        int k0 = expand - i - j;

                        vertices2[i][j][k0] = vertices.size();

                        double v1 = sign1 * i / (float) (expand);
                        double v2 = sign2 * j / (float) (expand);
                        double v3 = k0 / (float) (expand);

                        Vector3 v = new Vector3(v1, v2, v3);
                        v.normalize();

                        vertices.add(v);

                        //texture coordinates
                        float u = 0;
                        float w = 0;

                        // u is the angle around the y axis divided by π, which stays within 0..1
                        // because z is never negative. When z is 0, the branches give that angle's
                        // limits: 0 for positive x, 1 for negative x, and 0.5 on the y axis.
                        if (v.z == 0) {
                            if (v.x == 0) {
                                u = 0.5f;
                            } else if (v.x < 0) {
                                u = 1;
                            }
                        } else {
                            u = (float) (Math.atan2(v.z, v.x) / Math.PI);
                        }
                        if ((v.x == 0) && (v.z == 0)) {
                            w = (float) (v.y > 0 ? 1 : 0);
                        } else {
                            // Maps latitude from -π/2..π/2 onto 0..1.
                            w = (float) (Math.asin(v.y) / Math.PI + 0.5);
                        }

                        uvs.add(new Vector2(u, w));

                    }
                }

                //triangles
                for (int i = 0; i < expand; i++) {
                    // Upward triangles: row i holds expand - i of them, 21 in total for expand 6.
                    for (int j = 0; j < expand - i; j++) {
                        int k0 = expand - 1 - i - j;
                        indices.add(vertices2[i + 1][j][k0]);
                        indices.add(vertices2[i][j + sign3][k0 + (1 - sign3)]);
                        indices.add(vertices2[i][j + 1 - sign3][k0 + sign3]);
                    }
                }

                // Downward triangles that fill the gaps: 15 for expand 6, giving expand² = 36
                // triangles per octant.
                for (int i = 1; i < expand; i++) {
                    for (int j = 1; j < expand + 1 - i; j++) {
                        int k0 = expand + 1 - i - j;

                        indices.add(vertices2[i - 1][j][k0]);
                        indices.add(vertices2[i][j - sign3][k0 - (1 - sign3)]);
                        indices.add(vertices2[i][j - (1 - sign3)][k0 - sign3]);


                    }
                }

            }
        }

    }

}
