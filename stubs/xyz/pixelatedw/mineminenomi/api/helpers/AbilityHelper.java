// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import org.apache.commons.lang3.tuple.Pair;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

public class AbilityHelper {
    // Each line (English text, format arguments) becomes the translated text of key
    // "ability.<mod>.<ability>.description.<n>".
    public static ITextComponent[] registerDescriptionText(String modId, String abilityId, Pair<?, ?>... lines) {
        ITextComponent[] texts = new ITextComponent[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String key = WyRegistry.registerName("ability." + modId + "." + abilityId + ".description." + i, String.valueOf(lines[i].getLeft()));
            Object args = lines[i].getRight();
            texts[i] = args instanceof Object[] ? new TranslationTextComponent(key, (Object[]) args) : new TranslationTextComponent(key);
        }
        return texts;
    }

    public static IDescriptionLine createShortLongCooldownStat(float shortCooldown, float longCooldown) {
        return (entity, ability) -> new AbilityStat.Builder(new StringTextComponent("Cooldown (s)"), shortCooldown / 20.0F, longCooldown / 20.0F).build().getStatDescription(1);
    }

    // Movement abilities: not while movement is blocked.
    public static boolean canUseMomentumAbilities(LivingEntity entity) {
        return entity.func_70660_b(ModEffects.MOVEMENT_BLOCKED.get()) == null;
    }

    public static AbilityUseResult canUseMomentumAbilities(LivingEntity entity, IAbility ability) {
        return canUseMomentumAbilities(entity) ? AbilityUseResult.success() : AbilityUseResult.fail(new StringTextComponent("Cannot move right now"));
    }

    // Fist abilities: the main hand must be empty.
    public static AbilityUseResult canUseBrawlerAbilities(LivingEntity entity, IAbility ability) {
        if (!entity.func_184614_ca().func_190926_b()) {
            return AbilityUseResult.fail(new StringTextComponent("Needs an empty hand"));
        }
        return AbilityUseResult.success();
    }

    public static AbilityUseResult requiresInAir(LivingEntity entity, IAbility ability) {
        if (entity.func_233570_aj_()) {
            return AbilityUseResult.fail(new StringTextComponent("Can only be used in the air"));
        }
        return AbilityUseResult.success();
    }

    public static AbilityUseResult requiresDryUser(LivingEntity entity, IAbility ability) {
        if (entity.func_70090_H()) {
            return AbilityUseResult.fail(new StringTextComponent("Cannot be used in water"));
        }
        return AbilityUseResult.success();
    }

    public static boolean isInCreativeOrSpectator(LivingEntity entity) {
        return entity instanceof PlayerEntity && (((PlayerEntity) entity).func_184812_l_() || entity.func_175149_v());
    }

    public static ExplosionAbility newExplosion(Entity entity, World world, double x, double y, double z, float size) {
        return new ExplosionAbility(entity, world, x, y, z, size);
    }

    // Replaces the block at pos with state when the rules allow changing what is there; true when it changed.
    public static boolean placeBlockIfAllowed(LivingEntity entity, BlockPos pos, BlockState state, DefaultProtectionRules rules) {
        World world = entity.field_70170_p;
        BlockState current = world.func_180495_p(pos);
        if (current.func_196958_f() == state.func_196958_f() && current.func_177230_c() == state.func_177230_c()) return false;
        if (!rules.canReplace(current)) return false;
        return world.func_180501_a(pos, state, 3);
    }

    public static void setDeltaMovement(Entity entity, double x, double y, double z) {
        entity.func_213293_j(x, y, z);
        entity.field_70133_I = true;
    }

    public static void setDeltaMovement(Entity entity, Vector3d motion) {
        setDeltaMovement(entity, motion.field_72450_a, motion.field_72448_b, motion.field_72449_c);
    }

    public static void setSecondsOnFireBy(Entity target, int seconds, LivingEntity attacker) {
        target.func_70015_d(seconds);
    }

    // Falling is slowed to a glide and no fall distance builds up.
    public static void slowEntityFall(LivingEntity entity) {
        Vector3d motion = entity.func_213322_ci();
        if (motion.field_72448_b < 0) setDeltaMovement(entity, motion.field_72450_a, motion.field_72448_b * 0.5D, motion.field_72449_c);
        entity.field_70143_R = 0.0F;
    }
}
