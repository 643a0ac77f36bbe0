/*
 * Runs a pool or snooker match as static state: startMatch builds the ruleset, the two seats and
 * the table helpers, and update, called once per frame, either moves a stroke through PRESTROKE,
 * MIDSTROKE and POSTSTROKE or plays back recorded shots. Each shot is a ShotContext in
 * stroke.segments, indexed by pointCount. The current seat's Module fills its input, syncShot
 * records it (and sends it in multiplayer), and beginMidStroke hits the cue ball and hands the
 * table to a fixed-step simulation. startNextShot lets the ruleset resolve the shot, then either
 * opens the next segment or ends the frame through endShot, which records the result and may end
 * the match. initialize must run before startMatch, which uses physics.
 */
package app.game;

import app.ai.AttackBehavior;
import app.ai.BattleCommands;
import app.ai.Steering;
import app.ai.TargetTracker;
import app.assets.MatchRating;
import app.assets.SaveManager;
import app.combat.CueSystem;
import app.combat.Module;
import app.combat.Planner;
import app.combat.ReplayShot;
import app.gameui.GameControls;
import app.route.GameSession;
import app.route.MultiplayerSync;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.RouteSolver;
import app.route.SampleBuffer;
import app.route.Stroke;
import app.route.TouchHistory;
import app.sphere.BodySimulation;
import app.sphere.HudButtons;
import app.sphere.TableRenderer;
import app.stats.StatStore;
import app.table.PoolTable;
import app.text.Strings;
import app.visibility.VisibilityMap;
import avoidance.SteeringPlanner;
import billiards.physics.BallPhysics;
import billiards.physics.Frame;
import com.talvario.total.ruleset.MatchRuleset;
import com.talvario.total.ruleset.pool.EightBallMatchRuleset;
import entity.EntityManager;
import game.core.ShotController;
import game.core.TableLayout;
import game.player.PlayerInfo;
import game.player.PlayerRegistry;
import game.trail.ScoreBoard;
import game.trail.TrailController;
import multiplayer.MultiplayerManager;
import com.badlogic.gdx.Gdx;
import replay.EventListener;
import ruleset.Ruleset;
import shot.ShotContext;

public class MatchController {

	public static Ruleset ruleset;
	public static PoolTable physics;
	public static Module[] shots;
	/**
	 * Module used in place of the seat's module while replaying; seekReplay loads each recorded
	 * segment's events into its input.
	 */
	public static CueSystem cue;
	/**
	 * shotStart and aimStroke are the round and player values shown this frame: update copies them
	 * from the live stroke, or from shotEnd and replayStroke during a replay.
	 */
	public static RoundState shotStart;
	public static PlayerState aimStroke;
	/**
	 * Copy of the table that is drawn: stepPhysics moves it past the live table by the leftover
	 * part of a step, and a replay overwrites it with the replayed table.
	 */
	public static TouchHistory tableState;
	public static RoundState shotEnd;
	public static PlayerState replayStroke;
	public static TouchHistory replayTable;
	public static boolean replaying;
	public static boolean replayPaused;
	/**
	 * Segment now being replayed; it stays between 0 and segments.size() - 2, because seekReplay
	 * leaves replay mode for any higher index.
	 */
	public static int replayIndex;
	public static EventListener replayCamera;
	public static double replayTime;
	public static double replaySpeed = 1.0d;
	public static TrailController hud;
	public static TargetTracker targetTracker;

	public static AttackBehavior overlay;
	public static ScoreBoard scoreBoard;

	/**
	 * accumulator holds simulation time still owed as a negative number: each frame subtracts the
	 * scaled delta and each fixed step adds back 1/60 s.
	 */
	private static double accumulator, frameStart, previousTime;
	/**
	 * simStep is the full 60 Hz step with rules and sound on, set in initialize; replayStep
	 * carries the leftover interpolation time and is also what startNextShot hands to resolveShot.
	 */
	private static Frame simStep = new Frame();
	private static Frame replayStep = new Frame();

	/**
	 * Number of turns in a row taken by a Planner, raised in beginPreStroke and cleared at a new
	 * frame or a human turn.
	 */
	public static int consecutiveShots;

	public static boolean comboEnabled;

