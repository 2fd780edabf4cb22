// Stand-in for Minecraft's net.minecraft.entity.MobEntity: only what this project calls, written from its callers.
package net.minecraft.entity;

import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.world.World;

public abstract class MobEntity extends LivingEntity {
    public final GoalSelector field_70714_bg = new GoalSelector();
    public final GoalSelector field_70715_bh = new GoalSelector();
    private LivingEntity attackTarget;

    protected MobEntity(EntityType<? extends MobEntity> type, World world) {
        super(type, world);
    }

    public LivingEntity func_70638_az() {
        return this.attackTarget;
    }

    /**
     * Posts no LivingSetAttackTargetEvent here, unlike Forge's MobEntity.
     */
    public void func_70624_b(LivingEntity target) {
        this.attackTarget = target;
    }
}
