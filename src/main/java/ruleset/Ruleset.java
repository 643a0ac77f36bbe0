package ruleset;

import app.ai.BattleCommands;
import app.game.GameManager;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.Stroke;
import app.route.TouchHistory;
import avoidance.PathPlanner;
import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;
import placement.MoveTemplate;
import shot.ShotContext;

/**
 * The rules of one game. MatchController calls the hooks in this order for every shot:
 * startFrame once per frame, then onPreStroke before the shot, onShotTaken when the cue strikes,
 * applyRules for every contact while the balls move (from BallPhysics), checkFouls once they stop
 * and resolveShot last. Subclasses override the hooks and call super first.
 * <p>
 * round is the state after the shot, which starts as a copy of shot.round, the state before it.
 * player holds what happened during the shot.
 */
public class Ruleset
{
	public int ballCount;

	/** Number of ball buttons the practice controls show. */
	public int slotCount;

	/** For each ball, the places it may be put back on, tried in order. */
	public MoveTemplate[][] moveTemplates;

	/** For each ball, the index into PlayerState.levels that counts it when it is pocketed. */
	public int[] ballGroups;

	/** Set by rulesets played as a match between two sides; practice rulesets leave it false. */
	public boolean active;

	/**
	 * Runs once the ruleset is built and the table is set up. Rulesets that give no groups use
	 * the ball values of the selected ball set, so that levels counts pots by value (for snooker,
	 * levels[1] counts the reds).
	 */
	public void init()
	{
		if (ballGroups == null)
		{
			ballGroups = new int[ballCount];
			for (int i = 0; i < ballCount; i++)
				ballGroups[i] = BattleCommands.selectedUnit().ballValues[i];
		}
	}

	/**
	 * Sets up a new frame: the round starts from its reset values, and the sides break in turn. A
	 * frame that was restarted without a result is broken by the side MatchController kept in
	 * samples.lastIndex.
	 */
	public void startFrame(SampleBuffer samples, RoundState round, TouchHistory table)
	{
		round.reset();
		if (samples.hasData)
			round.timer = samples.lastIndex;
		else
			round.timer = samples.writeIndex % 2;
	}

	/**
	 * Runs before each shot, after the player state has been cleared.
	 */
	public void onPreStroke(RoundState round, TouchHistory table, PlayerState player)
	{
	}

	/**
	 * Runs when the shot is taken, after the cue has struck the ball. shot.events holds the
	 * shooter's input for this shot.
	 */
	public void onShotTaken(RoundState round, TouchHistory table, PlayerState player, ShotContext shot)
	{
	}

	/**
	 * Runs on the first contact of the cue ball with another ball. player.selectedIndex is that
	 * ball, contact.ball the cue ball and contact.target the ball it hit.
	 */
	public void onFirstHit(TouchHistory table, PlayerState player, ShotContext shot, Contact contact)
	{
	}

	/**
	 * Runs when contact.ball drops into the pocket contact.surface, after the pot has been
	 * counted in player.
	 */
	public void onBallPocketed(TouchHistory table, PlayerState player, ShotContext shot, Contact contact)
	{
	}

	/**
	 * Runs once every ball has stopped, before resolveShot. Fouls are flagged in player.
	 */
	public void checkFouls(RoundState round, TouchHistory table, PlayerState player, ShotContext shot)
	{
	}

	/**
	 * Works out the state after the shot. The flags below only hold for the turn that follows
	 * the shot that set them, so they start cleared and a subclass sets them again, or copies
	 * them from shot.round, where they still apply.
	 */
	public void resolveShot(RoundState round, TouchHistory table, PlayerState player, ShotContext shot, Frame frame)
	{
		round.streak = 0;
		round.finished = false;
		round.roundIndex = 0;
		round.locked = false;
		round.overtime = false;
		round.paused = false;
		round.extraTurns = 0;
		round.suddenDeath = false;
		round.victory = false;
		round.bonusActive = false;
		round.synced = false;
		round.shieldActive = false;
		round.pendingCancel = false;
		round.pendingConfirm = false;
		round.pendingUndo = false;
		round.pendingRedo = false;
		round.pendingReset = false;
		for (int i = 0; i < round.ranks.length; i++)
			round.ranks[i] = 0;
		for (int i = 0; i < ballCount; i++)
			round.flipped[i] = false;
		// Practice's undo button: the table and round go back to the record of the last shot, which
		// startNextShot takes up again as the shot to play (before any shot, the frame is racked
		// again); the records after it are dropped.
		if (shot.events.placementRequested)
		{
			Stroke stroke = GameManager.screenState.stroke;
			int last = Math.max(stroke.pointCount - 1, 0);
			if (stroke.pointCount == 0)
				startFrame(stroke.samples, round, table);
			else
			{
				table.copyFrom(stroke.segments.get(last).history);
				round.copyFrom(stroke.segments.get(last).round);
			}
			stroke.segments.subList(last + 1, stroke.segments.size()).clear();
			stroke.segments.get(last).clear();
			stroke.pointCount = last - 1;
		}
	}

