package com.talvario.total.ruleset.pool;

import vecmath.Vector3;

import app.game.GameManager;
import app.game.MatchController;
import placement.MoveTemplate;

/**
 * Eight-ball practice on a UK table, with the blackball rack for its triangle.
 */
public class UKPracticeRuleset extends EightBallPracticeRuleset {
    public UKPracticeRuleset() {
        this.moveTemplates[0][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(MatchController.physics.leftEdgeX, 0.0d, 0.0d), 0, 0, 2);
        // The line is EightBallPracticeRuleset's; the triangle is the blackball rack.
        if (GameManager.screenState.camera.points == 1) {
            return;
        }
        double apexX = MatchController.physics.rightSideX;
        // The rows and offsets of BlackBallMatchRuleset's rack, with the 8 in the middle row.
        int[] rackOrder = {9, 1, 10, 11, 8, 2, 3, 12, 4, 13, 14, 5, 6, 15, 7};
        int spotIdx = 0;
        for (int row = -2; row <= 2; row++) {
            for (int col = 0; col <= row + 2; col++) {
                this.moveTemplates[rackOrder[spotIdx]] = new MoveTemplate[1];
                this.moveTemplates[rackOrder[spotIdx]][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(apexX, 0.0d, 0.0d), row, (col * 2) - (row + 2), 0);
                spotIdx++;
            }
        }
    }
}
