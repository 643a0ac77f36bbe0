package com.talvario.total;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/** The application: libGDX calls it for the start, every frame, resizes and pauses. */
public class Game implements ApplicationListener {

    public enum GameType {
        SNOOKER, POOL
    }

    /** FREE is the build with ads and the remove-ads purchase; PAID has no ads. */
    public enum LicenseType {
        FREE, PAID
    }

    public enum PurchaseType {
    }

    @Override
    public void create() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
