package billiards.friction;

import static org.junit.Assert.assertEquals;

import billiards.physics.Ball;
import org.junit.Test;

public class FrictionTest {

    /** The rebound that apply gives a ball without side spin keeps the share of speed that coefficient names. */
    @Test
    public void applyAndCoefficientAgree() {
        Ball.configureAmericanBalls();
        for (double angle = 0.05; angle < Math.PI / 2; angle += 0.1) {
            Ball ball = new Ball();
            ball.velocity.set(2 * Math.cos(angle), 2 * Math.sin(angle), 0);
            Friction.apply(ball);
            assertEquals("angle " + angle, 2 * Friction.coefficient(angle), ball.velocity.length(), 1e-9);
            assertEquals(-Friction.RESTITUTION * 2 * Math.sin(angle), ball.velocity.y, 1e-9);
        }
    }
}
