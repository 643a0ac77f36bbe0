package render.skeleton;

import l0.j_2;

public class Track
{
   public String name;
   public String target;

   public int interpolation;

   /**
    * Both endpoint values start null until assigned.
    */
   public j_2 startValue;
   public j_2 endValue;
}
