package render.skeleton;

/**
 * Generic value type: Animation uses Vector3 for translation and scale, Quaternion for rotation.
 */
public class Keyframe<T>
{
   public T     value = null;
   public float time;
}