	/**
	 * Speeds up time fourfold while the Planner seat plays its second or later turn in a row and
	 * comboEnabled is set; stepPhysics and the post-stroke wait both scale by it. Example: after
	 * two Planner turns in a row, a frame delta of 0.02 s adds 0.08 s of simulation.
	 */
	public static double getTimeScale() {
		if (currentShot() instanceof Planner && consecutiveShots > 1 && comboEnabled) {
			return 4.0d;
		}
		return 1.0d;
	}

	/**
	 * Each request method sets one flag on the current seat's input and then goes through
	 * syncShot, so the flag is stored in the current segment's events and, in multiplayer, sent to
	 * the other side.
	 */
	public static void requestPlacement() {
		currentShot().input.placementRequested = true;
		syncShot();
	}

	public static void requestMiss() {
		currentShot().input.foulCueBall = true;
		syncShot();
	}

	public static void requestBank() {
		currentShot().input.foulOther = true;
		syncShot();
	}

	public static void requestJump() {
		currentShot().input.jumpRequested = true;
		syncShot();
	}

	public static void requestSwerve() {
		currentShot().input.swerveRequested = true;
		syncShot();
	}

	public static void requestSafety() {
		currentShot().input.safetyShot = true;
		syncShot();
	}

	/**
	 * Jumps playback to a recorded segment. Only indices below size() - 1 can be replayed, since
	 * the last segment is the shot not yet played. Example: with three segments, 0 and 1 load the
	 * recorded events, table and round and restart the clock at zero, while 2 ends the replay. A
	 * negative index changes nothing.
	 */
	public static void seekReplay(int index) {
		if (index >= 0 && index < GameManager.screenState.stroke.segments.size() - 1) {
			replayIndex = index;
			replayCamera.load(GameManager.screenState.stroke.segments.get(replayIndex));
			cue.input.copyFrom(GameManager.screenState.stroke.segments.get(replayIndex).events);
			replaying = true;
			replayTable.copyFrom(GameManager.screenState.stroke.segments.get(replayIndex).history);
			shotEnd.copyFrom(GameManager.screenState.stroke.segments.get(replayIndex).round);
			replayStroke.reset();
			replayTime = 0.0d;
		}
		// Past the last recorded shot the replay stops; a frame already decided is then ended and
		// the aim screen is pushed.
		if (index >= GameManager.screenState.stroke.segments.size() - 1) {
			replaying = false;
			if (GameManager.screenState.stroke.round.ready) {
				GameManager.screenState.stroke.phase = Stroke.StrokePhase.ENDED;
				GameManager.pushScreen(GameManager.aimManager);
			}
		}
	}

	public static void releaseResources() {
		EntityManager.remove(scoreBoard);
		EntityManager.remove(targetTracker);
		EntityManager.remove(overlay);
		EntityManager.remove(hud);
		scoreBoard = null;
		targetTracker = null;
		overlay = null;
		hud = null;
	}

