/*
 * Names one part of a mesh, with its short index array and indexCount.
 */
package render.skeleton;

public class MeshPart
{
   public String name;

   public short[] indices;
   public int     indexCount;
}
