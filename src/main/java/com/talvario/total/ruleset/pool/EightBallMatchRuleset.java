/*
 * Eight-ball rules on top of MatchRuleset. Every hook calls super first, and most stop once the
 * round is marked ready. startFrame racks the balls, places the cue ball and marks a break. During
 * a stroke, onFirstHit, onBallPocketed and onShotTaken raise PlayerState flags, and checkFouls
 * adds more afterwards. resolveShot reads those flags together with the pre-shot round in
 * ShotContext and writes the next RoundState: the side to play (0 or 1) in timer, each side's
 * group in turnOrder, the streak, ball placements and scores. The per-group counts in bonuses must
 * be refreshed before setLegalTargets and updateGroupFlags run, because both read them.
 */
package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.GameManager;
import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;
import shot.BallEvents;
import shot.ShotContext;
import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;
import placement.MoveTemplate;

import com.talvario.total.ruleset.MatchRuleset;

public class EightBallMatchRuleset extends MatchRuleset {
    /**
     * When true, an eight-ball or open-table shot counts only if the call matches (targetIndex
     * checked against slotIds), and updateGroupFlags does its work. When false, updateGroupFlags
     * returns at once and resolveShot decides groups from player.levels instead.
     */
    public boolean requireCalledPocket;

    /**
     * Three locals choose the placements made after the branches: breakTurn reracks and marks a
     * break, placeCue resets index 0 and sets flipped[0], and flipped resets index 8. The branches
     * read the pre-shot side from shot.round.timer and write the next side to round.timer. Scores
     * are zeroed first and rebuilt at the end.
     */
    @Override
    public void resolveShot(RoundState round, TouchHistory touchHistory, PlayerState player, ShotContext shot, Frame physics) {
        boolean breakTurn;
        boolean flipped;
        boolean placeCue;
        super.resolveShot(round, touchHistory, player, shot, physics);
        if (shot.round.ready) {
            return;
        }
        int timer;
        round.scores[0] = 0;
        round.scores[1] = 0;
        // A pending result replaces the normal stroke outcome. A pending cancel toggles the side
        // and copies roundIndex and finished from the snapshot. A safety shot then reracks with
        // the cue ball placed, and the pre-shot shooter keeps the turn.
        if (player.hasPendingResult()) {
            if (shot.round.pendingCancel) {
                // Toggles between the two sides, so 1 becomes 0 and 0 becomes 1. This reads
                // round.timer, not the snapshot.
                round.timer = (round.timer + 1) % 2;
                if (shot.round.flipped[0]) {
                    round.flipped[0] = true;
                }
                round.roundIndex = shot.round.roundIndex;
                round.finished = shot.round.finished;
            }
            if (shot.events.safetyShot) {
                round.timer = shot.round.timer;
                if (shot.round.ended) {
                    round.pendingCancel = true;
                }
                // roundIndex 1 and finished true are the same values startFrame sets for a new
                // rack, so the next stroke is handled as a break.
                round.roundIndex = 1;
                round.finished = true;
                breakTurn = true;
                flipped = false;
                placeCue = true;
            } else {
                breakTurn = false;
                flipped = false;
                placeCue = false;
            }
        } else {
            // Normal stroke. slotUsed[0] decides the index 0 reset below, and slotUsed[8] concerns
            // index 8.
            round.ended = player.levelUp;
            placeCue = player.slotUsed[0];
            if (player.slotUsed[8]) {
                // Index 8 on the break is put back (flipped) and pendingRedo is set. The turn
                // passes, with roundIndex 1, only if slot 0 was also used; otherwise the shooter
                // stays.
                if (shot.round.finished) {
                    round.pendingRedo = true;
                    timer = shot.round.timer;
                    if (placeCue) {
                        round.timer = (timer + 1) % 2;
                        round.roundIndex = 1;
                    } else {
                        round.timer = timer;
                    }
                    breakTurn = false;
                    flipped = true;
                } else {
                    // Outside the break, index 8 always makes the round ready, and dirty gets the
                    // same side as timer. That is the opponent after a pending action, when 8 was
                    // not joined, or, with requireCalledPocket, when the call differs from
                    // slotIds[8]. Otherwise it is the shooter, who also gains a point and a streak
                    // step.
                    if (player.hasPendingAction()) {
                        round.ready = true;
                        timer = shot.round.timer;
                        round.dirty = (timer + 1) % 2;
                        round.timer = (timer + 1) % 2;
                    } else if (!shot.round.joined[8] || (requireCalledPocket && shot.events.targetIndex != player.slotIds[8])) {
                        round.ready = true;
                        timer = shot.round.timer;
                        round.dirty = (timer + 1) % 2;
                        round.timer = (timer + 1) % 2;
                    } else {
                        round.ready = true;
                        timer = shot.round.timer;
                        round.dirty = timer;
                        round.timer = timer;
                        int[] scores = round.scores;
                        // scores was zeroed above, so this point stays when the group counts are
                        // added at the end.
                        scores[timer] = scores[timer] + 1;
                        updateStreak(round, shot.round.streak, shot.round.streak + 1);
                    }
                    breakTurn = false;
                    flipped = false;
                }
            } else if (shot.round.finished) {
                // Break without index 8. With no pending action and no levelUp, the shooter keeps
                // the turn only if levels[1] or levels[2] is nonzero. Otherwise a set movedDown
                // (onShotTaken sets it on a scratch) reracks with the cue placed, passes the turn
                // and sets pendingCancel. Failing that, the turn passes: as a pending redo when
                // levelUp is set, or else with flipped[0] and roundIndex 1.
                if (!player.hasPendingAction() && !player.levelUp) {
                    if (player.levels[1] == 0 && player.levels[2] == 0) {
                        timer = shot.round.timer;
                        round.timer = (timer + 1) % 2;
                    } else {
                        round.timer = shot.round.timer;
                        updateStreak(round, shot.round.streak, shot.round.streak + 1);
                    }
                    breakTurn = false;
                    flipped = false;
                } else if (player.movedDown) {
                    round.roundIndex = 1;
                    round.finished = true;
                    round.timer = (shot.round.timer + 1) % 2;
                    round.pendingCancel = true;
                    breakTurn = true;
                    flipped = false;
                    placeCue = true;
                } else {
                    if (player.levelUp) {
                        round.pendingRedo = true;
                        timer = shot.round.timer;
                        round.timer = (timer + 1) % 2;
                    } else {
                        round.timer = (shot.round.timer + 1) % 2;
                        round.flipped[0] = true;
                        round.roundIndex = 1;
                    }
                    breakTurn = false;
                    flipped = false;
                }
            } else if (player.hasPendingAction()) {
                round.flipped[0] = true;
                // roundIndex 0 keeps onFirstHit from setting gameOver on the next stroke.
                round.roundIndex = 0;
                timer = shot.round.timer;
                round.timer = (timer + 1) % 2;
                breakTurn = false;
                flipped = false;
            } else if (!requireCalledPocket) {
                // Without called pockets, levels[1] and levels[2] decide. If only one is positive,
                // its group goes to the shooter and the other group to the opponent. For example,
                // levels[1] 0 and levels[2] 2 with timer 1 gives turnOrder[1] = 2 and turnOrder[0]
                // = 1. Both positive keeps the turn with groups unchanged; neither positive passes
                // it.
                if (player.levels[1] <= 0) {
                    if (player.levels[2] <= 0) {
                        timer = shot.round.timer;
                        round.timer = (timer + 1) % 2;
                    } else {
                        round.timer = shot.round.timer;
                        round.turnOrder[shot.round.timer] = 2;
                        round.turnOrder[(shot.round.timer + 1) % 2] = 1;
                        updateStreak(round, shot.round.streak, shot.round.streak + 1);
                    }
                } else if (player.levels[2] <= 0) {
                    round.timer = shot.round.timer;
                    round.turnOrder[shot.round.timer] = 1;
                    round.turnOrder[(shot.round.timer + 1) % 2] = 2;
                    updateStreak(round, shot.round.streak, shot.round.streak + 1);
                } else {
                    round.timer = shot.round.timer;
                    updateStreak(round, shot.round.streak, shot.round.streak + 1);
                }
                breakTurn = false;
                flipped = false;
            } else {
                // With called pockets, a shot counts only when hitBall is above 0, a target was
                // called (targetIndex 0 or more), and slotIds[hitBall] equals it. A turnOrder of 0
                // means the shooter has no group yet.
                timer = shot.round.timer;
                int currentType = shot.round.turnOrder[timer];
                BallEvents ballEvents = shot.events;
                if (currentType == 0) {
                    int hitBall = ballEvents.ballIndex;
                    if (hitBall > 0 && ballEvents.targetIndex >= 0 && player.slotIds[hitBall] == ballEvents.targetIndex) {
                        // Open table: the called ball decides the groups
                        round.timer = timer;
                        // group % 2 + 1 maps 1 to 2 and 2 to 1. For example, called ball 11 is in
                        // group 2, so the opponent gets group 1.
                        round.turnOrder[timer] = ballGroups[hitBall];
                        round.turnOrder[(timer + 1) % 2] = ballGroups[hitBall] % 2 + 1;
                        updateStreak(round, shot.round.streak, shot.round.streak + 1);
                    } else {
                        round.timer = (timer + 1) % 2;
                    }
                } else {
                    int hitBall = ballEvents.ballIndex;
                    if (hitBall > 0 && ballEvents.targetIndex >= 0 && player.slotIds[hitBall] == ballEvents.targetIndex) {
                        round.timer = timer;
                        updateStreak(round, shot.round.streak, shot.round.streak + 1);
                    } else {
                        round.timer = (timer + 1) % 2;
                    }
                }
                breakTurn = false;
                flipped = false;
            }
        }
        // Count the balls of each group that are off the table
        for (timer = 1; timer <= 3; timer++) {
            round.bonuses[timer] = 0;
            for (int j = 1; j < touchHistory.points.length; j++) {
                if (ballGroups[j] == timer && !touchHistory.points[j].pocketed) {
                    round.bonuses[timer] = round.bonuses[timer] + 1;
                }
            }
        }
        // The rerack comes before the single resets, so the index 0 and index 8 resets are applied
        // after rackBalls has reset every index.
        if (breakTurn) {
            rackBalls(touchHistory);
            round.finished = true;
        }
        if (placeCue) {
            resetBall(touchHistory, 0);
            round.flipped[0] = true;
        }
        if (flipped) {
            resetBall(touchHistory, 8);
        }
        // Targets and group flags come last because they read finished, turnOrder and the fresh
        // bonuses.
        setLegalTargets(touchHistory, round);
        updateGroupFlags(touchHistory, round);
        // Each side with an assigned group adds that group's count. For example, side 1 in group 2
        // with bonuses[2] = 5 gets 5, plus the point from a legal 8 if one was scored.
        for (timer = 0; timer < 2; timer++) {
            if (round.turnOrder[timer] != 0) {
                round.scores[timer] = round.scores[timer] + round.bonuses[round.turnOrder[timer]];
            }
        }
    }

