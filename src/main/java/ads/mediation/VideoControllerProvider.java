/*
 * Single-method contract for anything that can hand out a Q0_2 video controller.
 */
package ads.mediation;

import I1.Q0_2;

public interface VideoControllerProvider {

    Q0_2 getVideoController();

}
