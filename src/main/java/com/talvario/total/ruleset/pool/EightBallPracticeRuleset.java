package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.GameManager;
import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;
import shot.ShotContext;
import billiards.physics.Ball;
import billiards.physics.Contact;
import billiards.physics.Frame;
import ruleset.Ruleset;
import placement.MoveTemplate;

/**
 * Eight-ball practice: one player clears a racked table. Potted balls stay down until a ball
 * button puts them back, every ball on the table may be moved, and streak counts the balls
 * potted in a row without a foul.
 */
public class EightBallPracticeRuleset extends Ruleset {
    public EightBallPracticeRuleset() {
        this.ballCount = 16;
        this.slotCount = 3;
        this.moveTemplates = new MoveTemplate[16][];
        this.moveTemplates[0] = new MoveTemplate[1];
        this.moveTemplates[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX, 0.0d, 0.0d), 0, 0, 1);
        // The formation picked for practice, as SnookerPracticeRuleset racks the reds: the line runs
        // from the foot spot towards the head of the table, the triangle's rows away from it.
        int spotIdx = 1;
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col <= row; col++) {
                this.moveTemplates[spotIdx] = new MoveTemplate[1];
                if (GameManager.screenState.camera.points == 1)
                    this.moveTemplates[spotIdx][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.rightSideX - (spotIdx - 1) * 2 * Ball.radius, 0.0d, 0.0d), 0, 0, 0);
                else
                    this.moveTemplates[spotIdx][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.rightSideX, 0.0d, 0.0d), row, (col * 2) - row, 0);
                spotIdx++;
            }
        }
        // Groups as in eight-ball: 0 for the cue ball, 1 for 1..7, 3 for the 8 and 2 for 9..15.
        this.ballGroups = new int[this.ballCount];
        for (int i = 1; i < 8; i++) {
            this.ballGroups[i] = 1;
        }
        this.ballGroups[8] = 3;
        for (int i = 9; i < this.ballCount; i++) {
            this.ballGroups[i] = 2;
        }
    }

    /**
     * Every ball on the table is a target.
     */
    public void updateTargets(TouchHistory touchHistory, RoundState roundState) {
        for (int i = 1; i < touchHistory.points.length; i++) {
            roundState.joined[i] = touchHistory.points[i].pocketed;
        }
    }

    @Override
    public void resolveShot(RoundState round, TouchHistory touchHistory, PlayerState player, ShotContext shot, Frame frame) {
        super.resolveShot(round, touchHistory, player, shot, frame);
        // A shot without a foul adds its pots to the run; otherwise the run starts again.
        if (!player.soundPlayed && player.count > 0) {
            round.streak = shot.round.streak + player.count;
        }
        if (player.slotUsed[0]) {
            resetBall(touchHistory, 0);
        }
        for (int i = 0; i < touchHistory.points.length; i++) {
            round.flipped[i] = true;
        }
        updateTargets(touchHistory, round);
        updateRoundState(touchHistory, round);
    }

    @Override
    public void checkFouls(RoundState round, TouchHistory touchHistory, PlayerState player, ShotContext shot) {
        // -1 means no ball was hit, which sets soundPlayed.
        if (player.selectedIndex == -1) {
            player.soundPlayed = true;
        }
    }

    @Override
    public void placeBall(int ball, RoundState round, TouchHistory touchHistory, PlayerState player) {
        round.turnLocked = true;
        if (!player.busy) {
            updateTargets(touchHistory, round);
            MatchController.currentShot().input.ballIndex = -1;
            MatchController.currentShot().input.immuneHit = false;
        } else {
            player.soundPlayed = true;
        }
        // Moving a ball ends the run.
        round.streak = 0;
    }

    @Override
    public void startFrame(SampleBuffer samples, RoundState round, TouchHistory touchHistory) {
        super.startFrame(samples, round, touchHistory);
        for (int i = 0; i < touchHistory.points.length; i++) {
            touchHistory.points[i].pocketed = false;
        }
        for (int i = 0; i < touchHistory.points.length; i++) {
            resetBall(touchHistory, i);
            round.flipped[i] = true;
        }
        updateTargets(touchHistory, round);
    }

    @Override
    public void onBallPocketed(TouchHistory touchHistory, PlayerState player, ShotContext shot, Contact contact) {
        super.onBallPocketed(touchHistory, player, shot, contact);
        // Potting the cue ball is a foul.
        if (contact.ball.ballNumber == 0) {
            player.soundPlayed = true;
        }
    }
}
