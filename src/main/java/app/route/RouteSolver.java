/*
 * Searches for shot headings and speeds that send the ball at points[0] to each eligible target
 * ball, either directly or off up to four cushions, by unfolding the table into a 5×5 grid of
 * mirrored copies of every ball position. buildPath estimates a launch speed from path length and
 * cushion losses. It then runs secant iterations on the heading, simulating each leg with
 * MotionState's slide and roll formulas and StepList.advance's cushion mapping, until the path's
 * closest approach lines up with the target image. Around that heading it narrows an angular
 * window using points on crossed cushions and nearby balls, stores it as a Candidate, and sorts
 * candidates by cost. allocate must run first, and isClear and initVehicle read what the last
 * buildPath left; every working object is static and reused, so calls must not overlap.
 */
package app.route;

import app.game.MatchController;
import billiards.physics.Ball;
import billiards.physics.BallPhysics;
import billiards.physics.Frame;
import shot.BallEvents;
import billiards.friction.Friction;
import vecmath.AngleUtils;
import vecmath.Arc;
import vecmath.Vector3;

import java.util.Arrays;

public class RouteSolver {
    /**
     * Set at the start of buildPath to halfLength − radius and halfWidth − radius. Cushion lines
     * of mirrored cell c lie at (2c ± 1)·cellX and (2c ± 1)·cellY.
     */
    public static double cellX;
    public static double cellY;
    /**
     * Indexed [dx + 2][dy + 2][ball]: the image of each ball's position in the cell dx columns and
     * dy rows away, refilled by every buildPath.
     */
    static Vector3[][][]          grid;
    /**
     * allocate sizes this at 25 slots per ball, one per image. buildPath fills the first
     * candidateCount and sorts them, so candidates[0] is the entry isClear and initVehicle treat
     * as best.
     */
    static Candidate[]            candidates;
    static int                    candidateCount;
    /**
     * These Tangent objects are shared scratch for every tangentTo call, so each result must be
     * read before the same object is passed again.
     */
    static Tangent                lineTest;
    static Vector3                startPoint;
    static Vector3                endPoint;
    static Vector3                scratchPoint;
    static Tangent                tangentA;
    static Tangent                tangentB;
    /**
     * The two lists swap roles on each secant step, so the path for the previous heading is still
     * there when obstacle slopes are estimated.
     */
    static StepList               primaryPath;
    static StepList               secondaryPath;
    static Tangent                tangentTemp;
    static Tangent                hitTest;
    /**
     * Scratch Ball that receives applyCue's launch state and that holds the cushion-frame state
     * handed to Friction.apply.
     */
    static Ball                   carState;
    static Arc                    interval;
    /**
     * Shot description used only for simulation. Its spin and duration are fixed in buildPath, and
     * initVehicle writes the same values into the real shot.
     */
    static BallEvents             vehicle;
    static Frame                  simOptions;
    /**
     * Four entries suffice because an image is at most |dx| + |dy| = 4 cushion crossings away.
     */
    static StepDir[]              stepDirs = new StepDir[4];
    static double[]               stepFractions = new double[4];
    static double[]               xFractions = new double[4];
    static double[]               yFractions = new double[4];

    /**
     * Result of tangentTo: whether the leg passes the point, where its closest approach is, and
     * side = +1 or −1 for which side of the path the point lies.
     */
    public static class Tangent {
        boolean valid;
        int side;
        Vector3 point = new Vector3();
    }

    /**
     * compareTo negates Double.compare, so Arrays.sort puts the highest cost first.
     */
    public static class Candidate implements Comparable<Candidate> {
        public int laneIndex; // ball index
        /**
         * buildPath stores values here that differ from the field names. posX holds the shot
         * duration, posY and heading hold the shot's x and y spin, and startS holds the launch
         * speed.
         */
        public double posX, posY, heading, startS;
        /**
         * startAngle and clearance are the midpoint and span of the first window. endAngle and
         * endRadius are the same after cushion points and obstacles have narrowed it.
         */
        public double startAngle, endAngle, clearance;
        /**
         * cornerRadius holds the straight-line distance to the image, and speedOut holds the
         * length of the path up to the first cushion crossing.
         */
        public double cornerRadius, endRadius, speedOut;
        /**
         * Stays 0 when the narrowed window is rejected.
         */
        public double cost;

        @Override public int compareTo(Candidate o) { return -Double.compare(cost, o.cost); }
    }

    /**
     * Six preallocated legs: at most four crossings plus the final leg. count is how many legs
     * advance produced.
     */
    public static class StepList {
        public MotionState[] steps;
        public int count;

        public StepList() {
            steps = new MotionState[6];
            for (int i = 0; i < steps.length; i++) steps[i] = new MotionState();
        }

