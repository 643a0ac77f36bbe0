package render.skeleton;

/**
 * Generic value type: Animation uses k_2 for translation and scale, g_2 for rotation.
 */
public class Keyframe<T>
{
   public T     value = null;
   public float time;
}
