package render.skeleton;

import com.badlogic.gdx.math.Matrix4;
import r0.b_2;

public class Material
{
   public String name;
   public String shader;

   /**
    * Maps String keys to libGDX Matrix4 values; null until assigned.
    */
   public b_2<String, Matrix4> transforms;
}