	/**
	 * The table type picks the speed setting and table geometry before the cushion offsets are
	 * saved, so the saved offsets match the table set up here.
	 */
	public static void startMatch() {
		switch (GameManager.screenState.camera.getTableType()) {
		case SNOOKER:
			BattleCommands.selectSpeedSlow(GameManager.screenState.camera.fouls);
			physics.setupSnooker();
			physics.setLargeTableSize(GameManager.screenState.camera.breaks);
			break;
		case UKPOOL:
			BattleCommands.selectSpeedNormal(GameManager.screenState.camera.fouls);
			physics.setupUkPool();
			physics.setSmallTableSize(GameManager.screenState.camera.breaks);
			break;
		case USPOOL:
			BattleCommands.selectSpeedFast(GameManager.screenState.camera.fouls);
			physics.setupUsPool();
			physics.setTableLength(GameManager.screenState.camera.breaks);
			break;
		}
		physics.saveCushionOffsets();
		try {
			// The ruleset has to exist before anything below that takes ruleset.ballCount.
			ruleset = (Ruleset) Class.forName(GameManager.screenState.camera.name).getConstructor().newInstance();
			// Called pockets are required only when camera.shots is zero.
			if (ruleset instanceof EightBallMatchRuleset) {
				EightBallMatchRuleset eightBallRuleset = (EightBallMatchRuleset) ruleset;
				eightBallRuleset.requireCalledPocket = (GameManager.screenState.camera.shots == 0);
			}
		} catch (Exception exception) {
		}

		// init runs before any use of ballCount below.
		ruleset.init();

		// Seat 0 is the player of this device and seat 1 the opponent picked in the match setup,
		// found by camera.label; practice has no opponent. An AI gets a Planner at its skill, a
		// second player on this device a ReplayShot, and a remote player a plain Module whose
		// input comes in through the multiplayer messages.
		PlayerInfo opponent = GameManager.screenState.camera.mode == MatchSettings.GameMode.PRACTICE ? null
				: PlayerRegistry.getPlayerInfo(GameManager.screenState.camera.label);
		shots = new Module[] {new ReplayShot(PlayerRegistry.defaultPlayer),
				opponent == null ? new ReplayShot(PlayerRegistry.defaultPlayer)
						: opponent.type == PlayerInfo.PlayerType.LOCAL ? new ReplayShot(opponent)
						: opponent.type == PlayerInfo.PlayerType.AI ? new Planner(opponent) : new Module(opponent)};
		cue = new CueSystem();

		scoreBoard = new ScoreBoard();
		scoreBoard.init();

		// The table's touch handlers take any touch, so they sit on the lowest layer, after the
		// match's buttons (registered at start-up), which thus get the touches on them first.
		EntityManager.register(0, scoreBoard);

		targetTracker = new TargetTracker();

		EntityManager.register(0, targetTracker);

		overlay = new AttackBehavior();

		EntityManager.register(0, overlay);

		hud = new TrailController();

		EntityManager.register(0, hud);
		// These shared helpers are set up before the stroke starts, since startNewFrame and
		// beginTurn run below.
		Steering.init();

		SteeringPlanner.initBuffers();

		RouteSolver.allocate();

		VisibilityMap.initFlags();

		// A null stroke means a new match: a fresh Stroke is made and its first frame set up. This
		// needs hud, created above, because startNewFrame ends in beginPreStroke, which resets it.
		if (GameManager.screenState.stroke == null) {
			GameManager.screenState.stroke = new Stroke(ruleset.ballCount);
			startNewFrame();
		} else {
			// Otherwise a stroke is being resumed: a decided round or a full match goes straight
			// to the ENDED screen, and a shot still being aimed hands control back to its seat.
			if (GameManager.screenState.stroke.round.ready || GameManager.screenState.stroke.samples.full) {
				GameManager.screenState.stroke.phase = Stroke.StrokePhase.ENDED;
				GameManager.pushScreen(GameManager.aimManager);
			} else if (GameManager.screenState.stroke.phase == Stroke.StrokePhase.PRESTROKE) {
				currentShot().beginTurn();
			}
		}
		for (int i = 0; i < GameManager.screenState.stroke.touchHistory.points.length; i++) {
			GameManager.screenState.stroke.touchHistory.points[i].updateBounds();
		}
		// These buffers are replaced for each match, sized by the ruleset's ballCount, and they
		// are read by update.
		shotStart = new RoundState(ruleset.ballCount);
		shotEnd = new RoundState(ruleset.ballCount);
		aimStroke = new PlayerState(ruleset.ballCount);
		replayStroke = new PlayerState(ruleset.ballCount);
		replayTable = new TouchHistory(ruleset.ballCount);
		tableState = new TouchHistory(ruleset.ballCount);
		replayCamera = new EventListener(ruleset.ballCount);
		replaySpeed = 1.0d;
		replaying = false;

		TableLayout.layout();

		BodySimulation.init();

		GameManager.screenState.snapshot = GameSession.Screen.GAMESCREEN;

		TableRenderer.hudButtons = new HudButtons();

		hud.reset();
	}

	/**
	 * Chooses which Module plays now. round.timer holds the seat, so it has to be 0 or 1 to index
	 * shots. Before a stroke exists, seat 0 is used.
	 */
	public static Module currentShot() {
		// during a replay the recorded cue drives the table
		if (replaying) {
			return cue;
		}
		if (GameManager.screenState != null && GameManager.screenState.stroke != null
				&& GameManager.screenState.stroke.round != null) {
			return shots[GameManager.screenState.stroke.round.timer];
		}
		return shots[0];
	}

