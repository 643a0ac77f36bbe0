// Stand-in for androidx.work's TaskExecutor (obfuscated N.a_2).
package N;

import java.util.concurrent.Executor;

public interface a_2 {

    /** getMainThreadExecutor. */
    Executor a();
}