    /**
     * Acts only on a normal stroke result. On the break, levelUp is set when depth is below 4 and
     * levels[1] and levels[2] are both zero; resolveShot copies it to round.ended and passes the
     * turn. Otherwise dropPending is set when not mirrored and levels[0] to levels[3] are all
     * zero, and hitBottom is set when selectedIndex is -1.
     */
    @Override
    public void checkFouls(RoundState roundState, TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext) {
        super.checkFouls(roundState, touchHistory, playerState, shotContext);
        if (shotContext.round.ready) {
            return;
        }
        if (!playerState.hasPendingResult()) {
            if (shotContext.round.finished) {
                if (playerState.depth < 4 && playerState.levels[1] == 0 && playerState.levels[2] == 0) {
                    playerState.levelUp = true;
                }
            } else {
                if (!playerState.mirrored && playerState.levels[0] == 0 && playerState.levels[1] == 0 && playerState.levels[2] == 0 && playerState.levels[3] == 0) {
                    playerState.dropPending = true;
                }
                if (playerState.selectedIndex == -1) {
                    playerState.hitBottom = true;
                }
            }
        }
    }

    /**
     * Flags are cleared before rackBalls, which clears them again and shuffles. finished,
     * flipped[0] and roundIndex 1 make the next resolveShot and onFirstHit treat the stroke as a
     * break. setLegalTargets, with finished set, joins every index except 8.
     */
    @Override
    public void startFrame(SampleBuffer samples, RoundState round, TouchHistory touchHistory) {
        super.startFrame(samples, round, touchHistory);
        if (round.ready) {
            return;
        }
        for (int i = 0; i < touchHistory.points.length; i++) {
            touchHistory.points[i].pocketed = false;
        }
        rackBalls(touchHistory);
        resetBall(touchHistory, 0);
        round.finished = true;
        round.flipped[0] = true;
        round.roundIndex = 1;
        setLegalTargets(touchHistory, round);
        updateGroupFlags(touchHistory, round);
    }

