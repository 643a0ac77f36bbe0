package render.skeleton;

import X.r_2;

public class Mesh
{
   public String name;

   /**
    * attributes, vertexData and parts all start null; nothing here allocates them.
    */
   public r_2[] attributes;
   public float[]     vertexData;

   public MeshPart[] parts;
}
