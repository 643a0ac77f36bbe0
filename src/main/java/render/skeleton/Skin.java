package render.skeleton;

import r0.a_2;

public class Skin
{
   public String name;
   /**
    * Starts as an empty a_2, while name stays null until assigned.
    */
   public a_2<Animation> layers = new a_2<Animation>();
}
