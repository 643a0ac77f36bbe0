package render.skeleton;

import X.b_2;
import r0.a_2;

public class Bone
{
   public String  name;

   public b_2 shear;
   public b_2 origin;
   public b_2 scale;
   public b_2 rotation;
   public b_2 translation;

   public float   length;
   /**
    * Opacity defaults to 1; frames and the b_2 fields start null.
    */
   public float   opacity = 1;

   public a_2<Track>    frames;
}
