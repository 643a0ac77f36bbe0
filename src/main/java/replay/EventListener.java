package replay;

import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.TouchHistory;
import billiards.events.Events;
import billiards.physics.BallPhysics;
import billiards.physics.Frame;
import game.core.ShotController;
import shot.ShotContext;
import vecmath.Vector3;

import java.util.ArrayList;

/**
 * The replay of one recorded shot. load plays the shot through once, silently, and keeps the
 * balls and the shot results at every step and contact, and every contact with its sound. apply
 * then poses a table at any time of the shot, and advance plays the sounds of the contacts in a
 * stretch of time.
 */
public class EventListener implements Events.Listener {

    static class Contact {
        double time;
        Events.ContactKind kind;
        Vector3 position = new Vector3();
        double speed;
    }

    final int ballCount;
    final Frame frame = new Frame();
    final TouchHistory table;
    final PlayerState results;
    final ShotContext shot;

    /** The recorded poses; the first poseCount entries are in use, in time order. */
    final ArrayList<TouchHistory> poses = new ArrayList<TouchHistory>();
    final ArrayList<PlayerState> poseResults = new ArrayList<PlayerState>();
    final ArrayList<Double> poseTimes = new ArrayList<Double>();
    int poseCount;

    final ArrayList<Contact> contacts = new ArrayList<Contact>();
    int contactCount;

    double duration;

    public EventListener(int ballCount) {
        this.ballCount = ballCount;
        this.table = new TouchHistory(ballCount);
        this.results = new PlayerState(ballCount);
        this.shot = new ShotContext(ballCount);
        // The live table's step, with the rules judging the contacts, but silent: the sounds
        // are played from the recording by advance.
        frame.stepTime = 0.016666667d;
        frame.useRules = true;
        frame.replaying = true;
        frame.notifyEvents = true;
        frame.listener = this;
    }

    /**
     * Plays the shot from the table and round it was taken from, the way MatchController plays a
     * live shot, until every ball rests.
     */
    public void load(ShotContext recorded) {
        poseCount = 0;
        contactCount = 0;
        shot.round.copyFrom(recorded.round);
        shot.history.copyFrom(recorded.history);
        shot.events.copyFrom(recorded.events);
        shot.submitted = true;
        RoundState round = shot.round;
        table.copyFrom(recorded.history);
        results.reset();
        frame.baseTime = 0.0d;
        if (shot.events.power > 0.0) {
            BallPhysics.applyCue(table.points[round.currentPlayer], round, table, shot.events, frame);
            for (int i = 0; i < table.points.length; i++) {
                table.points[i].updateBounds();
            }
        }
        MatchController.ruleset.onShotTaken(round, table, results, shot);
        results.busy = true;
        double time = 0.0d;
        while (!results.dirtyFlag) {
            frame.baseTime = time;
            BallPhysics.stepBalls(table, results, shot, frame);
            time += frame.stepTime;
        }
        onFrame(time, table, results);
        duration = time;
    }

    /** Poses table and results as they were at time. */
    public void apply(TouchHistory table, PlayerState results, double time) {
        int i = 0;
        while (i + 1 < poseCount && poseTimes.get(i + 1) <= time) {
            i++;
        }
        table.copyFrom(poses.get(i));
        results.copyFrom(poseResults.get(i));
    }

    /** Plays the sounds of the contacts after from, up to and including to. */
    public void advance(double from, double to) {
        for (int i = 0; i < contactCount; i++) {
            Contact contact = contacts.get(i);
            if (contact.time > from && contact.time <= to) {
                switch (contact.kind) {
                    case CUE:
                        ShotController.chooseBreakShot(contact.position, contact.speed);
                        break;
                    case BALL:
                        ShotController.chooseAimShot(contact.position, contact.speed);
                        break;
                    case CUSHION:
                        ShotController.chooseCushionShot(contact.position, contact.speed);
                        break;
                    case POCKET:
                        ShotController.choosePoolShot(contact.position, contact.speed);
                        break;
                }
            }
        }
    }

    /** Time from the cue's contact until every ball rests. */
    public double getDuration() {
        return duration;
    }

    @Override
    public void onEvent(double time, Events.ContactKind kind, Vector3 position, double speed) {
        if (contactCount == contacts.size()) {
            contacts.add(new Contact());
        }
        Contact contact = contacts.get(contactCount++);
        contact.time = time;
        contact.kind = kind;
        contact.position.copyFrom(position);
        contact.speed = speed;
    }

    @Override
    public void onFrame(double time, TouchHistory balls, PlayerState results) {
        if (poseCount == poses.size()) {
            poses.add(new TouchHistory(ballCount));
            poseResults.add(new PlayerState(ballCount));
            poseTimes.add(0.0d);
        }
        poses.get(poseCount).copyFrom(balls);
        poseResults.get(poseCount).copyFrom(results);
        poseTimes.set(poseCount, time);
        poseCount++;
    }
}
