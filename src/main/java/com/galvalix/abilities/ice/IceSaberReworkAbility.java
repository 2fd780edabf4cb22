package com.galvalix.abilities.ice;

import com.galvalix.util.IceMeterHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Toggled sword of ice formed in the empty hand. Every slash that lands is paid from the ice
 * meter, 10 points each, instead of a cooldown; a slash the meter cannot pay shatters the sword.
 */
public class IceSaberReworkAbility extends PunchAbility2 {
    private static final ITextComponent[] DESCRIPTION;
    private static final float ICE_COST = 10.0F;
    private static final float SLASH_DAMAGE = 12.0F;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<IceSaberReworkAbility> INSTANCE;

    public IceSaberReworkAbility(AbilityCore<IceSaberReworkAbility> core) {
        super(core);
        this.isNew = true;
    }

    /**
     * A paid slash chills the target with Slowness II for 3 seconds. A non-player, or a player
     * whose meter cannot pay, loses the sword and the hit gets no effect.
     */
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }
        PlayerEntity player = (PlayerEntity)entity;
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST)) {
            this.continuousComponent.stopContinuity(entity);
            return false;
        }
        target.func_195064_c(new EffectInstance(Effects.field_76421_d, 60, 1));
        if (entity.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197603_N, target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() * 0.5D, target.func_226281_cx_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 0.8F, 1.4F);
        return true;
    }

    /**
     * The sword needs the hand it is formed in, so slashes only count while the main hand is
     * empty.
     */
    public Predicate<LivingEntity> canActivate() {
        return (entity) -> this.continuousComponent.isContinuous() && entity.func_184614_ca().func_190926_b();
    }

    /**
     * As Ice Time's, a limit no fight reaches: the sword stays until it is put away or the meter
     * runs dry.
     */
    public int getUseLimit() {
        return 999;
    }

    public float getPunchDamage() {
        return SLASH_DAMAGE;
    }

    public float getPunchCooldown() {
        return 0.0F;
    }

    static {
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "ice_saber_rework", new Pair[]{ImmutablePair.of("Creates a sharp sword of ice whose slashes chill the target", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/ice_saber_rework.png");
        INSTANCE = (new AbilityCore.Builder("Ice Saber", AbilityCategory.DEVIL_FRUITS, IceSaberReworkAbility::new)).addDescriptionLine(DESCRIPTION).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceElement(SourceElement.ICE).build();
    }
}
