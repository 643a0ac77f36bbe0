package billiards.physics;

import billiards.events.Events;
import billiards.friction.Friction;
import game.core.ShotController;
import vecmath.Vector3;

/**
 * Cushion objects reflect balls that hit them. LineCushions are line segments; Pockets are arcs of a circle.
 * When a ball hits a cushion, its velocity is handled in the frame of the collision normal.
 */
public abstract class Cushion implements Region, Collidable
{
	public static void reflectOff(Ball ball, Vector3 normal, Frame frame) 
	{
		if(ball.state == Ball.dropped){
			ball.velocity.scale(0.0001);
			ball.angularVelocity.set(-ball.velocity.y/Ball.radius, ball.velocity.x/Ball.radius, 0.0f);
		}
		
		// Create a rotation to normal (plus pi/2 because mirror direction is perpendicular to normal)
		// Rotate velocity into the normal's coordinate frame
		double radians = Math.atan2(normal.y, normal.x) + Math.PI/2;
		// Rotating by the normal angle plus pi/2 maps the normal onto -y. Afterwards velocity.y is
		// the speed into the cushion, and x runs along it.
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		
		ball.velocity.set(cos*ball.velocity.x + sin*ball.velocity.y, 
				cos*ball.velocity.y + -sin*ball.velocity.x, 
				ball.velocity.z);
		
		// Same thing on angular velocity
		ball.angularVelocity.set(cos*ball.angularVelocity.x + sin*ball.angularVelocity.y,
				-sin*ball.angularVelocity.x + cos*ball.angularVelocity.y,
				ball.angularVelocity.z);
		
		// Play the cushion sound and report the contact
		if(frame.soundEnabled) ShotController.chooseCushionShot(ball.position,ball.velocity.y);
		// Friction.apply works in this rotated frame; the reverse rotation below is the exact
		// inverse.
		if(frame.notifyEvents) frame.listener.onEvent(frame.eventTime+frame.baseTime, Events.ContactKind.CUSHION, ball.position, ball.velocity.y);
		
		// Add in friction effects
		Friction.apply(ball);
		
		// Rotate back into the table's frame
		ball.velocity.set(cos*ball.velocity.x - sin*ball.velocity.y,
				sin*ball.velocity.x + cos*ball.velocity.y,
				ball.velocity.z);
		
		ball.angularVelocity.set(cos*ball.angularVelocity.x - sin*ball.angularVelocity.y,
				sin*ball.angularVelocity.x + cos*ball.angularVelocity.y,
				ball.angularVelocity.z);
		// Every cushion hit leaves the ball sliding, whatever its state before.
		ball.state = Ball.slide;
	}
}
