/*
 * Turns one or two touches into the aim angle, power and spin of the current shot, and draws a
 * preview of where the shot will go. tryBegin claims up to two pointers: onDrag steers with the
 * first one, using the control scheme picked in settings, and the second one sets spin; onRelease
 * fires the shot or cancels it. Each update calls prepareFrame, which copies the table into
 * pathNodes, applies the cue and records up to three simulated paths into per-layer sample arrays.
 * render then draws those paths as ribbons, with a moving disc and a power ring. All state is
 * shared through static MatchController and GameManager fields, and reset must run at the start of
 * each turn before the controller is used again.
 */
package game.trail;

import vecmath.AngleUtils;
import vecmath.Quaternion;
import vecmath.Vector3;

import entity.Entity;
import entity.EntityContext;
import entity.EntityManager;

import com.badlogic.gdx.Gdx;

import billiards.physics.Ball;
import billiards.physics.BallPhysics;
import billiards.physics.Collidable;
import billiards.physics.Contact;
import billiards.physics.Frame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;

import app.ai.Steering;
import app.combat.ReplayShot;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import app.gameui.GameControls;
import app.route.TouchHistory;
import app.sphere.TableRenderer;
import game.core.TableLayout;
import multiplayer.MultiplayerManager;
import shot.BallEvents;

public class TrailController implements Entity {

    /**
     * Pointer id of the touch that steers angle and power, or -1 while no touch has claimed it.
     */
    public int activeId;
    /**
     * Pointer id of a second touch that adjusts spin, or -1 while there is none.
     */
    public int secondId;
    /**
     * Set to event.previous when the steering touch begins in schemes 0 and 1.
     */
    public Vector3 anchor;
    public Vector3 offset;
    /**
     * One angle per ball slot, measured from the current player's ball, filled by updateHeading.
     */
    public double[] headings;
    /**
     * Scratch copy of the current player's ball that update applies the cue to each frame.
     */
    public Ball tipNode;
    /**
     * Physics frame passed to applyCue and resolveImpulse; the constructor sets it to 1/60 s steps
     * with friction on.
     */
    public Frame frameTimer;
    /**
     * Returned by getLayer as this entity's layer.
     */
    int mode;
    /**
     * Capacity of each trail layer; simulateTrail also runs at most maxPoints * sampleInterval
     * ticks.
     */
    int maxPoints;
    /**
     * Ticks between recorded samples during free movement: 5 ticks at 1/60 s gives one sample
     * every 1/12 s.
     */
    int sampleInterval;
    /**
     * Upper clamp of computeWidth and the alpha of the power ring.
     */
    float maxAlpha;
    /**
     * Per-layer sample arrays, all indexed [layer][sample]: position, speed (-1 when the ball's
     * state was -1), spinMagnitude and simulated time.
     */
    Vector3[][] trailPoints;
    double[][] trailSpeeds;
    double[][] trailLife;
    double[][] trailTimes;
    /**
     * After simulateTrail this holds the index of the last sample of each layer, not the number of
     * samples, so trailPoints[layer][pointCounts[layer]] is the tip.
     */
    int[] pointCounts;
    double[] pathLengths;
    /**
     * Playback clock in seconds, advanced by frameDelta in render and compared with trailTimes to
     * place the moving disc.
     */
    double trailOffset;
    /**
     * Mesh of 16 vertices drawn as a filled disc with ringIndices.
     */
    Mesh headMesh;
    /**
     * Staging array for headMesh: 16 vertices of 4 floats each (x, y, z, packed colour).
     */
    float[] ringBuffer;
    float[] unitCircle;
    short[] ringIndices;
    /**
     * One ribbon mesh per layer; each sample point gives two vertices, 8 floats in
     * segmentVertices.
     */
    Mesh[] segmentMeshes;
    float[][] segmentVertices;
    short[] segmentIndices;
    /**
     * Working copy of the balls, which simulateTrail moves forward in place of the real table.
     */
    TouchHistory pathNodes;
    /**
     * Fade level stored pre-scaled by 0.15; it is the minimum ribbon width in computeWidth and an
     * alpha factor in drawRibbon.
     */
    float baseSpeed;
    /**
     * Copy of the shot input that prepareFrame applies to pathNodes.
     */
    BallEvents steerState;
    /**
     * First contact found on layer 0; its kind picks which further layers are simulated and
     * whether a static head is drawn.
     */
    Contact probe;
    /**
     * Only its kind is read here, in update, where a kind above 1 can set targetTracker.engaged.
     */
    public Contact steering;
    /**
     * Ball number the cue path hits on layer 0, or -1; reset at the start of every prepareFrame.
     */
    int targetIndex;
    /**
     * Pocket index 0..5 nearest the struck ball's direction of travel, or -1.
     */
    int secondaryIndex;
    /**
     * Set by drawRibbon when it draws a moving disc; if no disc was drawn in a frame, render
     * restarts trailOffset at 0, so the playback loops.
     */
    boolean drawingTrail;
    /**
     * Schemes 0 and 1: true once the drag has gone past approachDistance and now sets power.
     * Scheme 3: true once a vertical swipe has passed the threshold.
     */
    public boolean reversing;
    /**
     * Drag distances in world units between event.previous and event.center: past 0.2 the drag
     * switches to power, and the first 0.12 give no power.
     */
    public float approachDistance;
    public float brakeDistance;
    public TouchHistory lookaheadNodes;
    public Quaternion camera;
    public Mesh trailMesh;
    /**
     * Power ring vertices: for each of segmentCount + 1 steps an inner and an outer vertex, 8
     * floats in all.
     */
    public float[] ringVertices;
    public int segmentCount;
    public Vector3 goal;
    public BallEvents[] delayedStates;
    /**
     * Scheme 2 flags: turning while the steering touch moves, sharpTurn while scoreLabel is
     * dragged; both cleared on start and release.
     */
    public boolean turning;
    public boolean sharpTurn;
    /**
     * Scheme 3 reference point that swipe distances are measured from.
     */
    public double lastX;
    public double lastY;
    /**
     * Scheme 3: sign of the vertical swipe that set reversing, or 0 before one has.
     */
    public int turnDirection;
    /**
     * Scheme 3: whether the latest move was treated as a horizontal swipe.
     */
    public boolean curving;

