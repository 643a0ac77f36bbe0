/*
 * Scores a two-player game in which each player is tied to one pocket index stored in owners, and
 * reaching eight points ends the frame. startFrame clears and shuffles the rack. checkFouls and
 * the contact hooks set per-shot flags on PlayerState. resolveShot then reads those flags together
 * with the previous RoundState in context.round, and writes the new turn, positions, scores and
 * marked balls into control. Player arrays are indexed by timer, and the opponent is always (timer
 * + 1) % 2.
 */
package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.GameManager;
import app.game.MatchController;

import billiards.physics.Contact;
import billiards.physics.Frame;

import com.talvario.total.ruleset.MatchRuleset;

import app.route.TouchHistory;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.PlayerState;

import shot.ShotContext;
import placement.MoveTemplate;
import placement.MoveTemplate.MoveType;

public class OnePocketMatchRuleset extends MatchRuleset {
	@Override
	public void resolveShot(RoundState control, TouchHistory points, PlayerState status, ShotContext context, Frame frame) {
		super.resolveShot(control, points, status, context, frame);
		
		int i, j;
		
		// copy pocket owners, positions and scores from the previous round state, to be updated now
		for (i = 0; i < 2; i++) {
			control.owners[i] = context.round.owners[i];
			control.positions[i] = context.round.positions[i];
			control.scores[i] = context.round.scores[i];
		}
		
		// foul: the turn passes, the shooter gains a position and loses a point
		if (status.hasPendingAction()) {
			// Example: if the previous timer was 0, the turn goes to player 1, positions[0] rises
			// by one and scores[0] drops by one, so a score of 3 becomes 2. The shooter below is
			// still context.round.timer, not the new control.timer.
			control.timer = (context.round.timer + 1) % 2;
			++control.positions[context.round.timer];
			--control.scores[context.round.timer];
			// Balls potted on this shot, or marked in the previous round, go back. Other balls on
			// the table are reset only while the shooter still has positions left, and each such
			// reset spends one position.
			for (i = 1; i < points.points.length; i++) {
				if (status.slotUsed[i] || context.round.marked[i]) {
					resetBall(points, i);
				} else if (!status.slotUsed[i] && !points.points[i].pocketed && control.positions[context.round.timer] > 0 && (
					(points.points[i].position.x > MatchController.physics.halfLength / 2.0 && (context.round.owners[context.round.timer] == 5 && points.points[i].position.y < 0) || (context.round.owners[context.round.timer] == 0 && points.points[i].position.y > 0))
				)) {
					--control.positions[context.round.timer];
					resetBall(points, i);
				}
			}
			
		
		// no foul: check whether any ball went into the shooter's own pocket
		} else {
			// Set when any slot id equals the shooter's pocket index; slotUsed is not consulted
			// here.
			boolean owningTable = false;
			for (j = 1; j < points.points.length; j++) {
				if (status.slotIds[j] == context.round.owners[context.round.timer]) {
					owningTable = true;
				}
			}
			
			// nothing in the shooter's pocket: the turn passes, balls in the opponent's pocket score for the opponent
			if (!owningTable) {
				control.timer = (context.round.timer + 1) % 2;
				// Potted balls in the opponent's pocket score for the opponent, and any other
				// potted ball is reset. Marked balls are unmarked and reset.
				for (i = 1; i < points.points.length; i++) {
					if (status.slotUsed[i]) {
						if (status.slotIds[i] == context.round.owners[(context.round.timer + 1) % 2])
							++control.scores[(context.round.timer + 1) % 2];
						else
							resetBall(points, i);
					} else if (!context.round.marked[i]) {
						if (!points.points[i].pocketed) {
							// Both conditions must hold, so a shooter with score -2 and 1 position
							// spends nothing, since -2 + 1 is not above zero.
							if (control.positions[context.round.timer] > 0 && control.scores[context.round.timer] + control.positions[context.round.timer] > 0) {
								if (
										(points.points[i].position.x > MatchController.physics.halfLength / 2.0 && (context.round.owners[context.round.timer] == 5 && points.points[i].position.y < 0) || (context.round.owners[context.round.timer] == 0 && points.points[i].position.y > 0))
								) {
									--control.positions[context.round.timer];
									resetBall(points, i);
								}
							}
						}
					} else {
						control.marked[i] = false;
						resetBall(points, i);
					}
				}
			
			// otherwise the shooter keeps the turn; balls in either owned pocket score, the rest are marked
			} else {
				// The shooter keeps the turn. A ball potted in neither owned pocket is marked, so
				// a later foul or lost turn resets it.
				control.timer = context.round.timer;
				for (i = 1; i < points.points.length; i++) {
					if (status.slotUsed[i]) {
						if (status.slotIds[i] == context.round.owners[context.round.timer]) {
							++control.scores[context.round.timer];
						} else if (status.slotIds[i] == context.round.owners[(context.round.timer + 1) % 2]) {
							++control.scores[(context.round.timer + 1) % 2];
						} else
							control.marked[i] = true;
					}
				}
			}
		}
		
		// Player 0 is checked first, so if both players reach eight on one shot, dirty ends as 1.
		if (control.scores[0] >= 8) {
			control.dirty = 0;
			control.ready = true;
		}
		
		if (control.scores[1] >= 8) {
			control.dirty = 1;
			control.ready = true;
		}
		
		// A potted cue ball leaves the same flipped[0] and roundIndex 1 state that startFrame
		// sets; onFirstHit reacts to roundIndex 1.
		if (status.slotUsed[0]) {
			resetBall(points, 0);
			control.flipped[0] = true;
			control.roundIndex = 1;
		}
		
		// Must run last so that joined matches every resetBall call made above.
		copyPocketFlags(points, control);
	}
	
