// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPartisanAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPartisanProjectile;

// Throws one ice spear.
public class IceBlockPartisanAbility extends Ability {
    public static final AbilityCore<IceBlockPartisanAbility> INSTANCE = new AbilityCore.Builder<>("Ice Block: Partisan", AbilityCategory.DEVIL_FRUITS, IceBlockPartisanAbility::new)
            .setSourceElement(SourceElement.ICE).build();

    private final ProjectileComponent projectileComponent = new ProjectileComponent(this, e -> new IceBlockPartisanProjectile(e.field_70170_p, e, this));

    public IceBlockPartisanAbility(AbilityCore<IceBlockPartisanAbility> core) {
        super(core);
        this.addComponents(this.projectileComponent);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        this.projectileComponent.shoot(entity, 2.0F, 1.0F);
        this.cooldownComponent.startCooldown(entity, 200);
    }
}