        /** Advance physics step-by-step along the path, starting from steps[0]. */
        public void advance(StepDir[] dirs, int count, int startHShift, int startVShift) {
            // One leg per crossing plus the final leg to the target; count = 2 gives rem = 3.
            int rem = count + 1;
            this.count = rem;

            // The caller must seed steps[0]'s startPos, startVel and spin before calling.
            MotionState cur = steps[0];

            // The bound keeps idx + 1 inside the array. At idx == count, stepMotion gets NONE,
            // which always ends in STOP, so the block below never reads dirs[count].
            for (int idx = 0; idx < Math.min(rem, steps.length - 1); idx++) {
                MotionState next = steps[idx + 1];
                if (idx < count) cur.stepMotion(dirs[idx], dirs[idx] == StepDir.HORIZONTAL ? startHShift : startVShift);
                else cur.stepMotion(StepDir.NONE, 0);
                // STOP means no crossing was predicted before the ball stops, or this was the
                // final leg. The list then ends at this leg.
                if (cur.mode == MotionState.Mode.STOP) {
                    this.count = idx + 1;
                    break;
                }

                {
                    // The map into the cushion frame is (x, y) → (−h·y, h·x) for a horizontal
                    // crossing with h = startHShift, and (v·x, v·y) for a vertical one with v =
                    // startVShift. The map back is not its inverse. If Friction.apply changes
                    // nothing, a horizontal round trip negates x: with h = 1, (0.3, 0.4) goes to
                    // (−0.4, 0.3) and returns as (−0.3, 0.4). A vertical round trip negates y
                    // instead.
                    double axisX = dirs[idx] == StepDir.HORIZONTAL ? 0.0 : startVShift;
                    double axisY = dirs[idx] == StepDir.HORIZONTAL ? -startHShift : 0.0;
                    double negAxisX = -axisX;
                    double negAxisY = -axisY;
                    Vector3 v = cur.rollVel;
                    double vx = v.x, vy = v.y;

                    // rotate into the mirrored cell's frame
                    carState.velocity.set(
                            axisX * vx + axisY * vy,
                            negAxisY * vx + axisX * vy,
                            0.0);

                    v = cur.rollSpin;
                    vx = v.x;
                    vy = v.y;

                    carState.angularVelocity.set(
                            axisX * vx + axisY * vy,
                            negAxisY * vx + axisX * vy, v.z);

                    // The code passes 1 when the leg ended rolling and 2 when it ended sliding.
                    // Friction.apply works on carState in this frame, and its velocity and spin
                    // are read back afterwards.
                    carState.state = cur.mode == MotionState.Mode.ROLL ? 1 : 2;
                    Friction.apply(carState);

                    // The next leg starts where this one met the cushion line.
                    v = next.startPos;
                    v.copyFrom(cur.rollPos);

                    v = next.startVel;
                    vx = carState.velocity.x;
                    vy = carState.velocity.y;

                    // rotate back
                    v.set(
                            axisX * vx - negAxisY * vy,
                            vx * axisY + vy * negAxisX,
                            0.0);

                    // If Friction.apply changes nothing, this round trip negates spin y and z
                    // after a horizontal crossing, and spin x and z after a vertical one.
                    v = next.spin;
                    vx = carState.angularVelocity.x;
                    vy = carState.angularVelocity.y;

                    v.set(
                            negAxisX * vx - axisY * vy,
                            negAxisY * vx + axisX * vy,
                            -carState.angularVelocity.z);

                    next.col = cur.col;
                    next.row = cur.row;

                    // col and row name the mirrored cell the next leg runs in. rollOver and
                    // slideOver use them to place the next cushion line, and buildPath uses them
                    // to pick grid images.
                    if (dirs[idx] == StepDir.HORIZONTAL) next.col += startHShift;
                    if (dirs[idx] == StepDir.VERTICAL) next.row += startVShift;

                    cur = steps[idx + 1] = next;
                }
            }
        }
    }

    /**
     * One leg of motion from startPos, startVel and spin. stepFree computes the sliding phase
     * until slip ends, and coast the rolling phase after it. slideOver and rollOver find when
     * either phase reaches the current cell's cushion line. They must run in that order, as
     * stepMotion calls them, since each reads fields the previous one wrote.
     */
    public static class MotionState {
        public enum Mode {SLIDE, ROLL, STOP}

        int col, row;
        MotionState.Mode mode = MotionState.Mode.STOP;
        Vector3 startPos = new Vector3();
        Vector3 startVel = new Vector3();
        Vector3 spin = new Vector3();

        /**
         * Written by stepFree: force is the contact-point slip velocity, mass is its length and
         * maxTime is how long sliding lasts.
         */
        double speedMag;
        Vector3 force = new Vector3();
        double mass;
        double maxTime;

        // state once sliding has ended
        Vector3 pos = new Vector3();
        Vector3 vel = new Vector3();
        Vector3 heading = new Vector3();

        Vector3 endPos = new Vector3();

        /**
         * Written by coast: speed after sliding and the time until rolling stops.
         */
        double speed;
        double rollTime;

        // state where the step ends
        Vector3 rollPos = new Vector3();
        Vector3 rollVel = new Vector3();
        Vector3 rollSpin = new Vector3();

        /**
         * mode is cleared so that slideOver and rollOver set it only when they predict a crossing.
         * A crossing while sliding returns before rolling is tested. With NONE, or with no
         * crossing in either phase, the leg ends in STOP.
         */
        public void stepMotion(StepDir direction, int steps) {
            mode = null;
            StepDir none = StepDir.NONE;
            stepFree();
            coast();

            if (direction != none) {
                slideOver(direction, steps);
                if (mode == Mode.SLIDE) return;

                rollOver(direction, steps);
                if (mode == Mode.ROLL) return;
            }

            mode = Mode.STOP;
        }

