/*
 * Starts the app under Robolectric on a 480 by 800 surface, runs five frames, then checks that the
 * running application listener is Game and that the graphics size is the one requested.
 */
package com.talvario.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.talvario.total.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startsAndRendersFrames() {
        Host host = Host.start(480, 800);
        host.frames(5);
        assertTrue(Gdx.app.getApplicationListener() instanceof Game);
        assertEquals(480, Gdx.graphics.getWidth());
        assertEquals(800, Gdx.graphics.getHeight());
        host.finish();
    }
}
