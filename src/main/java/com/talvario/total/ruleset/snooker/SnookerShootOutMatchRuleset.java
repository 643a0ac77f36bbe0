/*
 * Defines a snooker-style ruleset over 22 balls: index 0 is the cue ball, 1 to 15 are the reds,
 * and 16 to 21 are colours worth their index minus 14 (2 to 7). The constructor builds placement
 * templates for each ball. startFrame sets up a frame, and the hooks onFirstHit, onBallPocketed,
 * onShotTaken and checkFouls mark flags on PlayerState during a shot. resolveShot then reads those
 * flags, with context.round holding the RoundState as it was before the shot, to award points,
 * pass the turn, re-spot balls, pick the next phase, end the frame and feed StatStore. Play is in
 * one of three modes: RoundState.synced, RoundState.active with its phase, or neither, and the
 * hooks branch on the same three.
 */
package com.talvario.total.ruleset.snooker;

import placement.MoveTemplate;

import app.ai.BattleCommands;
import app.game.GameManager;
import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;
import app.stats.StatStore;

import shot.ShotContext;

import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;

import com.talvario.total.ruleset.MatchRuleset;

import game.core.ShotController;

import multiplayer.MultiplayerManager;

import vecmath.Vector3;

public class SnookerShootOutMatchRuleset extends MatchRuleset {

    // balls above this index (up to 15) are left out of the frame
    public int redCount;

