/*
 * Groups a named model's meshes, bones, nodes and skins in final Arrays that start empty; they can
 * be added to but never replaced. pairs is a fixed two-entry short array.
 */
package render.skeleton;

import com.badlogic.gdx.utils.Array;

public class Model
{
   public String name;
   
   public final short[] pairs = new short[ 2 ];

   public final Array<Mesh> meshes = new Array<Mesh>();

   public final Array<Bone> bones = new Array<Bone>();
   
   public final Array<Node> nodes = new Array<Node>();

   public final Array<Skin> skins = new Array<Skin>();
}
