// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.mixins.IGoalSelectorMixin: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.mixins;

import java.util.Set;
import net.minecraft.entity.ai.goal.PrioritizedGoal;

// The accessor Mine Mine no Mi mixes into GoalSelector: its set of goals.
public interface IGoalSelectorMixin {
    Set<PrioritizedGoal> getAvailableGoals();
}