    @Override
    public void onPreStroke(RoundState round, TouchHistory touchHistory, PlayerState playerState) {
        super.onPreStroke(round, touchHistory, playerState);
        if (round.ready) {
        }
    }

    /**
     * capturedTop is raised when selectedIndex is not in joined, the set setLegalTargets last
     * wrote. gameOver is raised when roundIndex is 1, as after startFrame or a rerack, and the
     * player is not frozen.
     */
    @Override
    public void onFirstHit(TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext, Contact contact) {
        super.onFirstHit(touchHistory, playerState, shotContext, contact);
        if (shotContext.round.ready) {
            return;
        }
        if (!shotContext.round.joined[playerState.selectedIndex]) {
            playerState.capturedTop = true;
        }
        if (shotContext.round.roundIndex == 1 && !playerState.frozen) {
            playerState.gameOver = true;
        }
    }

    /**
     * The pocketed ball's group decides the flags. Group 0 sets slotFlipped and hitTop. Groups 1
     * and 2 set slotFrozen only when both the ball and the pocket surface match the call. Group 3
     * sets slotFlipped on the break.
     */
    @Override
    public void onBallPocketed(TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext, Contact contact) {
        super.onBallPocketed(touchHistory, playerState, shotContext, contact);
        if (shotContext.round.ready) {
            return;
        }
        int pocketedBall = contact.ball.ballNumber;
        switch (ballGroups[pocketedBall]) {
            case 0:
                playerState.slotFlipped[pocketedBall] = true;
                playerState.hitTop = true;
                return;
            case 1:
            case 2:
                if (shotContext.events.ballIndex == pocketedBall && shotContext.events.targetIndex == contact.surface.index) {
                    playerState.slotFrozen[pocketedBall] = true;
                    return;
                }
                return;
            case 3:
                if (shotContext.round.finished) {
                    playerState.slotFlipped[pocketedBall] = true;
                    return;
                }

                // Away from the break, index 8 adds no flags when the shooter's group count is 7,
                // or when the table is open and either group's count is 7. Any other case sets
                // slotFlipped and capturedBottom.
                int currentType = shotContext.round.turnOrder[shotContext.round.timer];

                if (shotContext.round.bonuses[currentType] == 7 || (currentType == 0 && (shotContext.round.bonuses[1] == 7 || shotContext.round.bonuses[2] == 7))) {
                    return;
                }

                playerState.slotFlipped[pocketedBall] = true;
                playerState.capturedBottom = true;
                return;
            default:
                return;
        }
    }

