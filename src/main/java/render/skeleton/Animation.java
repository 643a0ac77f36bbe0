/*
 * Holds a named animation as three keyframe lists: Vector3 translations, Quaternion rotations and
 * Vector3 scales. All three start null.
 */
package render.skeleton;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class Animation
{
   public String name;

   public Array<Keyframe<Vector3>>    translations;
   public Array<Keyframe<Quaternion>> rotations;
   public Array<Keyframe<Vector3>>    scales;
}
