package com.eltelio.morph.neoforge.compat.dog;

import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Duck interface for getting and setting the owner UUID of a dog volley.
 */
public interface DogVolleyOwnerAccess {
    /**
     * Accepts null; callers of the getter must also handle null.
     */
    void morph$setOwner(@Nullable UUID owner);

    @Nullable
    UUID morph$getOwner();
}
