package render.skeleton;

import l0.g_2;
import l0.k_2;

public class Node
{
   public String  name;
   public String  parentName;

   public k_2    position;
   public g_2 rotation;
   public k_2    scale;

   /**
    * children and materials start null; the parent is linked only by name.
    */
   public Node[] children;

   public Material[] materials;
}
