/*
 * Describes a scene node by name and parent name, with position, rotation, scale, child nodes and
 * materials. Every field starts null.
 */
package render.skeleton;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class Node
{
   public String  name;
   public String  parentName;

   public Vector3    position;
   public Quaternion rotation;
   public Vector3    scale;

   public Node[] children;

   public Material[] materials;
}
