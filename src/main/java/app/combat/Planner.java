/*
 * Chooses and plays a cue shot for the player this module drives: it builds a pool of candidate
 * shots, replays each in a rules-aware physics simulation, scores the resulting table and feeds
 * the winner into the module's input. update runs a per-frame state machine. In it, planShots
 * fills the static pool, startPlan and fireBatch evaluate twenty candidates per frame through
 * evaluateShot, simulateShot and scorePlan, and finishPlan adds skill-based noise. After cooldown,
 * delay and a power fade-in, MatchController.syncShot commits the shot. Pool, frame and scratch
 * fields are shared and overwritten by every simulation, and scoring draws from the stroke's
 * random generator, so call order changes later random values.
 */
package app.combat;

import vecmath.AngleUtils;
import vecmath.Arc;
import vecmath.Vector3;

import app.game.GameManager;
import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.RouteSolver;
import app.route.SlotGrid;
import app.route.Stroke;
import app.route.TouchHistory;
import app.visibility.VisibilityMap;
import avoidance.PathPlanner;
import billiards.physics.AngleConstants;
import billiards.physics.Ball;
import billiards.physics.BallPhysics;
import billiards.physics.Circle;
import billiards.physics.Frame;
import shot.BallEvents;
import shot.ShotContext;
import game.player.PlayerInfo;

import java.util.Arrays;

public class Planner extends Module {
    /**
     * Time step the shared frame uses for each trial replay, set in the static block below.
     */
    public static final double SHOT_TIME_STEP = 0.066666668;
    /**
     * Candidates evaluated per fireBatch call, so per frame while planning; a pool of 45 takes
     * passes of 20, 20 and 5.
     */
    public static final int SHOTS_PER_PASS = 20;
    /**
     * Only the first 400 pool entries are ever evaluated, although the pool holds five times that,
     * so the order planShots leaves decides which candidates are tried.
     */
    public static final int TOTAL_MAX_SHOTS = 400;

    /**
     * Aim-noise weight given to fresh-slot pots, away shots and hit shots; finishPlan multiplies
     * the chosen shot's weight into its random angle error.
     */
    public static final double KICK_SIDE_OFFSET = 0.0008;
    /**
     * Cue power cap: setupPot rejects candidates above it and finishPlan clamps the final shot to
     * it.
     */
    public static final double SHOT_FORCE_LIMIT = 7.5;

    // Spin patterns explored during planning: { rotationAngle, topSpin, minSkill }.
    public static Tactic[] TACTICS = {
            new Tactic(
                    0.0,
                    0.1,
                    0.0
            ),
            new Tactic(
                    0.0,
                    -0.2,
                    0.25
            ),
            new Tactic(
                    0.0,
                    -0.4,
                    0.5
            ),
            new Tactic(
                    0.0,
                    0.4,
                    0.5
            )
    };
    public static Frame frame;
    /**
     * Candidate pool shared by all instances; planShots fills entries 0 to shotCount - 1 and
     * reuses the Shot objects in place rather than allocating.
     */
    public static Shot[] shots;
    public static int shotCount;
    public static Vector3 scratchVector = new Vector3();
    /**
     * Holds a candidate's original events while evaluateShot re-simulates it with 5% more power,
     * then restores them into the Shot.
     */
    public static BallEvents scratchEvents = new BallEvents();
    /**
     * isActive means this turn's plan was built, shotReady that bestShot is final, isPlanning that
     * batches are still running; beginTurn clears all three.
     */
    public boolean isActive;
    public boolean shotReady;
    public boolean isPlanning;
    /**
     * Next pool index fireBatch will evaluate; startPlan resets it to 0.
     */
    public int shotCursor;
    /**
     * Counts down with scaled frame time both while planning and after the shot is ready, so
     * planning time is counted against it.
     */
    public double cooldown;
    public double delayTimer;
    public double fadeTimer;
    /**
     * Weight of the winning candidate; finishPlan scales the random angle error by it, so 0 gives
     * no angle noise.
     */
    public double bestAngle;
    /**
     * Score of bestShot; startPlan sets -1 so the first candidate scoring 0 or more replaces the
     * empty shot.
     */
    public double bestScore;
    public final double safetyScale;
    public double skill;
    /**
     * Visibility of pockets and balls for the live table, computed once in planShots; pot, hit and
     * fresh-slot candidates are generated from its arcs and slots.
     */
    public SlotGrid rangeMap;
    /**
     * Working copy of ball positions for planning; when planShots moves a ball it copies this back
     * into the live stroke.
     */
    public TouchHistory aimState;
    /**
     * trialState, predictState, hitTable and shotMaker are scratch: each simulateShot reloads them
     * from the live stroke and leaves that shot's outcome in them until the next simulation, and
     * finishPlan and searchAim reuse them too.
     */
    public TouchHistory trialState;
    public ShotContext shotMaker;
    public PlayerState hitTable;
    public RoundState predictState;
    /**
     * Visibility of a simulated or hypothetical table, rebuilt before each scorePlan call.
     */
    public SlotGrid scratchMap;
    /**
     * Arc of pot directions for one candidate speed, built by computeArc and narrowed by merge in
     * planShots.
     */
    public Arc ballistics;
    /**
     * Shot played at the end; the fade step copies it into input each frame.
     */
    public BallEvents bestShot;

    /**
     * Sizes every state object by the ruleset's ball count, so MatchController.ruleset must be set
     * before a Planner is built.
     */
    public Planner(PlayerInfo info) {
        super(info);
        this.safetyScale = 0.4;
        this.skill = info.skill;

        // Replaces the shared static pool on each construction: 400 × 5 = 2000 reusable Shot
        // entries.
        shots = new Shot[Planner.TOTAL_MAX_SHOTS * 5];
        for (int i = 0; i < shots.length; i++) {
            shots[i] = new Shot();
        }

        this.rangeMap = new SlotGrid();
        this.aimState = new TouchHistory(MatchController.ruleset.ballCount);
        this.trialState = new TouchHistory(MatchController.ruleset.ballCount);
        this.shotMaker = new ShotContext(MatchController.ruleset.ballCount);
        this.hitTable = new PlayerState(MatchController.ruleset.ballCount);
        this.predictState = new RoundState(MatchController.ruleset.ballCount);
        this.scratchMap = new SlotGrid();
        this.ballistics = new Arc();
        this.bestShot = new BallEvents();
    }

