package render.skeleton;

import com.badlogic.gdx.utils.Array;

public class Skin
{
   public String name;
   /**
    * Starts as an empty Array, while name stays null until assigned.
    */
   public Array<Animation> layers = new Array<Animation>();
}
