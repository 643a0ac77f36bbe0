package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.MatchController;

import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;

import com.talvario.total.ruleset.MatchRuleset;

import app.route.TouchHistory;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.PlayerState;

import app.game.GameManager;

import shot.ShotContext;
import placement.MoveTemplate;
import placement.MoveTemplate.MoveType;

/**
 * Straight-pool scoring with a consecutive-foul count per player in lastHit and a streak counter.
 * Balls are re-racked around the last flagged ball.
 */
public class StraightPoolMatchRuleset extends MatchRuleset {
	@Override
	public void resolveShot(RoundState control, TouchHistory points, PlayerState status, ShotContext context, Frame frame) {
		super.resolveShot(control, points, status, context, frame);
		
		int i;
		boolean end = false;
		boolean blacked = false;
		
		// no shot events: a pending redo passes the turn and re-racks
		if (context.events.isEmpty()) {
			if (context.round.pendingRedo) {
				control.timer = (control.timer + 1) % 2;
				blacked = true;
			}
		
		// a shot was played
		} else {
			// A pocketed cue ball puts it in hand below, unless a full re-rack takes over.
			end = status.slotUsed[0];
			
			if (status.hasPendingAction()) {
				// foul while finished is set: lose two points, the turn passes and a redo is pending
				if (context.round.finished) {
					control.scores[context.round.timer] -= 2;
					// Only this branch sets pendingRedo. The next shot with no events reads it to
					// pass the turn and re-rack.
					control.pendingRedo = true;
					control.timer = (context.round.timer + 1) % 2;
					for (i = 1; i < points.points.length; i++)
						if (status.slotUsed[i])
							resetBall(points, i);
					
				// third foul in a row: lose sixteen points, keep the turn and re-rack
				} else if (context.round.lastHit[context.round.timer] == 2) {
					// lastHit counts consecutive fouls, so a value of 2 makes this the third foul.
					// The count resets and the re-rack follows below.
					control.timer = context.round.timer;
					control.lastHit[context.round.timer] = 0;
					control.scores[context.round.timer] -= 16;
					blacked = true;
				
				// any other foul: count it, lose a point and pass the turn
				} else {
					++control.lastHit[context.round.timer];
					--control.scores[context.round.timer];
					control.timer = (context.round.timer + 1) % 2;
					control.flipped[0] = true;
					
					if (status.gameOver)
						end = true;
					
					for (i = 1; i < points.points.length; i++)
						if (status.slotUsed[i])
							resetBall(points, i);
				}
				
			// no foul this turn
			} else {
				// A foul-free shot clears the consecutive-foul count.
				control.lastHit[context.round.timer] = 0;
				
				// called ball in the called pocket: potted balls score, the streak grows and the turn is kept
				if (context.events.ballIndex >= 0 && context.events.targetIndex >= 0 && status.slotIds[context.events.ballIndex] == context.events.targetIndex) {
					// The guard keeps the two indices non-negative before slotIds is indexed.
					for (i = 1; i < points.points.length; i++)
						if (status.slotUsed[i]) {
							++control.scores[context.round.timer];
							// Assigned rather than incremented, so the streak rises by one per
							// shot however many balls drop.
							control.streak = context.round.streak + 1;
						}
					
					control.timer = context.round.timer;
				
				// otherwise potted balls are returned and the turn passes
				} else {
					
					for (i = 1; i < points.points.length; i++)
						if (status.slotUsed[i])
							resetBall(points, i);
							
					control.timer = (context.round.timer + 1) % 2;
				}
			}
		}
		
		if (!control.ready) {
			// re-rack around the last flagged ball once at most one ball is flagged
			int countPocketed = 0;
			// Stays 0 when no ball is flagged, and placeCueBall with 0 puts the cue ball in hand.
			int lastPocketed = 0;
			for (i = 1; i < points.points.length; i++) {
				if (points.points[i].pocketed) {
					++countPocketed;
					lastPocketed = i;
				}
			}

			if (countPocketed <= 1)
				placeCueBall(points, control, lastPocketed);
			
			// full re-rack with the cue ball in hand
			if (blacked) {
				// A full re-rack takes precedence over the cue-ball reset for end.
				rackBalls(points);
				control.flipped[0] = true;
				control.roundIndex = 1;
				control.finished = true;
				
			// cue ball in hand
			} else if (end) {
				resetBall(points, 0);
				control.flipped[0] = true;
				control.roundIndex = 1;
			}
		}
	}
	
	@Override
	public void checkFouls(RoundState control, TouchHistory points, PlayerState status, ShotContext context) {
		super.checkFouls(control, points, status, context);
		
		if (!status.mirrored && status.count == 0)
			status.dropPending = true;
		
		// with finished set, missing the called ball and pocket locks tiles unless depth >= 2 and inverted
		if (context.round.finished) {
			if (context.events.ballIndex >= 0 && context.events.targetIndex >= 0) {
				// depth >= 2 together with inverted exempts the shot from the lock in both
				// branches.
				if (status.slotIds[context.events.ballIndex] != context.events.targetIndex && !(status.depth >= 2 && status.inverted))
					status.tilesLocked = true;
			} else if (!(status.depth >= 2 && status.inverted)) {
				status.tilesLocked = true;
			}
		}
	}
	
