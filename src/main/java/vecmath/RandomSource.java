package vecmath;

import java.io.Serializable;
import java.util.Random;

/**
 * Wraps some random-number generation functions so that they are repeatable.
 * It stores its seed as state, and generates a random number using the previous seed each time, thus keeping
 * all the semantics of Random
 */
public class RandomSource implements Serializable {

    private long seed; //private state of this object. It changes, predictably, with each call to the methods
    private Random random = new Random();// source of random numbers

    public RandomSource () {
        // Every instance starts from the same default seed, so unseeded sources give identical
        // sequences.
        setSeed(seed);
    }

    public double nextDouble(){
        // Reseeding from the stored seed makes each result depend only on seed, so saving and
        // restoring seed replays the sequence.
        random.setSeed(seed);
        double val = random.nextDouble();
        seed = random.nextLong();
        random.setSeed(seed);
        return val;
    }

    public int nextInt(int val){
        random.setSeed(seed);
        int val2 = random.nextInt(val);
        seed = random.nextLong();
        random.setSeed(seed);
        return val2;
    }

    public void setSeed(long newSeed) {
        seed = newSeed;
    }
}
