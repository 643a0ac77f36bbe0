package app.combat;

import game.player.PlayerInfo;
import shot.BallEvents;

/**
 * One seat of a match: the player who sits there and the shot input that player is building.
 * MatchController.currentShot() returns the seat whose turn it is. The local player's input is
 * written by the touch controls, a remote player's by the multiplayer messages, and subclasses
 * such as the AI Planner fill it in their turn hooks.
 */
public class Module {

    public PlayerInfo player;

    /**
     * The shot being set up. MatchController.syncShot copies it into the current segment when the
     * shot is played.
     */
    public BallEvents input = new BallEvents();

    public Module(PlayerInfo player) {
        this.player = player;
    }

    /**
     * Called when this seat's turn starts, after the ruleset has prepared the shot.
     */
    public void beginTurn() {
    }

    /**
     * Called every frame of this seat's turn until the shot is submitted.
     */
    public void update() {
    }
}