    /**
     * Fills moveTemplates with one ordered list of placement options per ball index; ballCount
     * must be set first because it sizes the outer array.
     */
    public SnookerShootOutMatchRuleset() {
        ballCount = 22;
        active = true;

        moveTemplates = new MoveTemplate[ballCount][];

        moveTemplates[0] = new MoveTemplate[1];
        // The cue ball gets a single NEAR template, placed pocketCenterRadius to the left of
        // leftEdgeX.
        moveTemplates[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX-MatchController.physics.pocketCenterRadius, 0, 0), 0, 0, 2);
        // Offset along x is half the rail width plus one ball diameter plus a 0.005 margin; every
        // red is placed NEAR this point.
        double dx = MatchController.physics.halfRailWidth+2*Ball.radius+0.005;
        int n=1;
        // Row i holds i+1 balls, so 5 rows give 1+2+3+4+5 = 15 templates and n ends at 16, exactly
        // where the colours start; 2*j-i spreads a row symmetrically, e.g. row 2 gives -2, 0, 2.
        for (int i=0; i<5; i++) {
            for (int j=0; j<=i; j++) {
                moveTemplates[n] = new MoveTemplate[1];
                moveTemplates[n][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(dx, 0, 0), i, 2*j-i, 0);
                n++;
            }
        }
        // Six positions in the same order as colour indices 16 to 21, so springs[k] and pockets[k]
        // belong to ball 16+k.
        Vector3[] pockets = {
                new Vector3(MatchController.physics.leftEdgeX, -MatchController.physics.pocketCenterRadius, 0),
                new Vector3(MatchController.physics.leftEdgeX, MatchController.physics.pocketCenterRadius, 0),
                new Vector3(MatchController.physics.leftEdgeX, 0, 0),
                new Vector3(0, 0, 0),
                new Vector3(MatchController.physics.halfRailWidth, 0, 0),
                new Vector3(MatchController.physics.rightEdgeX, 0, 0),
        };
        MoveTemplate[] springs = new MoveTemplate[pockets.length];
        for (int i=0; i<springs.length; i++) {
            springs[i] = new MoveTemplate(MoveTemplate.MoveType.ON, pockets[i], 0, 0, 0);
        }
        // each colour tries its own spot first, then the others from the highest down
        moveTemplates[16] = new MoveTemplate[7];
        moveTemplates[16][0] = springs[0];
        moveTemplates[16][1] = springs[5];
        moveTemplates[16][2] = springs[4];
        moveTemplates[16][3] = springs[3];
        moveTemplates[16][4] = springs[2];
        moveTemplates[16][5] = springs[1];
        moveTemplates[16][6] = new MoveTemplate(MoveTemplate.MoveType.ABOVE, pockets[0], 0, 0, 0);
        moveTemplates[17] = new MoveTemplate[7];
        moveTemplates[17][0] = springs[1];
        moveTemplates[17][1] = springs[5];
        moveTemplates[17][2] = springs[4];
        moveTemplates[17][3] = springs[3];
        moveTemplates[17][4] = springs[2];
        moveTemplates[17][5] = springs[0];
        moveTemplates[17][6] = new MoveTemplate(MoveTemplate.MoveType.ABOVE, pockets[1], 0, 0, 0);
        // For ball 18 the order is springs 2, 5, 4, 3, 1, 0, and then, as a last resort, ABOVE
        // pockets[2].
        moveTemplates[18] = new MoveTemplate[7];
        moveTemplates[18][0] = springs[2];
        moveTemplates[18][1] = springs[5];
        moveTemplates[18][2] = springs[4];
        moveTemplates[18][3] = springs[3];
        moveTemplates[18][4] = springs[1];
        moveTemplates[18][5] = springs[0];
        moveTemplates[18][6] = new MoveTemplate(MoveTemplate.MoveType.ABOVE, pockets[2], 0, 0, 0);
        moveTemplates[19] = new MoveTemplate[7];
        moveTemplates[19][0] = springs[3];
        moveTemplates[19][1] = springs[5];
        moveTemplates[19][2] = springs[4];
        moveTemplates[19][3] = springs[2];
        moveTemplates[19][4] = springs[1];
        moveTemplates[19][5] = springs[0];
        moveTemplates[19][6] = new MoveTemplate(MoveTemplate.MoveType.ABOVE, pockets[3], 0, 0, 0);
        // The two highest colours get one more fallback, BELOW their own position, so their lists
        // have 8 entries rather than 7.
        moveTemplates[20] = new MoveTemplate[8];
        moveTemplates[20][0] = springs[4];
        moveTemplates[20][1] = springs[5];
        moveTemplates[20][2] = springs[3];
        moveTemplates[20][3] = springs[2];
        moveTemplates[20][4] = springs[1];
        moveTemplates[20][5] = springs[0];
        moveTemplates[20][6] = new MoveTemplate(MoveTemplate.MoveType.ABOVE, pockets[4], 0, 0, 0);
        moveTemplates[20][7] = new MoveTemplate(MoveTemplate.MoveType.BELOW, pockets[4], 0, 0, 0);
        moveTemplates[21] = new MoveTemplate[8];
        moveTemplates[21][0] = springs[5];
        moveTemplates[21][1] = springs[4];
        moveTemplates[21][2] = springs[3];
        moveTemplates[21][3] = springs[2];
        moveTemplates[21][4] = springs[1];
        moveTemplates[21][5] = springs[0];
        moveTemplates[21][6] = new MoveTemplate(MoveTemplate.MoveType.ABOVE, pockets[5], 0, 0, 0);
        moveTemplates[21][7] = new MoveTemplate(MoveTemplate.MoveType.BELOW, pockets[5], 0, 0, 0);
    }

    /**
     * Sets at most one of four flags, checked in priority order: a scratch, then no ball selected
     * (selectedIndex -1), then a count of zero. It never clears a flag, so marks set earlier stay.
     */
    @Override
    public void checkFouls(RoundState state, TouchHistory history, PlayerState player, ShotContext context) {
        if (context.events.scratched) {
            player.movedDown = true;
        } else if (player.selectedIndex == -1) {
            player.hitBottom = true;
        } else if (player.count == 0) {
            player.hitLeft = true;
            // hitLeft stays true only when no slotLocked entry is set; one locked slot makes it
            // false, and an empty array leaves it true.
            for (int i=0; i<player.slotLocked.length; i++) {
                player.hitLeft = player.hitLeft&&!player.slotLocked[i];
            }
        }
    }

    @Override
    public void startFrame(SampleBuffer buffer, RoundState state, TouchHistory history) {
        super.startFrame(buffer, state, history);

        // Every flag is cleared first, then resetBall is called for every index. The order matters
        // because the red loop below clears flags again after this.
        for (int i=0; i<history.points.length; i++) {
            history.points[i].pocketed = false;
        }
        for (int i=0; i<history.points.length; i++) {
            resetBall(history, i);
        }

        // Both flags start true and only resolveShot turns them off; lives starts at 147, and
        // resolveShot recomputes it after each shot that does not end the frame.
        state.freezeActive = true;
        state.comboActive = true;
        state.lives = 147;

        // camera.shots picks the red count: 0 gives 6, 1 gives 10 and 2 gives 15. Any other value
        // leaves redCount as it was, which is 0 on a new instance.
        switch (GameManager.screenState.camera.shots) {
            case 0:
                redCount=6;
                break;
            case 1:
                redCount=10;
                break;
            case 2:
                redCount=15;
                break;
        }
        // Indices from redCount+1 to 15 get their flag cleared, e.g. 6 reds clears 7 to 15, and 15
        // reds runs no iterations.
        for (int i=redCount+1; i<=15; i++) {
            history.points[i].pocketed = false;
        }

        // The cue ball starts flipped, as after a cue-ball reset in resolveShot, with roundIndex
        // 2, the same value a tie replay sets.
        state.flipped[0] = true;
        state.roundIndex = 2;
    }

    /**
     * Adds no behaviour of its own and only delegates to the base class.
     */
    @Override
    public void onPreStroke(RoundState state, TouchHistory history, PlayerState player) {
        super.onPreStroke(state, history, player);
    }

    /**
     * Marks capturedTop when the first ball hit is wrong for the mode, judged by ballValues at the
     * selected index. In synced play the selected ball must equal ballIndex and not be worth 1; in
     * active play its value must equal phase; otherwise its value must be 1.
     */
    @Override
    public void onFirstHit(TouchHistory history, PlayerState player, ShotContext context, Contact contact) {
        super.onFirstHit(history, player, context, contact);

        boolean capture = true;
        if (context.round.synced) {
            if (BattleCommands.selectedUnit().ballValues[player.selectedIndex]!=1&&context.events.ballIndex>=0&&player.selectedIndex==context.events.ballIndex) {
                capture = false;
            }
        } else if (context.round.active) {
            if (BattleCommands.selectedUnit().ballValues[player.selectedIndex]==context.round.phase) {
                capture = false;
            }
        } else {
            if (BattleCommands.selectedUnit().ballValues[player.selectedIndex]==1) {
                capture = false;
            }
        }
        if (capture) {
            player.capturedTop = true;
        }
    }

    /**
     * Pocketing the cue ball (number 0) always flips its slot and sets hitTop, and never captures.
     * Any other ball is judged like onFirstHit but by the pocketed ball itself, and synced play
     * accepts only the ball equal to ballIndex. A wrong ball flips its slot and sets
     * capturedBottom, while an accepted one leaves both untouched.
     */
    @Override
    public void onBallPocketed(TouchHistory history, PlayerState player, ShotContext context, Contact contact) {
        super.onBallPocketed(history, player, context, contact);

        boolean capture = true;
        if (contact.ball.ballNumber==0) {
            capture = false;
            player.slotFlipped[contact.ball.ballNumber] = true;
            player.hitTop = true;
        } else {
            if (context.round.synced) {
                if (contact.ball.ballNumber==context.events.ballIndex) {
                    capture = false;
                }
            } else if (context.round.active) {
                if (BattleCommands.selectedUnit().ballValues[contact.ball.ballNumber]==context.round.phase) {
                    capture = false;
                }
            } else {
                if (BattleCommands.selectedUnit().ballValues[contact.ball.ballNumber]==1) {
                    capture = false;
                }
            }
            if (capture) {
                player.slotFlipped[contact.ball.ballNumber] = true;
                player.capturedBottom = true;
            }
        }
    }

    /**
     * A safety shot sets scoreAwarded, which makes resolveShot skip all scoring and turn changes
     * for this shot; in synced play a negative ball index sets hitRight.
     */
    @Override
    public void onShotTaken(RoundState state, TouchHistory history, PlayerState player, ShotContext context) {
        super.onShotTaken(state, history, player, context);

        if (context.events.safetyShot) {
            player.scoreAwarded = true;
        }
        if (context.round.synced) {
            if (context.events.ballIndex<0) {
                player.hitRight = true;
            }
        }
    }

    /**
     * Scores the shot and changes the turn only when neither comboBroken nor scoreAwarded is set.
     * In every case it then updates selectability, checks for the end of the frame, recomputes the
     * points still available, records stats and refreshes immunity. state.timer is the side to
     * play next (0 or 1), and context.round.timer is the side that just played.
     */
    @Override
    public void resolveShot(RoundState state, TouchHistory history, PlayerState player, ShotContext context, Frame frame) {
        super.resolveShot(state, history, player, context, frame);

        if (!player.comboBroken&&!player.scoreAwarded) {
            state.counts[context.round.timer]++;
            // A pending action hands the table to the opponent with 5 points and the cue ball
            // flipped; e.g. side 0 shooting sets timer to 1 and adds 5 to scores[1].
            if (player.hasPendingAction()) {
                state.freezeActive = false;
                state.comboActive = false;

                state.timer = (context.round.timer+1)%2;
                state.flipped[0] = true;
                state.scores[(context.round.timer+1)%2]+=5;
            } else if (context.round.synced) {
                // In synced play the shot scores only when ballIndex is non-negative and its slot
                // was used. Points come from ballValues at the selected index and the shooter
                // keeps the turn, but comboActive survives only if the ball was 21.
                if ((context.events.ballIndex>=0)&&player.slotUsed[context.events.ballIndex]) {
                    state.totals[context.round.timer]++;
                    state.scores[context.round.timer]+=BattleCommands.selectedUnit().ballValues[player.selectedIndex];
                    state.timer = context.round.timer;

                    updateStreak(state, context.round.streak, context.round.streak+BattleCommands.selectedUnit().ballValues[player.selectedIndex]);
                    if (context.events.ballIndex!=21) {
                        state.comboActive = false;
                    }
                } else {
                    // A failed synced shot passes the turn and clears both frame-long flags.
                    state.timer = (context.round.timer+1)%2;
                    state.freezeActive = false;
                    state.comboActive = false;
                }
            } else if (context.round.active) {
                // phase runs from 2 to 7 and maps to ball index phase+14, so phase 7 checks slot
                // 21; a success adds phase points and keeps the turn.
                if (player.slotUsed[context.round.phase+14]) {
                    state.totals[context.round.timer]++;
                    state.scores[context.round.timer]+=context.round.phase;
                    state.timer = context.round.timer;
                    updateStreak(state, context.round.streak, context.round.streak+context.round.phase);

                    // Clearance stats are counted only on the last colour, using the flags as they
                    // stood before this shot.
                    if (context.round.phase==7) {
                        if (context.round.freezeActive) {
                            StatStore.addCount("total_clearances",1, state.timer);
                        }
                        if (context.round.comboActive) {
                            StatStore.addCount("maximum_clearances",1, state.timer);
                        }
                    }
                } else {
                    state.freezeActive = false;
                    state.comboActive = false;

                    state.timer = (context.round.timer+1)%2;
                }
            } else {
                // Open play scores levels[1] points at once and switches to synced, so the next
                // shot is judged on ballIndex; a value of 2, for example, scores 2 and also ends
                // comboActive.
                if (player.levels[1]>0) {
                    state.totals[context.round.timer]+=player.levels[1];
                    state.scores[context.round.timer]+=player.levels[1];
                    state.timer = context.round.timer;
                    updateStreak(state, context.round.streak, context.round.streak+player.levels[1]);

                    state.synced = true;
                    if (player.levels[1]>1) {
                        state.comboActive = false;
                    }
                } else {
                    state.timer = (context.round.timer+1)%2;
                    // On a miss the flags survive only if every index from 1 to 15 still has its
                    // flag set.
                    if (context.round.freezeActive) {
                        boolean complete = true;
                        for (int i=1; i<=15; i++) {
                            complete = complete&&history.points[i].pocketed;
                        }
                        if (!complete) {
                            state.freezeActive = false;
                            state.comboActive = false;
                        }
                    }
                }
            }

            // Colours used this shot are put back by resetBall, from value 7 down to 2. The
            // exception is the colour that was legally on in phase play and was taken with no
            // pending action.
            for (int i=7; i>1; i--) {
                if (player.slotUsed[i+14]&&!(context.round.active&&(context.round.phase==i&!player.hasPendingAction()&!context.round.synced))) {
                    resetBall(history, i+14);
                }
            }
            // The cue ball goes back through resetBall only if its slot was used, and is then
            // flipped as in startFrame.
            if (player.slotUsed[0]) {
                resetBall(history, 0);
                state.flipped[0] = true;
            }
            // active becomes true only when none of indices 1 to 15 has its flag set.
            state.active = true;
            for (int i=1; i<=15; i++) {
                if (history.points[i].pocketed) {
                    state.active = false;
                }
            }

            // phase is the lowest i from 2 to 7 whose ball i+14 has its flag set, since the
            // downward loop keeps the last match: flags on 19 and 21 give 5, and no flags give 8.
            if (state.active) {
                state.phase = 8;
                for (int i=7; i>=2; i--) {
                    if (history.points[i+14].pocketed) {
                        state.phase = i;
                    }
                }
            }
        }

        updateBallSelectable(history, state);

        if (state.active&&state.phase==8) {
            // A tie with nothing left replays: the black (21) is re-spotted, phase becomes 7, the
            // cue ball is put in hand, and a side drawn at random starts.
            if (state.scores[0]==state.scores[1]) {
                resetBall(history, 21);
                state.phase = 7;
                resetBall(history, 0);
                state.flipped[0] = true;
                state.roundIndex = 2;
                state.timer = GameManager.screenState.stroke.random.nextInt(2);
            } else {
                // With unequal scores the frame ends, and dirty takes the index of the side with
                // the higher score.
                state.ready = true;
                if (state.scores[0]>state.scores[1]) {
                    state.dirty = 0;
                } else {
                    state.dirty = 1;
                }
            }
        } else if (state.active&&state.phase==7) {
            // With a pending action at phase 7 the frame ends for whoever leads; equal scores
            // leave it open.
            if (player.hasPendingAction()) {
                if (state.scores[0]>state.scores[1]) {
                    state.ready = true;
                    state.dirty = 0;
                }
                if (state.scores[0]<state.scores[1]) {
                    state.ready = true;
                    state.dirty = 1;
                }
            } else {
                // Without one, the frame ends when the side to play trails by more than 7, the
                // value of the last colour. At 50 to 42 with side 1 to play, side 0 wins; at 49 to
                // 42 play goes on.
                if (state.scores[0]>state.scores[1]+7&&state.timer==1) {
                    state.ready = true;
                    state.dirty = 0;
                }
                if (state.scores[1]>state.scores[0]+7&&state.timer==0) {
                    state.ready = true;
                    state.dirty = 1;
                }
            }
        }

        if (state.ready) {
            // The winner's frame count goes up by one on the numerator and down by one on the
            // denominator.
            StatStore.addNumerator("frames",1, state.dirty);
            StatStore.addDenominator("frames",-1, state.dirty);
        } else {
            // lives is rebuilt as the points still available. It takes 7 while synced, then either
            // 8 per flagged red plus 27 (which equals 2+3+...+7) or, once active, i-14 for each
            // flagged colour.
            int currentDiff = Math.abs(state.scores[0]-state.scores[1]);
            state.lives = 0;
            if (state.synced) {
                state.lives+=7;
            }
            if (!state.active) {
                for (int i=1; i<=15; i++) {
                    if (history.points[i].pocketed) {
                        state.lives+=8;
                    }
                }
                state.lives+=27;
            } else {
                // For example, flags on 20 and 21 give 6+7 = 13.
                for (int i=16; i<ballCount; i++) {
                    if (history.points[i].pocketed) {
                        state.lives+=i-14;
                    }
                }
            }

            // This is the case where the side to play trails and cannot catch up: scores of 30 to
            // 50 differ by 20, so 13 available points set pendingReset.
            if (state.scores[state.timer]<state.scores[(state.timer+1)%2]&&state.lives<currentDiff) {
                state.pendingReset = true;
            }

            // This is the opposite case, a side in a break that leads out of reach, which sets
            // shieldActive. playSafeShot runs only on the shot that first sets the flag, and never
            // on a replay.
            if (state.streak>0&&state.scores[state.timer]>state.scores[(state.timer+1)%2]&&state.lives<currentDiff) {
                state.shieldActive = true;
                if (!context.round.shieldActive) {
                    if (!frame.replaying) {
                        ShotController.playSafeShot();
                    }
                }
            }
        }

        // Stats are recorded only for shots that are not replays.
        if (!frame.replaying) {
            StatStore.addCount("shots",1, context.round.timer);
            // A pot is counted when the shooter keeps the turn; otherwise the shot goes on the
            // denominator.
            if (state.timer==context.round.timer) {
                StatStore.addNumerator("pots",1, context.round.timer);
            } else {
                StatStore.addDenominator("pots",1, context.round.timer);
            }
            // Points are the score change since the shot began, with side 0 on the numerator and
            // side 1 on the denominator.
            StatStore.addNumerator("points",state.scores[0]-context.round.scores[0], 0);
            StatStore.addDenominator("points",state.scores[1]-context.round.scores[1], 0);

            if (state.streak>0) {
                StatStore.recordMaxNumerator("high_break",state.streak, state.timer);
                // Breaks are passed to the multiplayer listener only for side 0, and only when its
                // service is ready.
                if (state.timer==0) {
                    if (MultiplayerManager.serviceReady) {
                        MultiplayerManager.listener.onScoreSubmitted(state.streak);
                    }
                }
            }
            // A break is counted once, on the shot where it first crosses 100 or 50, because
            // context.round.streak holds the break from before the shot.
            if (state.streak>=100&&context.round.streak<100) {
                StatStore.addNumerator("100_breaks",1, state.timer);
            }
            if (state.streak>=50&&context.round.streak<50) {
                StatStore.addNumerator("50_breaks",1, state.timer);
            }
        }

        updateBallTargets(history, state);
    }

    /**
     * Sets immune to true only for a colour (index above 15) that has its flag set while synced.
     * Every other index from 1 up is cleared, and index 0 is never touched.
     */
    public void updateBallTargets(TouchHistory history, RoundState state) {
        for (int i=1; i<history.points.length; i++) {
            if (!history.points[i].pocketed) {
                state.immune[i] = false;
            } else if (i<=15) {
                state.immune[i] = false;
            } else {
                if (state.synced) {
                    state.immune[i] = true;
                } else {
                    state.immune[i] = false;
                }
            }
        }
    }

    /**
     * Sets joined for each ball from the mode. Flagged reds are selectable only outside synced
     * play. Flagged colours are all selectable in synced play; in active play only the one at
     * index phase+14 is (phase 3 gives 17), and otherwise none are. Unflagged balls never are.
     */
    public void updateBallSelectable(TouchHistory history, RoundState state) {
        for (int i=1; i<history.points.length; i++) {
            if (!history.points[i].pocketed) {
                state.joined[i] = false;
            } else if (i<=15) {
                if (state.synced) {
                    state.joined[i] = false;
                } else {
                    state.joined[i] = true;
                }
            } else {
                if (state.synced) {
                    state.joined[i] = true;
                } else if (state.active) {
                    if (i-14==state.phase) {
                        state.joined[i] = true;
                    } else {
                        state.joined[i] = false;
                    }
                } else {
                    state.joined[i] = false;
                }
            }
        }
    }
}
