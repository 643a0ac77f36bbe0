package app.combat;

import game.player.PlayerInfo;

/**
 * The local human player. Its input comes from the touch controls (aiming, the power gauge and
 * ball placement), which act only while the current seat is a ReplayShot.
 */
public class ReplayShot extends Module {

    public ReplayShot(PlayerInfo player) {
        super(player);
    }
}