    /**
     * Peaks at 1.0 when value is 0.95 and falls twice as fast beyond it: 0.5 gives about 0.526,
     * while 1.0 becomes 1.0526 and then 1 - 2 × 0.0526 ≈ 0.895. maxThreat passes a cosine here, so
     * a perfectly straight angle scores slightly below the peak.
     */
    public static double triangleWave(double value) {
        value /= 0.95;

        return value > 1.0 ? 1.0 - 2.0 * (value - 1.0) : value;
    }

    /**
     * Aim-noise weight for a pot, stored as the Shot's weight. With k = 2r / distance it computes
     * k·cos / sqrt(1 - k²(1 - cos²)), then multiplies by dragFactor. At distance 4r (k = 0.5) and
     * cos 1 the first part is 0.5; at cos 0.5 it is 0.25 / sqrt(0.8125) ≈ 0.277. When distance
     * exceeds 2r, k is below 1 and the root stays positive.
     */
    public static double liftForce(final double distance, double cosine) {
        double liftFactor = Ball.radius * 2.0 / distance;
        double angularVelocity = liftFactor * cosine / Math.sqrt(1.0 - liftFactor * liftFactor * (1.0 - cosine * cosine));
        double drag = Planner.dragFactor(distance, cosine);

        return angularVelocity * drag;
    }

    /**
     * Distance weight for maxThreat. Below 0.5 it is half the input (0.4 gives 0.2); from 0.5 it
     * starts at 1.0 and falls by 0.2 per unit, reaching 0.5 at 3.0, so it jumps from 0.25 to 1.0
     * at 0.5.
     */
    public static double rampWeight(double t) {
        if (t < 0.5) {
            return t * 0.25 / 0.5;
        }

        return (1.0 - (t - 0.5) / 2.5) * 0.5 + 0.5;
    }

    /**
     * Tolerance divisor used by shotDamage and liftForce: drag grows linearly with distance, and
     * contactLimit divides it by 2r·cos. Once drag exceeds 0.008 the factor is fixed at 1.0;
     * otherwise it is 0.01·contactLimit / (0.01 - drag), which rises with distance and with
     * smaller cosines.
     */
    public static double dragFactor(final double distance, double cosine) {
        double drag = (Math.sin(0.031415925833697254) * 0.01 + 0.0005) * distance + 0.0001;
        double contactLimit = drag / (Ball.radius * 2.0 * cosine);

        if (drag > 0.008) {
            return 1.0;
        }

        return 0.01 / ((0.01 - drag) / contactLimit);
    }

    /**
     * Scales a ball's value by the match standing read from the live stroke; the round argument
     * only supplies synced. safety is lives minus the other side's lead, scores[(timer + 1) % 2] -
     * scores[timer]: lives 10 with scores 30 against 25 gives 5. When synced, index 15 gives 5 + 7
     * < 1, which is false, so the result is (15 - 14) × 0.1 + 0.3 = 0.4. When unsynced, safety 5
     * gives 1.0 and a negative safety gives 0.2.
     */
    public static double threatWeight(final int index, final RoundState round) {
        RoundState state = GameManager.screenState.stroke.round;
        int safety = state.lives - (state.scores[(state.timer + 1) % 2] - state.scores[state.timer]);

        if (round.synced) {
            if (safety + 7 < index - 14) {
                return 0.2;
            } else {
                return (index - 14) * 0.1 + 0.3;
            }
        }

        return safety < 0 ? 0.2 : 1.0;
    }

    /**
     * Priority of potting ball index along delta: half the arc's angular width divided by
     * dragFactor for the cue-to-ball distance, capped at 1, so wider pocket windows score higher,
     * as do shorter distances while dragFactor still varies.
     */
    public static double shotDamage(int index, final Arc delta, double angle, final TouchHistory origin) {
        double deltaDistance = origin.points[0].position.distanceTo(origin.points[index].position);
        double ballFactor = Planner.dragFactor(deltaDistance, Math.cos(angle));

        return Math.min(1.0, delta.span() / 2.0 / ballFactor);
    }

    /**
     * Resets the state machine so the next update builds a fresh plan; cooldown and fadeTimer both
     * start at 1.0 time unit and the delay at zero.
     */
    @Override
    public void beginTurn() {
        this.isActive = false;
        this.shotReady = false;
        this.isPlanning = false;
        this.delayTimer = 0.0;
        this.fadeTimer = 1.0;
        this.cooldown = 1.0;
    }

    /**
     * Per-frame driver. While planning it evaluates a batch and drains cooldown. Otherwise it
     * first builds the plan, then waits for shotReady, then drains cooldown, delayTimer and
     * fadeTimer in that order, one timer per frame, before committing.
     */
    @Override
    public void update() {
        super.update();

        if (this.isPlanning) {
            this.fireBatch();
            if (this.cooldown > 0.0) {
                this.cooldown -= MatchController.getTimeScale() * GameManager.frameDelta;

                return;
            }
        } else {
            if (!this.isActive) {
                // No plan is built while spriteFactory is on the screen stack; the check repeats
                // each frame.
                if (GameManager.screenStack.contains(GameManager.spriteFactory)) {
                    return;
                }

                Stroke stroke = GameManager.screenState.stroke;
                // planShots gets the live round and touch history plus the ShotContext stored at
                // the current point index. On the first stroke or a hopeless standing it sets
                // shotReady itself, which skips the search.
                this.planShots(stroke.round, stroke.touchHistory, stroke.segments.get(stroke.pointCount));
                this.isActive = true;
                if (!this.shotReady) {
                    this.isPlanning = true;
                    // startPlan evaluates the first batch in this same frame; later batches run in
                    // the isPlanning branch.
                    this.startPlan();

                    return;
                }
            } else if (!this.shotReady) {
                return;
            } else if (this.cooldown > 0.0) {
                this.cooldown -= MatchController.getTimeScale() * GameManager.frameDelta;

                return;
            } else if (this.delayTimer > 0.0) {
                this.delayTimer -= MatchController.getTimeScale() * GameManager.frameDelta;

                return;
            } else if (this.fadeTimer > 0.0) {
                this.fadeTimer -= MatchController.getTimeScale() * GameManager.frameDelta;
                // bestShot is copied every frame so the ramp always scales the unscaled power:
                // fadeTimer 0.75 gives factor 0.5, and from 0.5 down the power is full.
                this.input.copyFrom(this.bestShot);
                this.input.power *= Math.min(1.0, (1.0 - this.fadeTimer) * 2.0);

                return;
            } else {
                Stroke stroke = GameManager.screenState.stroke;
                // fadeTimer has run out: onVolley runs, then the shot is committed.
                this.onVolley(stroke.round, stroke.touchHistory, stroke.segments.get(stroke.pointCount));
                MatchController.syncShot();
            }
        }
    }

