/*
 * Ramps progress toward 1 while the supplied state is ACTIVE and toward 0 otherwise, each way over
 * a sixth of a second; the label text and the animator are refreshed only while progress is above
 * zero.
 */
package hud;

import com.badlogic.gdx.Gdx;
import app.ui.Visibility;

public class FadeController {

	public Animator animator;

	public Label textSupplier;

	public StateSupplier stateSupplier;

	public float progress;

	public String currentText;

	public void update() {

		updateProgress();

		if (progress > 0.0f) {

			if (textSupplier != null) {

				currentText = textSupplier.value();

			}

			animator.update(progress);

		}

	}

	public void updateProgress() {

		progress = stateSupplier.getState() == Visibility.ACTIVE ? Math.min(1.0f,
				progress + Gdx.graphics.getDeltaTime() / (1.0f / 6.0f))
				: Math.max(0.0f, progress - Gdx.graphics.getDeltaTime() / (1.0f / 6.0f));

	}

}
