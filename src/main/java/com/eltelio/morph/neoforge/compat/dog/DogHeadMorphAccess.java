package com.eltelio.morph.neoforge.compat.dog;

/**
 * Duck interface for setting the phase-two state on a dog head used by a morph.
 */
public interface DogHeadMorphAccess {
    /**
     * The morph$ prefix keeps it from clashing with existing members.
     */
    void morph$setPhaseTwoState(boolean phaseTwo);
}