    /**
     * Simulates one candidate and replaces bestShot, bestScore and bestAngle when it scores
     * higher. Pots count only if the shooting side keeps the turn and the ball reached the aimed
     * pocket; away and hit shots count only if the turn passes. Each success is re-simulated with
     * 5% more power, and it is dropped if that second run fails.
     */
    public void evaluateShot(Shot shot, final RoundState state) {
        shotMaker.events.ballIndex = shot.side;
        shotMaker.events.immuneHit = state.immune[shot.side];

        if (shot.kind == ShotKind.POT) {
            if (this.simulateShot(shot)) {
                VisibilityMap.computeVisibility(this.trialState, this.predictState, this.scratchMap);
                // An unchanged timer against the pre-shot round means the shooting side keeps the
                // table; slotUsed and slotIds for the candidate's ball must show the pocket this
                // candidate aimed at.
                if (this.predictState.timer == shotMaker.round.timer && this.hitTable.slotUsed[shot.side] && this.hitTable.slotIds[shot.side] == shot.slot) {
                    final double potScore = shot.priority *
                            this.scorePlan(this.predictState, this.trialState, this.scratchMap) *
                            Planner.threatWeight(shot.side, state);
                    if (this.bestScore < potScore) {
                        Planner.scratchEvents.copyFrom(shot.state);
                        shot.state.power *= 1.05;
                        if (this.simulateShot(shot)) {
                            shot.state.copyFrom(Planner.scratchEvents);

                            VisibilityMap.computeVisibility(this.trialState, this.predictState, this.scratchMap);
                            if (this.predictState.timer == shotMaker.round.timer) {
                                // The final pot score is the lower of the two runs, so a shot is
                                // rated by its worse strength.
                                final double potMarginScore = Math.min(potScore,
                                        shot.priority *
                                                this.scorePlan(this.predictState, this.trialState, this.scratchMap) *
                                                Planner.threatWeight(shot.side, state));
                                if (this.bestScore < potMarginScore) {
                                    this.bestShot.copyFrom(shot.state);
                                    this.bestScore = potMarginScore;
                                    this.bestAngle = shot.weight;
                                }
                            }
                        } else {
                            shot.state.copyFrom(Planner.scratchEvents);
                        }
                    }
                }
            }
        }

        if (shot.kind == ShotKind.HIT || shot.kind == ShotKind.AWAY) {
            if (this.simulateShot(shot)) {
                VisibilityMap.computeVisibility(this.trialState, this.predictState, this.scratchMap);

                if (this.predictState.timer != shotMaker.round.timer) {
                    // A safety is worth more the lower scorePlan rates the predicted table, scaled
                    // to at most 0.4, so a qualifying pot scoring above 0.4 outranks every safety.
                    final double safetyScore =
                            (1.0 - this.scorePlan(this.predictState, this.trialState, this.scratchMap)) * 0.4;
                    if (this.bestScore < safetyScore) {
                        Planner.scratchEvents.copyFrom(shot.state);
                        shot.state.power *= 1.05;
                        // The retry also nudges the angle by 0.0004 in a random direction:
                        // nextInt(2) picks 0 or 1, giving sign +1 or -1.
                        shot.state.angle += (1 - 2 * GameManager.screenState.stroke.random.nextInt(2)) * 0.0008 / 2.0;
                        if (this.simulateShot(shot)) {
                            shot.state.copyFrom(Planner.scratchEvents);

                            VisibilityMap.computeVisibility(this.trialState, this.predictState, this.scratchMap);
                            if (this.predictState.timer != shotMaker.round.timer) {
                                final double safetyMargin =
                                        (1.0 - this.scorePlan(this.predictState, this.trialState, this.scratchMap)) * 0.4;
                                if (this.bestScore < safetyMargin) {
                                    this.bestShot.copyFrom(shot.state);
                                    this.bestScore = safetyMargin;
                                    this.bestAngle = shot.weight;
                                }
                            }
                        } else {
                            shot.state.copyFrom(Planner.scratchEvents);
                        }
                    }
                }
            }
        }

        if (shot.kind == ShotKind.ESCAPE) {
            // planShots adds an escape shot only when no other candidate was generated, so it is
            // taken unconditionally with score 1.0.
            this.bestShot.copyFrom(shot.state);
            this.bestScore = 1.0;
            this.bestAngle = shot.weight;
        }
    }

    /**
     * Largest pot threat among object balls (index 1 up) that are joined or immune. For each
     * visible pocket, shotDamage of the pocket window is scaled by rampWeight of the cue distance,
     * by triangleWave of the cut cosine and by threatWeight. Returns 0 when no pocket is visible.
     */
    public double maxThreat(final RoundState currentState, final TouchHistory history, final SlotGrid trialMap) {
        double worstThreat = 0.0;

        for (int ballIndex = 1; ballIndex < MatchController.ruleset.ballCount; ++ballIndex) {
            if (trialMap.previousCells[ballIndex].valid && (currentState.joined[ballIndex] || currentState.immune[ballIndex])) {
                for (int pocketIndex = 0; pocketIndex < 6; ++pocketIndex) {
                    if (trialMap.previousGrid[ballIndex][pocketIndex].valid) {
                        final Arc arc = trialMap.cellGrid[ballIndex][pocketIndex];
                        double threat = Planner.shotDamage(ballIndex,
                                arc,
                                arc.midpoint() - trialMap.previousGrid[ballIndex][pocketIndex].midpoint(),
                                history);
                        threat *= Planner.rampWeight(history.points[0].position.distanceTo(history.points[ballIndex].position));
                        threat *= Planner.triangleWave(Math.cos(
                                trialMap.cellGrid[ballIndex][pocketIndex].midpoint() - trialMap.previousGrid[ballIndex][pocketIndex].midpoint()));
                        threat *= Planner.threatWeight(ballIndex, currentState);
                        if (threat > worstThreat) {
                            worstThreat = threat;
                        }
                    }
                }
            }
        }

        return worstThreat;
    }

