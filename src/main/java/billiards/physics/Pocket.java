package billiards.physics;

import app.table.PoolTable;
import vecmath.Vector3;

/**
 * Pocket objects represent the pool table's pockets. Pockets are stored as an arc (center, radius,
 * center angle, and the arc width in radians).
 */
public class Pocket extends Cushion
{
	static Vector3 scratch = new Vector3();
	
	/** Center of the arc. */
	public Vector3 center = new Vector3();
	
	/** Radius of arc. */
	public double radius;
	
	/**
	 * The angle at the center of the arc.
	 */
	public double centerAngle;

	/**
	 * The full angular width of the arc.
	 */
	public double arcWidth;
	
	public boolean leftOpen, rightOpen, front, back;

	public boolean isWithinArc(double angle)
	{
		while(angle - centerAngle <= -Math.PI)
			angle += Math.PI*2;
		while(angle - centerAngle > Math.PI)
			angle -= Math.PI*2;
		// arcWidth is the full width, so each side allows half of it.
		return Math.abs(angle - centerAngle) <= arcWidth/2;
	}

	/**
	 * Call this function to assign the shape of this pocket.
	 */
	public void setShape(double x, double y, double radius, double angle, double arcWidth)
	{
		center.set(x, y, 0);
		
		// The stored radius is reduced by railLossFactor; containsPoint and checkCollision add
		// Ball.radius back onto this reduced value.
		this.radius = radius  - PoolTable.railLossFactor;
		this.centerAngle = angle;
		// The small pad lets a hit exactly on an arc end still count after rounding.
		this.arcWidth = arcWidth + 1e-6;
	}

	public boolean containsPoint(double x, double y)
	{
		double distance = center.squaredDistanceToPoint(x,y,0);
		if(distance < (radius+Ball.radius)*(radius+Ball.radius))
		{
			if(isWithinArc(Math.atan2(y-center.y, x-center.x))) return true;
		}
		return false;
	}
	
	public void checkCollision(Ball ball, Contact contact, double dt)
	{
		double time = BallPhysics.sweepCircleInside(ball.position.x, ball.position.y, ball.previousPosition.x,
				ball.previousPosition.y, center.x, center.y, radius+Ball.radius);
						
		if(time < 1){

			// As with the knuckle, this interpolates the ball centre at the hit fraction. Only
			// angles inside the arc produce a contact.
			double a = ball.previousPosition.y*time + (1-time)*ball.position.y;
			
			if(!this.isWithinArc(Math.atan2(a-center.y, (ball.previousPosition.x*time) + (1-time)*ball.position.x-center.x))) return;
			
			time *= dt;
			if(time < contact.time){
				contact.ball = ball;
				contact.target = this;
				contact.time = time;
				contact.kind = 3;
			}
		}
	}

	/**
	 * Adds to the ball's slide impulse and reflects it about the direction from the arc's center.
	 */
	public void resolveImpulse(Ball ball, Frame frame)
	{
		
		scratch.copyFrom(ball.position);
		scratch.subtract(center);
		// The unit vector from the arc centre to the ball serves as the reflection normal.
		scratch.normalize();
		
		double velAngle = Math.atan2(ball.velocity.y, ball.velocity.x);
		double incAngle = Math.abs(Math.atan2(center.y-ball.position.y, center.x-ball.position.x)-velAngle);
		// incAngle is the angle between the velocity and the direction to the centre. With
		// spinMagnitude 0, only the fixed 0.020 is added.
		double cosInc = Math.cos(incAngle);
		double slideForce = cosInc > 0 ? ball.spinMagnitude/((Ball.radius+radius)*cosInc) : 0;
		
		ball.slideImpulse += slideForce + 0.020;
	
		reflectOff(ball, scratch, frame);
	}

}
