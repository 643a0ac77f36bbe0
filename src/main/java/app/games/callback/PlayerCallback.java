/*
 * Completes the task with the player from k1's first buffer row, wrapped in q2.b_2 with a flag for
 * status 3, or fails it for any other status.
 */
package app.games.callback;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerEntity;

final class PlayerCallback extends DefaultGamesCallback {
    private final O2.j_2 task;

    PlayerCallback(O2.j_2 taskCompletionSource) {
        this.task = taskCompletionSource;
    }

    @Override
    public final void k1(DataHolder dataHolder) {
        boolean isStatusThree = false;
        int statusCode = dataHolder.getStatusCode();
        // Only statuses 0 and 3 build a player; an empty buffer still succeeds, with a null
        // player.
        if (statusCode == 0 || statusCode == 3) {
            q2.l_2 playerBufferWrapper = new q2.l_2(dataHolder);
            PlayerEntity playerEntity = null;
            try {
                if (playerBufferWrapper.S() > 0) {
                    playerEntity = new PlayerEntity(playerBufferWrapper.get(0));
                }
            } finally {
                // The buffer is released through h even if building the PlayerEntity throws, and
                // always before the task is completed.
                playerBufferWrapper.h();
            }
            // Status 3 still delivers the player, with the flag set in the result.
            if (statusCode == 3) {
                isStatusThree = true;
            }
            this.task.c(new q2.b_2<>(playerEntity, isStatusThree));
        } else {
            // Failure statuses close the holder here, since no buffer was built over it.
            q2.i_2.a(this.task, statusCode);
            dataHolder.close();
            return;
        }
    }
}
