// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

// A string clone that walks with its owner and strikes whatever the owner last attacked.
public class BlackKnightEntity extends MobEntity {
    private PlayerEntity owner;
    private int attackCooldown;

    public BlackKnightEntity(EntityType<? extends BlackKnightEntity> type, World world) {
        super(type, world);
    }

    public void setOwner(PlayerEntity owner) {
        this.owner = owner;
    }

    public PlayerEntity getOwner() {
        return this.owner;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K || !this.func_70089_S() || this.owner == null) {
            return;
        }
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        LivingEntity target = this.owner.func_110144_aD();
        if (target != null && target != this && target.func_70089_S()) {
            if (this.func_70032_d(target) > 2.0F) {
                this.stepTowards(target.func_213303_ch(), 0.4);
            } else if (this.attackCooldown <= 0) {
                float dmg = (float) this.func_110148_a(Attributes.field_233823_f_).func_111126_e();
                target.func_70097_a(DamageSource.func_76358_a(this), dmg);
                this.attackCooldown = 20;
            }
        } else if (this.func_70032_d(this.owner) > 4.0F) {
            this.stepTowards(this.owner.func_213303_ch(), 0.4);
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private void stepTowards(Vector3d to, double speed) {
        Vector3d dir = to.func_178788_d(this.func_213303_ch());
        Vector3d step = new Vector3d(dir.field_72450_a, 0, dir.field_72449_c).func_72432_b().func_186678_a(speed);
        this.func_70107_b(this.func_226277_ct_() + step.field_72450_a, this.func_226278_cu_(), this.func_226281_cx_() + step.field_72449_c);
    }
}
