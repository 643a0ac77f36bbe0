/*
 * Batches textured ball spheres into one libGDX Mesh and draws it with its own shader, which takes
 * position, texture coordinate and colour. allocate must run first to build the hemisphere
 * SphereMesh and size the buffers. After that, each frame calls clear, then appendSphere for each
 * ball to write transformed hemisphere copies, then render to upload the filled part and draw it
 * with the given camera and texture atlas.
 */
package app.sphere;

import vecmath.Matrix3;
import vecmath.Quaternion;
import vecmath.Vector3;

import com.badlogic.gdx.Gdx;

import billiards.physics.Ball;
import app.ai.UnitSlot;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class SphereBatch {

    Mesh mesh;
    SphereMesh sphere;

    float[] vertices;
    short[] indices;
    int vertexCount;
    int indexCount;
    /**
     * Floats per vertex: 3 for position, 2 for texture coordinate and 4 for colour, matching the
     * attributes declared in allocate.
     */
    int vertexSize = 9;

    Vector3 tmpVector = new Vector3();
    Matrix3 transform = new Matrix3();
    /**
     * Both are 180-degree turns, one about x and one about y, and each sends the +z hemisphere to
     * the -z side.
     */
    Matrix3 flipX, flipY;
    Quaternion rotation;

    ShaderProgram shader;

    public SphereBatch(){

        flipX = new Matrix3();
        flipX.values = new double[]{
                1, 0, 0,
                0,-1, 0,
                0, 0,-1
        };

        flipY = new Matrix3();
        flipY.values = new double[]{
                -1, 0, 0,
                 0, 1, 0,
                 0, 0,-1
        };

        rotation = new Quaternion();

        shader = new ShaderProgram(
                "attribute vec3 a_position;\n" +
                        "attribute vec2 a_texCoord0;\n" +
                        "attribute vec4 a_color;\n" +

                        "uniform mat4 u_projTrans;\n" +

                        "varying vec2 v_texCoords;\n" +
                        "varying vec4 v_color;\n" +

                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords = a_texCoord0;\n" +
                        "   v_color = a_color;\n" +
                        "   gl_Position = u_projTrans * vec4(a_position, 1.0);\n" +
                        "}\n",

                "#ifdef GL_ES\n"
                        +"#define LOWP lowp\n"
                        +"precision mediump float;\n"
                        +"#else\n"
                        +"#define LOWP\n"
                        +"#endif\n"

                        +"varying vec2 v_texCoords;\n"
                        +"varying vec4 v_color;\n"

                        +"uniform sampler2D u_texture;\n"

                        +"void main()\n"
                        +"{\n"
                        +"   gl_FragColor = v_color*texture2D(u_texture, v_texCoords);\n"
                        +"}\n");

    }

    public void clear(){

        // Only the write cursors are reset; stale data stays in the arrays, and render never reads
        // it because it uploads only the counted part.
        vertexCount = 0;
        indexCount = 0;

    }

    public void appendSphere(Ball ball, UnitSlot slot, Quaternion overrideQuaternion, float alpha){

        for(int k = 0; k < slot.ids.length; k++) {

            // The rotation is rebuilt from the ball orientation for every copy, because multiplyBy
            // changes it in place.
            rotation.copy(ball.orientation);

            if (overrideQuaternion != null)
                rotation.multiplyBy(overrideQuaternion);

            double w = rotation.w;
            double x = rotation.x;
            double y = rotation.y;
            double z = rotation.z;

            // These nine entries are the usual rotation matrix of a unit quaternion; the identity
            // quaternion (w 1, x y z 0) gives the identity matrix.
            transform.values[0] = w * w + x * x - y * y - z * z;
            transform.values[1] = 2 * x * y - 2 * w * z;
            transform.values[2] = 2 * x * z + 2 * w * y;
            transform.values[3] = 2 * x * y + 2 * w * z;
            transform.values[4] = w * w - x * x + y * y - z * z;
            transform.values[5] = 2 * y * z - 2 * w * x;
            transform.values[6] = 2 * x * z - 2 * w * y;
            transform.values[7] = 2 * y * z + 2 * w * x;
            transform.values[8] = w * w - x * x - y * y + z * z;

            // Id 0 or 1 turns this copy to the -z side using flipX or flipY; any other id leaves
            // the copy facing +z.
            if (slot.ids[k] == 0)
                transform.multiply(flipX);
            else if(slot.ids[k] == 1)
                transform.multiply(flipY);

            for (int i = 0; i < sphere.vertices.size(); i++) {

                tmpVector.copyFrom(sphere.vertices.get(i));
                tmpVector.scale(Ball.radius);

                tmpVector.transform(transform);

                tmpVector.addVector(ball.position);

                vertices[(vertexCount + i) * vertexSize] = (float) tmpVector.x;
                vertices[(vertexCount + i) * vertexSize + 1] = (float) tmpVector.y;
                // Only depth is doubled; x and y stay in table units.
                vertices[(vertexCount + i) * vertexSize + 2] = (float) tmpVector.z * 2;

                // Maps the mesh's 0..1 coordinates onto an atlas cell of size slot.size centred on
                // slot.gridPos, so u 0.5 lands exactly on gridPos.x.
                vertices[(vertexCount + i) * vertexSize + 3] = slot.gridPos.x + slot.size.x * (sphere.uvs.get(i).x - 0.5f);
                vertices[(vertexCount + i) * vertexSize + 4] = slot.gridPos.y + slot.size.y * (sphere.uvs.get(i).y - 0.5f);

                vertices[(vertexCount + i) * vertexSize + 5] = slot.owner.r;
                vertices[(vertexCount + i) * vertexSize + 6] = slot.owner.g;
                vertices[(vertexCount + i) * vertexSize + 7] = slot.owner.b;
                vertices[(vertexCount + i) * vertexSize + 8] = alpha;

            }

            for (int i = 0; i < sphere.indices.size(); i++) {

                // Each index is offset by the vertices already written, so every copy refers to
                // its own vertices. The values are stored as shorts, so the total vertex count
                // must stay within short range.
                indices[indexCount + i] = (short) (vertexCount + sphere.indices.get(i));

            }

            vertexCount += sphere.vertices.size();
            indexCount += sphere.indices.size();

        }

    }

    public void render(Camera camera, Texture atlas){

        mesh.setVertices(vertices, 0, vertexCount * vertexSize);
        mesh.setIndices(indices, 0, indexCount);

        shader.begin();
        shader.setUniformMatrix("u_projTrans", camera.combined);
        // Blending is switched on so that the alpha passed to appendSphere takes effect.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        atlas.bind();
        mesh.render(shader, GL20.GL_TRIANGLES);
        shader.end();

    }

    public void allocate(int maxCalls){

        sphere = new SphereMesh(6);

        // Reserves room for two hemisphere copies per call, matching a slot with up to two ids.
        vertices = new float[vertexSize * maxCalls * 2 * sphere.vertices.size()];
        indices = new short[sphere.indices.size() * maxCalls * 2];

        mesh = new Mesh(false, vertices.length, indices.length,
                new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2 , "a_texCoord0"),
                new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 4, "a_color"));

    }

}
