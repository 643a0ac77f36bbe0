/*
 * Applies snooker-style scoring, turn and end-of-frame rules on top of the MatchRuleset hooks. The
 * constructor builds ordered placement templates for 22 balls: ball 0, reds 1 to 15, and colours
 * 16 to 21, whose value in the scoring code is n minus 14 (2 to 7). During a stroke, onShotTaken,
 * onFirstHit, onBallPocketed and checkFouls set flags on PlayerState. resolveShot then turns those
 * flags into score, turn, respot and frame-end changes on RoundState. It finishes by refreshing
 * the immune and joined arrays through updateImmune and updateJoined.
 */
package com.talvario.total.ruleset.snooker;

import vecmath.Vector3;

import app.game.GameManager;
import app.game.MatchController;

import app.assets.SaveManager;
import avoidance.SteeringPlanner;
import app.ai.BattleCommands;
import game.core.ShotController;
import multiplayer.MultiplayerManager;
import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;
import placement.MoveTemplate;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.RouteSolver;
import app.route.SampleBuffer;
import app.route.Stroke;
import app.route.TouchHistory;
import shot.ShotContext;
import app.stats.StatStore;

import com.talvario.total.ruleset.MatchRuleset;

public class SnookerMatchRuleset extends MatchRuleset {
	public int blackBall;
	public int midBall;
	/**
	 * startFrame sets this to 6, 10 or 15 from the camera's shots value; any other value keeps the
	 * previous count.
	 */
	public int redCount;
	public SnookerMatchRuleset() {
		ballCount = 22;
		blackBall = 7;
		midBall = 12;
		redCount = 15;
		active = true;
		// Each row is indexed by ball number and holds placements in the order they are to be
		// tried, so one row can carry fallbacks.
		moveTemplates = new MoveTemplate[ballCount][];
		moveTemplates[0] = new MoveTemplate[1];
		moveTemplates[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(
				MatchController.physics.leftEdgeX
						- MatchController.physics.pocketCenterRadius,
				0.0, 0.0), 0, 0, 2);
		// One ball diameter plus 5e-3 beyond halfRailWidth; every red template is anchored here
		// and differs only in its row and offset arguments.
		double rackX = MatchController.physics.halfRailWidth + Ball.radius * 2
				+ 5e-3;
		// Reds: a five-row triangle, one template per ball
		for (int i = 1, row = 0; row < 5; row++) {
			// i runs from 1 to 15 across rows of 1 to 5 balls. The offset col*2-row spaces balls
			// two units apart, centred on the axis; row 2, for example, gives -2, 0 and 2.
			for (int col = 0; col <= row; col++, i++) {
				moveTemplates[i] = new MoveTemplate[1];
				moveTemplates[i][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR,
						new Vector3(rackX, 0.0, 0.0),
						row, col * 2 - row, 0);
			}
		}
		// There are six spots, and colour n uses candidates[n-16] as its own spot. The first three
		// share leftEdgeX and sit at y offsets of -pocketCenterRadius, +pocketCenterRadius and 0.
		Vector3[] candidates = new Vector3[] {
				new Vector3(MatchController.physics.leftEdgeX,
						-MatchController.physics.pocketCenterRadius,
						0.0),
				new Vector3(MatchController.physics.leftEdgeX,
						MatchController.physics.pocketCenterRadius,
						0.0),
				new Vector3(MatchController.physics.leftEdgeX, 0.0,
						0.0),
				new Vector3(0.0, 0.0, 0.0),
				new Vector3(MatchController.physics.halfRailWidth,
						0.0, 0.0),
				new Vector3(MatchController.physics.rightEdgeX, 0.0,
						0.0) };
		MoveTemplate candidateTemplates[] = new MoveTemplate[candidates.length];
		for (int i = 0; i < candidates.length; i++)
			candidateTemplates[i] = new MoveTemplate(MoveTemplate.MoveType.ON,
					candidates[i], 0, 0, 0);
		// Colours: own spot first, then the other spots as fallbacks
		moveTemplates[16] = new MoveTemplate[] { candidateTemplates[0],
				candidateTemplates[5], candidateTemplates[4],
				candidateTemplates[3], candidateTemplates[2],
				candidateTemplates[1],
				new MoveTemplate(MoveTemplate.MoveType.ABOVE, candidates[0],
						0, 0, 0) };
		moveTemplates[17] = new MoveTemplate[] { candidateTemplates[1],
				candidateTemplates[5], candidateTemplates[4],
				candidateTemplates[3], candidateTemplates[2],
				candidateTemplates[0],
				new MoveTemplate(MoveTemplate.MoveType.ABOVE, candidates[1],
						0, 0, 0) };
		moveTemplates[18] = new MoveTemplate[] { candidateTemplates[2],
				candidateTemplates[5], candidateTemplates[4],
				candidateTemplates[3], candidateTemplates[1],
				candidateTemplates[0],
				new MoveTemplate(MoveTemplate.MoveType.ABOVE, candidates[2],
						0, 0, 0) };
		moveTemplates[19] = new MoveTemplate[] { candidateTemplates[3],
				candidateTemplates[5], candidateTemplates[4],
				candidateTemplates[2], candidateTemplates[1],
				candidateTemplates[0],
				new MoveTemplate(MoveTemplate.MoveType.ABOVE, candidates[3],
						0, 0, 0) };
		// Only colours 20 and 21 get a BELOW template after ABOVE. For every colour, the fallbacks
		// after its own spot run from the highest spot index down.
		moveTemplates[20] = new MoveTemplate[] { candidateTemplates[4],
				candidateTemplates[5], candidateTemplates[3],
				candidateTemplates[2], candidateTemplates[1],
				candidateTemplates[0],
				new MoveTemplate(MoveTemplate.MoveType.ABOVE, candidates[4],
						0, 0, 0),
				new MoveTemplate(MoveTemplate.MoveType.BELOW, candidates[4],
						0, 0, 0) };
		moveTemplates[21] = new MoveTemplate[] { candidateTemplates[5],
				candidateTemplates[4], candidateTemplates[3],
				candidateTemplates[2], candidateTemplates[1],
				candidateTemplates[0],
				new MoveTemplate(MoveTemplate.MoveType.ABOVE, candidates[5],
						0, 0, 0),
				new MoveTemplate(MoveTemplate.MoveType.BELOW, candidates[5],
						0, 0, 0) };
	}
	/**
	 * Called after the stroke has settled. It reads the pre-shot round in context.round and writes
	 * the outcome into state; history holds the per-ball pocketed flags.
	 */
	@Override
	public void resolveShot(RoundState state, TouchHistory history,
			PlayerState player, ShotContext context, Frame frame) {
		super.resolveShot(state, history, player, context, frame);
		// The three branches read the result flags that onShotTaken sets for a pass, retake or
		// concession; no balls are scored on this path.
		if (player.hasPendingResult()) {
			state.freezeActive = false;
			state.comboActive = false;
			if (player.comboBroken) {
				state.flipped[0] = context.round.flipped[0];
				state.roundIndex = context.round.roundIndex;
				state.timer = (context.round.timer + 1) % 2;
			}
			// Rolls the table back to the last segment of the current stroke, both its history and
			// its round fields, and hands the turn over. It also copies the incoming side's rank
			// from before the shot.
			if (player.chainStarted) {
				Stroke stroke = GameManager.screenState.stroke;
				history.copyFrom(stroke.segments.get(stroke.pointCount - 1).history);
				state.flipped[state.currentPlayer] = stroke.segments
						.get(stroke.pointCount - 1).round.flipped[state.currentPlayer];
				state.roundIndex = stroke.segments.get(stroke.pointCount - 1).round.roundIndex;
				state.bonusActive = stroke.segments.get(stroke.pointCount - 1).round.bonusActive;
				state.synced = stroke.segments.get(stroke.pointCount - 1).round.synced;
				state.timer = (context.round.timer + 1) % 2;
				state.ranks[(context.round.timer + 1) % 2] = context.round.ranks[(context.round.timer + 1)
						% 2];
			}
			// Sets the same ready and dirty pair as the frame-end checks below, with the other
			// side's index in dirty.
			if (player.scoreAwarded) {
				state.dirty = (context.round.timer + 1) % 2;
				state.ready = true;
			}
		} else {
			// state.timer and context.round.timer are kept to 0 or 1 and index scores, so
			// (timer+1)%2 always names the other side.
			state.counts[context.round.timer]++;
			if (player.hasPendingAction()) {
				state.freezeActive = false;
				state.comboActive = false;
				state.pendingCancel = true;
				state.timer = (context.round.timer + 1) % 2;
				// The penalty is at least 4, raised to the largest value involved. With phase 5
				// and black (21) flagged in slotFlipped, add = max(4, 5, 21-14) = 7, credited to
				// the opponent.
				int add = 4;
				if (context.round.active)
					add = Math.max(add, context.round.phase);
				if (context.round.synced)
					add = Math.max(add, context.events.ballIndex - 14);
				if (player.capturedTop)
					add = Math.max(add, player.selectedIndex - 14);
				if (player.capturedBottom)
					for (int n = 16; n < MatchController.ruleset.ballCount; n++) {
						if (player.slotFlipped[n])
							add = Math.max(add, n - 14);
					}
				state.scores[(context.round.timer + 1) % 2] += add;
				// With round.visible false, the striker's rank count grows by one; reaching 3 ends
				// the frame with the opponent in dirty.
				if (player.glowing) {
					state.pendingConfirm = true;
					if (!context.round.visible) {
						state.ranks[context.round.timer] = context.round.ranks[context.round.timer] + 1;
						if (state.ranks[context.round.timer] == 3) {
							state.ready = true;
							state.dirty = (context.round.timer + 1) % 2;
						}
					}
				}
			} else {
				if (!context.round.synced) {
					// When active, only the colour whose value equals phase scores. Potting it
					// keeps the turn and adds phase to both score and streak.
					if (context.round.active) {
						if (player.slotUsed[context.round.phase + 14]) {
							state.totals[context.round.timer]++;
							state.scores[context.round.timer] += context.round.phase;
							state.timer = context.round.timer;
							int streak = context.round.streak;
							updateStreak(state, streak, streak + context.round.phase);
							// freezeActive and comboActive survive only while nothing has cleared
							// them, so reaching the black with either still set counts a
							// clearance.
							if (context.round.phase == 7) {
								if (context.round.freezeActive)
									StatStore.addCount("total_clearances", 1,
											state.timer);
								if (context.round.comboActive)
									StatStore.addCount("maximum_clearances",
											1, state.timer);
							}
						} else {
							state.freezeActive = false;
							state.comboActive = false;
							if (context.round.bonusActive && context.events.ballIndex > 0
									&& player.slotUsed[context.events.ballIndex]) {
								state.scores[context.round.timer] += context.round.phase;
								state.timer = context.round.timer;
								int streak = context.round.streak;
								updateStreak(state, streak, streak + context.round.phase);
							} else
								state.timer = (context.round.timer + 1) % 2;
						}
					} else {
						// levels[1] points are added to score and streak. Setting synced sends the
						// next stroke through the synced branch further down.
						if (player.levels[1] > 0) {
							state.totals[context.round.timer] += player.levels[1];
							state.scores[context.round.timer] += player.levels[1];
							state.timer = context.round.timer;
							int streak = context.round.streak;
							updateStreak(state, streak, streak + player.levels[1]);
							state.synced = true;
							if (context.round.bonusActive && context.events.ballIndex > 0
									&& player.slotUsed[context.events.ballIndex]) {
								state.totals[context.round.timer]++;
								state.scores[context.round.timer]++;
								updateStreak(state, streak, streak + 1);
							}
							if (player.levels[1] > 1)
								state.comboActive = false;
						} else if (context.round.bonusActive
								&& context.events.ballIndex > 0) {
							if (player.slotUsed[context.events.ballIndex]) {
								state.totals[context.round.timer]++;
								state.scores[context.round.timer]++;
								state.timer = context.round.timer;
								int streak = context.round.streak;
								updateStreak(state, streak, streak + 1);
								state.synced = true;
							} else
								state.timer = (context.round.timer + 1) % 2;
						} else {
							state.timer = (context.round.timer + 1) % 2;
							// freezeActive is cleared unless all 15 reds still have their pocketed
							// flag set.
							if (context.round.freezeActive) {
								boolean filled = true;
								for (int n = 1; n <= 15; n++) {
									if (!history.points[n].pocketed)
										filled = false;
								}
								if (!filled) {
									state.freezeActive = false;
									state.comboActive = false;
								}
							}
						}
					}
				} else {
					// When synced, a stroke scores only if the nominated ball is in slotUsed; the
					// points come from ballValues of the first-contact ball.
					if (context.events.ballIndex > 0
							&& player.slotUsed[context.events.ballIndex]) {
						state.totals[context.round.timer]++;
						state.scores[context.round.timer] += BattleCommands
								.selectedUnit().ballValues[player.selectedIndex];
						state.timer = context.round.timer;
						int streak = context.round.streak;
						updateStreak(state, streak, BattleCommands.selectedUnit().ballValues[player.selectedIndex]
								+ streak);
						if (context.events.ballIndex != 21)
							state.comboActive = false;
					} else {
						state.timer = (context.round.timer + 1) % 2;
						state.freezeActive = false;
						state.comboActive = false;
					}
				}
			}
			// Colours are reset from 21 down to 16 if they were used, except the colour legally
			// potted in the active phase. With phase 3 on a clean stroke, ball 17 stays and ball
			// 21 would be reset. The & operators give the same result as &&.
			for (int n = 7; n > 1; n--) {
				if (player.slotUsed[n + 14]
						&& !(context.round.active
								&& ((context.round.phase == n) & !player.hasPendingAction() & !context.round.synced)))
					resetBall(history, n + 14);
			}
			// Ball 0 gets the same placement state that startFrame sets: flipped[0] true and
			// roundIndex 2.
			if (player.slotUsed[0]) {
				resetBall(history, 0);
				state.flipped[0] = true;
				state.roundIndex = 2;
			}
		}
		// active is true only when none of balls 1 to 15 has its pocketed flag set.
		state.active = true;
		for (int n = 1; n <= 15; n++) {
			if (history.points[n].pocketed) {
				state.active = false;
				break;
			}
		}
		if (state.active) {
			// phase becomes the lowest colour value whose ball is flagged, or 8 when none is.
			// Flags on 19 and 21 give 7, then 5.
			state.phase = 8;
			for (int n = 7; n >= 2; n--) {
				if (history.points[n + 14].pocketed)
					state.phase = n;
			}
		}
		if (state.active && state.phase == 8) {
			// A tie with nothing left respots ball 21 and ball 0 and picks the next side at
			// random. The streak is reset only if the side changed.
			if (state.scores[0] == state.scores[1]) {
				resetBall(history, 21);
				state.phase = 7;
				resetBall(history, 0);
				state.flipped[0] = true;
				state.roundIndex = 2;
				state.timer = GameManager.screenState.stroke.random.nextInt(2);
				if (state.timer != context.round.timer)
					state.streak = 0;
				state.pendingCancel = true;
			} else {
				state.ready = true;
				if (state.scores[0] > state.scores[1])
					state.dirty = 0;
				else
					state.dirty = 1;
			}
		} else if (state.active && state.phase == 7) {
			// On the last colour, a penalty ends the frame unless scores are level. Otherwise the
			// frame ends once the side to play trails by more than 7. For example, 60 to 52 with
			// side 1 to play gives dirty 0.
			if (player.hasPendingAction()) {
				if (state.scores[0] > state.scores[1]) {
					state.ready = true;
					state.dirty = 0;
				}
				if (state.scores[0] < state.scores[1]) {
					state.ready = true;
					state.dirty = 1;
				}
			} else {
				if (state.scores[0] > state.scores[1] + 7 && state.timer == 1) {
					state.ready = true;
					state.dirty = 0;
				}
				if (state.scores[1] > state.scores[0] + 7 && state.timer == 0) {
					state.ready = true;
					state.dirty = 1;
				}
			}
		}
		if (!state.ready) {
			// lives is the most the tables could still yield: 7 if synced, 8 per flagged red (plus
			// 8 with bonus), and 27 for the colours. With synced, three reds and no bonus, that is
			// 7 + 24 + 27 = 58. In phase mode it is the sum of n-14 over flagged colours.
			int dif = Math.abs(state.scores[0] - state.scores[1]);
			state.lives = 0;
			if (state.synced)
				state.lives = 7;
			if (!state.active) {
				if (state.bonusActive)
					state.lives += 8;
				for (int n = 1; n <= 15; n++) {
					if (history.points[n].pocketed)
						state.lives += 8;
				}
				state.lives += 27;
			} else {
				if (state.bonusActive)
					state.lives += state.phase;
				for (int n = 16; n < ballCount; n++) {
					if (history.points[n].pocketed)
						state.lives += n - 14;
				}
			}
			// pendingReset is set when the side to play trails by more than lives can make up.
			if (state.scores[state.timer] < state.scores[(state.timer + 1) % 2]
					&& state.lives < dif)
				state.pendingReset = true;
			if (state.streak > 0
					&& state.scores[state.timer] > state.scores[(state.timer + 1) % 2]
					&& state.lives < dif) {
				state.shieldActive = true;
				// The sound plays only when shieldActive first turns on, since the previous
				// round's flag is checked, and never during a replay.
				if (!context.round.shieldActive && !frame.replaying)
					ShotController.playSafeShot();
			}
		}
		// Statistics are skipped on replays. A kept turn counts as a pot for the striker, and a
		// lost turn counts only toward the denominator.
		if (!frame.replaying) {
			StatStore.addCount("shots", 1, context.round.timer);
			if (state.timer == context.round.timer) {
				StatStore.addNumerator("pots", 1, context.round.timer);
				if (context.round.timer == 0)
					SaveManager.advanceTournament("first_pot");
			} else
				StatStore.addDenominator("pots", 1, context.round.timer);
			// Both sides' gains from this shot go under index 0, side 0's as numerator and side
			// 1's as denominator.
			StatStore.addNumerator("points", state.scores[0] - context.round.scores[0],
					0);
			StatStore.addDenominator("points", state.scores[1] - context.round.scores[1],
					0);
			if (state.streak > 0) {
				StatStore.recordMaxNumerator("high_break", state.streak, state.timer);
				if (state.timer == 0) {
					if (MultiplayerManager.serviceReady)
						MultiplayerManager.listener.onScoreSubmitted(state.streak);
				}
			}
			// Comparing with the pre-shot streak makes each milestone count once per break rather
			// than on every later shot.
			if (state.streak >= 100 && context.round.streak < 100) {
				ShotController.playSafeShot();
				StatStore.addNumerator("100_breaks", 1, state.timer);
			}
			if (state.streak >= 50 && context.round.streak < 50) {
				ShotController.playSafeShot();
				StatStore.addNumerator("50_breaks", 1, state.timer);
			}
			if (context.round.timer == 0) {
				// Thresholds 25, 50, 75, 100 and 125 are advanced only for side 0.
				for (int n = 25; n <= 125; n += 25) {
					if (state.streak >= n)
						SaveManager.advanceTournament(n + "_break");
				}
				if (state.streak >= 147)
					SaveManager.advanceTournament("147_break");
			}
		}
		// After a penalty, joined is refreshed before the SteeringPlanner call receives state and
		// history. bonusActive then takes state.selected as it stands after that call.
		if (player.hasPendingAction()) {
			updateJoined(history, state);
			if (state.roundIndex == 2)
				SteeringPlanner.avoidBoundary(state, history);
			else
				SteeringPlanner.findBestHeading(state, history, false);
			state.bonusActive = state.selected;
		}
		// immune and joined are recomputed from the final flags before updateRoundState runs.
		updateImmune(history, state);
		updateJoined(history, state);
		updateRoundState(history, state);
	}
	/**
	 * Runs only when no pass, retake or concession result is pending. hitBottom marks a stroke
	 * with no movedRight flag and no first-contact ball (selectedIndex -1).
	 */
	@Override
	public void checkFouls(RoundState state, TouchHistory history, PlayerState player,
			ShotContext context) {
		super.checkFouls(state, history, player, context);
		if (!player.hasPendingResult()) {
			if (!player.movedRight && player.selectedIndex == -1)
				player.hitBottom = true;
			// This check applies to a stroke without penalty, with count 0 and a nominated ball
			// while bonusActive. It sets movedUp when the planner's selection focuses on that ball
			// and phase is not 6.
			if (!player.hasPendingAction() && player.count == 0
					&& context.round.bonusActive && context.events.ballIndex > 0) {
				SteeringPlanner.findBestHeading(state, history, false);
				if (state.selected && state.focus == context.events.ballIndex
						&& state.phase != 6)
					player.movedUp = true;
			}
			if (player.hitBottom && player.lit)
				player.glowing = true;
		}
	}
	/**
	 * All pocketed flags are cleared first, so each resetBall starts from a uniform state. lives
	 * starts at 147 and finished at true.
	 */
	@Override
	public void startFrame(SampleBuffer buffer, RoundState state, TouchHistory history) {
		super.startFrame(buffer, state, history);
		for (int n = 0; n < history.points.length; n++)
			history.points[n].pocketed = false;
		for (int n = 0; n < history.points.length; n++)
			resetBall(history, n);
		state.freezeActive = true;
		state.comboActive = true;
		state.lives = 147;
		state.finished = true;
		switch (GameManager.screenState.camera.shots) {
		case 0:
			redCount = 6;
			break;
		case 1:
			redCount = 10;
			break;
		case 2:
			redCount = 15;
			break;
		}
		for (int n = redCount + 1; n <= 15; n++)
			history.points[n].pocketed = false;
		state.flipped[0] = true;
		state.roundIndex = 2;
		updateJoined(history, state);
	}
	/**
	 * The planner runs only when the frame is not finished, the side to play is not flipped, and
	 * the score gap is within lives. muted picks buildPath instead of checkFreeSpace.
	 */
	@Override
	public void onPreStroke(RoundState state, TouchHistory history, PlayerState player) {
		super.onPreStroke(state, history, player);
		if (!state.finished && !state.flipped[state.currentPlayer]
				&& Math.abs(state.scores[0] - state.scores[1]) <= state.lives) {
			SteeringPlanner.resolveAgentOrdering(state, history);
			if (state.muted) {
				state.visible = true;
				RouteSolver.buildPath(history, state);
			} else
				SteeringPlanner.checkFreeSpace(state, history);
		}
	}

