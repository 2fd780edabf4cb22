/*
 * Runs a charged quake punch in three steps. The first use starts a charge and raises the arm, and
 * each charge tick may spawn a small crack at the user. The charge ends when it runs out or when
 * the user uses the ability again. The end event turns the charged share into a power value,
 * traces the aim up to RANGE, and sets off an explosion and a cracked-air sphere at the hit point,
 * both scaled by that power, and then starts the cooldown. The charge and animation components are
 * fields because several of these events read them.
 */
package com.galvalix.abilities.gura;

import com.galvalix.util.GuraEffectHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Shingen no Ichigeki - a charged quake punch that bursts as a sphere of cracked air where the
 * user aims.
 */
public class ShingenNoIchigekiReworkAbility extends Ability
{
    /**
     * Two lines of tooltip text are registered under the mod's id and this ability's key, and the
     * builder below adds them as the description.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "shingen_no_ichigeki_rework",
            Pair.of("The user gathers a quake bubble in their fist and releases it as a single devastating strike, shattering the air where they aim.", null),
            Pair.of("Using it again while charging releases the strike early, at reduced power.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/shingen_no_ichigeki_rework.png");

    /**
     * Used for both the tooltip and startCooldown, so the value shown is the value applied.
     */
    private static final float COOLDOWN = 400.0F;
    /**
     * Used for both the tooltip and startCharging; the end event divides the elapsed charge by the
     * maximum charge to get the power.
     */
    private static final float CHARGE_TIME = 40.0F;
    /**
     * Sets the reach of the aim trace and also the distance of the fallback point in mid-air.
     */
    private static final float RANGE = 30.0F;
    /**
     * Damage at full power; the end event multiplies it by the power.
     */
    private static final float DAMAGE = 45.0F;
    /**
     * Blast radius at full power; it shrinks in step with the damage.
     */
    private static final float BLAST_RADIUS = 6.0F;
    // An early release keeps at least this share of the damage and blast size.
    private static final float MIN_POWER = 0.3F;

    /**
     * The builder takes a constructor reference to create an ability object, and its tooltip lines
     * reuse the constants above so they match the real values.
     */
    public static final AbilityCore<ShingenNoIchigekiReworkAbility> INSTANCE = new AbilityCore.Builder<>("Shingen no Ichigeki", AbilityCategory.DEVIL_FRUITS, ShingenNoIchigekiReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceElement(SourceElement.SHOCKWAVE)
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Shared by onUseEvent, which reads whether a charge is running, and by the tick and end
     * events, which read the elapsed charge.
     */
    private final ChargeComponent chargeComponent;
    private final AnimationComponent animationComponent;

    public ShingenNoIchigekiReworkAbility(AbilityCore<ShingenNoIchigekiReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.chargeComponent = new ChargeComponent(this)
                .addStartEvent(this::startChargeEvent)
                .addTickEvent(this::duringChargeEvent)
                .addEndEvent(this::endChargeEvent);
        this.animationComponent = new AnimationComponent(this);

        this.addComponents(this.chargeComponent, this.animationComponent);

        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // A second use releases the charge as it is; the end event fires either way.
        if (this.chargeComponent.isCharging())
        {
            this.chargeComponent.stopCharging(entity);
            return;
        }

        // Starts a full-length charge. If the user does nothing more, the end event fires when
        // CHARGE_TIME runs out.
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability)
    {
        // The raised arm lasts for the whole charge and is stopped in the end event.
        this.animationComponent.start(entity, ModAnimations.RAISE_RIGHT_ARM);
        // A quiet, low-pitched sound (volume 0.6, pitch 0.6) plays at the user's block position
        // when the charge starts.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 0.6F, 0.6F);
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability)
    {
        // The quake bubble builds in the fist: a small crack every 10 ticks of charge.
        if ((int) this.chargeComponent.getChargeTime() % 10 == 0)
        {
            GuraEffectHelper.spawnSmallImpact(entity.field_70170_p, entity, entity);
        }
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability)
    {
        // The animation stops before the client check below, so it also stops on the client.
        this.animationComponent.stop(entity);

        World world = entity.field_70170_p;
        // On the client the method stops here, so the blast, damage and cooldown run only on the
        // server.
        if (world.field_72995_K)
        {
            return;
        }

        // Example: released at 20 of 40 ticks gives power 0.5, so 22.5 damage in a 3 block blast.
        float power = Math.max(MIN_POWER, Math.min(1.0F, this.chargeComponent.getChargeTime() / this.chargeComponent.getMaxChargeTime()));
        // At the lowest power the blast is 6 × 0.3 = 1.8 blocks wide and deals 45 × 0.3 = 13.5
        // damage. The upper clamp keeps any overshoot of the charge from going past full strength.
        float radius = BLAST_RADIUS * power;

        // The strike lands on the first entity or block on the aim, or in the air at full range.
        RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, RANGE);
        // If the trace returns null, the strike lands at the point RANGE blocks along the user's
        // aim.
        Vector3d hit = result != null ? result.func_216347_e() : GuraEffectHelper.getLookPosition(entity, RANGE);

        // Two effects are shown: a large impact at the user's fist and a cracked sphere at the hit
        // point, with the sphere sized to the scaled radius.
        GuraEffectHelper.spawnMassiveImpact(world, entity, entity);
        GuraEffectHelper.spawnSphereCrack(world, hit.field_72450_a, hit.field_72448_b, hit.field_72449_c, radius, entity);

        // The explosion is centred on the hit point and uses the same scaled radius as the sphere
        // effect.
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, world, hit.field_72450_a, hit.field_72448_b, hit.field_72449_c, radius);
        explosion.setStaticDamage(DAMAGE * power);
        explosion.setExplosionSound(true);
        explosion.setDestroyBlocks(true);
        // The user is left out of the damage, which matters when the strike lands close to them.
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        explosion.doExplosion();

        // The release sound is louder than the charge sound (1.5 against 0.6) and has the same
        // pitch.
        world.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 1.5F, 0.6F);
        // The cooldown starts only when the strike is released, so the time spent charging does
        // not count toward it.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
