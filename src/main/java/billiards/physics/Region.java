package billiards.physics;

/**
 * Region defines a common interface for the various regions on a pool table.
 */
public interface Region
{
	/**
	 * Determines whether the specified point lies within the boundaries of this region.
	 */
	boolean containsPoint(double x, double y);
	
}