    /**
     * maxPoints and segmentCount are assigned before initBuffers and the ring index loop, because
     * both size their arrays from them.
     */
    public TrailController() {
        this.reversing = false;
        this.approachDistance = 0.2f;
        this.brakeDistance = 0.12f;
        this.segmentCount = 16;
        this.anchor = new Vector3();
        this.offset = new Vector3();
        this.maxPoints = 200;
        this.sampleInterval = 5;
        this.maxAlpha = 0.25f;
        this.activeId = -1;
        this.secondId = -1;
        this.tipNode = new Ball();
        initBuffers();
        this.headings = new double[MatchController.ruleset.ballCount];
        this.steering = new Contact();
        this.lookaheadNodes = new TouchHistory(MatchController.ruleset.ballCount);
        this.camera = new Quaternion();
        this.goal = new Vector3();
        // Two triangles per ring segment: vertices 2i and 2i+1 are the inner and outer points of
        // step i, so segment i joins them with 2i+2 and 2i+3. With 16 segments that is 96 indices
        // over 34 vertices.
        short[] bs = new short[this.segmentCount * 6];
        for (int i = 0; i < this.segmentCount; i++) {
            bs[i * 6] = (short) (i * 2);
            bs[i * 6 + 1] = (short) (i * 2 + 2);
            bs[i * 6 + 2] = (short) (i * 2 + 3);
            bs[i * 6 + 3] = (short) (i * 2);
            bs[i * 6 + 4] = (short) (i * 2 + 3);
            bs[i * 6 + 5] = (short) (i * 2 + 1);
        }
        this.trailMesh = new Mesh(true, (this.segmentCount + 1) * 2, this.segmentCount * 6,
            new VertexAttribute(1, 3, "a_position"),
            new VertexAttribute(4, 4, "a_color"));
        this.trailMesh.setIndices(bs, 0, this.segmentCount * 6);
        // 17 steps times 8 floats gives 136; updateRing fills the positions and render fills the
        // colours.
        this.ringVertices = new float[(this.segmentCount + 1) * 8];
        this.frameTimer = new Frame();
        this.frameTimer.stepTime = 0.016666667;
        this.frameTimer.frictionEnabled = true;
        // Five slots of input history, filled in onDrag and read from slot 4 in onRelease.
        this.delayedStates = new BallEvents[5];
        for (int j = 0; j < this.delayedStates.length; j++) {
            this.delayedStates[j] = new BallEvents();
        }
    }

    /**
     * Appends one sample to the layer and ignores it once maxPoints samples are stored. A ball in
     * state -1 is stored with speed -1, which computeWidth and drawRibbon treat as a marker rather
     * than a speed.
     */
    public void addTrailPoint(int idx, Ball ball, double time) {
        int layer = idx;
        if (this.pointCounts[layer] >= this.maxPoints) {
            return;
        }
        this.trailPoints[layer][this.pointCounts[layer]].copyFrom(ball.position);
        this.trailLife[layer][this.pointCounts[layer]] = ball.spinMagnitude;
        this.trailSpeeds[layer][this.pointCounts[layer]] = ball.state == -1 ? -1.0 : ball.velocity.length();
        this.trailTimes[layer][this.pointCounts[layer]] = time;
        this.pointCounts[layer]++;
    }

