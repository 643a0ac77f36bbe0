package placement;

import vecmath.Vector3;

/**
 * One way of putting a ball back on the table: a spot, the ball's row and column in the rack
 * built from that spot, and the zone the ball must stay in (0 anywhere, 1 behind the head string,
 * 2 inside the D, as PathPlanner.isBlocked reads it). A ball has a list of these and takes the
 * first one that works.
 */
public class MoveTemplate
{
	/**
	 * NEAR: the free point nearest the spot. ON: the spot itself, only if it is free. ABOVE and
	 * BELOW: on the spot's line, pushed towards +x or -x past any ball in the way.
	 */
	public enum MoveType
	{
		NEAR, ABOVE, BELOW, ON
	}

	public MoveType type;
	public Vector3 position;
	public int row;
	public int column;
	public int zone;

	/**
	 * Rows lie 2 * radius * sqrt(0.75) apart along +x and columns one radius apart along y, so
	 * row r with columns -r, -r + 2, ..., r is a row of touching balls.
	 */
	public MoveTemplate(MoveType type, Vector3 position, int row, int column, int zone)
	{
		this.type = type;
		this.position = position;
		this.row = row;
		this.column = column;
		this.zone = zone;
	}
}