    @Override
    public void onShotTaken(RoundState roundState, TouchHistory touchHistory, PlayerState playerState, ShotContext shotContext) {
        super.onShotTaken(roundState, touchHistory, playerState, shotContext);
        if (shotContext.events.scratched) {
            playerState.movedDown = true;
        }
        // Rerack (a safety request) and Pass (a cue-ball foul request) are choices, not strokes;
        // the flag is one the HUD does not name (scoreAwarded would read "Rack conceded").
        if (shotContext.events.safetyShot || shotContext.events.foulCueBall) {
            playerState.rewardGiven = true;
        }
        if (roundState.ready) {
        }
    }

    /**
     * Works only with requireCalledPocket. On a break, input is disabled and every immune and
     * armed entry is cleared. Otherwise immune follows the same rules setLegalTargets uses for
     * joined, from index 1 up, and every cushion is armed. immune[0] is set true, except when the
     * shooter's group count is 7; then it keeps its prior value.
     */
    public void updateGroupFlags(TouchHistory touchHistory, RoundState roundState) {
        if (!requireCalledPocket) {
            return;
        }
        if (roundState.finished) {
            roundState.inputEnabled = false;
            for (int i = 0; i < touchHistory.points.length; i++) {
                roundState.immune[i] = false;
            }
            for (int i2 = 0; i2 < MatchController.physics.cushions.length; i2++) {
                roundState.armed[i2] = false;
            }
            return;
        }
        roundState.inputEnabled = true;
        if (roundState.bonuses[roundState.turnOrder[roundState.timer]] == 7) {
            for (int i3 = 1; i3 < touchHistory.points.length; i3++) {
                roundState.immune[i3] = i3 == 8;
            }
        } else {
            roundState.immune[0] = true;
            if (roundState.turnOrder[roundState.timer] == 0) {
                for (int i4 = 1; i4 < touchHistory.points.length; i4++) {
                    if (touchHistory.points[i4].pocketed) {
                        if (i4 != 8 || roundState.bonuses[1] == 7 || roundState.bonuses[2] == 7) {
                            roundState.immune[i4] = true;
                        } else {
                            roundState.immune[i4] = false;
                        }
                    } else {
                        roundState.immune[i4] = false;
                    }
                }
            } else {
                for (int i5 = 1; i5 < touchHistory.points.length; i5++) {
                    if (!touchHistory.points[i5].pocketed || roundState.turnOrder[roundState.timer] != ballGroups[i5]) {
                        roundState.immune[i5] = false;
                    } else {
                        roundState.immune[i5] = true;
                    }
                }
            }
        }
        for (int i6 = 0; i6 < MatchController.physics.cushions.length; i6++) {
            roundState.armed[i6] = true;
        }
    }