    /**
     * Largest visible-ball arc among eligible object balls, mapped through sin(span / 2) × 10 and
     * capped at 1: a span of 0.1 radian gives about 0.5, and spans above about 0.2 reach the cap.
     * Returns 0 when no ball qualifies.
     */
    public double peakSound(final RoundState currentState, final TouchHistory history, final SlotGrid trialMap) {
        double shortestGap = 0.0;

        for (int ballIndex = 1; ballIndex < MatchController.ruleset.ballCount; ++ballIndex) {
            final Arc arc = trialMap.previousCells[ballIndex];
            if (!arc.valid || !currentState.joined[ballIndex] && !currentState.immune[ballIndex]) {
                continue;
            }
            double signal = Math.sin(arc.span() / 2.0) * 10.0;
            shortestGap = Math.max(shortestGap, signal);
        }

        return Math.min(1.0, shortestGap);
    }

    /**
     * Evaluates the next batch from shotCursor against the live round. It finishes the plan once
     * the cursor reaches the pool size or the 400 cap, so 45 candidates finish on the third call
     * and an empty pool finishes on the first.
     */
    public void fireBatch() {
        int start = this.shotCursor;
        int end = Math.min(this.shotCursor + Planner.SHOTS_PER_PASS,
                Math.min(Planner.TOTAL_MAX_SHOTS, Planner.shotCount));
        for (int i = start; i < end; ++i) {
            this.evaluateShot(Planner.shots[i], GameManager.screenState.stroke.round);
        }
        this.shotCursor = end;

        if (end == Planner.TOTAL_MAX_SHOTS || end == Planner.shotCount) {
            this.finishPlan();
        }
    }

    /**
     * Hook run just before the shot is committed; it does nothing here.
     */
    public void onVolley(RoundState round, TouchHistory history, ShotContext ctx) {
    }

    /**
     * Completes planning. When the round has a pending cancel or confirm, it scores the
     * alternative of handing the table over instead. Either way it sets shotReady, then perturbs
     * the chosen shot's power and angle by skill and clamps power and spin.
     */
    public void finishPlan() {
        Stroke stroke = GameManager.screenState.stroke;
        RoundState state = stroke.round;
        // pendingConfirm scores the position stored at the previous point, taking its flip, round
        // index, bonus and sync flags; otherwise the current table is scored with the turn passed.
        if (state.pendingCancel || state.pendingConfirm) {
            if (state.pendingConfirm) {
                this.predictState.copyFrom(state);
                this.predictState.timer = (this.predictState.timer + 1) % 2;
                this.trialState.copyFrom(stroke.touchHistory);
                this.trialState.copyFrom(stroke.segments.get(stroke.pointCount - 1).history);
                this.predictState.flipped[this.predictState.currentPlayer] = stroke.segments.get(
                        stroke.pointCount - 1).round.flipped[this.predictState.currentPlayer];
                this.predictState.roundIndex = stroke.segments.get(stroke.pointCount - 1).round.roundIndex;
                this.predictState.bonusActive = stroke.segments.get(stroke.pointCount - 1).round.bonusActive;
                this.predictState.synced = stroke.segments.get(stroke.pointCount - 1).round.synced;
                this.predictState.ranks[(this.predictState.timer + 1) % 2] = this.predictState.ranks[(
                        this.predictState.timer + 1) % 2];
                this.predictState.timer = (this.predictState.timer + 1) % 2;
                VisibilityMap.computeVisibility(this.trialState, this.predictState, this.scratchMap);
                // The alternative replaces bestShot, as an empty shot carrying a flag, only when
                // the best candidate scored under 0.2 and below 1 minus scorePlan of that
                // position.
                if (this.bestScore < 1.0 - this.scorePlan(this.predictState, this.trialState, this.scratchMap) &&
                        this.bestScore < 0.2) {
                    this.bestShot.reset();
                    this.bestShot.foulOther = true;
                }
            } else {
                this.predictState.copyFrom(state);
                this.predictState.timer = (this.predictState.timer + 1) % 2;
                this.trialState.copyFrom(stroke.touchHistory);
                VisibilityMap.computeVisibility(this.trialState, this.predictState, this.scratchMap);
                if (this.bestScore < 1.0 - this.scorePlan(this.predictState, this.trialState, this.scratchMap) &&
                        this.bestScore < 0.2) {
                    this.bestShot.reset();
                    this.bestShot.foulCueBall = true;
                }
            }
        }

        this.isPlanning = false;
        this.shotReady = true;
        if (this.bestShot.power > 0.0) {
            // noise runs from 1 at skill 1 to 5 at skill 0. At skill 0.5 it is 3, so power moves
            // by up to ±6% and the angle by up to ±3 × bestAngle.
            double noise = (1.0 - this.skill) * 4.0 + 1.0;
            this.bestShot.power *= 1.0 + 0.02 * noise * (1.0 - stroke.random.nextDouble() * 2.0);
            this.bestShot.angle += noise * this.bestAngle * (1.0 - stroke.random.nextDouble() * 2.0);
            this.bestShot.power = Math.min(this.bestShot.power, Planner.SHOT_FORCE_LIMIT);
            // Spin vectors longer than 0.5 are scaled to length 0.5: (0.4, 0.4, 0) has length²
            // 0.32 and becomes about (0.354, 0.354, 0).
            if (this.bestShot.spin.lengthSquared() > 0.25) {
                this.bestShot.spin.normalize();
                this.bestShot.spin.scale(0.5);
            }
        }
    }

    /**
     * Rates a table position in [0, 1]: 1.0 when the round is ready, else the larger of maxThreat
     * and peakSound, shrunk and jittered by skill. With skill 1, weight is 0.7 and bias 0.15, so a
     * raw 0.6 becomes 0.42 + 0.15 ± 0.15, between 0.42 and 0.72; with skill 0 the raw value passes
     * unchanged. Each call past the ready check draws one random number from the stroke.
     */
    public double scorePlan(final RoundState currentState, final TouchHistory history, final SlotGrid trialMap) {
        if (currentState.ready) {
            return 1.0;
        }

        double score = Math.max(this.maxThreat(currentState, history, trialMap),
                this.peakSound(currentState, history, trialMap));
        double weight = 1.0 - 0.3 * this.skill;
        double bias = (1.0 - weight) * 0.5;
        score = score * weight + bias + bias *
                (1.0 - GameManager.screenState.stroke.random.nextDouble() * 2.0);
        score = Math.max(0.0, Math.min(1.0, score));

        return score;
    }