	/**
	 * Runs after the player has put ball i down by hand (ball in hand, or a practice button).
	 */
	public void placeBall(int ball, RoundState round, TouchHistory table, PlayerState player)
	{
	}

	/**
	 * Called by BallPhysics for each contact while the balls move, and for each ball left
	 * touching the cue ball when they stop. Records the contact in player and calls onFirstHit
	 * and onBallPocketed.
	 */
	public void applyRules(TouchHistory table, PlayerState player, ShotContext shot, Contact contact)
	{
		int cue = shot.round.currentPlayer;
		int ball = contact.ball.ballNumber;
		switch (contact.kind)
		{
			case 1:
				// ball against ball; only contacts of the cue ball count
				if (ball != cue && ((Ball) contact.target).ballNumber != cue)
					break;
				// The cue ball is passed as contact.ball and the ball it hit as contact.target.
				if (ball != cue)
				{
					contact.target = contact.ball;
					contact.ball = table.points[cue];
				}
				int hit = ((Ball) contact.target).ballNumber;
				player.slotDone[hit] = true;
				if (player.selectedIndex == -1)
				{
					player.selectedIndex = hit;
					onFirstHit(table, player, shot, contact);
				}
				break;
			case 2:
			case 3:
			case 4:
				// a cushion: depth counts the object balls that reached one, mirrored and
				// inverted record a cushion after the first contact (inverted for the cue ball)
				if (!player.slotLocked[ball])
				{
					player.slotLocked[ball] = true;
					if (ball != cue)
						player.depth++;
				}
				if (player.selectedIndex != -1)
				{
					player.mirrored = true;
					if (ball == cue)
						player.inverted = true;
				}
				break;
			case 5:
				// The pot is counted before onBallPocketed runs. slotX lists the object balls
				// potted and slotY the balls the ruleset flagged in slotFlipped, in order.
				player.slotUsed[ball] = true;
				player.slotIds[ball] = contact.surface.index;
				player.levels[ballGroups[ball]]++;
				if (ball != cue)
				{
					player.count++;
					for (int i = 0; i < player.slotX.length; i++)
					{
						if (player.slotX[i] == -1)
						{
							player.slotX[i] = ball;
							break;
						}
					}
				}
				onBallPocketed(table, player, shot, contact);
				if (player.slotFlipped[ball])
				{
					for (int i = 0; i < player.slotY.length; i++)
					{
						if (player.slotY[i] == -1)
						{
							player.slotY[i] = ball;
							break;
						}
					}
				}
				break;
		}
	}

	/**
	 * Puts the ball on the first free place of its moveTemplates list, at rest and on the table.
	 */
	public void resetBall(TouchHistory table, int ball)
	{
		Ball b = table.points[ball];
		b.resetIfCollided();
		b.pocketed = true;
		b.lastContact = -1;
		b.state = 0;
		for (int i = 0; i < table.strokeIds.length; i++)
		{
			if (table.strokeIds[i] == ball)
				table.strokeIds[i] = -1;
		}

		MoveTemplate[] templates = moveTemplates[ball];
		for (int i = 0; i < templates.length; i++)
		{
			MoveTemplate move = templates[i];
			double x = move.position.x + move.row * Ball.radius * 2 * Math.sqrt(0.75);
			double y = move.position.y + move.column * Ball.radius;
			boolean placed = false;
			switch (move.type)
			{
				case NEAR:
					PathPlanner.planMove(table, x, y, ball, move.zone, false, false);
					placed = true;
					break;
				case ON:
					// The last place in the list is taken even when it is blocked.
					if (i == templates.length - 1 || !PathPlanner.isBlocked(table, ball, x, y, move.zone, false))
					{
						b.position.set(x, y, 0);
						placed = true;
					}
					break;
				case ABOVE:
					placed = PathPlanner.slideLeft(table, x, y, ball);
					break;
				case BELOW:
					placed = PathPlanner.slideRight(table, x, y, ball);
					break;
			}
			if (placed)
				break;
		}
		b.updateBounds();
	}

	/**
	 * The shooter keeps the turn and the break grows from previous to streak. grid[side][0] keeps
	 * the side's highest break of the frame.
	 */
	public void updateStreak(RoundState round, int previous, int streak)
	{
		round.streak = streak;
		if (streak > round.grid[round.timer][0])
			round.grid[round.timer][0] = streak;
	}

	/**
	 * Marks the balls left touching the cue ball (knocked) and whether there is any
	 * (lastMoveValid), with the same tolerance BallPhysics uses to report them.
	 */
	public void updateRoundState(TouchHistory table, RoundState round)
	{
		Ball cue = table.points[round.currentPlayer];
		double touching = (2 * Ball.radius + 0.002) * (2 * Ball.radius + 0.002);
		round.lastMoveValid = false;
		for (int i = 0; i < table.points.length; i++)
		{
			round.knocked[i] = i != round.currentPlayer && cue.pocketed && table.points[i].pocketed
					&& cue.position.squaredDistanceTo(table.points[i].position) < touching;
			if (round.knocked[i])
				round.lastMoveValid = true;
		}
	}

}
