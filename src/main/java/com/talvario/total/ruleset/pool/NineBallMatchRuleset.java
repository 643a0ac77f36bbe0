/*
 * Nine-ball rules on top of MatchRuleset. startFrame racks ten balls and sets turnCount to 1.
 * onFirstHit, onBallPocketed, onShotTaken and checkFouls raise PlayerState flags. resolveShot
 * combines those flags with the pre-shot round in ShotContext to choose the next turn, streak,
 * score and ball placements, then recomputes turnCount and scoreMultiplier. setLowestBallTarget
 * makes turnCount the only joined index, which onFirstHit compares selectedIndex against. Index
 * ballCount - 1 (9), when its slot is used on a normal unlocked stroke, makes the round ready.
 */
package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;
import shot.ShotContext;
import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;
import placement.MoveTemplate;

import com.talvario.total.ruleset.MatchRuleset;

public class NineBallMatchRuleset extends MatchRuleset {
    /**
     * Branches first on whether a stroke was played, then on a pending action, the locked state
     * and slotUsed[ballCount - 1]. The resets and the target scan at the end run for every
     * outcome.
     */
    @Override
    public void resolveShot(RoundState round, TouchHistory touchHistory, PlayerState player, ShotContext shot, Frame physics) {
        super.resolveShot(round, touchHistory, player, shot, physics);
        if (shot.round.ready) {
            return;
        }
        boolean placeNine;
        boolean placeCue;
        // When no stroke was played, only locked and timer change, and no ball is placed.
        if (shot.events.isEmpty()) {
            if (shot.events.jumpRequested) {
                round.locked = true;
                round.timer = shot.round.timer;
            }
            if (shot.round.pendingCancel) {
                round.timer = (shot.round.timer + 1) % 2;
            }
            placeNine = false;
            placeCue = false;
        } else {
            placeCue = player.slotUsed[0];
            // With a pending action, lastHit counts per side. Below 2, the count rises, the turn
            // passes and index 9 is reset if its slot was used. When the snapshot already reads 2,
            // the round is made ready with the opponent in dirty and timer.
            if (player.hasPendingAction()) {
                int current = shot.round.timer;
                if (shot.round.lastHit[current] != 2) {
                    round.lastHit[current]++;
                    placeNine = player.slotUsed[ballCount - 1];
                    round.timer = (current + 1) % 2;
                    round.flipped[0] = true;
                } else {
                    round.ready = true;
                    round.dirty = (current + 1) % 2;
                    round.timer = (current + 1) % 2;
                    placeNine = false;
                }
            } else {
                int current = shot.round.timer;
                // Any stroke without a pending action resets the shooter's lastHit count to 0.
                round.lastHit[current] = 0;
                // locked is set only on an empty stroke with jumpRequested. Here it hands the turn
                // over with pendingCancel and resets index 9 if its slot was used.
                if (shot.round.locked) {
                    placeNine = player.slotUsed[ballCount - 1];
                    round.pendingCancel = true;
                    round.timer = (current + 1) % 2;
                } else {
                    if (player.slotUsed[ballCount - 1]) {
                        round.ready = true;
                        round.dirty = current;
                        round.timer = current;
                        updateStreak(round, shot.round.streak, shot.round.streak + 1);
                        // When the last ball is potted, the shooter keeps the turn and
                        // player.count is added to their score.
                        round.scores[shot.round.timer] += player.count;
                    } else {
                        // On the break (finished), a stroke without index 9 sets overtime. A count
                        // of zero passes the turn; any other count keeps it and is added to the
                        // shooter's score.
                        if (shot.round.finished) {
                            round.overtime = true;
                        }
                        if (player.count == 0) {
                            round.timer = (current + 1) % 2;
                        } else {
                            round.timer = current;
                            updateStreak(round, shot.round.streak, shot.round.streak + 1);
                            round.scores[shot.round.timer] += player.count;
                        }
                    }
                    placeNine = false;
                }
            }
        }
        // The resets follow the branches. placeNine returns index 9 to its template at row 2,
        // offset 0.
        if (placeCue) {
            resetBall(touchHistory, 0);
        }
        if (placeNine) {
            resetBall(touchHistory, ballCount - 1);
        }
        // Advance past the balls that are no longer on the table
        round.turnCount = shot.round.turnCount;
        // turnCount advances from its previous value past each index whose pocketed flag is false.
        // It stops at the first index with the flag set. The last index (9 in nine-ball) is never
        // tested, so the highest possible value is that index. For example, turnCount 1 with the
        // flag false on 1 and 2 and set on 3 gives 3.
        for (int ball = shot.round.turnCount; ball < ballCount - 1; ball++) {
            int lowest = round.turnCount;
            if (ball == lowest && !touchHistory.points[ball].pocketed) {
                lowest++;
                round.turnCount = lowest;
            }
        }
        // scoreMultiplier is the first index after turnCount with the flag set, found the same
        // way. It reaches ballCount only when turnCount is the last index, and -1 then marks that
        // no index follows. For example, in nine-ball turnCount 8 gives 9 without any test.
        int next = round.turnCount + 1;
        round.scoreMultiplier = next;
        for (; next < ballCount - 1; next++) {
            int following = round.scoreMultiplier;
            if (next == following && !touchHistory.points[next].pocketed) {
                following++;
                round.scoreMultiplier = following;
            }
        }
        if (round.scoreMultiplier == ballCount) {
            round.scoreMultiplier = -1;
        }
        // Must follow the scan, because it reads the new turnCount.
        setLowestBallTarget(touchHistory, round);
    }

