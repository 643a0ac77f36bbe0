package app.combat;

/**
 * The seat that stands in during a replay: MatchController.seekReplay copies the recorded shot's
 * input into it, so the cue and the aiming guides show the shot being replayed.
 */
public class CueSystem extends Module {

    public CueSystem() {
        super(null);
    }
}