    /**
     * Clears the steering pointer. Scheme 2 keeps the current power and only drops its turn flags;
     * the other schemes zero power and reversing, and in multiplayer send the input at once.
     */
    @Override
    public void onStart(EntityContext event) {
        this.activeId = -1;
        if (GameManager.tableManager.invertedControlsSetting.selectedIndex == 2) {
            this.turning = false;
            this.sharpTurn = false;
            return;
        }
        MatchController.currentShot().input.power = 0.0;
        this.reversing = false;
        if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
            MultiplayerManager.timeoutTracker.record(MatchController.currentShot().input);
            MultiplayerManager.timeoutTracker.flush();
        }
    }

    /**
     * Picks a starting aim for the turn. For each joined ball it finds the smallest arc from that
     * ball's heading to another joined ball's heading, and it keeps the ball whose smallest arc is
     * widest. The angle used points opposite the middle of that arc. With one joined ball its own
     * heading is used, and with none the angle is 0.
     */
    public void updateHeading() {
        int j;
        int i;
        for (i =
             0; i < GameManager.screenState.stroke.round.joined.length; ++i) {
            if (!GameManager.screenState.stroke.round.joined[i]) continue;
            this.headings[i] = Math.atan2(GameManager.screenState.stroke.touchHistory.points[i].position.y - GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.y, GameManager.screenState.stroke.touchHistory.points[i].position.x - GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.x);
        }
        double bestHeading = 0.0;
        double bestGap = 0.0;
        for (i = 0; i < GameManager.screenState.stroke.round.joined.length; ++i) {
            if (!GameManager.screenState.stroke.round.joined[i]) continue;
            double cand = this.headings[i];
            double minArc = Math.PI * 2;
            for (j = 0; j < GameManager.screenState.stroke.round.joined.length; ++j) {
                double arc;
                if (!GameManager.screenState.stroke.round.joined[j] || j == i || !((arc = AngleUtils.wrapAngle(this.headings[j] - this.headings[i])) < minArc))
                    continue;
                minArc = arc;
                // Half the arc past the heading is the middle of the gap, and adding π turns it to
                // face the other way.
                cand = this.headings[i] + arc / 2.0 + Math.PI;
            }
            if (!(minArc > bestGap)) continue;
            bestHeading = cand;
            bestGap = minArc;
        }
        MatchController.currentShot().input.angle = bestHeading;
    }

    @Override
    public void onDrag(EntityContext event) {
        BallEvents ballEvents;
        // Moves from any pointer other than the two claimed ones fall through to the multiplayer
        // sync without changing the input.
        if (event.pointerId == this.activeId) {
            switch (GameManager.tableManager.invertedControlsSetting.selectedIndex) {
                case 0:
                case 1: {
                    // offset ends as event.center, pulled in to at most getTrailLength from
                    // event.previous.
                    this.offset.copyFrom(event.center);
                    this.offset.subtract(event.previous);
                    if (this.offset.lengthSquared() > this.getTrailLength() * this.getTrailLength()) {
                        this.offset.normalize();
                        this.offset.scale(this.getTrailLength());
                    }
                    this.offset.addVector(event.previous);
                    if (!this.reversing) {
                        // Before reversing, the aim points from the finger toward where the drag
                        // started; scheme 0 turns it around by π.
                        MatchController.currentShot().input.angle = Math.atan2(event.previous.y - event.center.y, event.previous.x - event.center.x);
                        if (this.isStraight()) {
                            BallEvents ballEvents3 = MatchController.currentShot().input;
                            ballEvents3.angle += Math.PI;
                        }
                        // A short drag gives negative power down to -1. For example, a distance of
                        // 0.06 gives -0.5, and 0.15 gives -1.25, which is clamped to -1. Past 0.2
                        // the drag switches to setting power.
                        double dist = event.previous.distanceTo(event.center);
                        if (dist > this.approachDistance) {
                            this.reversing = true;
                        } else {
                            MatchController.currentShot().input.power = Math.max(-1.0, -dist / this.brakeDistance);
                        }
                    }
                    if (!this.reversing) break;
                    double ex = Math.cos(MatchController.currentShot().input.angle);
                    double ox = event.other.x;
                    double cx = event.center.x;
                    ex = Math.sin(MatchController.currentShot().input.angle);
                    double oy = event.other.y;
                    double cy = event.center.y;
                    // The turn is the change in direction of event.previous as seen from
                    // event.center and from event.other.
                    double baseDelta = Math.atan2(event.previous.y - cy, event.previous.x - event.center.x);
                    double otherDelta = Math.atan2(event.previous.y - event.other.y, event.previous.x - event.other.x);
                    double deltaAngle = AngleUtils.wrapAngleSigned(baseDelta - otherDelta);
                    double releaseAngle = Math.atan2(event.previous.y - event.center.y, event.previous.x - event.center.x);
                    // sideDelta is how far the finger's direction from the start point has drifted
                    // from the current aim. Scheme 0 turns it by π to match the reversed aim.
                    double sideDelta = AngleUtils.wrapAngleSigned(releaseAngle - MatchController.currentShot().input.angle);
                    if (this.isStraight()) {
                        sideDelta = AngleUtils.wrapAngleSigned(sideDelta + Math.PI);
                    }
                    // With a target ball, the turn is scaled by 0.25 over the square root of its
                    // distance: at distance 4 that is 0.125. Without one, sideDelta is clamped
                    // between half and double the raw turn. For example, a turn of 0.1 with
                    // sideDelta 0.5 gives 0.2.
                    deltaAngle = this.targetIndex != -1 ? deltaAngle * (0.25 / Math.pow(GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.squaredDistanceTo(GameManager.screenState.stroke.touchHistory.points[this.targetIndex].position), 0.25)) : (deltaAngle > 0.0 ? Math.max(deltaAngle * 0.5, Math.min(deltaAngle * 2.0, sideDelta)) : Math.min(deltaAngle * 0.5, Math.max(deltaAngle * 2.0, sideDelta)));
                    BallEvents ballEvents4 = MatchController.currentShot().input;
                    ballEvents4.angle += deltaAngle;
                    // Power rises with the square of the drag beyond brakeDistance, scaled to 7.5
                    // at the full trail length. For example, with a length of 1.12 and a drag of
                    // 0.62 the ratio is 0.5, so power is 0.25 * 7.5 = 1.875.
                    MatchController.currentShot().input.power = Math.pow(Math.max(0.0, Math.min(1.0, (event.previous.distanceTo(event.center) - this.brakeDistance) / (this.getTrailLength() - this.brakeDistance))), 2.0) * 7.5;
                    // Dragging back within brakeDistance gives zero power, and then the drag goes
                    // back to aiming.
                    if (!(MatchController.currentShot().input.power == 0.0)) break;
                    this.reversing = false;
                    break;
                }
                case 3: {
                    // Swipes must cover a tenth of the screen height before they count.
                    double threshold = TableLayout.screenHeight / 10;
                    if (!this.reversing) {
                        // Before power is armed, a move that is more horizontal than vertical,
                        // measured from the last reference point, turns the aim and moves that
                        // point.
                        if (Math.abs(event.current.x - this.lastX) > Math.abs(event.current.y - this.lastY)) {
                            ballEvents = MatchController.currentShot().input;
                            // Horizontal swipes rotate by -π per full screen width, measured from
                            // the previous move event.
                            ballEvents.angle += (event.current.x - event.start.x) * (-Math.PI) / TableLayout.screenWidth;
                            this.curving = true;
                            this.lastX = event.current.x;
                            this.lastY = event.current.y;
                        } else {
                            this.curving = false;
                            int direction = (int) Math.signum(event.current.y - this.lastY);
                            // A vertical swipe arms power once it passes the threshold in the
                            // first chosen direction. Reversing direction moves the reference
                            // point, so the distance is measured again.
                            if (this.turnDirection == 0 || this.turnDirection == direction) {
                                if (Math.abs(event.current.y - this.lastY) > threshold) {
                                    this.turnDirection = direction;
                                    this.reversing = true;
                                }
                            } else {
                                this.lastY = event.current.y;
                            }
                        }
                        break;
                    }
                    // Moving back to within the threshold disarms and zeroes power.
                    if (Math.abs(event.current.y - this.lastY) <= threshold) {
                        this.reversing = false;
                        MatchController.currentShot().input.power = 0.0;
                        break;
                    }
                    if (Math.abs(event.current.x - event.start.x) > Math.abs(event.current.y - event.start.y)) {
                        // Rotation only applies from the second horizontal move in a row, at a
                        // smaller rate than before arming.
                        if (this.curving) {
                            ballEvents = MatchController.currentShot().input;
                            ballEvents.angle += (event.current.x - event.start.x) * (-0.6283185307179586) / TableLayout.screenWidth;
                            this.lastX = event.current.x;
                        }
                        this.curving = true;
                        break;
                    }
                    // Power grows with the vertical distance beyond the threshold. For example,
                    // with a screen height of 1000 and a swipe of 400 it is (400 - 100) * 7.5 /
                    // 1000 = 2.25.
                    MatchController.currentShot().input.power = (Math.abs(event.current.y - this.lastY) - threshold) * 7.5 / TableLayout.screenHeight;
                    this.curving = false;
                    break;
                }
                case 2: {
                    double ex = event.center.y;
                    double oy = event.center.x;
                    double cy = GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.y;
                    double cx = GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.x;
                    // Turn is the angle between the two touch positions as seen from the current
                    // player's ball.
                    double baseDelta = Math.atan2(ex - cy, oy - cx);
                    ex = event.other.y;
                    oy = event.other.x;
                    cy = GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.y;
                    cx = GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.x;
                    double otherDelta = Math.atan2(ex - cy, oy - cx);
                    double turnDelta = baseDelta - otherDelta;
                    double turnMagnitude = Math.abs(turnDelta);
                    double magnitudeScale = 1.0;
                    // Small turns while a target ball is aimed at are scaled by 1/(distance + 1):
                    // at distance 3 the turn is quartered.
                    if (this.targetIndex != -1 && !(turnMagnitude > 0.015707963267948967)) {
                        ex = GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.distanceTo(GameManager.screenState.stroke.touchHistory.points[this.targetIndex].position);
                        magnitudeScale = 1.0 / (ex + 1.0);
                    }
                    // A dragged scoreLabel quarters the step and also sets sharpTurn.
                    double step = turnMagnitude * magnitudeScale * (GameControls.scoreLabel.dragging ? 0.25 : 1.0);
                    MatchController.currentShot().input.angle += Math.signum(turnDelta) * step;
                    this.turning = true;
                    this.sharpTurn = GameControls.scoreLabel.dragging;
                }
            }
            // copy each history slot into the next one, then store the current input in slot 0
            for (int i = 0; i < this.delayedStates.length - 1; ++i) {
                this.delayedStates[i + 1].copyFrom(this.delayedStates[i]);
            }
            this.delayedStates[0].copyFrom(MatchController.currentShot().input);
        }
        if (event.pointerId == this.secondId) {
            double dx = event.current.x - event.start.x;
            // Spin is changed by the pixel offset from the touch start, in scoreBoard units, added
            // again on every move event.
            double dy = (event.current.y - event.start.y) / (double) MatchController.scoreBoard.unitPx;
            MatchController.currentShot().input.spin.addComponents(dx /= MatchController.scoreBoard.unitPx, dy, 0.0);
            // Spin longer than 0.5 is cut back to length 0.5: (0.6, 0, 0) becomes (0.5, 0, 0).
            if (MatchController.currentShot().input.spin.lengthSquared() > 0.25) {
                MatchController.currentShot().input.spin.normalize();
                MatchController.currentShot().input.spin.scale(0.5);
            }
        }
        // In multiplayer every move event sends the current input, whichever pointer moved.
        if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
            MultiplayerManager.timeoutTracker.record(MatchController.currentShot().input);
            MultiplayerManager.timeoutTracker.flush();
        }
    }

    @Override
    public boolean tryBegin(EntityContext event) {
        GameControls.confirmFlag = false;
        // Touches are ignored unless the shot is exactly ReplayShot, not a subclass, no replay is
        // running and the shot is not under way. confirmFlag (the face picker) is closed even for
        // rejected touches.
        if (!MatchController.currentShot().getClass().equals(ReplayShot.class) || MatchController.replaying || GameManager.screenState.stroke.player.busy)
            return false;
        GameControls.pendingAction = false;
        // The first accepted touch steers and the second controls spin through the scoreBoard; any
        // further touch is refused.
        if (this.activeId == -1) {
            this.activeId = event.pointerId;
            switch (GameManager.tableManager.invertedControlsSetting.selectedIndex) {
                case 0:
                case 1: {
                    this.reversing = false;
                    MatchController.currentShot().input.power = 0.0;
                    this.anchor.copyFrom(event.previous);
                    return true;
                }
                case 3: {
                    this.lastX = event.current.x;
                    this.lastY = event.current.y;
                    this.turnDirection = 0;
                    this.reversing = false;
                    return true;
                }
            }
            // Turn mode 2 needs no setup on touch down; its rotation is measured from the ball in
            // onDrag.
            return true;
        }
        if (this.secondId == -1) {
            this.secondId = event.pointerId;
            MatchController.scoreBoard.active = true;
            MatchController.scoreBoard.pointerX = (float) event.current.x;
            MatchController.scoreBoard.pointerY = (float) event.current.y;
            return true;
        }
        return false;
    }

    @Override
    public int getLayer() {
        return this.mode;
    }

    /**
     * Steps the ball playerIdx in pathNodes forward by delta each tick and records samples into
     * layer, starting at time. It stops when the ball's life runs out, at the first contact, or
     * after the tick limit, and returns the simulated time reached. outCt is null for layers after
     * the first contact, so those layers are checked for stopping and not for collisions.
     */
    public double simulateTrail(int layer, int playerIdx, double time, double delta, Contact outCt) {
        Ball ball = this.pathNodes.points[playerIdx];
        double angle = 0.0;
        int ticks = 0;
        // The first tick always records, because 0 % sampleInterval is 0, so every run records its
        // start point.
        while (ticks < this.maxPoints * this.sampleInterval && this.maxPoints > 0) {
            // A ball in state 0 is switched to state -1 with a unit velocity along the last
            // heading, recorded before and after the change.
            if (ball.state == 0) {
                this.addTrailPoint(layer, ball, time);
                ball.state = -1;
                ball.velocity.set(Math.cos(angle), Math.sin(angle), 0.0);
                ball.velocity.scale(1.0);
                this.addTrailPoint(layer, ball, time);
            } else if (ticks % this.sampleInterval == 0) {
                this.addTrailPoint(layer, ball, time);
            }
            if (ball.state == 0) break;
            // Keeps the heading from before this tick, which a state 0 ball is given on the next
            // tick.
            angle = Math.atan2(ball.velocity.y, ball.velocity.x);
            ball.advance(delta);
            ball.predictPosition(delta);
            boolean wasRolling = ball.state == -1;
            boolean hit = false;
            // Contacts are searched only within this tick's delta, so a hit always lies inside the
            // current step.
            if (outCt != null) {
                BallPhysics.findEarliestCollision(this.pathNodes, outCt, delta, playerIdx);
                hit = outCt.kind != 0;
            }

            // Life is the ball's spinMagnitude plus this tick's slide. computeAlpha drops below 0
            // once life passes 0.01, which is where the ball is treated as stopped.
            double deltaRoll = computeAlpha(ball.spinMagnitude + ball.slideImpulse * ball.velocity.length() * delta);
            if (deltaRoll < 0.0) {
                double prevRoll = computeAlpha(ball.spinMagnitude);
                // The stop time is found by linear interpolation between the two alphas. For
                // example, 0.36 now and -0.12 after the step gives 0.75 of delta, about 0.0125 s
                // at 1/60.
                double stopDt = delta * (prevRoll / (prevRoll - deltaRoll));
                // If the ball stops before the contact, the contact is cleared so callers see no
                // hit.
                if (!hit || stopDt < outCt.time) {
                    ball.move(stopDt);
                    ball.accumulateSpin(stopDt);
                    time += stopDt;
                    this.addTrailPoint(layer, ball, time);
                    if (hit) {
                        outCt.kind = 0;
                    }
                    break;
                }
            }
            // The trail ends at the first contact: the ball is moved to the contact time, the
            // contact is resolved for kinds 1 to 4, and the loop exits.
            if (hit) {
                ball.move(outCt.time);
                ball.accumulateSpin(outCt.time);
                time += outCt.time;
                this.addTrailPoint(layer, ball, time);
                if (outCt.kind == 1 || outCt.kind == 2 || outCt.kind == 3 || outCt.kind == 4) {
                    outCt.target.resolveImpulse(outCt.ball, this.frameTimer);
                }
                if (wasRolling) {
                    // blend linear and angular velocity into the rolling direction (5/7 rule)
                    ball.state = -1;
                    ball.velocity.set(
                            ball.velocity.x * 5.0 / 7.0 + Ball.radius * 2.0 * ball.angularVelocity.y / 7.0,
                            ball.velocity.y * 5.0 / 7.0 - Ball.radius * 2.0 * ball.angularVelocity.x / 7.0,
                            0.0);
                    ball.velocity.normalize();
                    if (outCt.ball != null) {
                        outCt.ball.state = -1;
                        outCt.ball.velocity.set(
                                outCt.ball.velocity.x * 5.0 / 7.0 + Ball.radius * 2.0 * outCt.ball.angularVelocity.y / 7.0,
                                outCt.ball.velocity.y * 5.0 / 7.0 - Ball.radius * 2.0 * outCt.ball.angularVelocity.x / 7.0,
                                0.0);
                        outCt.ball.velocity.normalize();
                    }
                }
                break;
            }
            // No stop and no hit: a full step, and the tick counter moves toward the sample
            // interval.
            ball.move(delta);
            ball.accumulateSpin(delta);
            time += delta;
            ++ticks;
        }
        // Turns the count into the index of the last sample, which render and buildRibbon rely on.
        int n = layer;
        this.pointCounts[n] = this.pointCounts[n] - 1;
        return time;
    }

    /**
     * In schemes other than 2, the shot is fired or cancelled with the input saved five drag
     * events earlier, not the latest one. Releasing the spin pointer only closes the scoreBoard.
     */
    @Override
    public void onRelease(EntityContext event) {
        if (event.pointerId == this.activeId) {
            // Scheme 2 only takes back the angle and never fires here.
            if (GameManager.tableManager.invertedControlsSetting.selectedIndex == 2) {
                this.turning = false;
                this.sharpTurn = false;
                MatchController.currentShot().input.angle = this.delayedStates[4].angle;
            } else {
                MatchController.currentShot().input.copyFrom(this.delayedStates[4]);
                // A positive power fires: the controller removes itself, the shot is synced, and
                // the device vibrates for 50 ms if vibration is on.
                if (MatchController.currentShot().input.power > 0.0) {
                    EntityManager.remove(this);
                    MatchController.syncShot();
                    if (GameManager.tableManager.vibrationSetting.selectedIndex > 0) {
                        Gdx.input.vibrate(50);
                    }
                } else {
                    // Any negative power left from the first part of a drag is cleared to 0.
                    MatchController.currentShot().input.power = 0.0;
                    if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
                        MultiplayerManager.timeoutTracker.record(MatchController.currentShot().input);
                        MultiplayerManager.timeoutTracker.flush();
                    }
                }
            }
            this.activeId = -1;
            // History is wiped so the next touch does not read slots from this drag.
            for (int i = 0; i < this.delayedStates.length; ++i) {
                this.delayedStates[i].reset();
            }
        }
        if (event.pointerId == this.secondId) {
            this.secondId = -1;
            MatchController.scoreBoard.active = false;
        }
    }

    /**
     * Fills the ring positions clockwise from straight up, in proportion to power. fill =
     * sqrt(power / 7.5); steps beyond the fill collapse onto its end. For example, power 1.875
     * gives fill 0.5: steps 0 to 8 spread over half a turn, and steps 9 to 16 all sit at -π/2.
     */
    public void updateRing(TouchHistory snap, double power) {
        double fill = this.distanceToSpeed(power);
        double radius = Ball.radius;
        double ceiling = radius * 2.5;
        for (int i = 0; i < this.segmentCount + 1; ++i) {
            double deg = Math.PI / 2 - Math.min(fill, (float) i / (float) this.segmentCount) * Math.PI * 2.0;
            double cosA = Math.cos(deg);
            double sinA = Math.sin(deg);
            // The inner vertex is at one ball radius and the outer vertex at 2.5 radii; the colour
            // slots 3 and 7 are filled by render.
            int idx = i * 8;
            Vector3 origin = snap.points[GameManager.screenState.stroke.round.currentPlayer].position;
            this.ringVertices[idx] = (float) (origin.x + radius * cosA);
            this.ringVertices[idx + 1] = (float) (origin.y + radius * sinA);
            this.ringVertices[idx + 4] = (float) (origin.x + ceiling * cosA);
            this.ringVertices[idx + 5] = (float) (origin.y + ceiling * sinA);
        }
    }

    /**
     * Only a shot of exactly class ReplayShot uses the chosen scheme; any other shot counts as
     * scheme 1.
     */
    public int getTurnMode() {
        return MatchController.currentShot().getClass().equals(ReplayShot.class) ? GameManager.tableManager.invertedControlsSetting.selectedIndex : 1;
    }

    /**
     * 1 - (100 * life)^2: life 0 gives 1, life 0.005 gives 0.75, and life 0.01 or more gives 0 or
     * less.
     */
    public float computeAlpha(double life) {
        return (float) (1.0 - (life *= 100.0) * life);
    }

    /**
     * Allocates three layers: 0 is the cue ball up to its first contact, 1 is the cue ball after
     * it, and 2 is the struck ball. All vertex objects are created here once and reused each
     * frame.
     */
    public void initBuffers() {
        int i;
        this.trailPoints = new Vector3[3][this.maxPoints];
        this.trailSpeeds = new double[3][this.maxPoints];
        this.trailLife = new double[3][this.maxPoints];
        this.trailTimes = new double[3][this.maxPoints];
        this.pointCounts = new int[3];
        this.pathLengths = new double[3];
        this.segmentMeshes = new Mesh[3];
        for (i = 0; i < this.trailPoints[0].length; ++i) {
            this.trailPoints[0][i] = new Vector3();
            this.trailPoints[1][i] = new Vector3();
            this.trailPoints[2][i] = new Vector3();
        }
        this.pathNodes = new TouchHistory(MatchController.ruleset.ballCount);
        this.steerState = new BallEvents();
        this.probe = new Contact();
        // Same two-triangle pattern as the power ring: maxPoints - 1 quads between consecutive
        // sample points.
        this.segmentIndices = new short[(this.maxPoints - 1) * 6];
        for (i = 0; i < this.maxPoints - 1; ++i) {
            this.segmentIndices[i * 6] = (short) (i * 2);
            this.segmentIndices[i * 6 + 1] = (short) (i * 2 + 2);
            this.segmentIndices[i * 6 + 2] = (short) (i * 2 + 3);
            this.segmentIndices[i * 6 + 3] = (short) (i * 2);
            this.segmentIndices[i * 6 + 4] = (short) (i * 2 + 3);
            this.segmentIndices[i * 6 + 5] = (short) (i * 2 + 1);
        }
        for (i = 0; i < 3; ++i) {
            this.segmentMeshes[i] = new Mesh(true, this.maxPoints * 2, this.segmentIndices.length, new VertexAttribute(1, 3, "a_position"), new VertexAttribute(4, 4, "a_color"));
        }
        this.segmentVertices = new float[3][this.maxPoints * 8];
        this.unitCircle = new float[64];
        this.ringIndices = new short[42];
        // 16 points on the unit circle, 22.5 degrees apart, in the x and y slots of a stride of 4.
        for (i = 0; i < 16; ++i) {
            this.unitCircle[i * 4] = (float) Math.cos(i * Math.PI * 2.0 / 16.0);
            this.unitCircle[i * 4 + 1] = (float) Math.sin(i * Math.PI * 2.0 / 16.0);
        }
        // A fan of 14 triangles around vertex 0 covers all 16 circle vertices as a filled disc.
        for (i = 0; i < 14; ++i) {
            this.ringIndices[i * 3] = 0;
            this.ringIndices[i * 3 + 1] = (short) (i + 1);
            this.ringIndices[i * 3 + 2] = (short) (i + 2);
        }
        this.ringBuffer = new float[this.unitCircle.length];
        this.headMesh = new Mesh(true, 16, this.ringIndices.length, new VertexAttribute(1, 3, "a_position"), new VertexAttribute(4, 4, "a_color"));
        this.headMesh.setIndices(this.ringIndices);
    }

    public boolean isStraight() {
        return GameManager.tableManager.invertedControlsSetting.selectedIndex == 0;
    }

    /**
     * Sensitivity index 0 gives the full pixel width, 1 gives 75% and 2 gives 50%.
     */
    public float getTrailLength() {
        // Each sensitivity step removes 25% of the screen width from the trail length. At step 4
        // the length would be 0.
        return (float) TableLayout.pixelWidth * (1.0f - GameManager.tableManager.sensitivitySetting.selectedIndex * 0.25f);
    }

    /**
     * distanceToSpeed and ease are inverses: power 7.5 maps to 1, and 1.875 maps to 0.5. ease
     * turns a power gauge fill in 0..1 into power, on the same curve as the drag.
     */
    public double distanceToSpeed(double distance) {
        return Math.pow(distance / 7.5, 0.5);
    }

    public double ease(double speed) {
        return Math.pow(speed, 2.0) * 7.5;
    }

    /**
     * Ends the sprite batch and draws with the table shader on top of the board camera, with each
     * group pushed to a fixed depth by a translation. At the end it restores the batch renderer
     * for whatever draws next.
     */
    public void render(float alpha) {
        int i;
        Gdx.gl.glEnable(2929);
        Gdx.gl.glDepthFunc(516);
        TableRenderer.renderer.end();
        TableRenderer.shader.bind();
        Gdx.gl.glEnable(3042);
        Gdx.gl.glEnable(2929);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glDepthFunc(516);
        TableRenderer.projection.setToTranslation(0.0f, 0.0f, 0.995f);
        TableRenderer.combined.set(TableRenderer.boardCamera.combined).mul(TableRenderer.projection);
        TableRenderer.shader.setUniformMatrix("u_projTrans", TableRenderer.combined);
        // drawingTrail is cleared here and set again only if some drawRibbon call draws a disc
        // this frame.
        this.drawingTrail = false;
        this.trailOffset += GameManager.frameDelta;
        if (this.pointCounts[0] > 0) {
            this.drawRibbon(0, this.trailOffset, alpha);
        }
        if (this.pointCounts[1] > 0) {
            this.drawRibbon(1, this.trailOffset, alpha);
        }
        // A static disc marks the contact point at the tip of layer 0 when a contact was found;
        // its alpha comes from life and width there.
        if (this.pointCounts[0] > 0) {
            if (this.probe.kind != 0) {
                Vector3 tip = this.trailPoints[0][this.pointCounts[0]];
                this.drawHead(tip.x, tip.y, this.computeAlpha(this.trailLife[0][this.pointCounts[0]]) * alpha * this.computeWidth(this.trailSpeeds[0][this.pointCounts[0]]));
            }
            this.buildRibbon(0, alpha);
        }
        if (this.pointCounts[1] > 0) {
            this.buildRibbon(1, alpha);
        }
        // The struck ball's layer and the power ring use a different depth from layers 0 and 1.
        if (this.pointCounts[2] > 0) {
            TableRenderer.projection.setToTranslation(0.0f, 0.0f, 0.985f);
            TableRenderer.combined.set(TableRenderer.boardCamera.combined).mul(TableRenderer.projection);
            TableRenderer.shader.setUniformMatrix("u_projTrans", TableRenderer.combined);
            // This disc is drawn with alpha 0.
            Vector3 tip = this.trailPoints[2][0];
            this.drawHead(tip.x, tip.y, 0.0f);
            this.drawRibbon(2, this.trailOffset, alpha);
            this.buildRibbon(2, alpha);
        }
        if (!this.drawingTrail) {
            this.trailOffset = 0.0;
        }
        TableRenderer.projection.setToTranslation(0.0f, 0.0f, 0.985f);
        TableRenderer.combined.set(TableRenderer.boardCamera.combined).mul(TableRenderer.projection);
        TableRenderer.shader.setUniformMatrix("u_projTrans", TableRenderer.combined);
        // The ring is drawn only while power is positive, in black at maxAlpha scaled by alpha.
        if (MatchController.currentShot().input.power > 0.0) {
            for (i = 0; i < this.segmentCount + 1; ++i) {
                this.ringVertices[i * 8 + 3] = Color.toFloatBits(0.0f, 0.0f, 0.0f, this.maxAlpha * alpha);
                this.ringVertices[i * 8 + 7] = Color.toFloatBits(0.0f, 0.0f, 0.0f, this.maxAlpha * alpha);
            }
            this.trailMesh.setVertices(this.ringVertices);
            this.trailMesh.render(TableRenderer.shader, 4);
        }
        TableRenderer.shader.end();
        TableRenderer.renderer.begin();
        Gdx.gl.glDepthFunc(519);
        Gdx.gl.glDepthMask(false);
        TableRenderer.renderer.enableBlending();
        Gdx.gl.glDisable(2929);
    }

    /**
     * Draws a disc at the point on the layer's path that matches the playback time offset, so the
     * ball appears to travel along its preview.
     */
    public void drawRibbon(int layer, double offset, double alpha) {
        int j;
        if (MatchController.currentShot().input.power <= 0.0) {
            return;
        }
        // Runs only while offset lies between the first and last sample times; outside that range
        // nothing is drawn.
        if (this.pointCounts[layer] != 0 && !(offset >= this.trailTimes[layer][this.pointCounts[layer]]) && this.trailTimes[layer][0] < offset) {
            double blendAmt;
            // find the trail segment that contains the current time and interpolate along it
            j = 0;
            while (this.trailTimes[layer][j + 1] < offset) {
                ++j;
            }
            if (j >= this.pointCounts[layer]) {
                blendAmt = 0.0;
            } else {
                // Linear blend within segment j. For example, samples at times 0.1 and 0.2 with
                // offset 0.125 give 0.25.
                blendAmt = (offset - this.trailTimes[layer][j]) / (this.trailTimes[layer][j + 1] - this.trailTimes[layer][j]);
            }
            double px = this.trailPoints[layer][j + 1].x * blendAmt + this.trailPoints[layer][j].x * (1.0 - blendAmt);
            double py = this.trailPoints[layer][j + 1].y * blendAmt + this.trailPoints[layer][j].y * (1.0 - blendAmt);
            double interpSpeed = this.trailSpeeds[layer][j + 1] * blendAmt + this.trailSpeeds[layer][j] * (1.0 - blendAmt);
            float lifeStrength = (float) alpha * this.baseSpeed;
            float fade = this.computeWidth(interpSpeed);
            float pathStartWidth = this.baseSpeed;
            // The disc fades as the blended width rises from baseSpeed toward maxAlpha, so it is
            // strongest where the ball moves slowly.
            float fadeAlpha = Color.toFloatBits(0.0f, 0.0f, 0.0f, lifeStrength * (1.0f - (fade - pathStartWidth) / (this.maxAlpha - pathStartWidth)));
            // No disc is drawn when the next sample carries the -1 speed marker.
            boolean visible = this.trailSpeeds[layer][j + 1] != -1.0;
            float screenX = TableLayout.toScreenX(px);
            float screenY = TableLayout.toScreenY(py);
            // Culls the disc once it is more than a ball radius off screen in any direction.
            if (!(screenX > TableLayout.screenWidth + TableLayout.unitScale * Ball.radius || screenX < -TableLayout.unitScale * Ball.radius || screenY > TableLayout.screenHeight + TableLayout.unitScale * Ball.radius || screenY < -TableLayout.unitScale * Ball.radius)) {
                if (visible) {
                    this.drawingTrail = true;
                        for (j = 0; j < 16; ++j) {
                        this.ringBuffer[j * 4] = (float) (px + Ball.radius * this.unitCircle[j * 4]);
                        this.ringBuffer[j * 4 + 1] = (float) (py + Ball.radius * this.unitCircle[j * 4 + 1]);
                        this.ringBuffer[j * 4 + 2] = 0.0f;
                        this.ringBuffer[j * 4 + 3] = fadeAlpha;
                    }
                    this.headMesh.setVertices(this.ringBuffer);
                    this.headMesh.render(TableRenderer.shader, 4);
                }
            }
        }
    }

    /**
     * Fills all 16 disc vertices with one packed colour and draws them right away, reusing
     * ringBuffer.
     */
    public void drawHead(double x, double y, float alpha) {
        float packedColor = Color.toFloatBits(0.0f, 0.0f, 0.0f, alpha);
        for (int i = 0; i < 16; ++i) {
            this.ringBuffer[i * 4] = (float) (x + Ball.radius * this.unitCircle[i * 4]);
            this.ringBuffer[i * 4 + 1] = (float) (y + Ball.radius * this.unitCircle[i * 4 + 1]);
            this.ringBuffer[i * 4 + 2] = 0.0f;
            this.ringBuffer[i * 4 + 3] = packedColor;
        }
        this.headMesh.setVertices(this.ringBuffer);
        this.headMesh.render(TableRenderer.shader, 4);
    }

    /**
     * Turns the pointCounts[layer] + 1 samples into a strip one ball radius wide on each side of
     * the path.
     */
    public void buildRibbon(int layer, float alpha) {
        for (int i = 0; i < this.pointCounts[layer] + 1; ++i) {
            double tx = 0.0;
            double ty = 0.0;
            // normal of the path at this point, summed from the neighbouring segments
            if (i < this.pointCounts[layer]) {
                tx += this.trailPoints[layer][i + 1].y - this.trailPoints[layer][i].y;
                ty += -(this.trailPoints[layer][i + 1].x - this.trailPoints[layer][i].x);
            }
            if (i > 0) {
                tx += this.trailPoints[layer][i].y - this.trailPoints[layer][i - 1].y;
                ty += -(this.trailPoints[layer][i].x - this.trailPoints[layer][i - 1].x);
            }
            // Inner points add the perpendiculars of both neighbouring segments, giving an
            // averaged normal; the end points use their one segment.
            double dLen = Math.sqrt(tx * tx + ty * ty);
            double nx = tx /= dLen;
            double ny = ty /= dLen;
            // Alpha is width times alpha times the life factor, so the ribbon thins out where
            // speed rises or life runs out.
            float lifeStrength = this.computeWidth(this.trailSpeeds[layer][i]) * alpha * (float) this.computeAlpha(this.trailLife[layer][i]);
            this.segmentVertices[layer][i * 8] = (float) (this.trailPoints[layer][i].x - Ball.radius * nx);
            this.segmentVertices[layer][i * 8 + 1] = (float) (this.trailPoints[layer][i].y - Ball.radius * ny);
            this.segmentVertices[layer][i * 8 + 2] = 0.0f;
            this.segmentVertices[layer][i * 8 + 3] = Color.toFloatBits(0.0f, 0.0f, 0.0f, lifeStrength);
            this.segmentVertices[layer][i * 8 + 4] = (float) (this.trailPoints[layer][i].x + Ball.radius * nx);
            this.segmentVertices[layer][i * 8 + 5] = (float) (this.trailPoints[layer][i].y + Ball.radius * ny);
            this.segmentVertices[layer][i * 8 + 6] = 0.0f;
            this.segmentVertices[layer][i * 8 + 7] = Color.toFloatBits(0.0f, 0.0f, 0.0f, lifeStrength);
        }
        // One quad per pair of consecutive samples. For example, a last index of 3 gives 4 samples
        // and 18 indices.
        this.segmentMeshes[layer].setIndices(this.segmentIndices, 0, this.pointCounts[layer] * 6);
        this.segmentMeshes[layer].setVertices(this.segmentVertices[layer]);
        this.segmentMeshes[layer].render(TableRenderer.shader, 4);
    }

    public void reset() {
        // onRelease removes the controller when it fires a shot, so every new turn registers it
        // again, on the layer MatchController.startMatch gives it.
        EntityManager.register(0, this);
        GameControls.scoreLabel.reset();
        // Sets the turn's starting aim from the ball layout before any touch.
        this.updateHeading();
        MatchController.targetTracker.engaged = false;
        this.targetIndex = -1;
        this.secondaryIndex = -1;
        this.pointCounts[0] = 0;
        this.pointCounts[1] = 0;
        this.pointCounts[2] = 0;
        this.trailOffset = 0.0;
    }

    /**
     * A speed of -1 gives baseSpeed. Otherwise the width is baseSpeed + 5 * speed^2 - 0.025,
     * clamped to [baseSpeed, maxAlpha]. For example, with baseSpeed 0.15: speed 0.1 gives 0.175,
     * and speed 0.2 gives 0.325, clamped to 0.25.
     */
    public float computeWidth(double speed) {
        float t;
        if (speed == -1.0) {
            t = this.baseSpeed;
        } else {
            double boosted = 5.0 * speed * speed - 0.025;
            t = (float) Math.max(this.baseSpeed, Math.min(this.maxAlpha, this.baseSpeed + boosted));
        }
        return t;
    }

    /**
     * Per-frame step: rebuilds the preview paths, sets up the cue ball copy and the view rotation,
     * then publishes the aimed ball and pocket to targetTracker and refreshes the power ring.
     */
    public void update() {
        this.prepareFrame();
        this.tipNode.copyFrom(GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer]);
        BallPhysics.applyCue(this.tipNode, GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory, this.steerState, this.frameTimer);
        // The ball's orientation is copied and normalized before it is used to rotate smoothing.
        this.camera.copy(GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].orientation);
        this.camera.normalize();
        // The tilt angle is asin(maxSpeed * 1.2) converted from radians to degrees, about an axis
        // at right angles to the separation vector.
        GameManager.screenState.stroke.touchHistory.smoothing.setAxisAngle(-Steering.separation.y, Steering.separation.x, 0.0, 180 * Math.asin(Steering.maxSpeed * 1.2) / Math.PI, false);
        GameManager.screenState.stroke.touchHistory.smoothing.premultiplyBy(this.camera);
        GameManager.screenState.stroke.touchHistory.smoothing.normalize();
        // With no positive power the copied cue ball is left at rest.
        if (!(MatchController.currentShot().input.power > 0.0)) {
            this.tipNode.velocity.set(0.0, 0.0, 0.0);
        }
        // The aimed ball is published only when its immune flag is set.
        MatchController.targetTracker.aimedBall = this.targetIndex < 0 || !GameManager.screenState.stroke.round.immune[this.targetIndex] ? -1 : this.targetIndex;
        // A pocket is published only when a ball is aimed at and that pocket's armed flag is set.
        // It is not published when the shot calls for a different ball and immuneHit is set.
        MatchController.targetTracker.aimedPocket = (MatchController.currentShot().input.ballIndex != this.targetIndex && MatchController.currentShot().input.immuneHit || MatchController.targetTracker.aimedBall < 0 || this.secondaryIndex < 0 || !GameManager.screenState.stroke.round.armed[this.secondaryIndex]) ? -1 : this.secondaryIndex;
        // Both branches track targets and refresh the ring; they differ only in the engaged flag
        // they leave on targetTracker.
        if (GameManager.screenState.stroke.round.synced && MatchController.currentShot().input.ballIndex < 0 && this.steering.kind > 1) {
            if (!MatchController.targetTracker.engaged) {
                MatchController.targetTracker.engaged = true;
            }
            MatchController.targetTracker.trackTargets(GameManager.screenState.stroke.round, MatchController.currentShot().input.power);
            this.updateRing(GameManager.screenState.stroke.touchHistory, MatchController.currentShot().input.power);
            return;
        }
        if (MatchController.targetTracker.engaged) {
            MatchController.targetTracker.engaged = false;
        }
        MatchController.targetTracker.trackTargets(GameManager.screenState.stroke.round, MatchController.currentShot().input.power);
        this.updateRing(GameManager.screenState.stroke.touchHistory, MatchController.currentShot().input.power);
    }

    /**
     * Rebuilds all three trail layers from scratch on a copy of the table, so the real balls are
     * never moved by the preview.
     */
    public void prepareFrame() {
        this.targetIndex = -1;
        this.secondaryIndex = -1;
        this.steerState.copyFrom(MatchController.currentShot().input);
        // Power is floored at 0.0001 for the preview only; the real input is left as it is.
        this.steerState.power = Math.max(0.0001, this.steerState.power);
        this.pathNodes.copyFrom(GameManager.screenState.stroke.touchHistory);
        // Marks the current player's ball pocketed in the copy only.
        this.pathNodes.points[GameManager.screenState.stroke.round.currentPlayer].pocketed = true;
        this.pointCounts[0] = 0;
        this.pointCounts[1] = 0;
        this.pointCounts[2] = 0;
        this.pathLengths[0] = 0.0;
        this.pathLengths[1] = 0.0;
        this.pathLengths[2] = 0.0;
        BallPhysics.applyCue(this.pathNodes.points[GameManager.screenState.stroke.round.currentPlayer], GameManager.screenState.stroke.round, GameManager.screenState.stroke.touchHistory, this.steerState, this.frameTimer);
        for (int i = 0; i < this.pathNodes.points.length; ++i) {
            this.pathNodes.points[i].spinMagnitude = 0.0;
            this.pathNodes.points[i].slideImpulse = 0.0;
        }
        // Only the cue ball is given a slide term, which sets how quickly its life builds up as it
        // travels: between 0.0005 and 0.0105 per unit of distance, depending on the sine of the
        // shot's duration.
        this.pathNodes.points[GameManager.screenState.stroke.round.currentPlayer].slideImpulse = Math.sin(this.steerState.duration) * 0.01 + 5.0E-4;
        // Layer 0 runs from time 0 at 1/60 s steps with probe, so it stops at the first contact.
        double elapsed = this.simulateTrail(0, GameManager.screenState.stroke.round.currentPlayer, 0.0, 0.016666667, this.probe);
        // For contact kinds 1 to 3 the cue ball continues on layer 1 from where layer 0 stopped,
        // if it still has life. For kind 1 (a ball) the struck ball also gets layer 2.
        if (this.probe.kind == 1 || this.probe.kind == 2 || this.probe.kind == 3) {
            if (this.computeAlpha(this.pathNodes.points[GameManager.screenState.stroke.round.currentPlayer].spinMagnitude) > 0.0f) {
                this.simulateTrail(1, GameManager.screenState.stroke.round.currentPlayer, elapsed, 0.016666667, null);
            }
            // Layer 2 needs the struck ball to have life left and a positive width at its new
            // speed.
            if (this.probe.kind == 1 && this.computeAlpha(this.pathNodes.points[((Ball) this.probe.target).ballNumber].spinMagnitude) > 0.0f && this.computeWidth(this.pathNodes.points[((Ball) this.probe.target).ballNumber].velocity.length()) > 0.0f) {
                Collidable target = this.probe.target;
                this.targetIndex = ((Ball) target).ballNumber;
                Ball tgt = this.pathNodes.points[((Ball) target).ballNumber];
                double angle = Math.atan2(tgt.velocity.y, tgt.velocity.x);
                // Takes the first of the six pocket positions whose direction is closest to the
                // struck ball's heading. Any gap under π counts, so one is always chosen.
                double bestDelta = Math.PI;
                // pick the pocket closest to the target ball's direction of travel
                for (int p = 0; p < 6; ++p) {
                    double pocketAngle = Math.atan2(MatchController.physics.cushions[p].position.y - tgt.position.y, MatchController.physics.cushions[p].position.x - tgt.position.x);
                    double delta = Math.abs(AngleUtils.wrapAngleSigned(angle - pocketAngle));
                    if (!(delta < bestDelta)) continue;
                    bestDelta = delta;
                    this.secondaryIndex = p;
                }
                this.simulateTrail(2, this.targetIndex, elapsed, 0.016666667, null);
            }
        }
        // The preview fades in while power is 0 in turn schemes 2 and 3 with the overlay not held;
        // otherwise it fades out.
        boolean reviving = MatchController.currentShot().input.power == 0.0 && this.getTurnMode() > 1 & !MatchController.overlay.isHeld(0);
        // Unscaled, the fade level moves by frameDelta / 0.16666667 per frame and stays within
        // 0..1. At 1/60 s frames that is 0.1 per frame, so a full fade takes 10 frames.
        this.baseSpeed = reviving ? Math.min(1.0f, this.baseSpeed / 0.15f + GameManager.frameDelta / 0.16666667f) : Math.max(0.0f, this.baseSpeed / 0.15f - GameManager.frameDelta / 0.16666667f);
        // Stored back at the 0.15 scale, so baseSpeed lies between 0 and 0.15.
        this.baseSpeed *= 0.15f;
    }

}
