// Stand-in for Minecraft's net.minecraft.entity.monster.ZombieEntity: a plain living target the host can spawn by id.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import standin.HostLog;

public class ZombieEntity extends MobEntity {
    public ZombieEntity(EntityType<? extends ZombieEntity> type, World world) {
        super(type, world);
        this.func_110148_a(net.minecraft.entity.ai.attributes.Attributes.field_233823_f_).func_111128_a(3.0D);
        this.func_110148_a(net.minecraft.entity.ai.attributes.Attributes.field_233826_i_).func_111128_a(2.0D);
    }

    private int ticksUntilNextAttack;

    // The melee goal: a survival player within reach ((2 x width)^2 + its width, squared distance) is hit for the
    // attack damage, then again after 20 ticks while still in reach. The zombie does not walk.
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K || !this.func_70089_S()) return;
        if (this.ticksUntilNextAttack > 0) this.ticksUntilNextAttack--;
        for (PlayerEntity player : this.field_70170_p.func_217369_A()) {
            double reach = this.func_213311_cf() * 2.0F * this.func_213311_cf() * 2.0F + player.func_213311_cf();
            if (!player.func_70089_S() || player.func_184812_l_() || this.func_70068_e(player) > reach) continue;
            this.func_70624_b(player);
            if (this.ticksUntilNextAttack > 0) return;
            this.ticksUntilNextAttack = 20;
            HostLog.print("[attack] " + this.logName() + " attacks " + player.logName());
            player.func_70097_a(DamageSource.func_76358_a(this), (float) this.func_233637_b_(Attributes.field_233823_f_));
            return;
        }
    }
}
