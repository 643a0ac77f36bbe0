/*
 * Names a track and its target, with an interpolation code and start and end Vector2 values.
 */
package render.skeleton;

import com.badlogic.gdx.math.Vector2;

public class Track
{
   public String name;
   public String target;

   public int interpolation;

   public Vector2 startValue;
   public Vector2 endValue;
}
