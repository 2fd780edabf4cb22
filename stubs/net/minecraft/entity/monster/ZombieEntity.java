// Stand-in for Minecraft's net.minecraft.entity.monster.ZombieEntity: a plain living target the host can spawn by id.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class ZombieEntity extends MobEntity {
    public ZombieEntity(EntityType<? extends ZombieEntity> type, World world) {
        super(type, world);
        this.func_110148_a(net.minecraft.entity.ai.attributes.Attributes.field_233823_f_).func_111128_a(3.0D);
        this.func_110148_a(net.minecraft.entity.ai.attributes.Attributes.field_233826_i_).func_111128_a(2.0D);
    }
}
