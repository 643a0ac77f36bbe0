/*
 * Builds on-table indicator icons as FadeControllers: four arrays hold one controller per ball,
 * and toolButtons holds six. Each controller pairs a StateSupplier, which decides ACTIVE or GONE
 * from MatchController state each time it is asked, with an Animator that draws a tinted image
 * through TableRenderer.renderer at an alpha scaled by the fade value passed in. Ball icons are
 * placed from BodySimulation.bodies, the eased copy of the table, so BodySimulation.init must have
 * run before any of them animates. Each anonymous class captures its own final copy of the loop
 * index.
 */
package app.sphere;

import app.ui.Visibility;
import app.game.MatchController;
import app.assets.GameAssets;
import billiards.physics.Ball;
import game.core.TableLayout;
import hud.Animator;
import hud.FadeController;
import hud.StateSupplier;

public class HudButtons {

    public FadeController[] slotButtons;
    public FadeController[] shipButtons;
    public FadeController[] targetButtons;
    public FadeController[] toolButtons;
    public FadeController[] pickButtons;

    public HudButtons() {

        this.slotButtons = new FadeController[MatchController.ruleset.ballCount];

        for (int i = 0; i < slotButtons.length; i++) {

            slotButtons[i] = new FadeController();
            final int index = i;
            slotButtons[i].stateSupplier = new StateSupplier() {
                @Override
                public Visibility getState() {

                    // Shown only outside replay, and only for a ball that is pocketed and flagged
                    // in shotStart.flipped; if any one of these fails, the icon is hidden.
                    if (MatchController.replaying || !MatchController.tableState.points[index].pocketed || !MatchController.shotStart.flipped[index])
                        return Visibility.GONE;
                    else return Visibility.ACTIVE;

                }
            };

            slotButtons[i].animator = new Animator() {
                @Override
                public void animate(float window) {
                    TableRenderer.renderer.setColor(0, 0, 0, window * 0.25f);
                    // The move icon is 5 radii square and shifted by 2.5 radii, so it is centred
                    // on the eased ball position.
                    TableRenderer.renderer.draw(GameAssets.ballMoveIcon, (float) BodySimulation.bodies.points[index].position.x - (float) Ball.radius * 2.5f, (float) BodySimulation.bodies.points[index].position.y - (float) Ball.radius * 2.5f, (float) Ball.radius * 5, (float) Ball.radius * 5);
                }
            };

        }

        this.shipButtons = new FadeController[MatchController.ruleset.ballCount];

        for (int i = 0; i < shipButtons.length; i++) {

            shipButtons[i] = new FadeController();
            final int index = i;
            shipButtons[i].stateSupplier = new StateSupplier() {
                @Override
                public Visibility getState() {

                    // Follows the overlay hold directly: the icon is visible exactly while this
                    // ball is held.
                    if (MatchController.overlay.isHeld(index))
                        return Visibility.ACTIVE;
                    return Visibility.GONE;
                }
            };

            shipButtons[i].animator = new Animator() {
                @Override
                public void animate(float window) {
                    TableRenderer.renderer.setColor(0, 0, 0, window * 0.25f);
                    // Sized from TableLayout rather than Ball.radius: the icon is 4 ball sizes
                    // wide times unitScale, and it is shifted by half that width to centre it.
                    TableRenderer.renderer.draw(GameAssets.ballCallIcon, (float) BodySimulation.bodies.points[index].position.x - TableLayout.ballSize * 2 * TableLayout.unitScale, (float) BodySimulation.bodies.points[index].position.y - TableLayout.ballSize * 2 * TableLayout.unitScale, TableLayout.ballSize * 4 * TableLayout.unitScale, TableLayout.ballSize * 4 * TableLayout.unitScale);
                }
            };

        }

        this.targetButtons = new FadeController[MatchController.ruleset.ballCount];

        for (int i = 0; i < targetButtons.length; i++) {

            targetButtons[i] = new FadeController();
            final int index = i;
            targetButtons[i].stateSupplier = new StateSupplier() {
                @Override
                public Visibility getState() {

                    // The ball must be pocketed and immune at shot start, and it must also be
                    // either the ball being pressed or the ball named in the current shot's input.
                    if (MatchController.tableState.points[index].pocketed &&
                            MatchController.shotStart.immune[index])
                        if (MatchController.targetTracker.pressedBall == index || MatchController.currentShot().input.ballIndex == index)
                            return Visibility.ACTIVE;
                    return Visibility.GONE;

                }
            };

            targetButtons[i].animator = new Animator() {
                @Override
                public void animate(float window) {
                    TableRenderer.renderer.setColor(0, 0, 0, window * 0.25f);
                    TableRenderer.renderer.draw(GameAssets.ballCallIcon, (float) BodySimulation.bodies.points[index].position.x - (float) Ball.radius * 2.5f, (float) BodySimulation.bodies.points[index].position.y - (float) Ball.radius * 2.5f, (float) Ball.radius * 5, (float) Ball.radius * 5);
                }
            };

        }

        // Fixed at 6, so armed and physics.cushions must have at least that many entries.
        this.toolButtons = new FadeController[6];

        for (int i = 0; i < toolButtons.length; i++) {

            toolButtons[i] = new FadeController();
            final int index = i;
            toolButtons[i].stateSupplier = new StateSupplier() {
                @Override
                public Visibility getState() {

                    // The else pairs with the inner if, so an armed entry shows when it is pressed
                    // or is the current shot's target, and an unarmed entry always stays hidden.
                    if (MatchController.shotStart.armed[index])
                        if (MatchController.targetTracker.pressedPocket == index)
                            return Visibility.ACTIVE;
                        else if (MatchController.currentShot().input.targetIndex == index)
                            return Visibility.ACTIVE;
                    return Visibility.GONE;

                }
            };

            toolButtons[i].animator = new Animator() {
                @Override
                public void animate(float window) {
                    TableRenderer.renderer.setColor(1, 1, 1, window * 0.4f);
                    // Drawn at the cushion entry with the same index rather than at a ball: a
                    // white circle 2 radii wide at up to 40% opacity.
                    TableRenderer.renderer.draw(GameAssets.circleImage, (float) MatchController.physics.cushions[index].position.x - (float) Ball.radius * 1, (float) MatchController.physics.cushions[index].position.y - (float) Ball.radius * 1, (float) Ball.radius * 2, (float) Ball.radius * 2);
                }
            };

        }

        this.pickButtons = new FadeController[MatchController.ruleset.ballCount];

        for (int i = 0; i < pickButtons.length; i++) {
            pickButtons[i] = new FadeController();
            final int index = i;
            pickButtons[i].stateSupplier = new StateSupplier() {
                @Override
                public Visibility getState() {

                    // Hidden while the shot is under way.
                    if (!MatchController.aimStroke.busy && MatchController.shotStart.knocked[index])
                        return Visibility.ACTIVE;
                    return Visibility.GONE;

                }
            };

            pickButtons[i].animator = new Animator() {
                @Override
                public void animate(float transition) {
                    TableRenderer.renderer.setColor(0, 0, 0, transition * 0.25f);
                    // Centred on the midpoint between this ball and ball 0. For example, balls at
                    // x 10 and 20 give a centre of 15, and subtracting half a radius centres the
                    // one-radius-wide circle there.
                    TableRenderer.renderer.draw(GameAssets.circleImage, (float) ((BodySimulation.bodies.points[index].position.x + BodySimulation.bodies.points[0].position.x) * 0.5 - 0.5 * Ball.radius), (float) ((BodySimulation.bodies.points[index].position.y + BodySimulation.bodies.points[0].position.y) * 0.5 - 0.5 * Ball.radius), (float) Ball.radius, (float) Ball.radius);
                }
            };
        }

    }

}
