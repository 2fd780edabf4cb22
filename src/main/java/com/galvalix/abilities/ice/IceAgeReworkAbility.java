/*
 * Performs an area freeze when used. On the server, a player pays 100 from the ice meter. Every
 * target the range component finds within 15 blocks is then hurt, frozen for 8 seconds and marked
 * with particles, and a ring of particles traces the radius. The range and damage components are
 * created in the constructor and called directly from the use event. The description, icon and
 * core are assigned in the static block at the end, which sets DESCRIPTION and ICON_TEXTURE before
 * INSTANCE reads them.
 */
package com.galvalix.abilities.ice;

import com.galvalix.util.IceMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Freezes everything around the user in one burst of cold. The strongest ice move, so it costs
 * 100 meter per use, and like its siblings it has no cooldown.
 */
public class IceAgeReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    /**
     * Charged through IceMeterHelper before anything else happens, and a failed charge aborts the
     * whole use.
     */
    private static final float ICE_COST = 100.0F;
    /**
     * Serves as the targeting radius, the ring's radius in blocks, and the tooltip's range, so a
     * change here moves all three together.
     */
    private static final float RANGE = 15.0F;
    /**
     * Passed to hurtTarget once per target, and shown in the tooltip.
     */
    private static final float DAMAGE = 10.0F;
    // 8 seconds at 20 ticks per second.
    private static final int FROZEN_TICKS = 160;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<IceAgeReworkAbility> INSTANCE;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    public IceAgeReworkAbility(AbilityCore<IceAgeReworkAbility> core) {
        super(core);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.isNew = true;
        // Registers both components with this ability, while onUseEvent calls their methods
        // directly.
        this.addComponents(new AbilityComponent[]{this.rangeComponent, this.dealDamageComponent});
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * A non-player, or a failed 100-point charge, returns with nothing frozen. Every living
     * entity in range but the user is hurt and then frozen, so the damage lands before FROZEN
     * holds it in place.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // The client returns here, so the meter is charged and particles are sent only on the
        // server. This check is also what makes the ServerWorld cast below valid.
        if (entity.field_70170_p.field_72995_K || !(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // Payment comes first, so nothing is hurt or frozen unless the 100 points were taken.
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST)) {
            return;
        }
        ServerWorld world = (ServerWorld) entity.field_70170_p;
        // Each target is handled in turn: damage first, then the FROZEN effect at amplifier 0,
        // then its particles.
        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE)) {
            this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            target.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), FROZEN_TICKS, 0));
            // Sends 10 particles per target with zero speed, spread 0.4 sideways and 0.6
            // vertically around a point halfway up the target's height.
            world.func_195598_a(ParticleTypes.field_197613_f, target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() * 0.5D, target.func_226281_cx_(), 10, 0.4D, 0.6D, 0.4D, 0.0D);
        }
        // A ring of frost at the edge of the range, one puff every 10 degrees.
        for (int i = 0; i < 36; i++) {
            // i × 10 runs from 0° to 350°. At i = 9 the angle is 90°, where cos is 0 and sin is 1,
            // so that puff sits 15 blocks along +Z from the user.
            double angle = Math.toRadians(i * 10.0D);
            // Two particles per point, 0.2 above the user's feet. Around a circumference of about
            // 94 blocks, the 36 points sit roughly 2.6 blocks apart.
            world.func_195598_a(ParticleTypes.field_197613_f, entity.func_226277_ct_() + Math.cos(angle) * RANGE, entity.func_226278_cu_() + 0.2D, entity.func_226281_cx_() + Math.sin(angle) * RANGE, 2, 0.3D, 0.1D, 0.3D, 0.0D);
        }
    }

    static {
        // Static initializers run in textual order, so these assignments must stay ahead of
        // INSTANCE. RANGE and DAMAGE are compile-time constants and are usable here.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "ice_age_rework", new Pair[]{ImmutablePair.of("Freezes everything around the user", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/ice_age_rework.png");
        // The tooltip's range and damage are built from the same constants the use event reads, so
        // they cannot drift apart.
        INSTANCE = (new AbilityCore.Builder("Ice Age", AbilityCategory.DEVIL_FRUITS, IceAgeReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE), DealDamageComponent.getTooltip(DAMAGE)}).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceElement(SourceElement.ICE).build();
    }
}
