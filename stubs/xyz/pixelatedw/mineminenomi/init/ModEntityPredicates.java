// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModEntityPredicates: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Predicate;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity;

// Factions of the stand-in: an entity, the knights it owns and (for players) the other players are one side.
public class ModEntityPredicates {
    public static Predicate<Entity> getFriendlyFactions(LivingEntity entity) {
        return target -> target == entity
                || (target instanceof BlackKnightEntity && ((BlackKnightEntity) target).getOwner() == entity)
                || (entity instanceof BlackKnightEntity && ((BlackKnightEntity) entity).getOwner() == target)
                || (entity instanceof PlayerEntity && target instanceof PlayerEntity);
    }

    public static Predicate<Entity> getEnemyFactions(LivingEntity entity) {
        Predicate<Entity> friendly = getFriendlyFactions(entity);
        return target -> target instanceof LivingEntity && target.func_70089_S() && !friendly.test(target);
    }
}