	@Override
	public void startFrame(SampleBuffer audio, RoundState control, TouchHistory points) {
		super.startFrame(audio, control, points);
		
		rackBalls(points);
		
		// Every ball starts immune. setBallVisibility later clears this for balls whose pocketed
		// flag is off.
		for (int i = 0; i < points.points.length; i++)
			control.immune[i] = true;
		
		for (int i = 0; i < MatchController.physics.cushions.length; i++)
			control.armed[i] = true;
		
		control.finished = true;
		control.flipped[0] = true;
		control.roundIndex = 1;
		
		control.inputEnabled = true;
	}
	
	@Override
	public void onPreStroke(RoundState control, TouchHistory points, PlayerState status) {
		super.onPreStroke(control, points, status);
	}
	
	@Override
	public void onFirstHit(TouchHistory points, PlayerState status, ShotContext context, Contact contact) {
		if (context.round.roundIndex == 1 && !status.frozen)
			status.gameOver = true;
	}
	
	@Override
	public void onBallPocketed(TouchHistory points, PlayerState status, ShotContext context, Contact contact) {
		if (contact.ball.ballNumber == 0) {
			status.slotFlipped[contact.ball.ballNumber] = true;
			status.hitTop = true;
		} else if (context.events.ballIndex == contact.ball.ballNumber && context.events.targetIndex == contact.surface.index) {
			status.slotFrozen[contact.ball.ballNumber] = true;
		}
	}
	
	@Override
	public void onShotTaken(RoundState control, TouchHistory points, PlayerState status, ShotContext context) {
		super.onShotTaken(control, points, status, context);
	}
	
	public void setBallVisibility(TouchHistory points, RoundState control) {
		int i;
		
		// object balls are immune while their pocketed flag is set
		for (i = 1; i < points.points.length; i++)
			if (points.points[i].pocketed)
				control.immune[i] = true;
			else
				control.immune[i] = false;
		
		// the cue ball is always immune
		control.immune[0] = true;
		
		for (i = 0; i < MatchController.physics.cushions.length; i++)
			control.armed[i] = true;
		
		control.inputEnabled = true;
	}
	
	public void copyPocketFlags(TouchHistory points, RoundState control) {
		for (int i = 1; i < points.points.length; i++)
			control.joined[i] = points.points[i].pocketed;
	}
	
	public void rackBalls(TouchHistory points) {
		int i, j;
		
		// clear the pocketed flags, then return every ball
		for (i = 0; i < points.points.length; i++)
			points.points[i].pocketed = false;
		
		for (i = 0; i < points.points.length; i++)
			resetBall(points, i);
		
		// shuffle the rack
		for (i = 1; i < 15; i++) {
			// j spans i to length - 2, so slot 15 is never swapped by this loop.
			j = (int)Math.floor(GameManager.screenState.stroke.random.nextDouble() * (points.points.length - 1 - i)) + i;
			
			points.swapPoints(i, j);
		}
		
		// ball 1 goes on one back corner of the rack
		for (i = 1; i < points.points.length; i++) {
			// The back corners sit four rows behind the apex: 4 × 2r × √0.75 = 8r√0.75 ≈ 6.93r
			// along x, and ±4r across.
			if (points.points[i].position.squaredDistanceToPoint(MatchController.physics.rightSideX + (Ball.radius * 8 * Math.sqrt(0.75)), Ball.radius * 4, 0) < Ball.radiusSquared) {
				points.swapPoints(i, 1);
			}
		}
		
		// ball 5 goes on the other back corner
		for (i = 1; i < points.points.length; i++) {
			if (points.points[i].position.squaredDistanceToPoint(MatchController.physics.rightSideX + (Ball.radius * 8 * Math.sqrt(0.75)), Ball.radius * -4, 0) < Ball.radiusSquared) {
				points.swapPoints(i, 5);
			}
		}
		
		// the ball on the apex spot is swapped with a random ball from 9 to 15
		for (i = 1; i < points.points.length; i++) {
			if (points.points[i].position.squaredDistanceToPoint(MatchController.physics.rightSideX, 0, 0) < Ball.radiusSquared) {
				// floor(nextDouble() × 7) + 9 gives an index from 9 to 15.
				points.swapPoints(i, (int) Math.floor(GameManager.screenState.stroke.random.nextDouble() * 7) + 9);
			}
		}
	}
	
