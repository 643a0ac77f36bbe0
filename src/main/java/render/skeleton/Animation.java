package render.skeleton;

import l0.g_2;
import l0.k_2;
import r0.a_2;

public class Animation
{
   public String name;

   /**
    * Three independent keyframe lists; each starts null and may differ in length.
    */
   public a_2<Keyframe<k_2>>    translations;
   public a_2<Keyframe<g_2>> rotations;
   public a_2<Keyframe<k_2>>    scales;
}
