package render.skeleton;

import r0.a_2;

public class Model
{
   public String name;
   
   /**
    * Always two entries long; the reference is final but the entries can change.
    */
   public final short[] pairs = new short[ 2 ];

   public final a_2<Mesh> meshes = new a_2<Mesh>();

   public final a_2<Bone> bones = new a_2<Bone>();
   
   public final a_2<Node> nodes = new a_2<Node>();

   public final a_2<Skin> skins = new a_2<Skin>();
}
