// The start runner (README): launches AndroidLauncher under Robolectric, drives frames, delivers taps, drags
// and the back key, and prints what is on screen. Run: mvn -B -q test -Dtest=Start [-Dgame=snooker] [-Dframes=N]
// [-Dtaps="x,y;x,y>x2,y2;back"] [-DframesPerTap=N] [-Dsize=WxH]
package com.talvario.total.host;

import com.badlogic.gdx.Gdx;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;

@RunWith(Start.Runner.class)
public class Start {

    /** Runs the pool app, or the snooker app with -Dgame=snooker. */
    public static class Runner extends SnookerHost {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected boolean snooker() {
            return "snooker".equals(System.getProperty("game"));
        }
    }

    @Test
    public void run() {
        String[] size = System.getProperty("size", "1280x720").split("x");
        Host host = Host.start(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        host.frames(Integer.getInteger("frames", 60));
        report(host);
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(";")) {
            if (tap.isBlank()) continue;
            String[] xy = tap.trim().split("[,>]");
            if (tap.trim().equals("back")) host.back();
            else if (xy.length == 4) host.drag(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]), 10);
            else host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            host.frames(Integer.getInteger("framesPerTap", 30));
            System.out.println((xy.length == 4 ? "drag " : tap.trim().equals("back") ? "" : "tap ") + tap.trim());
            report(host);
        }
        host.finish();
    }

    private static void report(Host host) {
        System.out.println("== " + host.frames + " frames, " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight()
                + "\n" + host.describe() + "\n  texts " + String.join(" | ", host.drawn()));
    }
}
