/*
 * Names a material and its shader, and maps string keys to Matrix4 transforms.
 */
package render.skeleton;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ArrayMap;

public class Material
{
   public String name;
   public String shader;

   public ArrayMap<String, Matrix4> transforms;
}