	/**
	 * Stores the submitted shot: it marks segment index as submitted and snapshots table, round
	 * and input into segment pointCount. The only caller, syncShot, passes pointCount, so both are
	 * the same segment, and seekReplay later reads these snapshots.
	 */
	public static void replayShot(int index) {
		GameManager.screenState.stroke.segments.get(index).submitted = true;
		GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount).history
				.copyFrom(GameManager.screenState.stroke.touchHistory);
		GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount).round
				.copyFrom(GameManager.screenState.stroke.round);
		GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount).events
				.copyFrom(currentShot().input);
	}

	/**
	 * Normally segments has pointCount + 1 entries, so one is added here and the segment for the
	 * next shot exists once pointCount is raised.
	 */
	public static void startNextShot() {
		if (GameManager.screenState.stroke.segments.size() == GameManager.screenState.stroke.pointCount + 1) {
			GameManager.screenState.stroke.segments.add(new ShotContext(ruleset.ballCount));
		}
		ruleset.resolveShot(GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory,
				GameManager.screenState.stroke.player,
				GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount), replayStep);
		// A decided round ends the frame. Otherwise the new segment starts from the table and
		// round as they stand after the resolved shot, so a replay of it begins from there.
		if (GameManager.screenState.stroke.round.ready) {
			endShot();
		} else {
			GameManager.screenState.stroke.pointCount++;
			GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount).history
					.copyFrom(GameManager.screenState.stroke.touchHistory);
			GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount).round
					.copyFrom(GameManager.screenState.stroke.round);
			beginPreStroke();
		}
	}

	public static void endShot() {
		// A restart records only that there was a frame and its dirty value, then sets up a new
		// frame without storing a result.
		if (GameManager.screenState.stroke.round.restart) {
			SampleBuffer samples = GameManager.screenState.stroke.samples;
			samples.hasData = true;
			samples.lastIndex = GameManager.screenState.stroke.round.dirty;
			startNewFrame();
		} else {
			ShotController.playSafeShot();
			SampleBuffer samples = GameManager.screenState.stroke.samples;
			// The frame result goes into slot writeIndex: the dirty value, both scores and the 2x2
			// grid. counts[dirty] is then raised.
			samples.offsets[samples.writeIndex] = GameManager.screenState.stroke.round.dirty;
			samples.pairs[samples.writeIndex][0] = GameManager.screenState.stroke.round.scores[0];
			samples.pairs[samples.writeIndex][1] = GameManager.screenState.stroke.round.scores[1];
			samples.triples[samples.writeIndex][0][0] = GameManager.screenState.stroke.round.grid[0][0];
			samples.triples[samples.writeIndex][0][1] = GameManager.screenState.stroke.round.grid[0][1];
			samples.triples[samples.writeIndex][1][0] = GameManager.screenState.stroke.round.grid[1][0];
			samples.triples[samples.writeIndex][1][1] = GameManager.screenState.stroke.round.grid[1][1];
			samples.counts[GameManager.screenState.stroke.round.dirty]++;
			samples.writeIndex++;
			// dirty 0 adds one to the frames numerator and takes one from the opposite denominator
			// entry.
			if (GameManager.screenState.stroke.round.dirty == 0) {
				StatStore.addNumerator("frames", 1, GameManager.screenState.stroke.round.dirty);
				StatStore.addDenominator("frames", -1, GameManager.screenState.stroke.round.dirty);
			}
			// counts[dirty] counts recorded frames under each dirty value. The match ends once
			// that count equals the round count.
			if (GameManager.screenState.stroke.samples.counts[GameManager.screenState.stroke.round.dirty] == GameManager.screenState.camera
					.getRoundCount()) {
				endMatch();
			} else if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
				MultiplayerSync multiplayer = GameManager.screenState.multiplayer;
				// In multiplayer the match also ends once the session reports started or
				// finishedSync.
				if (multiplayer.started || multiplayer.finishedSync) {
					endMatch();
				}
			}
			GameManager.screenState.stroke.phase = Stroke.StrokePhase.ENDED;
			GameManager.pushScreen(GameManager.aimManager);
		}
	}

	/**
	 * Ends the match with dirty as the stored result. A quick multiplayer game reports to the
	 * rating whether that result is 0, and every multiplayer game tells the manager it is ready.
	 */
	public static void endMatch() {
		GameManager.screenState.stroke.samples.full = true;
		GameManager.screenState.stroke.samples.sampleCount = GameManager.screenState.stroke.round.dirty;
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
			if (GameManager.screenState.camera.joinType == MatchSettings.JoinType.QUICK) {
				MatchRating.notifyEndMatch(GameManager.screenState.stroke.samples.sampleCount == 0);
			}
			MultiplayerManager.notifyReady();
		}
		if (GameManager.screenState.stroke.samples.sampleCount == 0) {
			StatStore.addNumerator("matches", 1, GameManager.screenState.stroke.round.dirty);
			StatStore.addDenominator("matches", -1, GameManager.screenState.stroke.round.dirty);
		}
	}

	/**
	 * Runs once the balls stop. The ruleset judges fouls on the current segment, and in
	 * multiplayer the count of shots sent is set to pointCount + 1 before the ping goes out.
	 */
	public static void startPostStroke() {
		GameManager.screenState.stroke.phase = Stroke.StrokePhase.POSTSTROKE;
		ruleset.checkFouls(GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory,
				GameManager.screenState.stroke.player,
				GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount));
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
			GameManager.screenState.multiplayer.sentCount = GameManager.screenState.stroke.pointCount + 1;
			MultiplayerManager.pingSender.prepare();
			MultiplayerManager.pingSender.send();
		}
		// strokeLength is how long update waits before startNextShot. It is the shorter wait when
		// the player has neither a pending action nor a pending result, and 1.0 otherwise.
		if (!GameManager.screenState.stroke.player.hasPendingAction()
				&& !GameManager.screenState.stroke.player.hasPendingResult()) {
			GameManager.screenState.stroke.strokeLength = 0.1666666716337204d;
		} else {
			GameManager.screenState.stroke.strokeLength = 1.0d;
		}
	}

	/**
	 * Gives up the match by storing result 1, so the matches statistic that endMatch adds for
	 * result 0 is not added. A tournament's break is recorded as lost and made unranked. A quick
	 * multiplayer game shows the forfeit message together with the rating from the current save.
	 */
	public static void concedeMatch() {
		GameManager.screenState.stroke.samples.full = true;
		GameManager.screenState.stroke.samples.sampleCount = 1;
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.TOURNAMENT) {
			MatchRating.recordBreak(GameManager.screenState.camera.startTime, false);
			GameManager.screenState.camera.isRanked = false;
			GameManager.screenState.camera.endTime = 0;
		}
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER
				&& GameManager.screenState.camera.joinType == MatchSettings.JoinType.QUICK) {
			MatchRating.notifyEndMatch(false);
			GameManager.spriteFactory.setMessage(
					Strings.resolve(Strings.multiplayerKey, "forfeit") + "\n\n" + Strings.resolve(Strings.multiplayerKey, "new_ranking") + ' ' + (int) SaveManager.currentSave.rating);
			GameManager.pushScreen(GameManager.spriteFactory);
		}
	}

	/**
	 * Must be called before startMatch, which sets up physics. simStep takes its fixed 1/60 s step
	 * from here.
	 */
	public static void initialize() {
		simStep.useRules = true;
		simStep.soundEnabled = true;
		simStep.stepTime = 0.016666667d;
		physics = new PoolTable();
	}

	public static void startNewFrame() {
		// Under an active MatchRuleset with freeRerack, a frame started while samples.hasData is
		// false is a referee shot: no safe shot is played and no statistics are counted. An active
		// ruleset must be a MatchRuleset here, because it is cast.
		boolean refereeShot = false;
		if (ruleset.active) {
			if (((MatchRuleset) ruleset).freeRerack
					&& GameManager.screenState.stroke.samples.hasData == false) {
				refereeShot = true;
			}
		}
		consecutiveShots = 0;
		if (ruleset.active & !refereeShot) {
			ShotController.playSafeShot();
		}
		// The seed depends only on the rank and the frame number. Example: rank 7 with two frames
		// stored gives 7 * 3 = 21.
		GameManager.screenState.stroke.random.setSeed(GameManager.screenState.camera.rank
				* (GameManager.screenState.stroke.samples.writeIndex + 1));
		// A new frame starts with a single empty segment and pointCount 0.
		GameManager.screenState.stroke.segments.clear();
		GameManager.screenState.stroke.segments.add(new ShotContext(ruleset.ballCount));
		GameManager.screenState.stroke.pointCount = 0;
		if (refereeShot == false) {
			// The matches denominator is counted only at a match's first frame, when writeIndex is
			// 0; frames are counted at every frame that is not a referee shot.
			if (GameManager.screenState.stroke.samples.writeIndex == 0) {
				StatStore.addDenominator("matches", 1, GameManager.screenState.stroke.round.dirty);
			}
			StatStore.addDenominator("frames", 1, 0);
		}
		ruleset.startFrame(GameManager.screenState.stroke.samples, GameManager.screenState.stroke.round,
				GameManager.screenState.stroke.touchHistory);
		// Unless the round restarts, the seat chosen by startFrame is announced as breaking. Under
		// a time limit the message fades after 3 seconds.
		if (ruleset.active && GameManager.screenState.stroke.round.restart == false) {
			GameManager.spriteFactory.setMessage(shots[GameManager.screenState.stroke.round.timer].player.source.value()
					+ Strings.resolve(Strings.refereeKey, "to_break"));
			GameManager.pushScreen(GameManager.spriteFactory);
			if (GameManager.screenState.camera.getTimeLimit() > 0.0f) {
				GameManager.spriteFactory.fadeTimer = 3.0f;
			}
		}
		beginPreStroke();
	}

	/**
	 * Gets every turn ready: it clears player state, the seat's input and the trail, then lets the
	 * ruleset prepare the turn before the seat's beginTurn. Planner turns raise consecutiveShots,
	 * which getTimeScale reads. A human turn resets that count and clears the cue-ball flag.
	 */
	public static void beginPreStroke() {
		GameManager.screenState.stroke.player.reset();
		currentShot().input.reset();
		hud.reset();
		ruleset.onPreStroke(GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory,
				GameManager.screenState.stroke.player);
		if (currentShot() instanceof Planner) {
			consecutiveShots++;
		} else {
			consecutiveShots = 0;
			GameControls.cueBallFlag = false;
		}
		GameManager.screenState.stroke.phase = Stroke.StrokePhase.PRESTROKE;
		currentShot().beginTurn();
	}

	public static void stepPhysics() {
		frameStart = previousTime + getTimeScale() * Gdx.graphics.getDeltaTime();
		accumulator += previousTime - frameStart;
		// fixed 60 Hz steps, at most six per frame
		int i = 0;
		while (accumulator < -0.016666667 && i < 6) {
			BallPhysics.stepBalls(GameManager.screenState.stroke.touchHistory, GameManager.screenState.stroke.player,
					GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount), simStep);
			accumulator += 0.016666667;
			i += 1;
		}
		tableState.copyFrom(GameManager.screenState.stroke.touchHistory);
		if (i == 6 || accumulator == 0.0d) {
			frameStart = System.nanoTime() / 1.0d / 1000000000;
			accumulator = 0.0d;
		} else {
			// advance the displayed copy by the leftover time
			replayStep.stepTime = (0.0d - accumulator);
			BallPhysics.stepBalls(tableState, null,
					GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount), replayStep);
		}
		previousTime = frameStart;
	}

	public static void beginMidStroke() {
		// The cue is applied only for a positive power, so a time foul, which submits power 0,
		// starts the stroke without a hit.
		if (GameManager.screenState.stroke.segments
				.get(GameManager.screenState.stroke.pointCount).events.power > 0.0) {
			BallPhysics.applyCue(
					GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer],
					GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory,
					GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount).events,
					simStep);
			for (int i = 0; i < GameManager.screenState.stroke.touchHistory.points.length; i++) {
				GameManager.screenState.stroke.touchHistory.points[i].updateBounds();
			}
		}
		ruleset.onShotTaken(GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory,
				GameManager.screenState.stroke.player,
				GameManager.screenState.stroke.segments.get(GameManager.screenState.stroke.pointCount));
		GameManager.screenState.stroke.phase = Stroke.StrokePhase.MIDSTROKE;
		GameManager.screenState.stroke.player.busy = true;
		// The clock and accumulator restart, so the first stepPhysics call does not carry over
		// time spent aiming.
		previousTime = System.nanoTime() / 1.0d / 1000000000;
		accumulator = 0.0d;
	}

	/**
	 * In multiplayer the shot input and table are sent under pointCount first; in every mode the
	 * shot is then recorded through replayShot.
	 */
	public static void syncShot() {
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
			MultiplayerManager.sessionManager.write(GameManager.screenState.stroke.pointCount, currentShot().input,
					GameManager.screenState.stroke.touchHistory);
			MultiplayerManager.sessionManager.send();
		}
		replayShot(GameManager.screenState.stroke.pointCount);
	}

	/**
	 * Advances one frame. Outside a replay, the phase checks are separate ifs, so a phase entered
	 * earlier in the same call is handled at once; for example, a shot submitted in PRESTROKE is
	 * hit and then stepped in the same frame.
	 */
	public static void update() {
		if (GameManager.screenState.stroke.phase != Stroke.StrokePhase.ENDED) {
			// Round time counts raw frame time, and it stops once the stroke has ENDED.
			GameManager.screenState.stroke.round.elapsed += Gdx.graphics.getRawDeltaTime();
		}
		if (replaying) {
			// The replay is rebuilt at replayTime into replayTable and then shown. Events between
			// the old and new time are fired through advance, and at the end of a segment the next
			// one is loaded.
			replayCamera.apply(replayTable, replayStroke, replayTime);
			tableState.copyFrom(replayTable);
			if (!replayPaused) {
				double previousReplayTime = replayTime;
				replayTime += Gdx.graphics.getDeltaTime() * replaySpeed;
				replayCamera.advance(previousReplayTime, replayTime);
				if (replayTime < replayCamera.getDuration()) {
					GameControls.frameLabel.fraction = replayTime / replayCamera.getDuration();
				} else {
					seekReplay(replayIndex + 1);
				}
			}
			shotStart.copyFrom(shotEnd);
			// The shown elapsed time runs on from the recorded round by the time played back so
			// far.
			shotStart.elapsed = shotEnd.elapsed + replayTime;
			aimStroke.copyFrom(replayStroke);
		} else {
			tableState.copyFrom(GameManager.screenState.stroke.touchHistory);
			if (GameManager.screenState.stroke.phase == Stroke.StrokePhase.PRESTROKE) {
				if (GameManager.screenState.stroke.segments
						.get(GameManager.screenState.stroke.pointCount).submitted) {
					beginMidStroke();
				} else {
					// The shot clock: player.speed is the time spent on this shot. A player of this
					// device who goes past the time limit plays the shot as a time foul.
					GameManager.screenState.stroke.player.speed += Gdx.graphics.getDeltaTime();
					// The time foul applies only to a ReplayShot seat, meaning a player on this
					// device.
					if (GameManager.screenState.camera.getTimeLimit() > 0.0f && currentShot().getClass() == ReplayShot.class
							&& GameManager.screenState.stroke.player.speed > GameManager.screenState.camera.getTimeLimit()) {
						currentShot().input.power = 0.0d;
						currentShot().input.scratched = true;
						syncShot();
					}
					currentShot().update();

					if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
						// When the other seat is playing and the session has started or finished,
						// the frame is decided at once: dirty is 0 if finishedSync is set,
						// otherwise 1 (finished ^ 1).
						if (currentShot().getClass() != ReplayShot.class) {
							int finished = GameManager.screenState.multiplayer.finishedSync ? 1 : 0;
							if (finished != 0
									|| GameManager.screenState.multiplayer.started) {
								GameManager.screenState.stroke.round.ready = true;
								GameManager.screenState.stroke.round.dirty = finished ^ 1;
								endShot();
							}
						}
					}
					// This is checked again because update may have submitted the shot during
					// this frame.
					if (GameManager.screenState.stroke.segments
							.get(GameManager.screenState.stroke.pointCount).submitted == false) {
						hud.update();
					}
				}
			}
			// The simulation steps until player.dirtyFlag is set, and the post-stroke phase then
			// begins.
			if (GameManager.screenState.stroke.phase == Stroke.StrokePhase.MIDSTROKE) {
				if (GameManager.screenState.stroke.player.busy) {
					if (GameManager.screenState.stroke.player.dirtyFlag == false) {
						stepPhysics();
					} else {
						startPostStroke();
					}
				}
			}
			if (GameManager.screenState.stroke.phase == Stroke.StrokePhase.POSTSTROKE) {
				GameManager.screenState.stroke.strokeLength -= getTimeScale() * Gdx.graphics.getDeltaTime();
				if (GameManager.screenState.stroke.strokeLength < 0.0d) {
					if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
						// In multiplayer the next shot waits until receivedCount reaches
						// pointCount + 1, or until the session has started or finished.
						if (GameManager.screenState.multiplayer.receivedCount == GameManager.screenState.stroke.pointCount
								+ 1
								|| GameManager.screenState.multiplayer.started
								|| GameManager.screenState.multiplayer.finishedSync) {
							startNextShot();
						}
					} else {
						startNextShot();
					}
				}
			}
			shotStart.copyFrom(GameManager.screenState.stroke.round);
			aimStroke.copyFrom(GameManager.screenState.stroke.player);
		}
		scoreBoard.update();
		BodySimulation.update();
	}
}
