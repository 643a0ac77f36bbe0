package billiards.physics;

/**
 * This interface defines a common interface for objects a ball can collide with.
 */
public interface Collidable
{

	/** Check if ball might have collided with collidable. */
	void checkCollision(Ball p, Contact inContact, double dt);

	/** Update the state of ball and collidable after collision */
	void resolveImpulse(Ball p, Frame frame);
}
