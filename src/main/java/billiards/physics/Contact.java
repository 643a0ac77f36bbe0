package billiards.physics;

/**
 * A contact is detected when there is an intersection between a ball and collidable. Only the earliest contact
 * is kept. This class represents a collision detected in the dt of the current frame.
 */
public class Contact
{

	/** The ball colliding or hitting collidable object. */
	public Ball ball;
	
	/** The object colliding with ball. */
	public Collidable target;
	/**
	 * kind is set to 1 for ball, 2 for line cushion, 3 for pocket and 4 for knuckle hits.
	 */
	public Circle surface;
	

	/** The time of contact within dt of the current frame. */
	public double time;
	

	/** What kind of contact has occurred between ball and collidable? **/
	public int kind;

}
