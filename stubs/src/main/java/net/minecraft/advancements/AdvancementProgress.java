// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> granted = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.criteria = advancement.criteria();
    }

    /**
     * Needs every criterion; Minecraft's requirements are groups, each met by any one of its
     * criteria.
     */
    public boolean isDone() {
        return !this.criteria.isEmpty() && this.granted.containsAll(this.criteria);
    }

    public boolean grantProgress(String criterion) {
        return this.criteria.contains(criterion) && this.granted.add(criterion);
    }

    public boolean revokeProgress(String criterion) {
        return this.granted.remove(criterion);
    }

    public Iterable<String> getRemainingCriteria() {
        return this.criteria.stream().filter(criterion -> !this.granted.contains(criterion)).toList();
    }

    public Iterable<String> getCompletedCriteria() {
        return List.copyOf(this.granted);
    }
}
