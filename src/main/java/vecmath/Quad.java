/*
 * Plain holder of two x/y coordinate pairs, with no behaviour.
 */
package vecmath;

public class Quad {
public double x0;
public double y0;
public double x1;
public double y1;
}