	@Override
	public void checkFouls(RoundState control, TouchHistory points, PlayerState status, ShotContext context) {
		// The base checks run first, and this method only adds flags; it never clears one set by
		// the base class.
		super.checkFouls(control, points, status, context);
		
		if (!status.mirrored && status.count == 0)
			status.dropPending = true;
		
		if (status.selectedIndex == -1)
			status.hitBottom = true;
	}
	
	@Override
	public void startFrame(SampleBuffer audio, RoundState control, TouchHistory points) {
		super.startFrame(audio, control, points);
		
		int i, j;
		
		// Clearing comes first, so no ball enters the reset loop still flagged as pocketed.
		for (i = 0; i < points.points.length; i++)
			points.points[i].pocketed = false;
		
		for (i = 0; i < points.points.length; i++)
			resetBall(points, i);
		
		// shuffle the rack
		for (i = 1; i < 15; i++) {
			// j spans i to length - 1. With 16 balls, i = 1 draws from 1 to 15 and i = 14 draws
			// from 14 to 15, so slot 15 takes part in the shuffle.
			j = (int)Math.floor(GameManager.screenState.stroke.random.nextDouble() * (points.points.length - i)) + i;
			
			points.swapPoints(i, j);
		}
		
		control.finished = true;
		control.flipped[0] = true;
		control.roundIndex = 1;
		control.confirmed = true;
		// Indices 0 and 5 are the two owner values that the position test in resolveShot compares
		// against.
		control.armed[0] = true;
		control.armed[5] = true;
	}
	
	@Override
	public void onFirstHit(TouchHistory points, PlayerState status, ShotContext context, Contact contact) {
		super.onFirstHit(points, status, context, contact);
		
		// roundIndex is 1 after any cue-ball reset, whether at frame start or after the cue ball
		// was potted.
		if (context.round.roundIndex == 1 && !status.frozen)
			status.gameOver = true;
	}
	
	@Override
	public void onBallPocketed(TouchHistory points, PlayerState status, ShotContext context, Contact contact) {
		super.onBallPocketed(points, status, context, contact);
		
		// An object ball is flagged only when it drops into the current shooter's pocket; a potted
		// ball in any other pocket sets nothing here.
		if (contact.ball.ballNumber == 0) {
			status.slotFlipped[contact.ball.ballNumber] = true;
			status.hitTop = true;
		} else if (
				contact.surface.index == context.round.owners[context.round.timer]
		) {
			status.slotFrozen[contact.ball.ballNumber] = true;
		}
	}
	
	public void copyPocketFlags(TouchHistory points, RoundState control) {
		// The loop starts at 1, so joined[0] for the cue ball is never changed.
		for (int i = 1; i < points.points.length; i++)
			control.joined[i] = points.points[i].pocketed;
	}
	
	public OnePocketMatchRuleset() {
		super();
		
		ballCount = 16;
		active = true;
		
		int i = 0;
		int r, f;
		
		moveTemplates = new MoveTemplate[ballCount][];
		
		// Slot 0 gets one template at leftEdgeX. Rows r = 0 to 4 hold r + 1 balls each, giving 1 +
		// 2 + 3 + 4 + 5 = 15 templates for indices 1 to 15. Lateral offsets are 2f - r, for
		// example -2, 0 and 2 when r = 2.
		moveTemplates[i] = new MoveTemplate[1];
		moveTemplates[i][0] = new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX, 0, 0), 0, 0, 1);
		++i;
		for (r = 0; r < 5; r++) {
			for (f = 0; f <= (r); f++) {
				moveTemplates[i] = new MoveTemplate[1];
				moveTemplates[i][0] = new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.halfRailWidth, 0, 0), r, 2 * f - r, 0);
				++i;
			}
		}
		
		// Ball 0 is in group 0, balls 1 to 7 in group 1, ball 8 alone in group 3 and balls 9 to 15
		// in group 2.
		ballGroups = new int[ballCount];
		
		ballGroups[0] = 0;
		for (i = 1; i < 8; i++)
			ballGroups[i] = 1;
		ballGroups[8] = 3;
		for (i = 9; i < ballCount; i++)
			ballGroups[i] = 2;
	}
}