    /**
     * Ten indices. Index 0 gets a template at leftEdgeX, and indices 1 to 9 form a diamond at
     * rightSideX with rows of 1, 2, 3, 2 and 1 balls. Index 1 is at the apex, index 9 sits in the
     * middle of row 2, and index 8 is alone in row 4. The first loop only allocates one-slot
     * arrays for indices 1 to 9 so the fixed assignments can fill them.
     */
    public NineBallMatchRuleset() {
        this.active = true;
        this.ballCount = 10;
        this.moveTemplates = new MoveTemplate[10][];
        this.moveTemplates[0] = new MoveTemplate[1];
        this.moveTemplates[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX, 0.0d, 0.0d), 0, 0, 1);
        double rackX = MatchController.physics.rightSideX;
        Vector3 origin = Ball.origin;
        double sqrt = Math.sqrt(0.75d);
        int i = 1;
        while (true) {
            int i2 = this.ballCount;
            if (i >= i2) {
                break;
            }
            this.moveTemplates[i] = new MoveTemplate[1];
            i++;
        }
        this.moveTemplates[1][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 0, 0, 0);
        this.moveTemplates[2][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 1, -1, 0);
        this.moveTemplates[3][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 1, 1, 0);
        this.moveTemplates[4][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 2, -2, 0);
        this.moveTemplates[9][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 2, 0, 0);
        this.moveTemplates[5][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 2, 2, 0);
        this.moveTemplates[6][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 3, -1, 0);
        this.moveTemplates[7][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 3, 1, 0);
        this.moveTemplates[8][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 4, 0, 0);
        // The loop gives group 1 to indices 1 to 8. Afterwards index 8 is overwritten with 3 and
        // index 9 set to 2.
        this.ballGroups = new int[this.ballCount];
        this.ballGroups[0] = 0;
        int i3 = 1;
        while (true) {
            int[] groups = this.ballGroups;
            if (i3 < groups.length - 1) {
                groups[i3] = 1;
                i3++;
            } else {
                groups[8] = 3;
                groups[9] = 2;
                return;
            }
        }
    }

    /**
     * Clears the flags and resets all ten indices in row order, placing 9 after 4. finished,
     * flipped[0] and roundIndex 1 mark a break. turnCount 1 and scoreMultiplier 2 are set directly
     * rather than by resolveShot's scan.
     */
    @Override
    public void startFrame(SampleBuffer gameSnapshot, RoundState roundState, TouchHistory touchHistory) {
        super.startFrame(gameSnapshot, roundState, touchHistory);
        if (roundState.ready) {
            return;
        }
        for (int i = 0; i < touchHistory.points.length; i++) {
            touchHistory.points[i].pocketed = false;
        }
        resetBall(touchHistory, 0);
        resetBall(touchHistory, 1);
        resetBall(touchHistory, 2);
        resetBall(touchHistory, 3);
        resetBall(touchHistory, 4);
        resetBall(touchHistory, 9);
        resetBall(touchHistory, 5);
        resetBall(touchHistory, 6);
        resetBall(touchHistory, 7);
        resetBall(touchHistory, 8);
        roundState.finished = true;
        roundState.flipped[0] = true;
        roundState.roundIndex = 1;
        roundState.turnCount = 1;
        roundState.scoreMultiplier = 2;
    }

    /**
     * On the break, tilesLocked is set when count is 0 and depth is below 4. While not locked, a
     * selectedIndex other than -1 with count zero and no mirroring sets dropPending, and
     * selectedIndex -1 sets hitBottom. The single & evaluates both sides but gives the same result
     * as && here, since the operands are plain field reads.
     */
    @Override
    public void checkFouls(RoundState roundState, TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext) {
        super.checkFouls(roundState, touchHistory, playerState, shotContext);
        if (shotContext.round.ready) {
            return;
        }
        if (shotContext.round.finished && playerState.count == 0 && playerState.depth < 4) {
            playerState.tilesLocked = true;
        }
        if (playerState.selectedIndex != -1 && !playerState.mirrored & !shotContext.round.locked && playerState.count == 0) {
            playerState.dropPending = true;
        }
        if (playerState.selectedIndex == -1 & !shotContext.round.locked) {
            playerState.hitBottom = true;
        }
    }

    @Override
    public void onBallPocketed(TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext, Contact contact) {
        super.onBallPocketed(touchHistory, playerState, shotContext, contact);
        if (shotContext.round.ready) {
            return;
        }
        // Only a pocketed ball numbered 0 raises hitTop here.
        if (contact.ball.ballNumber == 0) {
            playerState.hitTop = true;
        }
    }

    @Override
    public void onShotTaken(RoundState roundState, TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext) {
        super.onShotTaken(roundState, touchHistory, playerState, shotContext);
        if (shotContext.events.scratched) {
            playerState.movedDown = true;
        }
        if (roundState.ready) {
        }
    }

    @Override
    public void onFirstHit(TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext, Contact contact) {
        super.onFirstHit(touchHistory, playerState, shotContext, contact);
        if (shotContext.round.ready) {
            return;
        }
        // capturedTop is raised when selectedIndex differs from turnCount, the single joined
        // index, unless the round is locked.
        if (playerState.selectedIndex != shotContext.round.turnCount & !shotContext.round.locked) {
            playerState.capturedTop = true;
        }
    }

    /**
     * Exactly one index from 1 up is joined: turnCount. For example, turnCount 3 leaves only
     * joined[3] true. Index 0 is never written.
     */
    public void setLowestBallTarget(TouchHistory touchHistory, RoundState roundState) {
        for (int i = 1; i < touchHistory.points.length; i++) {
            roundState.joined[i] = i == roundState.turnCount;
        }
    }
}
