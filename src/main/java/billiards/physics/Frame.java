package billiards.physics;

import billiards.events.Events;

/**
 * Options and flags for one table simulation: BallPhysics.applyCue and stepBalls, and the
 * collision responses they call. All flags start false.
 */
public class Frame
{
	/** Length of one stepBalls call, in seconds. */
	public double stepTime;

	/** Play the cue, ball, cushion and pocket sounds. */
	public boolean soundEnabled;

	/** Report contacts and steps to listener. */
	public boolean notifyEvents;

	/** Receives the contacts while notifyEvents is set. */
	public Events.Listener listener;

	/** Time at the start of the current step; reported times are baseTime plus the time into the step. */
	public double baseTime;

	/** Time of the contact being resolved, measured from the start of the current step. */
	public double eventTime;

	/** Let the ruleset judge every contact and the resting table inside stepBalls. */
	public boolean useRules;

	/** Move balls without turning them, and stop a ball as soon as it drops into a pocket. */
	public boolean moveOnly;

	/** Ball-ball contacts add to the spin and slide impulse of both balls. */
	public boolean frictionEnabled;

	/** Take the cue-tip offset straight from the shot input instead of from Steering. */
	public boolean directVelocity;

	/** The shot is a replay or the computer's trial, so sounds and statistics of the rules stay off. */
	public boolean replaying;
}
