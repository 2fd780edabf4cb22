/*
 * Spends string meter to strike every living entity in a cone ahead of the player. canUse rejects
 * a player without enough meter. useEvent runs only on the server: it consumes the meter, plays
 * the arm swing and sound, and computes damage from the player's Doriki. It then hits each nearby
 * entity that passes both a distance test and an angle test, spawns trail particles and starts the
 * cooldown. Non-player users pass canUse, but useEvent returns for them before any effect.
 */
package com.galvalix.abilities.ito;

import com.galvalix.util.StringMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * String Whip — Cooldown
 *
 * Projects a whip of strings that lashes out in a cone.
 * Damage scales with Doriki.
 */
public class StringWhipAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "string_whip",
            ImmutablePair.of("Lash out with a whip made of razor-sharp strings!", null),
            ImmutablePair.of("§6String Cost: §f20§r", null),
            ImmutablePair.of("§7Hits all enemies in front of you.§r", null),
            ImmutablePair.of("§cDamage scales with Doriki!§r", null)
    );

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/string_whip.png");

    /**
     * The meter is checked against this cost in canUse and taken again in useEvent; if taking it
     * fails there, the use ends with no effect and no cooldown.
     */
    private static final float STRING_COST = 20.0f;
    private static final float BASE_DAMAGE = 8.0f;
    private static final double RANGE = 6.0D;
    /**
     * This is the full width of the cone; useEvent compares against half of it, 35 degrees either
     * side of the look direction.
     */
    private static final double CONE_ANGLE = 70.0D; // Degrees

    public static final AbilityCore<StringWhipAbility> INSTANCE = new AbilityCore.Builder<>("String Whip", AbilityCategory.DEVIL_FRUITS, StringWhipAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE
            )
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .build();

    public StringWhipAbility(AbilityCore<StringWhipAbility> core)
    {
        super(core);

        this.isNew = true;
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Only players are gated on meter; any other entity gets success here.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability)
    {
        if (entity instanceof PlayerEntity)
        {
            PlayerEntity player = (PlayerEntity) entity;
            if (!StringMeterHelper.hasMeter(player, STRING_COST))
            {
                return AbilityUseResult.fail(null);
            }
        }

        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        // Returns on the client side, so everything below runs on the server only; the casts to
        // ServerWorld depend on this check.
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) entity;

        // Consume String Meter
        if (!StringMeterHelper.consumeMeter(player, STRING_COST))
        {
            return;
        }

        // Swing arm animation
        ((net.minecraft.world.server.ServerWorld) entity.field_70170_p).func_72863_F().func_217218_b(entity,
                new net.minecraft.network.play.server.SAnimateHandPacket(entity, 0));

        // Whip sound
        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187737_v, SoundCategory.PLAYERS, 1.0F, 0.5F);

        // Get Doriki for damage scaling
        IEntityStats stats = EntityStatsCapability.get(player);
        double doriki = stats.getDoriki();
        // Example: 1500 Doriki gives 8 + 15 = 23 damage. The division happens in double before the
        // cast, so 150 Doriki adds 1.5.
        float damage = BASE_DAMAGE + (float)(doriki / 100.0D); // +1 dmg per 100 Doriki

        // Hit detection — cone in front of player
        Vector3d lookVec = player.func_70040_Z();
        Vector3d eyePos = player.func_174824_e(1.0F);

        // The search box is the player's bounding box grown by RANGE on every side; this is only a
        // coarse first pass, and the exact distance is checked per target.
        AxisAlignedBB searchBox = player.func_174813_aQ().func_186662_g(RANGE);
        List<LivingEntity> targets = player.field_70170_p.func_175647_a(LivingEntity.class, searchBox,
                e -> e != player && e.func_70089_S());

        for (LivingEntity target : targets)
        {
            // This is the vector from the player's eye to the target's mid-height point. Its
            // length is tested against RANGE, so entities inside the box's corners but more than 6
            // blocks away are skipped.
            Vector3d toTarget = target.func_213303_ch().func_72441_c(0, target.func_213302_cg() / 2.0f, 0).func_178788_d(eyePos);
            double distance = toTarget.func_72433_c();

            if (distance > RANGE) continue;

            // Check if target is within cone angle
            Vector3d toTargetNorm = toTarget.func_72432_b();
            double dot = lookVec.func_72430_b(toTargetNorm);
            // The dot product of two unit vectors is clamped to [-1, 1] because rounding can push
            // it slightly outside that range. There, acos would return NaN, and the comparison
            // below would then fail for that target.
            double angle = Math.toDegrees(Math.acos(Math.min(1.0, Math.max(-1.0, dot))));

            // Example: a target 30 degrees off the look direction is hit; one at 40 degrees is
            // not.
            if (angle <= CONE_ANGLE / 2.0D)
            {
                // Hit the target
                target.func_70097_a(net.minecraft.util.DamageSource.func_76365_a(player), damage);

                // Particle burst at hit location
                ((net.minecraft.world.server.ServerWorld) player.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                        target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() / 2.0F, target.func_226281_cx_(),
                        5, 0.3D, 0.3D, 0.3D, 0.1D);
            }
        }

        // Spawn whip trail particles
        spawnWhipParticles(player, lookVec);

        // Trigger cooldown
        cooldownComponent.startCooldown(entity, 15.0f);
    }

    /**
     * Places ten particles along the look direction and shifts each sideways by a random amount
     * whose limit peaks mid-whip, so the trail suggests a swinging string.
     */
    private void spawnWhipParticles(PlayerEntity player, Vector3d lookVec)
    {
        net.minecraft.world.server.ServerWorld world = (net.minecraft.world.server.ServerWorld) player.field_70170_p;
        // The trail starts half a block in front of the eyes.
        Vector3d startPos = player.func_174824_e(1.0F).func_178787_e(lookVec.func_186678_a(0.5));

        // Spawn a line of particles representing the whip strings
        for (int i = 0; i < 10; i++)
        {
            double progress = (double) i / 10.0;
            double dist = RANGE * progress;
            // At i = 0 the spread is 0, so the first particle lies on the line. At i = 5, progress
            // is 0.5, dist is 3.0 and spread peaks at 1.5; multiplied by a random factor in [-0.5,
            // 0.5), the sideways offset stays within 0.75 blocks.
            double spread = Math.sin(progress * Math.PI) * 1.5; // Wave-like spread

            // Turning the horizontal part of the look vector by 90 degrees gives a sideways
            // direction with no vertical component, so the random offset never changes a
            // particle's height.
            Vector3d perpendicular = new Vector3d(-lookVec.field_72449_c, 0, lookVec.field_72450_a).func_72432_b();
            Vector3d particlePos = startPos.func_178787_e(lookVec.func_186678_a(dist)).func_178787_e(perpendicular.func_186678_a(spread * (Math.random() - 0.5)));

            world.func_195598_a(ParticleTypes.field_197624_q,
                    particlePos.field_72450_a, particlePos.field_72448_b, particlePos.field_72449_c,
                    1, 0.05D, 0.05D, 0.05D, 0.0D);
        }
    }
}
