package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.MatchController;
import app.route.RoundState;
import app.route.SampleBuffer;
import app.route.TouchHistory;
import placement.MoveTemplate;

/**
 * Ten-ball: the nine-ball rules with the 10 as the last ball, racked in a four-row triangle.
 */
public class TenBallMatchRuleset extends NineBallMatchRuleset {
    public TenBallMatchRuleset() {
        this.ballCount = 11;
        this.moveTemplates = new MoveTemplate[11][];
        this.moveTemplates[0] = new MoveTemplate[1];
        this.moveTemplates[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX, 0.0d, 0.0d), 0, 0, 1);
        double rackX = MatchController.physics.rightSideX;
        // The rack is a triangle: rows 0..3 hold 1, 2, 3 and 4 spots. Index 1 is at the front and
        // 10 is in the middle of row 2; the others follow in rows.
        int[] rackOrder = {1, 2, 3, 4, 10, 5, 6, 7, 8, 9};
        int spotIdx = 0;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col <= row; col++) {
                this.moveTemplates[rackOrder[spotIdx]] = new MoveTemplate[1];
                this.moveTemplates[rackOrder[spotIdx]][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), row, (col * 2) - row, 0);
                spotIdx++;
            }
        }
        // Groups as in nine-ball: 1 for the object balls, 3 for the ball before the last and 2
        // for the last.
        this.ballGroups = new int[this.ballCount];
        for (int i = 1; i < this.ballCount - 2; i++) {
            this.ballGroups[i] = 1;
        }
        this.ballGroups[9] = 3;
        this.ballGroups[10] = 2;
    }

    @Override
    public void startFrame(SampleBuffer gameSnapshot, RoundState roundState, TouchHistory touchHistory) {
        super.startFrame(gameSnapshot, roundState, touchHistory);
        if (roundState.ready) {
            return;
        }
        // The nine-ball rack places 0 to 9; the 10 goes in last.
        resetBall(touchHistory, 10);
    }
}