    /**
     * joined marks legal targets from index 1 up, and index 0 is never written. On a break, every
     * index except 8 is joined. When the shooter's group count is 7, only 8 is joined. On an open
     * table, any index with the pocketed flag set is joined, but 8 only once either group's count
     * is 7. With a group assigned, only that group's flagged indices are joined.
     */
    public void setLegalTargets(TouchHistory touchHistory, RoundState roundState) {
        if (roundState.finished) {
            for (int i = 1; i < touchHistory.points.length; i++) {
                roundState.joined[i] = i != 8;
            }
            return;
        }

        int currentType = roundState.turnOrder[roundState.timer];
        if (roundState.bonuses[currentType] == 7) {
            for (int i = 1; i < touchHistory.points.length; i++) {
                roundState.joined[i] = (i == 8);
            }
            return;
        }

        if (currentType == 0) {
            for (int i = 1; i < touchHistory.points.length; i++) {
                if (!touchHistory.points[i].pocketed) {
                    roundState.joined[i] = false;
                } else if (i != 8 || (roundState.bonuses[1] == 7 || roundState.bonuses[2] == 7)) {
                    roundState.joined[i] = true;
                } else {
                    roundState.joined[i] = false;
                }
            }
            return;
        }

        for (int i = 1; i < touchHistory.points.length; i++) {
            roundState.joined[i] = touchHistory.points[i].pocketed && roundState.turnOrder[roundState.timer] == ballGroups[i];
        }
    }