        void tangentTo(Tangent tangent, Vector3 point) {
            double speed = this.speed;
            double velX = this.vel.x, velY = this.vel.y;
            double targetX = point.x, targetY = point.y;
            double px = targetX - pos.x, py = targetY - this.pos.y;
            // A positive projection means the point lies ahead of pos along vel, so the straight
            // rolling line reaches abeam of it.
            double proj = velX * px + velY * py;

            if (proj > 0.0) {
                // coast does hit it
                tangent.valid = true;
                double cross = py * velX - px * velY;
                // side is +1 when the z-component of vel × offset is positive, which means the
                // point is counterclockwise of the direction of travel.
                tangent.side = cross > 0.0 ? 1 : -1;
                // Foot of the perpendicular, pos + vel·proj/speed². Example: pos (0, 0), vel (2,
                // 0) and point (3, 1) give proj 6, point (3, 0) and side +1.
                tangent.point.x = pos.x + velX * proj / (speed * speed);
                tangent.point.y = pos.y + velY * proj / (speed * speed);
                return;
            }

            // coast doesn't hit it
            px = targetX - startPos.x;
            py = targetY - startPos.y;
            // Projection is taken from startPos but still along the post-slide vel. A point behind
            // startPos is unreachable.
            proj = velX * px + velY * py;

            if (proj < 0.0) {
                // can't hit
                tangent.valid = false;
                return;
            }

            double svx = startVel.x, svy = startVel.y;
            // ax and ay are the t² coefficient A of the sliding curve P(t) = startPos + startVel·t
            // + A·t², matching stepFree's −0.735·force/mass.
            double ax = -0.735 * force.x / mass, ay = -0.735 * force.y / mass;
            // Coefficients of d/dt |P(t) − point|² = 4|A|²t³ + 6A·V t² + 2(|V|² − 2A·p)t − 2p·V,
            // with p = point − startPos and V = startVel. A root of this is a closest approach.
            double aLen = 4.0 * (ax * ax + ay * ay);
            double bLen = 3.0 * (svx * 2.0 * ax + svy * 2.0 * ay);
            double cLen = 2.0 * (svx * svx - 2.0 * ax * px + svy * svy - 2.0 * ay * py);
            double dLen = -2.0 * svx * px - 2.0 * svy * py;

            // The first Newton step from t = 0 is −dLen/cLen. A positive ratio would step backward
            // in time, so the point is rejected.
            if (dLen / cLen > 0.0) {
                // sliding radius will push you into destination already
                tangent.valid = false;
                return;
            }

            // Newton iterations for the closest point on the sliding curve
            double pivotT = 0.0;
            // Ten Newton steps from t = 0, with no convergence test and no clamp to maxTime.
            for (int i = 0; i < 10; i++) pivotT -= (aLen * pivotT * pivotT * pivotT + bLen * pivotT * pivotT + cLen * pivotT + dLen) / (aLen * 3.0 * pivotT * pivotT + bLen * 2.0 * pivotT + cLen);

            double pivotX = startPos.x + startVel.x * pivotT + ax * pivotT * pivotT;
            double pivotY = startPos.y + startVel.y * pivotT + ay * pivotT * pivotT;
            double dirX = svx + ax * pivotT;
            double dirY = svy + ay * pivotT;

            // Uses the same sign convention as the rolling case, measured against the curve's
            // direction at pivotT.
            tangent.side = (point.x - pivotX) * dirY - (point.y - pivotY) * dirX < 0.0 ? 1 : -1;
            tangent.point.x = pivotX;
            tangent.point.y = pivotY;
            tangent.valid = true;
        }

        /**
         * Rolling phase starting from the end of the slide, with constant deceleration 0.0882
         * along vel until rollTime; endPos uses half of that, 0.0441, as the t² coefficient.
         * Example: speed 0.882 stops at t = 10 after 8.82 − 4.41 = 4.41 units.
         */
        public void coast() {
            double speed = vel.length();
            this.speed = speed;
            this.rollTime = speed / 0.0882;

            this.endPos.x = pos.x + vel.x * rollTime - vel.x * 0.0441 / speed * rollTime * rollTime;
            this.endPos.y = pos.y + vel.y * rollTime - vel.y * 0.0441 / speed * rollTime * rollTime;
        }

        /**
         * Solves the path length L = speed·t − 0.0441·t² to the cushion line, where L is the axis
         * distance divided by vel's direction cosine. A crossing counts only if 0 < t < rollTime.
         * A negative square-root argument yields NaN, which fails both tests.
         */
        public void rollOver(StepDir direction, int steps) {
            double rollTime = this.rollTime;
            double predictedTime = rollTime;

            if (direction == StepDir.VERTICAL) {
                // The cushion line is y = (2·row + steps)·cellY with steps = ±1; row 0 and steps 1
                // give y = cellY.
                double distance = (row * 2 + steps) * (MatchController.physics.halfWidth - Ball.radius) - pos.y;
                // Example: speed 1, vel (0, 1) and distance 0.5 give sqrt(1 − 0.0882) ≈ 0.9549 and
                // t ≈ 0.512.
                predictedTime = (speed - Math.sqrt(speed * speed - distance / (vel.y / speed) * 0.1764)) / 0.0882;
            }

            if (direction == StepDir.HORIZONTAL) {
                double distance = (col * 2 + steps) * (MatchController.physics.halfLength - Ball.radius) - pos.x;
                predictedTime = (speed - Math.sqrt(speed * speed - distance / (vel.x / speed) * 0.1764)) / 0.0882;
            }

            if (predictedTime > 0.0 && predictedTime < rollTime) {
                mode = Mode.ROLL;
                rollTime = predictedTime;
            }

            // The state at the crossing uses rolling formulas: the spin is pure roll, and the z
            // spin decays 22 per time unit toward 0, starting from heading.z.
            if (mode == Mode.ROLL) {
                rollPos.x = pos.x + vel.x * rollTime - vel.x * 0.0441 / speed * rollTime * rollTime;
                rollPos.y = pos.y + vel.y * rollTime - vel.y * 0.0441 / speed * rollTime * rollTime;
                rollVel.x = vel.x - vel.x * 0.0882 / speed * rollTime;
                rollVel.y = vel.y - 0.0882 * vel.y / speed * rollTime;
                rollSpin.x = -rollVel.y / Ball.radius;
                rollSpin.y = rollVel.x / Ball.radius;
                rollSpin.z = heading.z == 0 ? 0 : heading.z > 0 ? heading.z > rollTime * 22.0 ? heading.z - rollTime * 22.0 : 0.0 : heading.z < -(rollTime * 22.0) ? heading.z + rollTime * 22.0 : 0.0;
            }
        }