    /**
     * Replays one candidate from the live stroke: it reloads all scratch states, strikes the cue
     * ball, steps the balls, checks fouls and resolves the shot. Returns false when an action is
     * pending after stepping or after the foul check. On true, the outcome is left in trialState,
     * predictState and hitTable for the caller.
     */
    public boolean simulateShot(final Shot shot) {
        this.trialState.copyFrom(GameManager.screenState.stroke.touchHistory);
        this.predictState.copyFrom(GameManager.screenState.stroke.round);
        this.shotMaker.history.copyFrom(GameManager.screenState.stroke.touchHistory);
        this.shotMaker.round.copyFrom(GameManager.screenState.stroke.round);
        this.hitTable.reset();
        this.shotMaker.events.copyFrom(shot.state);

        BallPhysics.applyCue(this.trialState.points[0], this.predictState, this.trialState, this.shotMaker.events,
                Planner.frame);
        MatchController.ruleset.onShotTaken(this.predictState, this.trialState, this.hitTable, this.shotMaker);
        // Stepping continues until stepBalls marks the hit table dirty or queues an action;
        // nothing else ends the loop.
        while (!this.hitTable.dirtyFlag & !this.hitTable.hasPendingAction()) {
            BallPhysics.stepBalls(this.trialState, this.hitTable, this.shotMaker, Planner.frame);
        }
        if (this.hitTable.hasPendingAction()) {
            return false;
        }

        MatchController.ruleset.checkFouls(this.predictState, this.trialState, this.hitTable, this.shotMaker);
        if (this.hitTable.hasPendingAction()) {
            return false;
        }

        MatchController.ruleset.resolveShot(this.predictState, this.trialState, this.hitTable, this.shotMaker,
                Planner.frame);

        return true;
    }

    /**
     * Clears the previous result, sets bestScore to -1 so the first scoring candidate wins, and
     * runs the first batch at once.
     */
    public void startPlan() {
        this.bestShot.reset();
        this.bestScore = -1.0;
        this.shotCursor = 0;
        this.fireBatch();
    }

