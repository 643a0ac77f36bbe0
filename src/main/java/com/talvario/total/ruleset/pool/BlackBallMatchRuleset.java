/*
 * Runs a sixteen-ball pool match: the cue ball plus fifteen object balls sorted into four groups,
 * with one placement template per ball laid out as a triangle. During a stroke, applyRules,
 * onFirstHit, onBallPocketed and onShotTaken record facts about the shot as flags on PlayerState.
 * checkFouls turns those flags, the per-group levels and the group totals into foul markers.
 * resolveShot then picks the next side (timer), assigns groups (turnOrder), re-racks or resets the
 * cue ball, and rebuilds the scores. Every hook calls its MatchRuleset counterpart first, and most
 * do nothing once the round has ended.
 */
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

import shot.ShotContext;

import placement.MoveTemplate;
import placement.MoveTemplate.MoveType;

import avoidance.SteeringPlanner;

public class BlackBallMatchRuleset extends MatchRuleset
{

    /**
     * Fills the per-ball tables that the other methods index by ball number, so both tables hold
     * ballCount (16) entries.
     */
    public BlackBallMatchRuleset()
    {
        this.ballCount = 16;
        this.active = true;

        this.moveTemplates = new MoveTemplate[16][];
        // The cue ball's template is anchored at the left edge and is the only one whose third
        // offset is 2; every other ball is anchored at apexX with third offset 0.
        this.moveTemplates[0] = new MoveTemplate[] { new MoveTemplate(MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX, 0, 0), 0, 0, 2) };

