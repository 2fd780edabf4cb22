// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.function.Function;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

// Spawns the projectile its ability makes, thrown where the entity looks.
public class ProjectileComponent extends AbilityComponent {
    private final Function<LivingEntity, ? extends AbilityProjectileEntity> factory;

    public ProjectileComponent(IAbility ability, Function<LivingEntity, ? extends AbilityProjectileEntity> factory) {
        super(ability);
        this.factory = factory;
    }

    public static IDescriptionLine[] getProjectileTooltips() {
        return new IDescriptionLine[] {(entity, ability) -> {
            if (entity == null || ability == null) return null;
            return ability.getComponent(ProjectileComponent.KEY).map(c -> {
                AbilityProjectileEntity projectile = c.factory.apply(entity);
                return new StringTextComponent("§7Projectile Damage: §f" + projectile.getDamage());
            }).orElse(null);
        }};
    }

    public AbilityProjectileEntity shoot(LivingEntity entity, float speed, float inaccuracy) {
        AbilityProjectileEntity projectile = this.factory.apply(entity);
        Vector3d look = entity.func_70040_Z();
        projectile.func_70186_c(look.field_72450_a, look.field_72448_b, look.field_72449_c, speed, inaccuracy);
        entity.field_70170_p.func_217376_c(projectile);
        return projectile;
    }

    static final AbilityComponentKey<ProjectileComponent> KEY = AbilityComponentKey.key("projectile", ProjectileComponent.class);
}
