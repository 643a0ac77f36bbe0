package billiards.physics;

import vecmath.Vector3;

/**
 * A knuckle is a circular arc that balls can collide with.
 */
public class Knuckle implements Collidable
{
	static Vector3 scratch = new Vector3();
	
	/** The center of the open arc. */
	public Vector3 center = new Vector3();
	
	/** The radius of the open arc. */
	public double radius;
	
	
	/** 
	 * The angle at the center of the arc.
	 */
	public double centerAngle;
	
	/** 
	 * The half angle of the arc.
	 */
	public double arcWidth;
	
	public Knuckle()
	{
	 
	}
	
	public void setShape(double x, double y, double radius, double angle, double arcWidth)
	{
		center.set(x, y, 0);
		this.radius = radius;
		this.centerAngle = angle;
		this.arcWidth = arcWidth;
	}
	
	/**
	 * Returns true if specified angle is within the defined arc.
	 * 
	 * @param angle
	 * @return boolean - true if angle is in arc.
	 */
	public boolean isWithinArc(double angle)
	{
		
		// Wraps angle into (centerAngle - pi, centerAngle + pi]. For centerAngle 3.0, -3.0 becomes
		// about 3.283, a difference of 0.283.
		while(angle - centerAngle <= -Math.PI)
		{
			angle += Math.PI*2;
		}
		while(angle - centerAngle > Math.PI)
		{
			angle -= Math.PI*2;
		}
		// arcWidth is used as a half-width here, unlike in Pocket.
		if(Math.abs(angle - centerAngle) <= arcWidth) return true;
		return false;
	}
	
	public void checkCollision(Ball ball, Contact contact, double dt)
	{
 
		double time = BallPhysics.sweepCircleOutside(ball.position.x, ball.position.y, ball.previousPosition.x,
				ball.previousPosition.y, center.x, center.y, radius-Ball.radius);
						
		if(time < 1){
			
			// previousPosition is the predicted end, so weighting it by time gives the ball centre
			// at the hit. Hits outside the arc are ignored.
			double a = ball.previousPosition.y*time + (1-time)*ball.position.y;
			
			if(!isWithinArc(Math.atan2(a-center.y, (ball.previousPosition.x*time) + (1-time)*ball.position.x-center.x))) return;
			
			time *= dt;
			if(time < contact.time){
				contact.ball = ball;
				contact.target = this;
				contact.time = time;
				contact.kind = 4;
			}
		}
	}
	
	/**
	 * Resolve collision against knuckle
	 */
	public void resolveImpulse(Ball ball, Frame frame)
	{	
		scratch.copyFrom(ball.position);
		scratch.subtract(center);
		scratch.normalize();
		// Reflects the velocity off the arc normal and keeps a quarter of the speed. Spin and
		// state are left unchanged.
		double d = ball.velocity.x*scratch.x + ball.velocity.y*scratch.y;
		ball.velocity.x -= 2*d*scratch.x;
		ball.velocity.y -= 2*d*scratch.y;
		ball.velocity.scale(0.25f);

	}
}