    /**
     * Builds the candidate pool for this stroke, or sets shotReady directly for the first stroke
     * and for a hopeless standing. Candidates come in this order: computed pots per ball, pocket,
     * tactic and speed; fresh-slot pots; away shots for knocked balls; hit shots across each
     * visible ball's arc. Pots are then sorted by priority and the rest shuffled, and an empty
     * pool gets one escape shot.
     */
    public void planShots(RoundState round, TouchHistory history, ShotContext ctx) {
        this.aimState.copyFrom(history);
        Stroke stroke = GameManager.screenState.stroke;
        // First stroke: a fixed break from the left edge with no search. It aims at the x of the
        // pocketed ball (1 to 15) with the lowest negative y, at that y minus 1.7 or 0.9 radii.
        // With no such ball, the aim point is x 0 at minus that offset.
        if (stroke.pointCount == 0) {
            this.bestShot.reset();
            this.aimState.points[round.currentPlayer].position.set(
                    MatchController.physics.leftEdgeX,
                    -MatchController.physics.pocketCenterRadius / 3.0,
                    0.0);

            double lowestY = 0.0;
            double screenY = 0.0;
            for (int i = 1; i <= 15; ++i) {
                Ball ball = this.aimState.points[i];
                if (ball.pocketed && ball.position.y < lowestY) {
                    lowestY = ball.position.y;
                    screenY = ball.position.x;
                }
            }

            // Below skill 0.5 the break uses spin (0, 0.1, 0). At 0.5 and above the spin's second
            // component is -0.11 at breaks 5 and -0.06 at breaks 0.
            if (this.skill < 0.5) {
                this.bestShot.angle = Math.atan2(lowestY - Ball.radius * 1.7 - this.aimState.points[round.currentPlayer].position.y,
                        screenY - this.aimState.points[round.currentPlayer].position.x);
                this.bestShot.spin.set(0.0, 0.1, 0.0);
                // Speed drops with the table size (breaks, 0 to 5 for 7 to 12 ft). Size 5 gives
                // 2.45, and size 0 gives 2.45 - 0.6 = 1.85.
                this.bestShot.setSpeed(2.45 - (5 - GameManager.screenState.camera.breaks) * 0.12);
            } else {
                this.bestShot.angle = Math.atan2(lowestY - Ball.radius * 0.9 - this.aimState.points[round.currentPlayer].position.y,
                        screenY - this.aimState.points[round.currentPlayer].position.x);
                this.bestShot.spin.set(0.25, -0.11 + (5 - GameManager.screenState.camera.breaks) * 0.01, 0.0);
                // Size 5 gives 3.67, and size 0 gives 3.67 - 1.1 = 2.57.
                this.bestShot.setSpeed(3.67 - (5 - GameManager.screenState.camera.breaks) * 0.22);
            }

            // bestAngle 0 and shotReady mean finishPlan never runs for this shot, so it gets no
            // noise; the delay still applies before the fade.
            this.bestAngle = 0.0;
            this.bestScore = 0.75;
            this.shotReady = true;
            this.delayTimer = 0.1666666716337204;
            GameManager.screenState.stroke.touchHistory.copyFrom(this.aimState);

            return;
        }
        // Lives below the other side's lead minus 14, for example lives 5 against a lead of 20,
        // abandon planning and play an empty shot flagged safetyShot.
        if (stroke.round.lives < stroke.round.scores[(stroke.round.timer + 1) % 2] -
                stroke.round.scores[stroke.round.timer] - 14) {
            this.bestShot.reset();
            this.bestShot.safetyShot = true;
            this.shotReady = true;

            return;
        }
        // flipped[0] set: a cleared copy of the round goes to searchAim, which places the current
        // player's ball at the best-scoring spot. That placement is written to the live stroke
        // before candidates are built.
        if (round.flipped[0]) {
            this.predictState.copyFrom(stroke.round);
            this.predictState.flipped[0] = false;
            this.searchAim(this.predictState, this.aimState, ctx);
            this.delayTimer = 0.1666666716337204;
            GameManager.screenState.stroke.touchHistory.copyFrom(this.aimState);
        }

        // All candidates below are built from this one visibility map of the possibly moved balls.
        VisibilityMap.computeVisibility(this.aimState, round, this.rangeMap);
        this.shotMaker.clear();
        this.shotMaker.events.duration = 0.031415925833697254;
        this.shotMaker.events.spin.set(0.0, 0.0, 0.0);
        this.shotMaker.events.ballIndex = -1;
        this.shotMaker.events.targetIndex = -1;
        this.shotMaker.events.scratched = false;
        this.shotMaker.events.foulCueBall = false;
        this.shotMaker.events.safetyShot = false;
        this.shotMaker.events.bankShot = false;
        this.shotMaker.events.immuneHit = false;
        // Resets the pool; Shot objects from the previous plan are overwritten in place.
        Planner.shotCount = 0;

        final Ball cueBall = this.aimState.points[0];

        for (int ballIndex = 0; ballIndex < MatchController.ruleset.ballCount; ++ballIndex) {
            if (round.joined[ballIndex] || round.immune[ballIndex]) {
                final Ball targetBall = this.aimState.points[ballIndex];
                for (int pocketIndex = 0; pocketIndex < 6; ++pocketIndex) {
                    final Arc visibility = this.rangeMap.previousGrid[ballIndex][pocketIndex];
                    if (!visibility.valid) {
                        continue;
                    }

                    final Circle destination = MatchController.physics.cushions[pocketIndex];
                    double tangentAngle = visibility.midpoint();
                    double diff = this.rangeMap.cellGrid[ballIndex][pocketIndex].midpoint() -
                            tangentAngle;
                    double errorAngle = AngleUtils.wrapAngleSigned(diff);
                    double angleCosine = Math.cos(errorAngle);
                    // Cue travel to the contact position for cut angle errorAngle: with d the
                    // cue-to-ball distance it is sqrt(d² - 4r²·sin²) - 2r·cos, which for a
                    // straight shot (cos 1) is d - 2r.
                    double gapDistance = Math.sqrt(
                            cueBall.position.squaredDistanceTo(targetBall.position) -
                                    Ball.radiusSquared * 4.0 * (1.0 - angleCosine * angleCosine)) -
                            Ball.radius * 2.0 * angleCosine;
                    double toTargetDis = targetBall.position.distanceToPoint(destination.center.x,
                            destination.center.y,
                            targetBall.position.z);
                    // Speed the object ball needs to roll the distance to the pocket centre plus
                    // 0.2.
                    double targetSpeed = BallPhysics.slideToRollSpeed(toTargetDis + 0.2, 0.0, 0.0);
                    double liftSpeed = Planner.liftForce(cueBall.position.distanceTo(targetBall.position),
                            Math.cos(errorAngle));
                    // Cue speed needed at contact, since only cos × 0.975 of it passes to the
                    // object ball: target speed 1.0 needs about 1.026 straight on and about 2.051
                    // at cosine 0.5. errorAngle, angleCosine and mtmpD are refined inside the
                    // speed loop and carry over to later speeds and tactics for this pocket.
                    double mtmpD = targetSpeed / (angleCosine * 1.95 / 2.0);

                    for (int tacticIndex = 0; tacticIndex < Planner.TACTICS.length; ++tacticIndex) {
                        // Tactics above the player's skill are skipped, so skill below 0.25 tries
                        // only the first.
                        if (this.skill < Planner.TACTICS[tacticIndex].minSkill) {
                            continue;
                        }
                        final double topSpin = Planner.TACTICS[tacticIndex].offset;
                        double shotSpeed = BallPhysics.slideToRollSpeed(gapDistance, mtmpD, 0.1);
                        double shotSpeedFactor = 1.0;
                        // For every listed tactic one of these branches sets the factor to 0.9,
                        // raising shotSpeed by 3% below; an offset of exactly 0.25 would take
                        // neither. When mtmpD² is below 2.94 × gapDistance the second root is NaN,
                        // Math.max returns NaN, and the speed loop for that tactic runs zero
                        // times.
                        if (topSpin < 0.25) {
                            shotSpeed = Math.max(shotSpeed, Math.sqrt(mtmpD * mtmpD + gapDistance * 2.94));
                            shotSpeedFactor = 0.9;
                        }
                        if (topSpin > 0.25) {
                            shotSpeed = Math.max(shotSpeed, Math.sqrt(mtmpD * mtmpD - 2.94 * gapDistance));
                            shotSpeedFactor = 0.9;
                        }
                        shotSpeed *= (1.0 - shotSpeedFactor) * 0.3 + 1.0;

                        // Tries speeds growing by 10% up to 4.0: from 2.0 that is eight speeds,
                        // 2.0 to about 3.90.
                        while (shotSpeed < 4.0) {
                            final double forceMultiplier =
                                    shotSpeed * BallPhysics.slideToRollSpeed(gapDistance, mtmpD, topSpin);
                            double finalSpeed = BallPhysics.rollSpeedAfterSlip(gapDistance, forceMultiplier, topSpin) *
                                    (angleCosine * 1.95 / 2.0);
                            // Pocket-direction window for the resulting object-ball speed,
                            // intersected with the ball's visible window; an empty result skips
                            // this speed.
                            destination.computeArc(this.ballistics, targetBall.position, finalSpeed);
                            this.ballistics.merge(this.rangeMap.cellGrid[ballIndex][pocketIndex]);
                            if (this.ballistics.valid) {
                                double correctionAngle =
                                        Math.sin(errorAngle) * AngleConstants.cushionAngle;
                                // Ghost-ball position two radii behind the object ball along the
                                // window's middle, shifted by the cut-dependent correction; the
                                // cue aims straight at it.
                                double originX = targetBall.position.x - Ball.radius * 2.0 * Math.cos(
                                        this.ballistics.midpoint() + correctionAngle);
                                double originY = targetBall.position.y - Ball.radius * 2.0 * Math.sin(
                                        this.ballistics.midpoint() + correctionAngle);
                                double directAngle = Math.atan2(originY - cueBall.position.y,
                                        originX - cueBall.position.x);
                                errorAngle = AngleUtils.wrapAngleSigned(
                                        this.ballistics.midpoint() + correctionAngle - directAngle);
                                angleCosine = Math.cos(errorAngle);
                                mtmpD = targetSpeed / (angleCosine * 1.95 / 2.0);
                                // setupPot converts the speed with the tactic's spin and rejects
                                // it above SHOT_FORCE_LIMIT; a rejected entry is not counted and
                                // is overwritten by the next try.
                                if (Planner.shots[Planner.shotCount].setupPot(ballIndex, pocketIndex, shotSpeed, 0.0,
                                        topSpin, directAngle)) {
                                    if (round.immune[ballIndex]) {
                                        Planner.shots[Planner.shotCount].state.ballIndex = ballIndex;
                                        Planner.shots[Planner.shotCount].state.immuneHit = true;
                                    } else {
                                        Planner.shots[Planner.shotCount].state.ballIndex = -1;
                                        Planner.shots[Planner.shotCount].state.immuneHit = false;
                                    }
                                    // weight uses the cut angle computed before the speed loop,
                                    // while priority uses the refined one.
                                    Planner.shots[Planner.shotCount].weight = liftSpeed;
                                    Planner.shots[Planner.shotCount].priority =
                                            Planner.shotDamage(ballIndex, this.ballistics, errorAngle, this.aimState);
                                    Planner.shotCount++;
                                }
                            }
                            shotSpeed *= 1.1;
                        }
                    }
                }
            }
        }

        // Each fresh slot from the visibility map gets eight plain pots at speeds 2.0 to about
        // 3.90, aimed at the middle of the slot's cell. Their priority is span / 0.0016, so a span
        // of 0.0008 gives 0.5; unlike shotDamage, this priority is not capped at 1.
        for (int freshIndex = 0; freshIndex < this.rangeMap.frameCount; ++freshIndex) {
            for (double speed = 2.0; speed < 4.0; speed *= 1.1) {
                Planner.shots[Planner.shotCount].kind = ShotKind.POT;
                Planner.shots[Planner.shotCount].side = this.rangeMap.slots[freshIndex].colIndex;
                Planner.shots[Planner.shotCount].slot = this.rangeMap.slots[freshIndex].rowIndex;
                Planner.shots[Planner.shotCount].state.spin.set(0.0, 0.1, 0.0);
                Planner.shots[Planner.shotCount].state.duration = 0.031415925833697254;
                Planner.shots[Planner.shotCount].state.angle = this.rangeMap.slots[freshIndex].cell.midpoint();
                Planner.shots[Planner.shotCount].state.setSpeed(speed);
                Planner.shots[Planner.shotCount].weight = Planner.KICK_SIDE_OFFSET;
                Planner.shots[Planner.shotCount].priority =
                        this.rangeMap.slots[freshIndex].cell.span() / 0.0016;
                Planner.shotCount++;
            }
        }

        // Everything before this index is a pot and is sorted by priority; everything after is
        // shuffled.
        final int refreshStart = Planner.shotCount;

        for (int ballIndex = 0; ballIndex < MatchController.ruleset.ballCount; ++ballIndex) {
            if ((round.joined[ballIndex] || round.immune[ballIndex]) && round.knocked[ballIndex]) {
                double gapAngle = Math.atan2(this.aimState.points[ballIndex].position.y -
                                this.aimState.points[0].position.y,
                        this.aimState.points[ballIndex].position.x - this.aimState.points[0].position.x);

                // Twelve offsets, odd multiples of π/24, sweep directions from just past one
                // perpendicular to the ball line, across the direction straight away from the
                // ball, to the other perpendicular. Each uses twelve speeds 0.5 × 1.2ⁿ from 0.5 to
                // about 3.72, so a knocked ball adds up to 144 shots.
                for (double offileAngle = Math.PI / 24.0; offileAngle < Math.PI; offileAngle +=
                        Math.PI / 12.0) {
                    for (double safetySpeed = 0.5; safetySpeed < 4.0 && Planner.shotCount < Planner.shots.length; safetySpeed *= 1.2) {
                        if (Planner.shots[Planner.shotCount].setupAway(ballIndex, 1.5707963267948966 +
                                gapAngle + offileAngle, safetySpeed, 0.0, 0.1)) {
                            if (round.immune[ballIndex]) {
                                Planner.shots[Planner.shotCount].state.ballIndex = ballIndex;
                                Planner.shots[Planner.shotCount].state.immuneHit = true;
                            } else {
                                Planner.shots[Planner.shotCount].state.ballIndex = -1;
                                Planner.shots[Planner.shotCount].state.immuneHit = false;
                            }
                            Planner.shots[Planner.shotCount].weight = Planner.KICK_SIDE_OFFSET;
                            Planner.shotCount++;
                        }
                    }
                }
            }
        }

        for (int ballIndex = 0; ballIndex < MatchController.ruleset.ballCount; ++ballIndex) {
            if (round.joined[ballIndex] || round.immune[ballIndex]) {
                final Ball targetBall = this.aimState.points[ballIndex];
                if (!round.knocked[ballIndex]) {
                    if (this.rangeMap.previousCells[ballIndex].valid) {
                        double targetDistance = this.aimState.points[0].position.distanceTo(targetBall.position);
                        double speed = BallPhysics.slideToRollSpeed(targetDistance, 0.25, 0.1);
                        // Hit shots split the ball's visible arc into steps of a sixth of its
                        // span, never below 0.005 rad, and aim at the middle of each step: span
                        // 0.06 gives six aims, span 0.012 only two (0.0025 and 0.0075). Forces
                        // start at slideToRollSpeed for that distance and grow by 20% up to 4.0.
                        double unit = Math.max(0.005, this.rangeMap.previousCells[ballIndex].span() / 6.0);

                        for (double angle = unit / 2.0; angle < this.rangeMap.previousCells[ballIndex].span(); angle += unit) {
                            for (double force = speed; force < 4.0 && Planner.shotCount < Planner.shots.length; force *= 1.2) {
                                if (Planner.shots[Planner.shotCount].setupHit(ballIndex,
                                        this.rangeMap.previousCells[ballIndex].midpoint() -
                                                this.rangeMap.previousCells[ballIndex].span() / 2.0 +
                                                angle,
                                        force,
                                        0.0,
                                        0.1)) {
                                    if (round.immune[ballIndex]) {
                                        Planner.shots[Planner.shotCount].state.ballIndex = ballIndex;
                                        Planner.shots[Planner.shotCount].state.immuneHit = true;
                                    } else {
                                        Planner.shots[Planner.shotCount].state.ballIndex = -1;
                                        Planner.shots[Planner.shotCount].state.immuneHit = false;
                                    }
                                    Planner.shots[Planner.shotCount].weight = Planner.KICK_SIDE_OFFSET;
                                    Planner.shotCount++;
                                }
                            }
                        }
                    }
                }
            }
        }

        final int refreshedCount = Planner.shotCount - refreshStart;
        // No candidate at all: one escape shot from RouteSolver, with a larger aim-noise weight.
        if (Planner.shotCount == 0) {
            RouteSolver.buildPath(this.aimState, round);
            RouteSolver.initVehicle(Planner.shots[Planner.shotCount].state, round);
            Planner.shots[Planner.shotCount].kind = ShotKind.ESCAPE;
            Planner.shots[Planner.shotCount].weight = 0.0032;
            Planner.shotCount++;
        }

        // Pot shots are tried best first; the remaining shots are shuffled.
        Arrays.sort(Planner.shots, 0, refreshStart);
        // Fisher–Yates shuffle over the away and hit shots, drawing from the stroke's random
        // generator, so which of them fall inside the 400-shot cap is random.
        for (int i = refreshedCount + refreshStart - refreshStart - 1; i > 0; --i) {
            int swap = stroke.random.nextInt(i + 1);
            if (swap != i) {
                final Shot temp = Planner.shots[swap + refreshStart];
                Planner.shots[swap + refreshStart] = Planner.shots[i + refreshStart];
                Planner.shots[i + refreshStart] = temp;
            }
        }
    }

