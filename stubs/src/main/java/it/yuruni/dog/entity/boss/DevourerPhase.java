// Stand-in for DOG (not its code): the Devourer's phases, only the one the morph mod sets.
package it.yuruni.dog.entity.boss;

public enum DevourerPhase {
    IDLE
}
