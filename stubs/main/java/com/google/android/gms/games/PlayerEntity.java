// Stand-in for Play Games' PlayerEntity (com.google.android.gms.games.PlayerEntity): a copy of a player's data.
package com.google.android.gms.games;

import android.net.Uri;

import q2.k_2;

public final class PlayerEntity implements k_2 {
    private final String displayName;
    private final String name;
    private final Uri iconImageUri;

    /**
     * Copies three values; the real PlayerEntity also keeps the player's id and title.
     */
    public PlayerEntity(k_2 player) {
        this.displayName = player.C0();
        this.name = player.n();
        this.iconImageUri = player.m();
    }

    @Override
    public String C0() {
        return this.displayName;
    }

    @Override
    public String n() {
        return this.name;
    }

    @Override
    public Uri m() {
        return this.iconImageUri;
    }
}