    /**
     * Places the current player's ball at the best-scoring of two sets of spots and returns that
     * score. It first steps along the left edge from -pocketCenterRadius upward in radius steps,
     * then tries 100 points on a circle of ten radii around each joined object ball, skipping
     * spots PathPlanner reports blocked. Each spot rebuilds scratchMap and calls scorePlan, so it
     * draws random numbers. Ties keep the earliest spot; if every spot is blocked it returns -1
     * and places the ball at the origin.
     */
    public double searchAim(final RoundState currentState, final TouchHistory history, final ShotContext ctx) {
        double bestScore = -1.0;
        double bestY = 0.0;
        double bestX = 0.0;

        for (double y = -MatchController.physics.pocketCenterRadius;
             y < MatchController.physics.pocketCenterRadius;
             y += Ball.radius) {
            if (PathPlanner.isBlocked(history, 0, MatchController.physics.leftEdgeX, y, 2, false)) {
                continue;
            }

            history.points[currentState.currentPlayer].position.set(MatchController.physics.leftEdgeX, y, 0.0);
            VisibilityMap.computeVisibility(history, currentState, this.scratchMap);
            double score = this.scorePlan(currentState, history, this.scratchMap);
            if (score > bestScore) {
                bestScore = score;
                bestY = y;
                bestX = MatchController.physics.leftEdgeX;
            }
        }

        // Angles are i × 2π / 100, so consecutive candidates are 3.6 degrees apart.
        for (int i = 0; i < 100; ++i) {
            for (int ballIndex = 1; ballIndex < MatchController.ruleset.ballCount; ++ballIndex) {
                if (!currentState.joined[ballIndex]) {
                    continue;
                }

                final double candidateX = history.points[ballIndex].position.x +
                        Ball.radius * 10.0 * Math.cos(i * 6.283185307179586 / 100.0);
                final double candidateY = history.points[ballIndex].position.y +
                        Ball.radius * 10.0 * Math.sin(i * 6.283185307179586 / 100.0);
                if (PathPlanner.isBlocked(history, 0, candidateX, candidateY, 2, false)) {
                    continue;
                }

                history.points[currentState.currentPlayer].position.set(candidateX, candidateY, 0.0);
                VisibilityMap.computeVisibility(history, currentState, this.scratchMap);
                double score = this.scorePlan(currentState, history, this.scratchMap);
                if (score > bestScore) {
                    bestScore = score;
                    bestX = candidateX;
                    bestY = candidateY;
                }
            }
        }

        history.points[currentState.currentPlayer].position.set(bestX, bestY, 0.0);

        return bestScore;
    }

