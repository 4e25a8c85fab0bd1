// Stand-in for Mojang's authlib (not Mojang's code): only what the morph mod and its host use.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "GameProfile[" + this.name + "/" + this.id + "]";
    }
}