        /**
         * Same as rollOver but within the slide. Position along the axis is start + v·t −
         * 0.735·(force/mass)·t², so the crossing time solves a quadratic with discriminant v² −
         * 2.94·(force/mass)·distance. Only a positive discriminant is tried, and a crossing counts
         * only if 0 < t < maxTime.
         */
        public void slideOver(StepDir direction, int steps) {
            double maxTime = this.maxTime;
            double predictedTime = maxTime, distance;

            if (direction == StepDir.VERTICAL) {
                distance = (row * 2 + steps) * (MatchController.physics.halfWidth - Ball.radius) - startPos.y;
                double disc = (startVel.y * startVel.y - force.y * 2.94 / mass * distance);
                // The XOR picks the root that is the first positive crossing in each sign case.
                // With force.y > 0 and distance > 0, disc < v² is true and force.y < 0 is false,
                // so the minus root, the earlier time, is taken.
                if (disc > 0.0) predictedTime = ((disc < startVel.y * startVel.y ^ force.y < 0.0) ? startVel.y - Math.sqrt(disc) : startVel.y + Math.sqrt(disc)) / (force.y * 1.47 / mass);
            }

            if (direction == StepDir.HORIZONTAL) {
                distance = (col * 2 + steps) * (MatchController.physics.halfLength - Ball.radius) - startPos.x;
                double disc = (startVel.x * startVel.x - 2.94 * force.x / mass * distance);
                if (disc > 0.0) predictedTime = ((disc < startVel.x * startVel.x ^ force.x < 0.0) ? startVel.x - Math.sqrt(disc) : startVel.x + Math.sqrt(disc)) / (force.x * 1.47 / mass);
            }

            if (predictedTime > 0.0 && predictedTime < maxTime) {
                mode = Mode.SLIDE;
                maxTime = predictedTime;
            }

            if (mode == Mode.SLIDE) {
                // Position and velocity at the crossing come from the sliding formulas. Spin
                // changes linearly along the slip direction at rate radius·invInertia·0.15·9.8.
                rollPos.x = startPos.x + startVel.x * maxTime - force.x * 0.735 / mass * maxTime * maxTime;
                rollPos.y = startPos.y + startVel.y * maxTime - force.y * 0.735 / mass * maxTime * maxTime;
                rollVel.x = startVel.x - force.x * 1.47 / mass * maxTime;
                rollVel.y = startVel.y - force.y * 1.47 / mass * maxTime;
                rollSpin.x = spin.x - Ball.radius * Ball.invInertia * 0.15 * 9.8 * force.y / mass * maxTime;
                rollSpin.y = spin.y + Ball.radius * Ball.invInertia * 0.15 * 9.8 * force.x / mass * maxTime;
                rollSpin.z = spin.z == 0 ? 0 : spin.z > 0 ? spin.z > maxTime * 22.0 ? spin.z - maxTime * 22.0 : 0.0 : spin.z < -(maxTime * 22.0) ? spin.z + maxTime * 22.0 : 0.0;
            }
        }

        /**
         * The sliding phase uses contact slip F = (vx − spin.y·R, vy + spin.x·R). The ball
         * decelerates at 1.47 along F/|F| for maxTime = 2|F|/10.29, where 10.29 = 7·1.47. With
         * zero slip, pos and vel copy the start state and maxTime is 0.
         */
        public void stepFree() {
            speedMag = startVel.length();

            force.x = startVel.x - spin.y * Ball.radius;
            force.y = startVel.y + Ball.radius * spin.x;

            mass = force.length();
            maxTime = 2.0 * mass / 10.290000000000001;

            if (mass == 0.0) {
                pos.x = startPos.x;
                pos.y = startPos.y;

                vel.x = startVel.x;
                vel.y = startVel.y;
            }

            else {
                pos.x = startPos.x + startVel.x * maxTime - force.x * 0.735 / mass * maxTime * maxTime;
                pos.y = startPos.y + startVel.y * maxTime - force.y * 0.735 / mass * maxTime * maxTime;
                vel.x = startVel.x - force.x * 1.47 / mass * maxTime;
                vel.y = startVel.y - force.y * 1.47 / mass * maxTime;
            }

            // Pure-rolling spin for vel, (−vy/R, vx/R). The z spin decays 22 per time unit over
            // the slide and is clamped at 0.
            heading.x = -vel.y / Ball.radius;
            heading.y = vel.x / Ball.radius;
            heading.z = spin.z == 0 ? 0 : spin.z > 0 ? spin.z > maxTime * 22.0 ? spin.z - maxTime * 22.0 : 0.0 : spin.z < -(maxTime * 22.0) ? spin.z + maxTime * 22.0 : 0.0;
        }
    }

    /**
     * HORIZONTAL marks crossing an x = const cushion line, which changes the column. VERTICAL
     * marks a y = const line, which changes the row. NONE marks the final leg.
     */
    public enum StepDir {NONE, HORIZONTAL, VERTICAL}

