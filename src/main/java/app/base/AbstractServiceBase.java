package app.base;

import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;

/**
 * Declares nothing of its own; all behaviour comes from ParticleControllerComponent.
 */
public abstract class AbstractServiceBase extends ParticleControllerComponent {
}