        // The first offset runs from -2 to 2, and the second spreads 1, 2, 3, 4 and 5 balls across
        // each of those values in steps of 2, giving a triangle with ball 8 at (0, 0).
        double apexX = MatchController.physics.rightSideX;
        // Each object ball gets a one-slot array here because the lines below assign into [i][0]
        // and would throw on a null row; index 0 was already filled.
        for (int i = 1; i < this.ballCount; ++i) {
            this.moveTemplates[i] = new MoveTemplate[1];
        }
        this.moveTemplates[9][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), -2, 0, 0);
        this.moveTemplates[1][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), -1, -1, 0);
        this.moveTemplates[10][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), -1, 1, 0);
        this.moveTemplates[11][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 0, -2, 0);
        this.moveTemplates[8][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 0, 0, 0);
        this.moveTemplates[2][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 0, 2, 0);
        this.moveTemplates[3][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 1, -3, 0);
        this.moveTemplates[12][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 1, -1, 0);
        this.moveTemplates[4][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 1, 1, 0);
        this.moveTemplates[13][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 1, 3, 0);
        this.moveTemplates[14][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 2, -4, 0);
        this.moveTemplates[5][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 2, -2, 0);
        this.moveTemplates[6][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 2, 0, 0);
        this.moveTemplates[15][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 2, 2, 0);
        this.moveTemplates[7][0] = new MoveTemplate(MoveType.NEAR, new Vector3(apexX, 0, 0), 2, 4, 0);

        // group 0: cue ball, 1: balls 1-7, 2: balls 9-15, 3: the 8 ball
        this.ballGroups = new int[this.ballCount];
        this.ballGroups[0] = 0;
        for (int i = 1; i < 8; ++i) {
            this.ballGroups[i] = 1;
        }
        this.ballGroups[8] = 3;
        // Starting at 9 leaves ball 8 in group 3, as set just above.
        for (int i = 9; i < this.ballCount; ++i) {
            this.ballGroups[i] = 2;
        }
    }

    /**
     * Decides the outcome of a finished shot from the pending levels: either a full re-rack, a
     * cue-ball reset with the turn passing, or the turn staying or passing with group assignment
     * and streak updates, and finally recounts the groups and rebuilds the scores. timer indexes
     * the two-entry side arrays, so (timer+1)%2 is always the other side.
     */
    @Override
    public void resolveShot(RoundState priorState, TouchHistory touchState, PlayerState pendingState, ShotContext shot, Frame simulation)
    {
        super.resolveShot(priorState, touchState, pendingState, shot, simulation);
        if (!shot.round.ended) {
            boolean scratch = false;
            boolean reset = false;

            // Scores are rebuilt from zero on every call: only the increment below and the bonus
            // loop at the end add to them.
            priorState.scores[0] = 0;
            priorState.scores[1] = 0;

            // With no shot events only the victory case acts, and bonuses keep their previous
            // counts because the recount below is skipped.
            if (shot.events.isEmpty()) {
                if (shot.round.victory) {
                    scratch = true;
                    priorState.timer = shot.round.timer;
                    priorState.bonusActive = shot.round.bonusActive;
                }
            } else {
                priorState.victory = false;
                if (shot.round.finished) {
                    // levels is indexed by group number (below it is indexed by a turnOrder
                    // entry), so a nonzero group-3 level here triggers a full re-rack; reset
                    // always comes with scratch, which is how the cue ball gets reset too.
                    if (pendingState.levels[3] > 0) {
                        scratch = true;
                        reset = true;
                        priorState.finished = true;
                    } else if (pendingState.hasPendingAction()) {
                        // The cue ball is reset only if slot 0 was used, and victory is the
                        // opposite of that; the turn always passes.
                        scratch = pendingState.slotUsed[0];
                        priorState.victory = !scratch;
                        priorState.bonusActive = true;
                        priorState.timer = (shot.round.timer+1)%2;
                    } else {
                        // For example, with timer 1 the side stays 1 if either group's level is
                        // above zero, and otherwise becomes 0.
                        priorState.timer = ((pendingState.levels[1] > 0 || pendingState.levels[2] > 0) ? shot.round.timer : (shot.round.timer+1)%2);
                    }
                } else {
                    if (pendingState.levels[3] > 0) {
                        if (!pendingState.hasPendingAction()) {
                            // dirty and timer both become the shooter when no action is pending,
                            // and the other side when one is.
                            ++priorState.scores[priorState.timer];
                            priorState.ready = true;
                            priorState.dirty = shot.round.timer;
                            priorState.timer = priorState.dirty;
                        } else {
                            priorState.ready = true;
                            priorState.dirty = (shot.round.timer+1)%2;
                            priorState.timer = priorState.dirty;
                        }
                    } else if (pendingState.hasPendingAction()) {
                        scratch = pendingState.slotUsed[0];
                        priorState.victory = !scratch;
                        priorState.bonusActive = true;
                        priorState.timer = (shot.round.timer+1)%2;
                    } else {
                        // A turnOrder entry of 0 means the shooter has no group yet.
                        if (shot.round.turnOrder[shot.round.timer] == 0) {
                            if (pendingState.levels[1] > 0 || pendingState.levels[2] > 0) {
                                if (shot.round.bonusActive || (pendingState.levels[1] > 0 && pendingState.levels[2] > 0)) {
                                    priorState.timer = shot.round.timer;
                                } else {
                                    priorState.timer = shot.round.timer;
                                    // Groups are assigned only when exactly one of them scored and
                                    // bonusActive is off; for example levels[1]=2, levels[2]=0 and
                                    // timer 1 give turnOrder[1]=1 and turnOrder[0]=2.
                                    priorState.turnOrder[priorState.timer] = (pendingState.levels[1] > 0 ? 1 : 2);
                                    priorState.turnOrder[(priorState.timer+1)%2] = (pendingState.levels[1] > 0 ? 2 : 1);
                                }
                                this.updateStreak(priorState, shot.round.streak, shot.round.streak+1);
                            } else {
                                // Scoring nothing passes the turn unless bonusActive is set.
                                priorState.timer = (shot.round.bonusActive ? shot.round.timer : (shot.round.timer+1)%2);
                            }
                        } else {
                            // With a group assigned, only the shooter's own group level keeps the
                            // turn, and it adds that whole level to the streak.
                            if (pendingState.levels[shot.round.turnOrder[shot.round.timer]] > 0) {
                                priorState.timer = shot.round.timer;
                                this.updateStreak(priorState, shot.round.streak, shot.round.streak + pendingState.levels[shot.round.turnOrder[shot.round.timer]]);
                            } else {
                                priorState.timer = (shot.round.bonusActive ? shot.round.timer : (shot.round.timer+1)%2);
                            }
                        }
                    }
                }
                // per group 1..3, count the balls whose pocketed flag is clear
                for (int i = 1; i <= 3; ++i) {
                    priorState.bonuses[i] = 0;
                    // ballGroups holds ballCount entries, so touchState.points must not be longer
                    // than that; index 0, the cue ball, is never counted.
                    for (int j = 1; j < touchState.points.length; ++j) {
                        if (ballGroups[j] == i && !touchState.points[j].pocketed) {
                            priorState.bonuses[i]++;
                        }
                    }
                }
            }
            if (reset) {
                // The pocketed flags are all cleared before the object balls are reset, and the
                // cue ball is left to the scratch step that always follows.
                for (int i = 0; i < touchState.points.length; ++i) {
                    touchState.points[i].pocketed = false;
                }
                for (int i = 1; i < touchState.points.length; ++i) {
                    this.resetBall(touchState, i);
                }
            }
            if (scratch) {
                this.resetBall(touchState, 0);
                priorState.flipped[0] = true;
                // These are the same three steps startFrame uses to put the cue ball back in play.
                priorState.roundIndex = 1;
            }
            // updateSlotFlags must run after the timer, turnOrder, bonusActive and bonuses updates
            // above, because it reads all of them.
            this.updateSlotFlags(touchState, priorState);
            this.updateRoundState(touchState, priorState);
            // For example, side 0 holding group 1 with three counted group-1 balls ends with score
            // 3, or 4 if the increment above went to it; a side with no group only keeps that
            // increment.
            for (int i = 0; i < 2; ++i) {
                if (priorState.turnOrder[i] != 0) {
                    priorState.scores[i] += priorState.bonuses[priorState.turnOrder[i]];
                }
            }
        }
    }

    /**
     * Sets foul markers on pendingState after a shot that produced events; it returns early when
     * there were none.
     */
    @Override
    public void checkFouls(RoundState priorState, TouchHistory touchState, PlayerState pendingState, ShotContext shot)
    {
        super.checkFouls(priorState, touchState, pendingState, shot);

        if (!shot.round.ended) {
            if (shot.events.isEmpty()) {
                return;
            }

            // This local shadows the ballBount field and counts object balls flagged by applyRules
            // or lying at negative x.
            int ballCount = 0;
            for (int i = 1; i < touchState.points.length; ++i) {
                if (pendingState.slotReady[i] || touchState.points[i].position.x < 0) {
                    ballCount++;
                }
            }
            // Fewer than two such balls on a finished round with a zero count locks the tiles.
            if (shot.round.finished && pendingState.count == 0 && ballCount < 2) {
                pendingState.tilesLocked = true;
            }

            if (!shot.round.muted && !pendingState.mirrored) {
                // A shot that raised no level at all is a no-rail foul, unless it is muted or
                // mirrored.
                if (pendingState.levels[0] == 0 && pendingState.levels[1] == 0 && pendingState.levels[2] == 0 && pendingState.levels[3] == 0) {
                    pendingState.dropPending = true;
                }
            }

            // movedRight is set by onShotTaken when a ball was both knocked and joined; without it
            // and with no selected index (-1), hitBottom is set.
            if (!pendingState.movedRight && pendingState.selectedIndex == -1) {
                pendingState.hitBottom = true;
            }

            // A group-3 level of exactly 1 is marked when the shooter's group total stays under 7,
            // or, with no group assigned, when both group totals do; for example bonuses[1]=4 plus
            // levels[1]=2 gives 6, so ball 8 is marked.
            if (pendingState.levels[3] == 1 && (shot.round.turnOrder[shot.round.timer] == 0
                    ? (shot.round.bonuses[1] + pendingState.levels[1] < 7 && shot.round.bonuses[2] + pendingState.levels[2] < 7)
                    : shot.round.bonuses[shot.round.turnOrder[shot.round.timer]] + pendingState.levels[shot.round.turnOrder[shot.round.timer]] < 7)) {
                pendingState.slotFlipped[8] = true;
                // slotY works as a list ended by the first -1: the ball number goes into that
                // slot, and nothing is recorded if no slot is -1.
                for (int i = 0; i < pendingState.slotY.length; ++i) {
                    if (pendingState.slotY[i] == -1) {
                        pendingState.slotY[i] = 8;
                        break;
                    }
                }
            }

            // This applies only when the shooter has a group, raised only the opponent's group
            // level, and left group 3 at zero; every used slot of an opponent-group ball is then
            // flipped and appended to slotY.
            if (shot.round.turnOrder[shot.round.timer] != 0 && pendingState.levels[shot.round.turnOrder[(shot.round.timer+1)%2]] > 0 && pendingState.levels[shot.round.turnOrder[shot.round.timer]] == 0 && pendingState.levels[3] == 0) {
                pendingState.capturedBottom = true;
                for (int i = 0; i < this.ballCount; ++i) {
                    if (pendingState.slotUsed[i] && this.ballGroups[i] == shot.round.turnOrder[(shot.round.timer+1)%2]) {
                        pendingState.slotFlipped[i] = true;
                        for (int j = 0; j < pendingState.slotY.length; ++j) {
                            if (pendingState.slotY[j] == -1) {
                                pendingState.slotY[j] = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Racks a new frame unless the round has ended.
     */
    @Override
    public void startFrame(SampleBuffer samples, RoundState priorState, TouchHistory touchState)
    {
        super.startFrame(samples, priorState, touchState);
        if (!priorState.ended) {
            for (int i = 0; i < touchState.points.length; ++i) {
                touchState.points[i].pocketed = false;
            }
            // The object balls are reset in the order their templates were set in the constructor,
            // row by row from the -2 row outward.
            this.resetBall(touchState, 0);
            this.resetBall(touchState, 9);
            this.resetBall(touchState, 1);
            this.resetBall(touchState, 10);
            this.resetBall(touchState, 11);
            this.resetBall(touchState, 8);
            this.resetBall(touchState, 2);
            this.resetBall(touchState, 3);
            this.resetBall(touchState, 12);
            this.resetBall(touchState, 4);
            this.resetBall(touchState, 13);
            this.resetBall(touchState, 14);
            this.resetBall(touchState, 5);
            this.resetBall(touchState, 6);
            this.resetBall(touchState, 15);
            this.resetBall(touchState, 7);

            priorState.finished = true;
            priorState.flipped[0] = true;
            priorState.roundIndex = 1;
        }
    }

    @Override
    public void onPreStroke(RoundState priorState, TouchHistory touchState, PlayerState pendingState)
    {
        super.onPreStroke(priorState, touchState, pendingState);
    }

    /**
     * Flags a ball for the checkFouls count once it is seen at negative x, checking both the
     * moving ball and, for contacts of kind 1, the struck ball.
     */
    @Override
    public void applyRules(TouchHistory touchState, PlayerState pendingState, ShotContext shot, Contact contact)
    {
        super.applyRules(touchState, pendingState, shot, contact);
        if (!pendingState.slotReady[contact.ball.ballNumber] && touchState.points[contact.ball.ballNumber].position.x < 0) {
            pendingState.slotReady[contact.ball.ballNumber] = true;
        }
        // The cast relies on a kind-1 contact always having a Ball as its target; any other target
        // would throw here.
        if (contact.kind == 1 && !pendingState.slotReady[((Ball)contact.target).ballNumber] && touchState.points[((Ball)contact.target).ballNumber].position.x < 0) {
            pendingState.slotReady[((Ball)contact.target).ballNumber] = true;
        }
    }

    @Override
    public void onFirstHit(TouchHistory touchState, PlayerState pendingState, ShotContext shot, Contact contact)
    {
        super.onFirstHit(touchState, pendingState, shot, contact);
        if (!shot.round.ended) {
            if (!pendingState.hasPendingResult()) {
                // selectedIndex is used as an array index here, so it must be valid whenever no
                // result is pending, unlike in checkFouls where -1 is expected.
                if (shot.round.knocked[pendingState.selectedIndex] && !pendingState.slotLocked[0]) {
                    pendingState.movedLeft = true;
                }
                if (!pendingState.movedRight & !shot.round.finished && !shot.round.joined[pendingState.selectedIndex]) {
                    pendingState.capturedTop = true;
                }
            }
        }
    }

    @Override
    public void onBallPocketed(TouchHistory touchState, PlayerState pendingState, ShotContext shot, Contact contact)
    {
        super.onBallPocketed(touchState, pendingState, shot, contact);
        if (!shot.round.ended) {
            // Only the cue ball is in group 0, so this flags a pocketed cue ball.
            if (this.ballGroups[contact.ball.ballNumber] == 0) {
                pendingState.slotFlipped[contact.ball.ballNumber] = true;
                pendingState.hitTop = true;
            }
        }
    }

    @Override
    public void onShotTaken(RoundState priorState, TouchHistory touchState, PlayerState pendingState, ShotContext shot)
    {
        super.onShotTaken(priorState, touchState, pendingState, shot);
        // Unlike the steps below, this is recorded even after the round has ended.
        if (shot.events.scratched) {
            pendingState.movedDown = true;
        }
        if (!priorState.ended) {
            if (shot.events.safetyShot) {
                pendingState.scoreAwarded = true;
            }
            if (!pendingState.hasPendingResult()) {
                // movedRight is set if any ball is both knocked and joined, and checkFouls and
                // onFirstHit read it later.
                for (int i = 0; i < this.ballCount; ++i) {
                    if (priorState.knocked[i] && priorState.joined[i]) {
                        pendingState.movedRight = true;
                    }
                }
            }
        }
    }

    /**
     * Recomputes each object ball's joined flag from its pocketed state and the side rules, then
     * hands the result to SteeringPlanner.
     */
    public void updateSlotFlags(TouchHistory touchState, RoundState priorState)
    {
        for (int i = 1; i < touchState.points.length; ++i) {
            // joined starts true and is cleared for balls that are not pocketed, so it can only
            // stay true for pocketed balls.
            priorState.joined[i] = true;
            if (!touchState.points[i].pocketed) {
                priorState.joined[i] = false;
            }
            switch (this.ballGroups[i]) {
                case 1:
                case 2:
                    // While bonusActive is off, a ball from the other side's group never counts as
                    // joined.
                    if (!priorState.bonusActive && priorState.turnOrder[(priorState.timer + 1) % 2] == this.ballGroups[i]) {
                        priorState.joined[i] = false;
                    }
                    break;
                case 3:
                    // While bonusActive is off, ball 8 stays joined only if the shooter's group
                    // total is 7, or, with no group assigned, if either group total is 7; for
                    // example shooter group 2 with bonuses[2]=7 keeps it.
                    if (!priorState.bonusActive && priorState.bonuses[priorState.turnOrder[priorState.timer]] != 7 && (priorState.turnOrder[priorState.timer] != 0 || (priorState.bonuses[1] != 7 && priorState.bonuses[2] != 7))) {
                        priorState.joined[i] = false;
                    }
                    break;
            }
        }
        // This call comes after the loop, so it sees the final joined flags for every ball.
        SteeringPlanner.resolveAgentOrdering(priorState, touchState);
    }

}