	/**
	 * cueBall is the index of the flagged ball, or 0 when none is flagged. A value of 0 always
	 * ends with the cue ball in hand.
	 */
	public void placeCueBall(TouchHistory points, RoundState control, int cueBall) {
		double cueBallX, cueBallY;
		int i, j;
		boolean crushed = false;
		boolean raw = false;
		
		// remember where the given ball lies and reset all other object balls
		cueBallX = points.points[cueBall].position.x;
		cueBallY = points.points[cueBall].position.y;
		for (i = 1; i < points.points.length; i++)
			if (i != cueBall)
				points.points[i].reset();
		
		// raw: some ball overlaps ball 0; crushed: another ball overlaps the remembered spot
		for (i = 1; i < points.points.length; i++) {
			// radiusSquared × 4 is (2r)², so this tests whether two centres are closer than one
			// ball diameter.
			if (points.points[i].position.squaredDistanceTo(points.points[0].position) < (Ball.radiusSquared * 4)) {
				raw = true;
			}
			if (i != cueBall) {
				if ((cueBallX - points.points[i].position.x) * (cueBallX - points.points[i].position.x) + (cueBallY - points.points[i].position.y) * (cueBallY - points.points[i].position.y) < (Ball.radiusSquared * 4)) {
					crushed = true;
				}
			}
		}
		
		// shuffle the rack
		double temp;
		for (i = 1; i < 15; i++) {
			// Swaps only x and y, so rack spots are permuted while each ball keeps its number and
			// other state.
			j = (int)Math.floor(GameManager.screenState.stroke.random.nextDouble() * (points.points.length - 1 - i)) + i;
			
			temp = points.points[i].position.x;
			points.points[i].position.x = points.points[j].position.x;
			points.points[j].position.x = temp;
			
			temp = points.points[i].position.y;
			points.points[i].position.y = points.points[j].position.y;
			points.points[j].position.y = temp;
		}
		
		// Taken unless both crushed and raw hold, or cueBall is 0.
		if ((!crushed || !raw) && cueBall != 0) {
			// swap the given ball with the ball on the apex spot
			for (j = 1; j < points.points.length; j++) {
				if (points.points[j].position.squaredDistanceToPoint(MatchController.physics.rightSideX, 0, 0) < Ball.radiusSquared) {
					double swapX = points.points[j].position.x;
					double swapY = points.points[j].position.y;
					points.points[j].position.x = points.points[cueBall].position.x;
					points.points[j].position.y = points.points[cueBall].position.y;
					points.points[cueBall].position.x = swapX;
					points.points[cueBall].position.y = swapY;
				}
			}
			
			// remembered spot blocked: put the given ball on the centre line
			if (crushed) {
				if (points.points[cueBall].position.squaredDistanceTo(points.points[0].position) < Ball.radiusSquared * 4) {
					points.points[cueBall].position.x = 0;
				} else {
					points.points[cueBall].position.x = MatchController.physics.leftEdgeX;
				}
				points.points[cueBall].position.y = 0;
			} else {
				points.points[cueBall].position.x = cueBallX;
				points.points[cueBall].position.y = cueBallY;
				
				// ball 0 overlaps a racked ball: take it in hand or move it onto the centre line
				if (raw) {
					// A remembered spot right of leftEdgeX puts ball 0 in hand. Otherwise ball 0
					// moves onto the centre line at x = 0 or leftEdgeX.
					if (cueBallX > MatchController.physics.leftEdgeX) {
						resetBall(points, 0);
						
						control.flipped[0] = true;
						control.roundIndex = 1;
					} else if (points.points[cueBall].position.squaredDistanceTo(points.points[0].position) < Ball.radiusSquared * 4) {
						points.points[0].position.x = 0;
						points.points[0].position.y = 0;
					} else {
						points.points[0].position.x = MatchController.physics.leftEdgeX;
						points.points[0].position.y = 0;
					}
				}
			}
		} else {
			// cue ball in hand
			resetBall(points, 0);
			control.flipped[0] = true;
			control.roundIndex = 1;
		}
		
		// Both calls read the pocketed flags, so they must follow every resetBall call above.
		copyPocketFlags(points, control);
		setBallVisibility(points, control);
	}
	
	/**
	 * Same 16-slot layout as OnePocketMatchRuleset, but the cue ball starts pocketCenterRadius
	 * left of leftEdgeX and the rack apex is at rightSideX.
	 */
	public StraightPoolMatchRuleset() {
		super();
		
		ballCount = 16;
		active = true;
		
		int i = 0;
		int r, f;
		
		moveTemplates = new MoveTemplate[ballCount][];
		
		moveTemplates[i] = new MoveTemplate[1];
		moveTemplates[i][0] = new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX - MatchController.physics.pocketCenterRadius, 0, 0), 0, 0, 1);
		++i;
		for (r = 0; r < 5; r++) {
			for (f = 0; f <= (r); f++) {
				moveTemplates[i] = new MoveTemplate[1];
				moveTemplates[i][0] = new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.rightSideX, 0, 0), r, 2 * f - r, 0);
				++i;
			}
		}
		
		ballGroups = new int[ballCount];
		
		ballGroups[0] = 0;
		for (i = 1; i < 8; i++)
			ballGroups[i] = 1;
		ballGroups[8] = 3;
		for (i = 9; i < ballCount; i++)
			ballGroups[i] = 2;
	}
}
