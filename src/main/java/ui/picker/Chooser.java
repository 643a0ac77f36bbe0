/*
 * Binds a particle controller component to a batch: trySetTarget() stores the batch only when the
 * subclass's canAccept() approves it, and the unchecked cast to T depends on that check.
 */
package ui.picker;

import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.renderers.ParticleControllerRenderData;

public abstract class Chooser<D extends ParticleControllerRenderData, T extends ParticleBatch<D>> extends ParticleControllerComponent
{
    protected T target;

    protected Chooser()
    {
    }

    public boolean trySetTarget(ParticleBatch<?> target)
    {
        if (this.canAccept(target))
        {
            this.target = (T) target;
            return true;
        } else
        {
            return false;
        }
    }

    public abstract boolean canAccept(ParticleBatch<?> target);
}
