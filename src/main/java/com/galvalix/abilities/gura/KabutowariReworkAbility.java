/*
 * Defines Kabutowari, a single-target blow whose target comes from getTargetInReach, a ray trace
 * of RANGE blocks from the user. The can-use check and the use event each run that trace. The
 * check refuses the use when nothing living is in reach, and the event traces again and returns
 * early if the target is gone by then. On a hit the event damages the target, drives it downward
 * and slows it. It then spawns impact and ground-rupture effects, breaks terrain around the
 * target's feet, plays a sound and only then starts the cooldown.
 */
package com.galvalix.abilities.gura;

import com.galvalix.util.GuraEffectHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Kabutowari - a quake-coated overhead blow on the enemy in reach that splits the ground under it.
 */
public class KabutowariReworkAbility extends Ability
{
    /**
     * Registered under the galvalix namespace with the kabutowari_rework key.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "kabutowari_rework",
            Pair.of("The user brings a quake-coated fist down on the enemy in front of them, driving it into the ground as the earth splits beneath.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/kabutowari_rework.png");

    /**
     * Given to the tooltip and to startCooldown, which is reached only after a hit.
     */
    private static final float COOLDOWN = 100.0F;
    /**
     * Length of the ray trace that finds the target, also shown in the tooltip as a line range.
     */
    private static final float RANGE = 5.0F;
    /**
     * Damage dealt to the one target through hurtTarget.
     */
    private static final float DAMAGE = 22.0F;
    /**
     * Radius of the terrain-only explosion at the target's feet.
     */
    private static final float RUPTURE_RADIUS = 2.5F;

    /**
     * Besides the tooltip built from the constants, the core tags the ability with the hardening
     * haki nature, the fist source type and the shockwave element.
     */
    public static final AbilityCore<KabutowariReworkAbility> INSTANCE = new AbilityCore.Builder<>("Kabutowari", AbilityCategory.DEVIL_FRUITS, KabutowariReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.SHOCKWAVE)
            .setIcon(ICON_TEXTURE)
            .build();

    private final AnimationComponent animationComponent;
    private final DealDamageComponent dealDamageComponent;

    public KabutowariReworkAbility(AbilityCore<KabutowariReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.animationComponent = new AnimationComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.animationComponent, this.dealDamageComponent);

        // A swing at nothing is refused, so no cooldown is spent on a miss.
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Returns success only when a living target is in reach; the failure carries no message.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability)
    {
        return this.getTargetInReach(entity) != null ? AbilityUseResult.success() : AbilityUseResult.fail(null);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // Traced again because the check and the use run as separate calls. If the target is gone,
        // the event returns before any effect or cooldown.
        LivingEntity target = this.getTargetInReach(entity);
        if (target == null)
        {
            return;
        }

        World world = entity.field_70170_p;
        this.animationComponent.start(entity, ModAnimations.CHARGE_CLEAVE, 10);

        // Damage comes first, then the downward push.
        this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
        // The blow drives the target straight down and leaves it staggered for 3 seconds.
        AbilityHelper.setDeltaMovement(target, 0.0D, -1.5D, 0.0D);
        // 60 ticks at 20 a second gives the 3 seconds. Amplifier 2 is effect level III, and the
        // two flags make the effect non-ambient with its particles shown.
        target.func_195064_c(new EffectInstance(Effects.field_76421_d, 60, 2, false, true));

        // The impact appears at the target's mid-height, its y plus half its height.
        GuraEffectHelper.spawnMediumImpactAt(world, target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() * 0.5D, target.func_226281_cx_(), entity);
        // The rupture sits 0.1 above the target's feet and is turned to the user's yaw.
        GuraEffectHelper.spawnGroundRuptureAt(world, target.func_226277_ct_(), target.func_226278_cu_() + 0.1D, target.func_226281_cx_(), entity.field_70177_z, 4.0F, entity);

        // Terrain only: the hit above is the damage. Going through the explosion lets the
        // Environmental Safety toggle spare the blocks.
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, world, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(), RUPTURE_RADIUS);
        explosion.setExplosionSound(false);
        explosion.setDestroyBlocks(true);
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(false);
        explosion.doExplosion();

        // Played at the target's block position at pitch 0.8.
        world.func_184133_a(null, target.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 0.8F);
        // Reached only after a hit, so a use that found no target spends no cooldown.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * The first living entity on the user's aim within RANGE, or null.
     */
    private LivingEntity getTargetInReach(LivingEntity entity)
    {
        // The trace covers RANGE blocks. A block hit is not an EntityRayTraceResult, so a wall in
        // front gives null. A non-living entity also gives null, and so does the user if the trace
        // returns it.
        RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, RANGE);
        if (result instanceof EntityRayTraceResult && ((EntityRayTraceResult) result).func_216348_a() instanceof LivingEntity)
        {
            LivingEntity target = (LivingEntity) ((EntityRayTraceResult) result).func_216348_a();
            return target != entity ? target : null;
        }

        return null;
    }
}