    /**
     * Requires allocate to have run with at least touchHistory.points.length balls.
     */
    public static void buildPath(TouchHistory touchHistory, RoundState state) {
        cellX = MatchController.physics.halfLength - Ball.radius;
        cellY = MatchController.physics.halfWidth - Ball.radius;

        for (int i = 0; i < touchHistory.points.length; i++) {
            // Even dx keeps x and odd dx reflects it. Java's % keeps the sign, so −1 % 2 is −1 and
            // counts as odd. Example: x = 0.2 and cellX = 1 give 1.8 for dx = 1 (reflection across
            // x = 1) and −3.8 for dx = −2.
            for (int dx = -2; dx <= 2; dx++)
                for (int dy = -2; dy <= 2; dy++)
                    grid[dx + 2][dy + 2][i].x = (dx % 2 == 0 ? 1 : -1) * touchHistory.points[i].position.x + dx * 2 * cellX;
            for (int dy = -2; dy <= 2; dy++)
                for (int dx = -2; dx <= 2; dx++)
                    grid[dx + 2][dy + 2][i].y = (dy % 2 == 0 ? 1 : -1) * touchHistory.points[i].position.y + dy * 2 * cellY;
        }

        // The freefly block below depends on spin.y being 0.1.
        vehicle.spin.set(0.0, 0.1, 0.0);
        vehicle.duration = 0.031415925833697254;

        Vector3 frontPoint = touchHistory.points[0].position;
        candidateCount = 0;

        for (int target = 0; target < touchHistory.points.length; target++) {
            // A target is used only if its pocketed flag is set and it is joined or immune,
            // because && binds tighter than ||.
            if (!touchHistory.points[target].pocketed || !state.joined[target] && !state.immune[target]) continue;

            for (int dx = -2; dx <= 2; dx++) {
                int sx = Integer.signum(dx), mx = Math.abs(dx);

                for (int dy = -2; dy <= 2; dy++) {
                    int sy = Integer.signum(dy), my = Math.abs(dy);

                    Vector3 end = grid[dx + 2][dy + 2][target];

                    double ex = end.x;

                    // ox and oy are the direction signs toward the image. They decide which side
                    // of a crossed cushion the edge points lie on.
                    int ox = ex - frontPoint.x > 0.0 ? 1 : -1;

                    double ey = end.y;

                    int oy = ey - frontPoint.y > 0.0 ? 1 : -1;
                    double angle = Math.atan2(ey - frontPoint.y, ex - frontPoint.x);
                    double distance = frontPoint.distanceTo(end);
                    int stepCount = mx + my;

                    // Angle between the straight line and the y axis, in [0, π/2]: 0 along y, π/2
                    // along x. HORIZONTAL crossings use frontFriction, VERTICAL crossings use the
                    // complement's coefficient.
                    double frontAngle = Math.abs(Math.PI / 2 - Math.abs(AngleUtils.wrapAngleSigned(angle)));
                    double frontFriction = Friction.coefficient(frontAngle);
                    double rearFriction = Friction.coefficient(Math.PI / 2 - frontAngle);

                    // Fraction of the straight line at which it crosses each x cushion line sx·(2i
                    // + 1)·cellX. Example: front x 0, end x 2.5 and cellX 1 give 0.4.
                    for (int i = 0; i < mx; i++)
                        xFractions[i] = (sx * (i * 2 + 1) * cellX - frontPoint.x) / (end.x - frontPoint.x);

                    for (int i = 0; i < my; i++)
                        yFractions[i] = ((i * 2 + 1) * sy * cellY - frontPoint.y) / (end.y - frontPoint.y);

                    // Merges the x and y crossings in order along the line, and a tie goes to
                    // VERTICAL. Example: x at 0.4 and y at 0.7 give [HORIZONTAL, VERTICAL] with
                    // fractions [0.4, 0.7].
                    for (int i = 0, j = 0; i + j < stepCount; ) {
                        double nextXFrac = i < mx ? xFractions[i] : 1.0;
                        double nextYFrac = j < my ? yFractions[j] : 1.0;

                        if (nextXFrac < nextYFrac) {
                            stepDirs[i + j] = StepDir.HORIZONTAL;
                            stepFractions[i + j] = nextXFrac;
                            i++;
                        } else {
                            stepDirs[i + j] = StepDir.VERTICAL;
                            stepFractions[i + j] = nextYFrac;
                            j++;
                        }
                    }

                    int lastStepIndex = stepCount - 1;
                    // Works backward from an arrival speed² of 0.25. Each leg adds 0.1764 =
                    // 2·0.0882 per unit length, the rolling loss of speed², and each crossing
                    // divides by its coefficient squared. Example: one crossing, f = 0.8 and a
                    // final leg of 1 give (0.25 + 0.1764)/0.64 ≈ 0.666, the speed² just before the
                    // first crossing.
                    double cornerEnergy = 0.25;

                    for (int i = lastStepIndex; i >= 0; i--) {
                        double stepLength = (i == lastStepIndex ? 1.0 - stepFractions[i] : stepFractions[i + 1] - stepFractions[i]) * distance;
                        double optFriction = stepDirs[i] == StepDir.HORIZONTAL ? frontFriction : rearFriction;
                        cornerEnergy = (cornerEnergy + stepLength * 0.1764) * (1.0 / (optFriction * optFriction));
                    }

                    // Despite the name this is a length: the distance to the first crossing, or
                    // the whole distance when there is none.
                    double speedIn = stepCount == 0 ? distance : stepFractions[0] * distance;
                    double targetSpeed = Math.sqrt(cornerEnergy);

                    {   // freefly simulation 
                        // Because spin.y was set to 0.1 above, omegaIn is 0.5, spinFactor is 6
                        // and launchSpeed is 7/6 of targetSpeed.
                        double omegaIn = vehicle.spin.y * 5.0;
                        double spinFactor = omegaIn * 2.0 + 5.0;
                        double launchSpeed = targetSpeed * 7.0 / spinFactor;
                        double coverageEst = launchSpeed * 2.0 * launchSpeed / 72.03 * (6.0 - 5.0 * omegaIn - omegaIn * omegaIn);

                        // If coverageEst exceeds that length, speed² grows by 2.94 = 2·0.15·9.8
                        // per unit. Otherwise the rolling loss is added and the sum is divided by
                        // (36 + 0.78)/49 ≈ 0.7506, given this spin.
                        if (coverageEst > speedIn) targetSpeed = Math.sqrt(cornerEnergy + (omegaIn < 1.0 ? 1 : -1) * 2 * 0.15 * 9.8 * speedIn);
                        else targetSpeed = Math.sqrt((cornerEnergy + 0.1764 * speedIn) / ((spinFactor * spinFactor + (omegaIn < 1.0 ? 1 : -1) * 4 * (1.0 - omegaIn) * (omegaIn + 6.0) * 0.009 / 0.15) / 49.0));
                    }

                    // activeList holds the path being simulated, and otherList keeps the previous
                    // heading's path.
                    StepList activeList = primaryPath, otherList = secondaryPath;

                    double convergence = 1.0;
                    double nextVehicleAngle = angle;
                    double otherVehicleAngle = nextVehicleAngle;
                    int iter = 0;
                    double otherError = 0.0;
                    double missSquared;
                    boolean immediate, valid;

                    // secant iterations on the heading until the path passes through the target
                    for (; ; ) {
                        vehicle.angle = nextVehicleAngle;
                        vehicle.setSpeed(targetSpeed);

                        // carState's velocity and spin after this call are taken as the launch
                        // state of leg 0.
                        BallPhysics.applyCue(carState, state, touchHistory, vehicle, simOptions);
                        activeList.steps[0].startPos.copyFrom(frontPoint);
                        activeList.steps[0].startVel.copyFrom(carState.velocity);
                        activeList.steps[0].spin.copyFrom(carState.angularVelocity);
                        activeList.advance(stepDirs, stepCount, sx, sy);

                        {   // find the last step whose path reaches the target
                            for (int i = Math.min(5, activeList.count - 1); i >= 0; i--) {
                                activeList.steps[i].tangentTo(lineTest, end);
                                // Setting i to −1 ends the scan. If no leg passes, lineTest keeps
                                // the invalid result from leg 0.
                                if (lineTest.valid) i = -1;
                            }
                        }

                        if (!lineTest.valid) {
                            missSquared = Double.POSITIVE_INFINITY;
                            valid = false;
                            immediate = false;
                            break;
                        }

                        // Angular offset, seen from the start, of the closest-approach point from
                        // the straight bearing to the image. Zero means the path passes along that
                        // bearing.
                        double error = AngleUtils.wrapAngleSigned(Math.atan2(lineTest.point.y - frontPoint.y, lineTest.point.x - frontPoint.x) - angle);
                        missSquared = lineTest.point.squaredDistanceTo(end);

                        // Stops after ten refinements even if not converged. immediate marks
                        // success on the first try, when no second path exists for slope
                        // estimates.
                        if (iter == 10 || Math.abs(error) < 1e-6) {
                            valid = true;
                            immediate = iter == 0;
                            break;
                        }

                        {   // converge close to the angle
                            if (nextVehicleAngle != otherVehicleAngle) {
                                // Secant slope of error against heading. It stays 1 on the first
                                // pass, giving a plain step of −error. A slope outside [0.5, 2]
                                // rejects this image.
                                convergence = (error - otherError) / (nextVehicleAngle - otherVehicleAngle);

                                if (convergence < 0.5 || convergence > 2.0) {
                                    valid = false;
                                    immediate = false;
                                    break;
                                }
                            }
                        }

                        // Example: heading 0.30, error 0.02 and slope 1.25 give 0.284.
                        double steeredAngle = nextVehicleAngle - error / convergence;
                        StepList spareList = primaryPath;
                        if (activeList == spareList) spareList = secondaryPath;

                        iter++;
                        otherVehicleAngle = nextVehicleAngle;
                        otherList = activeList;
                        nextVehicleAngle = steeredAngle;
                        activeList = spareList;
                        otherError = error;
                    }

                    // Rejects the image if iteration failed, produced NaN, or missed the image by
                    // more than one radius.
                    if (!valid || Double.isNaN(convergence) || Double.isNaN(nextVehicleAngle) || missSquared > Ball.radiusSquared) continue;

                    // Angle subtended by two radii at the image distance, mapped through the slope
                    // into heading. Example: 0.06 over distance 1 gives asin(0.06) ≈ 0.060.
                    double halfWidth = Math.asin(Ball.radius * 2.0 / distance) / convergence;
                    interval.start = nextVehicleAngle - halfWidth;
                    interval.position = halfWidth + nextVehicleAngle;
                    interval.valid = true;

                    // The slot is claimed now. If the window is later rejected, the entry keeps
                    // cost 0, which sorts it after every positive cost and stops isClear's second
                    // loop there.
                    candidates[candidateCount].laneIndex = target;
                    candidates[candidateCount].startS = targetSpeed;

                    candidates[candidateCount].posX = vehicle.duration;
                    candidates[candidateCount].posY = vehicle.spin.x;
                    candidates[candidateCount].heading = vehicle.spin.y;

                    candidates[candidateCount].startAngle = interval.midpoint();
                    candidates[candidateCount].clearance = interval.span();
                    candidates[candidateCount].cornerRadius = distance;
                    candidates[candidateCount].speedOut = speedIn;
                    candidates[candidateCount++].cost = 0.0;
                    
                    // Narrows the window leg by leg, including the final leg at i == stepCount,
                    // and stops once interval.update leaves it invalid.
                    for (int i = 0; i < Math.min(6, stepCount + 1); i++) {
                        if (!interval.valid) break;

                        MotionState stateUnit = activeList.steps[i];

                        if (i < stepCount) {
                            if (stepDirs[i] == StepDir.VERTICAL) {
                                // For a vertical crossing, two points lie on the crossed boundary
                                // at ±physics.sidePocketRadius; the pair applies only if both are reachable.
                                startPoint.x = stateUnit.col * 2 * cellX - oy * MatchController.physics.sidePocketRadius;
                                startPoint.y = oy * cellY + stateUnit.row * 2 * cellY;

                                endPoint.x = stateUnit.col * 2 * cellX + MatchController.physics.sidePocketRadius * oy;
                                endPoint.y = oy * cellY + stateUnit.row * 2 * cellY;

                                stateUnit.tangentTo(tangentA, startPoint);
                                stateUnit.tangentTo(tangentB, endPoint);

                                if (tangentA.valid && tangentB.valid) {
                                    // Heading at which each point appears: the converged heading
                                    // plus atan2 of the signed lateral miss over the distance from
                                    // the start to the closest approach.
                                    double farAngle = nextVehicleAngle + Math.atan2(
                                            tangentB.point.distanceTo(endPoint) * tangentB.side,
                                            tangentB.point.distanceTo(frontPoint));
                                    double nearAngle = nextVehicleAngle + Math.atan2(
                                            tangentA.point.distanceTo(startPoint) * tangentA.side,
                                            tangentA.point.distanceTo(frontPoint));

                                    interval.update(farAngle, nearAngle);
                                }

                                // Two more points on the same cushion line, cellX − pocketRadius
                                // either side of the cell's center. Each gives interval.update a
                                // π/4-wide range that starts at its own heading.
                                startPoint.x = stateUnit.col * 2 * cellX - (cellX - MatchController.physics.pocketRadius) * oy;
                                startPoint.y = oy * cellY + stateUnit.row * 2 * cellY;
                                stateUnit.tangentTo(tangentA, startPoint);

                                if (tangentA.valid) {
                                    double edgeAngle = nextVehicleAngle + Math.atan2(
                                            tangentA.point.distanceTo(startPoint) * tangentA.side,
                                            tangentA.point.distanceTo(frontPoint));

                                    interval.update(edgeAngle, edgeAngle + Math.PI / 4.0);
                                }

                                endPoint.x = stateUnit.col * 2 * cellX + (cellX - MatchController.physics.pocketRadius) * oy;
                                endPoint.y = oy * cellY + stateUnit.row * 2 * cellY;
                                stateUnit.tangentTo(tangentB, endPoint);

                                if (tangentB.valid) {
                                    double edgeAngle = nextVehicleAngle + Math.atan2(
                                            tangentB.point.distanceTo(endPoint) * tangentB.side,
                                            tangentB.point.distanceTo(frontPoint));

                                    interval.update(edgeAngle - Math.PI / 4.0, edgeAngle);
                                }
                            }

                            else {
                                // For an x cushion line the points sit cellY − pocketRadius either
                                // side of the cell's center row, handled like the outer pair
                                // above.
                                startPoint.x = ox * cellX + stateUnit.col * 2 * cellX;
                                startPoint.y = stateUnit.row * 2 * cellY - (cellY - MatchController.physics.pocketRadius) * ox;
                                stateUnit.tangentTo(tangentA, startPoint);

                                if (tangentA.valid) {
                                    double edgeAngle = nextVehicleAngle + Math.atan2(
                                            tangentA.point.distanceTo(startPoint) * tangentA.side,
                                            tangentA.point.distanceTo(frontPoint));

                                    interval.update(edgeAngle - Math.PI / 4.0, edgeAngle);
                                }

                                endPoint.x = ox * cellX + stateUnit.col * 2 * cellX;
                                endPoint.y = stateUnit.row * 2 * cellY + ox * (cellY - MatchController.physics.pocketRadius);
                                stateUnit.tangentTo(tangentB, endPoint);

                                if (tangentB.valid) {
                                    double edgeAngle = nextVehicleAngle + Math.atan2(
                                            tangentB.point.distanceTo(endPoint) * tangentB.side,
                                            tangentB.point.distanceTo(frontPoint));

                                    interval.update(edgeAngle, edgeAngle + Math.PI / 4.0);
                                }
                            }
                        }

                        // Index 0 is skipped because it is the ball being sent.
                        for (int whichBall = 1; whichBall < touchHistory.points.length; whichBall++) {
                            if (!interval.valid) break;

                            // A ball is tested if it is the target with pocketed set, is not
                            // joined, or has an index above 15.
                            if (!(touchHistory.points[whichBall].pocketed && whichBall == target || !state.joined[whichBall] || whichBall > 15)) continue;

                            // Image of the ball in the cell this leg runs through.
                            Vector3 obstacle = grid[stateUnit.col + 2][stateUnit.row + 2][whichBall];

                            // On the final leg the target's own reflections are tested across each
                            // cushion line it sits within two radii of.
                            if (whichBall == target && i == stepCount) {
                                // mirrored copies of the target across the nearby cushions
                                for (int annoyingScan = -1; annoyingScan <= 1; annoyingScan += 2) {
                                    // Example: cellX 1, col 0, end.x 0.95 and radius 0.03 give
                                    // 0.05 < 0.06, so the reflection at 1.05 is tested.
                                    if ((stateUnit.col * 2 * cellX + cellX * annoyingScan - end.x) * annoyingScan < Ball.radius * 2.0) {
                                        scratchPoint.set((annoyingScan * cellX + stateUnit.col * 2 * cellX) * 2.0 - end.x, end.y, 0.0);
                                        stateUnit.tangentTo(hitTest, scratchPoint);
                                        trySteer(interval, nextVehicleAngle, convergence, hitTest, frontPoint, scratchPoint, distance);
                                    }
                                }

                                for (int annoyingScan = -1; annoyingScan <= 1; annoyingScan += 2) {
                                    if ((stateUnit.row * 2 * cellY + cellY * annoyingScan - end.y) * annoyingScan < Ball.radius * 2.0) {
                                        scratchPoint.set(end.x, (annoyingScan * cellY + stateUnit.row * 2 * cellY) * 2.0 - end.y, 0.0);
                                        stateUnit.tangentTo(hitTest, scratchPoint);
                                        trySteer(interval, nextVehicleAngle, convergence, hitTest, frontPoint, scratchPoint, distance);
                                    }
                                }
                            }

                            else {
                                // Only balls nearer than the image count. A ball within four radii
                                // of the image is first passed to trySteer, and if trySteer
                                // applies, the general test below is skipped.
                                double obstacleDistSq = frontPoint.squaredDistanceTo(obstacle);
                                boolean validHit = obstacleDistSq < distance * distance;
                                boolean prox = end.squaredDistanceTo(obstacle) < Ball.radiusSquared * 16.0;

                                if (prox) {
                                    stateUnit.tangentTo(hitTest, obstacle);

                                    validHit = !trySteer(interval, nextVehicleAngle, convergence, hitTest, frontPoint, obstacle, distance);
                                }

                                if (validHit) {
                                    if (!prox) stateUnit.tangentTo(hitTest, obstacle);

                                    if (hitTest.valid && hitTest.point.squaredDistanceTo(obstacle) < Ball.radiusSquared * 16.0) {
                                        // The same ball measured against the previous heading's
                                        // path gives a local slope of its bearing against heading.
                                        // immediate forces 1, since both headings are equal then
                                        // and the division would be by zero.
                                        otherList.steps[i].tangentTo(tangentTemp, obstacle);

                                        double obstacleAngle = Math.atan2(obstacle.y - frontPoint.y, obstacle.x - frontPoint.x);
                                        double rectA = Math.atan2(hitTest.point.y - frontPoint.y, hitTest.point.x - frontPoint.x) - obstacleAngle;
                                        double rectB = Math.atan2(tangentTemp.point.y - frontPoint.y, tangentTemp.point.x - frontPoint.x) - obstacleAngle;

                                        double localConvergence = (rectA - rectB) / (nextVehicleAngle - otherVehicleAngle);

                                        if (immediate) localConvergence = 1.0;
                                        double avgDist = Math.sqrt(obstacleDistSq);
                                        double plutDist = hitTest.point.distanceTo(obstacle);

                                        // centerAngle is the heading at which the closest approach
                                        // lands on the ball. spread is the half-width for contact
                                        // within two radii.
                                        double centerAngle = nextVehicleAngle + Math.asin(hitTest.side * plutDist / avgDist) / localConvergence;
                                        double spread = Math.asin(Ball.radius * 2.0 / avgDist) / localConvergence;

                                        interval.update(centerAngle - spread, centerAngle + spread);
                                    }
                                }
                            }
                        }
                    }

                    // The window is discarded if it is invalid or NaN, and the candidate keeps
                    // cost 0.
                    if (!interval.valid || Double.isNaN(interval.start) || Double.isNaN(interval.position)) continue;

                    candidates[candidateCount - 1].endAngle = interval.midpoint();
                    candidates[candidateCount - 1].endRadius = interval.span();

                    // The lateral half-width at image distance D is D·tan(span/2). Seen from the
                    // first crossing, D − s away, it spans 2·atan(D·tan(span/2)/(D − s)). Example:
                    // span 0.02, D 2 and s 1 give about 0.04.
                    candidates[candidateCount - 1].cost = Math.atan(Math.tan(candidates[candidateCount - 1].endRadius / 2.0) * candidates[candidateCount - 1].cornerRadius / (candidates[candidateCount - 1].cornerRadius - candidates[candidateCount - 1].speedOut)) * 2.0;
                }
            }
        }

        // Sorts only the filled slots, highest cost first.
        Arrays.sort(candidates, 0, candidateCount);
    }

