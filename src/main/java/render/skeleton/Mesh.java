/*
 * Holds a named mesh's vertex attribute layout, its flat float vertex data and its parts.
 */
package render.skeleton;

import com.badlogic.gdx.graphics.VertexAttribute;

public class Mesh
{
   public String name;

   public VertexAttribute[] attributes;
   public float[]     vertexData;

   public MeshPart[] parts;
}
