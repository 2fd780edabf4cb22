// Stand-in for Minecraft's net.minecraft.entity.ai.goal.PrioritizedGoal: only what this project calls, written from its callers.
package net.minecraft.entity.ai.goal;

public class PrioritizedGoal {
}
