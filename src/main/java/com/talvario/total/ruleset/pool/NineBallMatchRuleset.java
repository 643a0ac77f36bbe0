package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;
import shot.ShotContext;
import physics.Ball;
import billiards.physics.Contact;
import physics.PhysicsOptions;
import placement.MoveTemplate;

import com.talvario.total.ruleset.MatchRuleset;

public class NineBallMatchRuleset extends MatchRuleset {
    @Override
    public void resolveShot(RoundState round, TouchHistory touchHistory, PlayerState player, ShotContext shot, PhysicsOptions physics) {
        super.resolveShot(round, touchHistory, player, shot, physics);
        if (shot.round.matchOver) {
            return;
        }
        boolean placeNine;
        boolean placeCue;
        // While the shot is active, only locked and timer change, and no ball is placed.
        if (shot.events.isShotActive()) {
            if (shot.events.turnOver) {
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
            if (player.hasPendingAction()) {
                int current = shot.round.timer;
                // lastHit counts consecutive shots with a pending action for each side, going 0 ->
                // 1 -> 2. A further such shot at 2 instead sets ready and points dirty at the
                // opponent. Any shot without a pending action resets the count to 0 below.
                if (shot.round.lastHit[current] != 2) {
                    round.lastHit[current]++;
                    placeNine = player.slotUsed[9];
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
                round.lastHit[current] = 0;
                if (shot.round.locked) {
                    placeNine = player.slotUsed[9];
                    round.pendingCancel = true;
                    round.timer = (current + 1) % 2;
                } else {
                    if (player.slotUsed[9]) {
                        round.ready = true;
                        round.dirty = current;
                        round.timer = current;
                        assignPair(round, shot.round.streak, shot.round.streak + 1);
                        // When slotUsed[9] is set, the shooter keeps the turn and player.count is
                        // added to their score.
                        round.scores[shot.round.timer] += player.count;
                    } else {
                        if (shot.round.finished) {
                            round.overtime = true;
                        }
                        // With a count of 0 the turn passes; any other count keeps the turn and is
                        // added to the shooter's score.
                        if (player.count == 0) {
                            round.timer = (current + 1) % 2;
                        } else {
                            round.timer = current;
                            assignPair(round, shot.round.streak, shot.round.streak + 1);
                            round.scores[shot.round.timer] += player.count;
                        }
                    }
                    placeNine = false;
                }
            }
        }
        if (placeCue) {
            placeBall(touchHistory, 0);
        }
        if (placeNine) {
            placeBall(touchHistory, 9);
        }
        // Advance past the balls that are no longer on the table
        round.turnCount = shot.round.turnCount;
        // turnCount advances from its previous value past each index whose pocketed flag is false.
        // It stops at the first index with the flag set. Index 9 is never tested, so the highest
        // possible value is 9. For example, turnCount 1 with the flag false on 1 and 2 and set on
        // 3 gives 3.
        for (int ball = shot.round.turnCount; ball < 9; ball++) {
            int lowest = round.turnCount;
            if (ball == lowest && !touchHistory.points[ball].pocketed) {
                lowest++;
                round.turnCount = lowest;
            }
        }
        // scoreMultiplier is the first index after turnCount with the flag set, found the same
        // way. It reaches 10 only when turnCount is 9, and -1 then marks that no index follows.
        // For example, turnCount 8 gives 9 without any test.
        int next = round.turnCount + 1;
        round.scoreMultiplier = next;
        for (; next < 9; next++) {
            int following = round.scoreMultiplier;
            if (next == following && !touchHistory.points[next].pocketed) {
                following++;
                round.scoreMultiplier = following;
            }
        }
        if (round.scoreMultiplier == 10) {
            round.scoreMultiplier = -1;
        }
        setLowestBallTarget(touchHistory, round);
    }

    public NineBallMatchRuleset() {
        this.fixedBreak = true;
        this.ballCount = 10;
        this.openBreak = true;
        this.rackLayout = new MoveTemplate[10][];
        this.rackLayout[0] = new MoveTemplate[1];
        this.rackLayout[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.Bounds.cueX, 0.0d, 0.0d), 0, 0, 1);
        double rackX = MatchController.Bounds.rackX;
        Vector3 origin = Ball.origin;
        double sqrt = Math.sqrt(0.75d);
        int i = 1;
        while (true) {
            int i2 = this.ballCount;
            if (i >= i2) {
                break;
            }
            this.rackLayout[i] = new MoveTemplate[1];
            i++;
        }
        // The rack is a diamond: rows 0..4 hold 1, 2, 3, 2 and 1 spots. Index 1 is at the front, 9
        // is in the middle of row 2 and 8 is at the back.
        this.rackLayout[1][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 0, 0, 0);
        this.rackLayout[2][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 1, -1, 0);
        this.rackLayout[3][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 1, 1, 0);
        this.rackLayout[4][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 2, -2, 0);
        this.rackLayout[9][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 2, 0, 0);
        this.rackLayout[5][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 2, 2, 0);
        this.rackLayout[6][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 3, -1, 0);
        this.rackLayout[7][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 3, 1, 0);
        this.rackLayout[8][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), 4, 0, 0);
        // The loop sets indices 1..8 to group 1; afterwards 8 is overwritten with 3 and 9 is set
        // to 2.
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

    @Override
    public void startFrame(SampleBuffer gameSnapshot, RoundState roundState, TouchHistory touchHistory) {
        super.startFrame(gameSnapshot, roundState, touchHistory);
        if (roundState.matchOver) {
            return;
        }
        for (int i = 0; i < touchHistory.points.length; i++) {
            touchHistory.points[i].pocketed = false;
        }
        placeBall(touchHistory, 0);
        placeBall(touchHistory, 1);
        placeBall(touchHistory, 2);
        placeBall(touchHistory, 3);
        placeBall(touchHistory, 4);
        placeBall(touchHistory, 9);
        placeBall(touchHistory, 5);
        placeBall(touchHistory, 6);
        placeBall(touchHistory, 7);
        placeBall(touchHistory, 8);
        roundState.finished = true;
        roundState.flipped[0] = true;
        roundState.roundIndex = 1;
        // turnCount 1 makes index 1 the first joined target, and scoreMultiplier is the index
        // after it.
        roundState.turnCount = 1;
        roundState.scoreMultiplier = 2;
    }

    @Override
    public void evaluateShot(RoundState roundState, TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext) {
        super.evaluateShot(roundState, touchHistory, playerState, shotContext);
        if (shotContext.round.matchOver) {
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
        if (shotContext.round.matchOver) {
            return;
        }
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
        if (roundState.matchOver) {
        }
    }

    @Override
    public void onFirstHit(TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext, Contact contact) {
        super.onFirstHit(touchHistory, playerState, shotContext, contact);
        if (shotContext.round.matchOver) {
            return;
        }
        // A first contact with anything other than the turnCount index sets capturedTop, unless
        // the round is locked.
        if (playerState.selectedIndex != shotContext.round.turnCount & !shotContext.round.locked) {
            playerState.capturedTop = true;
        }
    }

    public void setLowestBallTarget(TouchHistory touchHistory, RoundState roundState) {
        for (int i = 1; i < touchHistory.points.length; i++) {
            // Only the turnCount index is joined. Index 0 is never written here.
            roundState.joined[i] = i == roundState.turnCount;
        }
    }
}
