// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ito.BlackKnightAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ito.ItoProjectiles;

// Makes one string clone two blocks ahead of the user.
public class BlackKnightAbility extends Ability {
    public static final AbilityCore<BlackKnightAbility> INSTANCE = new AbilityCore.Builder<>("Black Knight", AbilityCategory.DEVIL_FRUITS, BlackKnightAbility::new).build();

    public BlackKnightAbility(AbilityCore<BlackKnightAbility> core) {
        super(core);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        BlackKnightEntity knight = ItoProjectiles.BLACK_KNIGHT.get().func_200721_a(entity.field_70170_p);
        Vector3d pos = entity.func_213303_ch().func_178787_e(entity.func_70040_Z().func_186678_a(2.0));
        knight.func_70107_b(pos.field_72450_a, entity.func_226278_cu_(), pos.field_72449_c);
        if (entity instanceof PlayerEntity) {
            knight.setOwner((PlayerEntity) entity);
        }
        entity.field_70170_p.func_217376_c(knight);
        this.cooldownComponent.startCooldown(entity, 600);
    }
}