    /**
     * POT, AWAY and HIT come from the search loops in planShots; ESCAPE only from the empty-pool
     * fallback.
     */
    public static enum ShotKind {
        POT, AWAY, HIT, ESCAPE;
    }

    /**
     * One pool entry holds its kind, ball index (side), pocket or slot index, the cue events to
     * replay, an aim-noise weight and a sort priority. As an inner class, each entry is tied to
     * the Planner that built the pool.
     */
    public class Shot
            implements Comparable<Shot> {
        public ShotKind kind;
        public int side;
        public int slot;
        public BallEvents state;
        public Ball body;
        public double weight;
        public double priority;

        public Shot() {
            this.body = new Ball();
            this.state = new BallEvents();
        }

        @Override
        public int compareTo(Shot o) {
            // Reverses the natural order so Arrays.sort puts the highest priority first.
            return -Double.compare(this.priority, o.priority);
        }

        /**
         * Stores the speed converted through slipSpeedFromDistance with spinY. It returns false
         * when that exceeds SHOT_FORCE_LIMIT, after kind, indices and power have already been
         * overwritten.
         */
        public boolean setupPot(int ballIdx, int slotIdx, double power, double heightOffset, double spinY, double angle) {
            this.kind = ShotKind.POT;
            this.side = ballIdx;
            this.slot = slotIdx;
            this.state.power = BallPhysics.slipSpeedFromDistance(power, spinY);
            if (this.state.power > Planner.SHOT_FORCE_LIMIT) {
                return false;
            }
            this.state.angle = angle;
            this.state.spin.set(heightOffset, spinY, 0.0);
            this.state.duration = 0.031415925833697254;
            return true;
        }

        /**
         * Unlike setupPot, takes the power as given and always accepts; setupAway below does the
         * same with kind AWAY.
         */
        public boolean setupHit(int ballIdx, double angle, double power, double heightOffset, double spinY) {
            this.kind = ShotKind.HIT;
            this.side = ballIdx;
            this.state.angle = angle;
            this.state.power = power;
            this.state.spin.set(heightOffset, spinY, 0.0);
            this.state.duration = 0.031415925833697254;
            return true;
        }

        public boolean setupAway(int ballIdx, double angle, double power, double heightOffset, double spinY) {
            this.kind = ShotKind.AWAY;
            this.side = ballIdx;
            this.state.angle = angle;
            this.state.power = power;
            this.state.spin.set(heightOffset, spinY, 0.0);
            this.state.duration = 0.031415925833697254;
            return true;
        }
    }

    /**
     * Spin option for pot search: offset is used as the top-spin value and minSkill as the lowest
     * skill allowed to try it.
     */
    public static class Tactic {
        double angle;
        double offset;
        double minSkill;

        public Tactic(double angle, double offset, double minSkill) {
            this.angle = angle;
            this.offset = offset;
            this.minSkill = minSkill;
        }
    }

    static {
        // Shared simulation settings for every candidate replay: a fixed time step, balls moved
        // without turning, and the rules applied.
        frame = new Frame();
        Planner.frame.stepTime = Planner.SHOT_TIME_STEP;
        Planner.frame.moveOnly = true;
        Planner.frame.useRules = true;
        // A trial, like a replay, leaves the rules' sounds and statistics off.
        Planner.frame.replaying = true;
    }
}