	/**
	 * capturedTop marks an illegal first contact. When synced, that is any ball other than the
	 * nominated one; otherwise it is a ball not joined, unless that ball is immune and also
	 * nominated.
	 */
	@Override
	public void onFirstHit(TouchHistory history, PlayerState player, ShotContext context,
			Contact contact) {
		super.onFirstHit(history, player, context, contact);
		if (!player.hasPendingResult()) {
			if (context.round.knocked[player.selectedIndex]
					&& !player.slotLocked[0])
				player.movedLeft = true;
			if (!player.movedRight
					&& (context.round.synced ? (player.selectedIndex != context.events.ballIndex)
							: (!context.round.joined[player.selectedIndex] && !(context.round.immune[player.selectedIndex] && context.events.ballIndex == player.selectedIndex))))
				player.capturedTop = true;
			if (player.capturedTop && player.lit)
				player.glowing = true;
		}
	}
	/**
	 * Ball 0 always sets slotFlipped[0] and hitTop. For other balls a legal pot returns early, so
	 * only illegal pots set slotFlipped and capturedBottom.
	 */
	@Override
	public void onBallPocketed(TouchHistory history, PlayerState player, ShotContext context,
			Contact contact) {
		super.onBallPocketed(history, player, context, contact);
		if (contact.ball.ballNumber == 0) {
			player.slotFlipped[contact.ball.ballNumber] = true;
			player.hitTop = true;
		} else {
			if (context.round.synced) {
				if (contact.ball.ballNumber == context.events.ballIndex)
					return;
				player.slotFlipped[contact.ball.ballNumber] = true;
			} else if (context.round.active) {
				// In phase mode, legal means the value equals phase. In red mode, it means value
				// 1. In both, the nominated ball is legal while bonusActive.
				if (BattleCommands.selectedUnit().ballValues[contact.ball.ballNumber] == context.round.phase
						|| (context.round.bonusActive && contact.ball.ballNumber == context.events.ballIndex))
					return;
				player.slotFlipped[contact.ball.ballNumber] = true;
			} else {
				if (BattleCommands.selectedUnit().ballValues[contact.ball.ballNumber] == 1
						|| (context.round.bonusActive && contact.ball.ballNumber == context.events.ballIndex))
					return;
				player.slotFlipped[contact.ball.ballNumber] = true;
			}
			player.capturedBottom = true;
		}
	}
	/**
	 * scratched sets movedDown for every shot, including a pass, retake or concession.
	 */
	@Override
	public void onShotTaken(RoundState state, TouchHistory history, PlayerState player,
			ShotContext context) {
		super.onShotTaken(state, history, player, context);
		if (context.events.scratched)
			player.movedDown = true;
		// A pass, retake or concession is played as a shot; its result flags are set here.
		if (context.events.foulCueBall || context.events.foulOther || context.events.safetyShot) {
			if (context.events.foulCueBall)
				player.comboBroken = true;
			if (context.events.foulOther)
				player.chainStarted = true;
			if (context.events.safetyShot)
				player.scoreAwarded = true;
		} else {
			if (context.round.synced && context.events.ballIndex <= 0)
				player.hitRight = true;
			// movedRight is set if any ball knocked in this shot is joined, or is immune and also
			// the nominated ball.
			for (int n = 0; n < ballCount; n++) {
				if (state.knocked[n]) {
					if (state.joined[n])
						player.movedRight = true;
					if (state.immune[n] && context.events.ballIndex == n)
						player.movedRight = true;
				}
			}
			// lit starts false and ends true on a finished frame. It stays false if the striker is
			// flipped, the gap exceeds lives, or the opponent's lead plus add exceeds lives. With
			// 40 to 30, add 4 and lives 13, 40+4-30 = 14 > 13 keeps it false.
			player.lit = false;
			if (!state.finished) {
				if (state.flipped[state.currentPlayer])
					return;
				int add = 4;
				if (state.active)
					add = Math.max(add, state.phase);
				if (Math.abs(state.scores[0] - state.scores[1]) > state.lives)
					return;
				if (state.scores[(state.timer + 1) % 2] + add - state.scores[state.timer] > state.lives)
					return;
				if (state.muted) {
					player.lit = RouteSolver.isClear(context.events);
					return;
				}
			}
			player.lit = true;
		}
	}
	/**
	 * Ball 0 is skipped and reds are never immune. A flagged colour is immune with bonusActive
	 * when not synced and not the colour on, and without bonus only when synced.
	 */
	public void updateImmune(TouchHistory history, RoundState state) {
		for (int n = 1; n < history.points.length; n++) {
			if (!history.points[n].pocketed)
				state.immune[n] = false;
			else if (state.bonusActive) {
				if (n <= 15)
					state.immune[n] = false;
				else if (state.synced)
					state.immune[n] = false;
				else if (n == state.phase + 14)
					state.immune[n] = false;
				else
					state.immune[n] = true;
			} else if (n <= 15)
				state.immune[n] = false;
			else if (state.synced)
				state.immune[n] = true;
			else
				state.immune[n] = false;
		}
	}
	/**
	 * Ball 0 is skipped. A flagged red is joined unless synced. A flagged colour is joined when
	 * synced, or in phase mode when its value n-14 equals phase.
	 */
	public void updateJoined(TouchHistory history, RoundState state) {
		for (int n = 1; n < history.points.length; n++) {
			if (!history.points[n].pocketed)
				state.joined[n] = false;
			else if (n <= 15) {
				if (state.synced)
					state.joined[n] = false;
				else
					state.joined[n] = true;
			} else if (state.synced)
				state.joined[n] = true;
			else if (state.active) {
				if (n - 14 == state.phase)
					state.joined[n] = true;
				else
					state.joined[n] = false;
			} else
				state.joined[n] = false;
		}
	}
}
