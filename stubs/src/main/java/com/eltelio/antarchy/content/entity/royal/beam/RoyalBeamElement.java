// Stand-in for Antarchy (not its code): the elements of the royal beams and projectiles.
package com.eltelio.antarchy.content.entity.royal.beam;

public enum RoyalBeamElement {
    FIRE,
    ICE
}