    /**
     * Works in a frame along the line from origin through line.point, with the target at
     * calculatedDistance along it and edge at d0 along and d1 across. Points (d0 + t, ratio·t + k)
     * form the perpendicular bisector of edge and target, and pivotT is the smaller t at which
     * that point is two radii from both. A negative root returns true, and if reach <
     * calculatedDistance it also bounds range by π/4 on d1's side. A non-negative or NaN root
     * returns false.
     */
    public static boolean trySteer(Arc range, double baseAngle, double scale, Tangent line, Vector3 origin, Vector3 edge, double calculatedDistance) {
        double d0 = line.point.distanceTo(origin);
        double d1 = line.side * line.point.distanceTo(edge);

        double gap = calculatedDistance - d0;
        double ratio = gap / d1;
        double gapSquared = gap * gap;
        double k = (d1 * d1 - gapSquared) / (d1 * 2.0);

        double a = ratio * ratio + 1.0;
        double b = ratio * 2.0 * k - gap * 2.0;
        double pivotT = (-b - Math.sqrt(b * b - 4.0 * a * (k * k + gapSquared - Ball.radiusSquared * 4.0))) / (a * 2.0);

        if (pivotT < 0.0) {
            double reach = d0 + pivotT;
            if (reach < calculatedDistance) {
                double cornerAngle = baseAngle + Math.atan2(ratio * pivotT + k, reach) / scale;
                if (d1 < 0.0) range.update(cornerAngle - Math.PI / 4.0, cornerAngle);
                else range.update(cornerAngle, cornerAngle + Math.PI / 4.0);
            }
            return true;
        } else return false;
    }

