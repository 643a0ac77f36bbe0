package billiards.physics;

import app.table.PoolTable;
import vecmath.Vector3;

/**
 * LineCushion objects are straight cushion segments.
 */
public class LineCushion extends Cushion
{
	/** The end points of the segment. */
	public Vector3[] ends;
	
	public boolean leftOpen, rightOpen, frontOpen, backOpen;
	
	/** The segment normal. */
	public Vector3 normal;
	
	/** Unit vector along the segment. */
	public Vector3 direction;

	public LineCushion()
	{
		ends = new Vector3[2];
		ends[0] = new Vector3();
		ends[1] = new Vector3();
		normal = new Vector3();
		direction = new Vector3();
	}
	
	public void checkCollision(Ball ball, Contact contact, double dt)
	{

		// The segment is moved out by one ball radius along the normal, so the test can use the
		// ball's centre.
		double time = BallPhysics.segmentSweepHit(ball.position.x, ball.position.y, ball.previousPosition.x,
								 			ball.previousPosition.y, ends[0].x + normal.x*Ball.radius, ends[0].y + normal.y*Ball.radius, 
								 			ends[1].x + normal.x*Ball.radius, ends[1].y + normal.y*Ball.radius);
				
		if(time < 1){
			time *= dt;
			if(time < contact.time){
				contact.ball = ball;
				contact.target = this;
				contact.time = time;
				contact.kind = 2;
			}
		}
	}

	public boolean containsPoint(double x, double y)
	{
		double arcLength = BallPhysics.sweepCircleInside(ends[0].x, ends[0].y, ends[1].x, ends[1].y,
				x, y, Ball.radius);
		// True when the segment passes within one ball radius of the point.
		return arcLength < 1;
	}

	/** 
	 * Adds to the ball's slide impulse and reflects it about this cushion's normal.
	 */
	public void resolveImpulse(Ball ball, Frame frame)
	{
		ball.slideImpulse += 0.01;
		reflectOff(ball, normal, frame);
	}
	
	/** Assign the endpoints of this cushion and calculate its normal. */
	public void setEnds(double x1, double y1, double x2, double y2)
	{
		// For ends (0,0) to (1,0), normal is (0,1) and direction is (-1,0), pointing from the
		// second end to the first.
		normal.set(y1 - y2, x2 - x1, 0);
		normal.normalize();
		direction.set(x1 - x2, y1 - y2, 0);
		direction.normalize();
		
		// Offset the ends against the normal
		double distance = PoolTable.railLossFactor;
		// Both ends are pulled back against the normal by railLossFactor before the ball-radius
		// offset is applied in checkCollision.
		ends[0].set(x1 - normal.x*distance, y1 - normal.y*distance, 0);
		ends[1].set(x2 - normal.x*distance, y2 - normal.y*distance, 0);
	}
}
