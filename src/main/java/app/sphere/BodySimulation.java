/*
 * Keeps a smoothed copy of the ball states, `bodies`, that trails MatchController.tableState. init
 * must run once the ruleset and table state exist, and update is then called each frame. A resting
 * ball whose position jumped is eased to its new spot over about a sixth of a second, and every
 * other ball is copied straight across.
 */
package app.sphere;

import com.badlogic.gdx.Gdx;

import app.game.GameManager;
import app.game.MatchController;
import app.route.TouchHistory;

public class BodySimulation {

    public static TouchHistory bodies;
    /**
     * Per-ball blend progress: it is set to 1 when an ease starts and falls to 0 when the ease is
     * done, and 0 also means idle.
     */
    public static float[] damage;
    public static boolean pausedLast;


    public static void init(){

        bodies = new TouchHistory(MatchController.ruleset.ballCount);
        bodies.copyFrom(MatchController.tableState);
        damage = new float[MatchController.ruleset.ballCount];

    }

    public static void update(){

        //set lerped positions
        for(int i = 0; i < MatchController.tableState.points.length; i++){

            // Easing applies only to balls in state 0 or 3 that are not held, outside replay, and
            // not on the first frame after a replay.
            if (!(MatchController.replaying || pausedLast) && !MatchController.overlay.isHeld(i) && (MatchController.tableState.points[i].state == 0 || MatchController.tableState.points[i].state == 3) && (!bodies.points[i].position.isEqualTo(MatchController.tableState.points[i].position))) {

                if (damage[i] == 0) {
                    damage[i] = 1;
                }

                float prev = damage[i];
                damage[i] = Math.max(0, damage[i] - Gdx.graphics.getDeltaTime() / 0.16666667f);

                // Lerping by 1 - damage/prev keeps the remaining gap in step with damage: going
                // from 1 to 0.9 covers 10% of the gap, and going from 0.9 to 0.8 covers 1/9 of
                // what is left. prev is never 0 here.
                float f = damage[i] / prev;

                // At 0 the copy snaps exactly onto the target, and a state 3 ball on the table
                // goes back to state 0.
                if (f == 0) {
                    bodies.points[i].position.copyFrom(MatchController.tableState.points[i].position);
                    bodies.points[i].orientation.copy(MatchController.tableState.points[i].orientation);
                    if (MatchController.tableState.points[i].state == 3)
                        MatchController.tableState.points[i].state = 0;
                } else {
                    bodies.points[i].position.lerp(MatchController.tableState.points[i].position, 1 - f);
                    bodies.points[i].orientation.slerp(MatchController.tableState.points[i].orientation, (1 - f));
                }

                bodies.points[i].state = MatchController.tableState.points[i].state;
                bodies.points[i].pocketed |= MatchController.tableState.points[i].pocketed;
                bodies.points[i].lastContact = MatchController.tableState.points[i].lastContact;

            } else {

                bodies.points[i].copyFrom(MatchController.tableState.points[i]);

            }

        }

        bodies.smoothing.copy(MatchController.tableState.smoothing);

        for(int i = 0; i < MatchController.tableState.strokeIds.length; i++)
            bodies.strokeIds[i] = MatchController.tableState.strokeIds[i];

        // The frame right after a replay ends therefore copies directly instead of easing.
        pausedLast = MatchController.replaying;

    }

}