    public static void allocate() {
        // Must run before buildPath, isClear and initVehicle, and again whenever ruleset.ballCount
        // changes.
        grid = new Vector3[5][5][MatchController.ruleset.ballCount];

        for (int i = 0; i < MatchController.ruleset.ballCount; i++)
            for (int dx = -2; dx <= 2; dx++)
                for (int dy = -2; dy <= 2; dy++)
                    grid[dx + 2][dy + 2][i] = new Vector3();

        candidates = new Candidate[MatchController.ruleset.ballCount * 25];

        for (int uwu = 0; uwu < candidates.length; uwu++)
            candidates[uwu] = new Candidate();

        lineTest = new Tangent();
        startPoint = new Vector3();
        endPoint = new Vector3();
        scratchPoint = new Vector3();
        tangentA = new Tangent();
        tangentB = new Tangent();
        primaryPath = new StepList();
        secondaryPath = new StepList();
        tangentTemp = new Tangent();
        hitTest = new Tangent();
        carState = new Ball();
        interval = new Arc();
        vehicle = new BallEvents();
        simOptions = new Frame();
        // Set once here; buildPath passes simOptions to every applyCue call.
        simOptions.directVelocity = true;
    }

    /**
     * Judges shot against the candidates from the last buildPath, with candidates[0] holding the
     * largest cost.
     */
    public static boolean isClear(BallEvents shot) {
        // more than 4 degrees of room
        if (candidates[0].cost > 0.06981317007977318) return true;

        double shotSpeed = shot.speed();
        // less than 1 degree of room
        boolean heavyTraffic = candidates[0].cost < 0.017453292519943295;

        // With under 1° of room, the shot is rejected if it lies within a candidate's clearance of
        // startAngle and is faster than that candidate's launch speed.
        if (heavyTraffic) {
            for (int i = 0; i < candidateCount; i++) {
                double hA = Math.abs(AngleUtils.wrapAngleSigned(candidates[i].startAngle - shot.angle));

                if (hA < candidates[i].clearance && shotSpeed > candidates[i].startS) {
                    return false;
                }
            }

            return true;
        }

        // Otherwise only positive costs are checked. They sort first, so the loop stops at the
        // first cost that is not positive.
        for (int i = 0; i < candidateCount; i++) {
            if (!(candidates[i].cost > 0.0)) break;

            // within 5 degrees
            if (Math.abs(AngleUtils.wrapAngleSigned(candidates[i].endAngle - shot.angle)) < 0.08726646259971647
                    && shotSpeed > candidates[i].startS) {
                return false;
            }
        }

        return true;
    }

    /**
     * Copies the best candidate into shot, using the duration and spin that buildPath simulated
     * with, plus the launch speed and the narrowed window's midpoint. The target's index is set
     * only when rep marks it immune.
     */
    public static void initVehicle(BallEvents shot, RoundState rep) {
        Candidate best = candidates[0];
        shot.duration = 0.031415925833697254;
        shot.spin.set(0.0, 0.1, 0.0);
        shot.setSpeed(best.startS);
        shot.angle = best.endAngle;
        if (rep.immune[best.laneIndex]) {
            shot.ballIndex = best.laneIndex;
            shot.immuneHit = true;
        } else {
            shot.ballIndex = -1;
            shot.immuneHit = false;
        }
    }
}
