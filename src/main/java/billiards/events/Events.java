package billiards.events;

import app.route.PlayerState;
import app.route.TouchHistory;
import vecmath.Vector3;

/**
 * Contacts that the table simulation reports while Frame.notifyEvents is set.
 */
public class Events
{
	/** What the ball touched. */
	public enum ContactKind
	{
		CUE, BALL, CUSHION, POCKET
	}

	/** Receives the contacts and the table after each resolved step. */
	public interface Listener
	{
		/** A contact of the given kind at time, with the ball position and the impact speed. */
		void onEvent(double time, ContactKind kind, Vector3 position, double speed);

		/** The balls and the shot results at time. */
		void onFrame(double time, TouchHistory balls, PlayerState results);
	}
}
