package com.talvario.total.ruleset.pool;

import java.util.Arrays;

import vecmath.Vector3;

import app.game.GameManager;
import app.game.MatchController;
import placement.MoveTemplate;

/**
 * Nine-ball practice, where the diamond may rack the balls, and one ball button for each object ball.
 */
public class NineBallPracticeRuleset extends EightBallPracticeRuleset {
    public NineBallPracticeRuleset() {
        this.ballCount = 10;
        this.slotCount = 9;
        // The first nine places of the triangle or the line, or the diamond.
        this.moveTemplates = Arrays.copyOf(this.moveTemplates, 10);
        if (GameManager.screenState.camera.points == 2) {
            double rackX = MatchController.physics.rightSideX;
            // The nine-ball diamond: rows 0..4 hold 1, 2, 3, 2 and 1 spots, with 1 at the front, 9 in
            // the middle of row 2 and 8 at the back.
            int[] rackOrder = {1, 2, 3, 4, 9, 5, 6, 7, 8};
            int[] rows = {0, 1, 1, 2, 2, 2, 3, 3, 4};
            int[] cols = {0, -1, 1, -2, 0, 2, -1, 1, 0};
            for (int i = 0; i < rackOrder.length; i++) {
                this.moveTemplates[rackOrder[i]] = new MoveTemplate[1];
                this.moveTemplates[rackOrder[i]][0] = new MoveTemplate(MoveTemplate.MoveType.NEAR, new Vector3(rackX, 0.0d, 0.0d), rows[i], cols[i], 0);
            }
        }
        // Groups as in nine-ball: 1 for 1..7, 3 for the 8 and 2 for the 9.
        this.ballGroups = new int[this.ballCount];
        for (int i = 1; i < 8; i++) {
            this.ballGroups[i] = 1;
        }
        this.ballGroups[8] = 3;
        this.ballGroups[9] = 2;
    }
}
