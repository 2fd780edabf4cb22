// Stand-in for Minecraft's net.minecraft.entity.ai.goal.GoalSelector (with Mine Mine no Mi's IGoalSelectorMixin accessor): only what this project calls.
package net.minecraft.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

import xyz.pixelatedw.mineminenomi.mixins.IGoalSelectorMixin;

public class GoalSelector implements IGoalSelectorMixin {
    private final Set<PrioritizedGoal> availableGoals = new LinkedHashSet<>();

    public Set<PrioritizedGoal> getAvailableGoals() {
        return this.availableGoals;
    }
}