    /**
     * Clears every flag and resets each index, then shuffles indices 1 to 14 among themselves.
     * After that it forces index 8 and the two back corners. All draws use the stroke's shared
     * random source, so the rack depends on that generator's state.
     */
    public void rackBalls(TouchHistory touchHistory) {
        for (int i = 0; i < touchHistory.points.length; i++) {
            touchHistory.points[i].pocketed = false;
        }
        for (int i2 = 0; i2 < touchHistory.points.length; i2++) {
            resetBall(touchHistory, i2);
        }
        // Shuffle the object balls
        for (int i3 = 1; i3 < 15; i3++) {
            // Each step swaps i3 with an index from i3 up to points.length - 2. For example, with
            // 16 points, i3 = 1 draws from 1..14. Index 0, the cue ball, is never swapped. The
            // fixed swaps below must come after this loop, or the shuffle would move the 8 and the
            // corner balls again.
            touchHistory.swapPoints(i3, ((int) Math.floor(GameManager.screenState.stroke.random.nextDouble() * ((touchHistory.points.length - 1) - i3))) + i3);
        }
        // The 8 ball goes to the middle of the rack
        for (int i4 = 1; i4 < touchHistory.points.length; i4++) {
            // This spot is two rows behind the apex. Rows of touching balls are 2 * radius *
            // sqrt(0.75), about 1.73 radii, apart, so 4 * radius * sqrt(0.75) is row 2, and offset
            // 0 is that row's middle. Whichever index lies within one radius of the spot is
            // swapped with 8.
            if (touchHistory.points[i4].position.squaredDistanceToPoint(MatchController.physics.rightSideX + (Ball.radius * 4.0d * Math.sqrt(0.75d)), 0.0d, 0.0d) < Ball.radiusSquared) {
                touchHistory.swapPoints(i4, 8);
            }
        }
        // One ball of each group in the two back corners
        int side = (int) Math.floor(GameManager.screenState.stroke.random.nextDouble() * 2.0d);
        for (int i5 = 1; i5 < touchHistory.points.length; i5++) {
            // Row 4 lies 8 * radius * sqrt(0.75) behind the apex. Column offsets are
            // (col * 2) - row radii, so the ends of row 4 sit at +4 and -4 radii.
            if (touchHistory.points[i5].position.squaredDistanceToPoint(MatchController.physics.rightSideX + (Ball.radius * 8.0d * Math.sqrt(0.75d)), Ball.radius * 4.0d, 0.0d) < Ball.radiusSquared) {
                touchHistory.swapPoints(i5, (side * 8) + 1 + ((int) Math.floor(GameManager.screenState.stroke.random.nextDouble() * 7.0d)));
            }
        }
        for (int i6 = 1; i6 < touchHistory.points.length; i6++) {
            if (touchHistory.points[i6].position.squaredDistanceToPoint(MatchController.physics.rightSideX + (Ball.radius * 8.0d * Math.sqrt(0.75d)), Ball.radius * -4.0d, 0.0d) < Ball.radiusSquared) {
                touchHistory.swapPoints(i6, (((1 - side) * 8) + 1) + ((int) Math.floor(GameManager.screenState.stroke.random.nextDouble() * 7.0d)));
            }
        }
    }

    /**
     * Sixteen indices. Index 0 gets a template at leftEdgeX. Indices 1 to 15 form five rows at
     * rightSideX; row r holds r + 1 balls at column offsets (col * 2) - row, so row 2 gives -2, 0
     * and 2 for indices 4, 5 and 6. Groups are 0 for index 0, 1 for 1 to 7, 3 for 8 and 2 for 9 to
     * 15. rackBalls and the group counts rely on this layout.
     */
    public EightBallMatchRuleset() {
        this.ballCount = 16;
        this.active = true;
        this.moveTemplates = new MoveTemplate[16][];
        this.moveTemplates[0] = new MoveTemplate[1];
        this.moveTemplates[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX, 0.0d, 0.0d), 0, 0, 1);
        int spotIdx = 1;
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col <= row; col++) {
                this.moveTemplates[spotIdx] = new MoveTemplate[1];
                this.moveTemplates[spotIdx][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.rightSideX, 0.0d, 0.0d), row, (col * 2) - row, 0);
                spotIdx++;
            }
        }
        this.ballGroups = new int[this.ballCount];
        this.ballGroups[0] = 0;
        for (int i = 1; i < 8; i++) {
            this.ballGroups[i] = 1;
        }
        this.ballGroups[8] = 3;
        int i2 = 9;
        // Fills every index from 9 to the end with group 2, then leaves the constructor.
        while (true) {
            int[] groups = this.ballGroups;
            if (i2 < groups.length) {
                groups[i2] = 2;
                i2++;
            } else {
                return;
            }
        }
    }
}
