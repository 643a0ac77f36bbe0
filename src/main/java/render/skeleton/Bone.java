package render.skeleton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public class Bone
{
   public String  name;

   public Color shear;
   public Color origin;
   public Color scale;
   public Color rotation;
   public Color translation;

   public float   length;
   /**
    * Opacity defaults to 1; frames and the Color fields start null.
    */
   public float   opacity = 1;

   public Array<Track>    frames;
}
