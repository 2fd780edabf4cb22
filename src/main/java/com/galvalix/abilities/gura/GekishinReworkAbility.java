/*
 * Defines the Gekishin devil fruit ability, built from the INSTANCE core, whose single use event
 * does all the work in one call. The event plays a punch animation and draws an impact and a crack
 * line ahead. It hurts and pushes every living entity it finds within RANGE that lies within 2.5
 * blocks of the line of aim. It then breaks terrain at three points along that line, plays a sound
 * and starts the cooldown. The tooltip and the effect read the same constants, so changing one
 * constant changes both.
 */
package com.galvalix.abilities.gura;

import com.galvalix.util.GuraEffectHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Gekishin - a punch that cracks the air and sends a straight quake wave through everything ahead.
 */
public class GekishinReworkAbility extends Ability
{
    /**
     * Registered under the galvalix namespace with the gekishin_rework key; the single line has no
     * second value.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "gekishin_rework",
            Pair.of("The user punches the air in front of them, cracking it and sending a violent quake wave forward that tears through enemies and terrain alike.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/gekishin_rework.png");

    /**
     * Passed both to the cooldown tooltip and to startCooldown at the end of the use, so both show
     * the same value.
     */
    private static final float COOLDOWN = 160.0F;
    /**
     * Length of the wave in blocks. The target search radius, the cutoff along the axis, the crack
     * line's end and the spacing of the ruptures all come from it.
     */
    private static final float RANGE = 16.0F;
    private static final float DAMAGE = 25.0F;
    // Half the width of the wave: targets this far from its axis are still hit.
    private static final double WAVE_WIDTH = 2.5D;
    /**
     * Scales the horizontal push along the look direction; the upward push is a fixed 0.4.
     */
    private static final double KNOCKBACK = 2.0D;
    /**
     * Radius of each of the three terrain-only explosions.
     */
    private static final float RUPTURE_RADIUS = 2.5F;

    /**
     * The core names the ability, builds instances through the constructor and carries the
     * tooltip, which is made from the same constants the use event reads.
     */
    public static final AbilityCore<GekishinReworkAbility> INSTANCE = new AbilityCore.Builder<>("Gekishin", AbilityCategory.DEVIL_FRUITS, GekishinReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceElement(SourceElement.SHOCKWAVE)
            .setIcon(ICON_TEXTURE)
            .build();

    private final AnimationComponent animationComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    public GekishinReworkAbility(AbilityCore<GekishinReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.animationComponent = new AnimationComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        // The components are added to the ability here; onUseEvent reaches them through these
        // fields.
        this.addComponents(this.animationComponent, this.rangeComponent, this.dealDamageComponent);

        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        World world = entity.field_70170_p;
        this.animationComponent.start(entity, ModAnimations.POINT_RIGHT_ARM, 10);

        // The look vector is normalized, so multiplying it by a number gives a point that many
        // blocks along the aim, and end lies RANGE blocks from start. Looking along +X from (0,
        // 65, 0), end is (16, 65, 0).
        Vector3d look = entity.func_70040_Z().func_72432_b();
        Vector3d start = entity.func_174824_e(1.0F);
        Vector3d end = start.func_178787_e(look.func_186678_a(RANGE));

        // The crack at the fist, then the wave's trail starting 2 blocks out so the two don't
        // overlap.
        GuraEffectHelper.spawnLargeImpact(world, entity, entity);
        // The trail runs from 2 blocks out to the full 16, so it starts clear of the fist's
        // impact.
        GuraEffectHelper.spawnCrackLine(world, start.func_178787_e(look.func_186678_a(2.0D)), end, 6, 3.0F, entity);

        // The range component supplies the candidates; the checks below keep only those inside the
        // wave.
        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE))
        {
            // The user is skipped in case the area search includes it.
            if (target == entity)
            {
                continue;
            }

            // Only targets ahead of the user and within WAVE_WIDTH of the wave's axis are hit.
            Vector3d center = new Vector3d(target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() * 0.5D, target.func_226281_cx_());
            // Since look has length 1, along is how far the target's centre lies along the axis
            // from start, and the nearest axis point is start plus look times along. Example:
            // start (0, 65, 0), look (1, 0, 0) and centre (10, 66, 1.5) give along 10, nearest
            // point (10, 65, 0) and a distance of about 1.80, so the target is hit. A centre at z
            // 3 is 3 blocks out and is skipped.
            double along = center.func_178788_d(start).func_72430_b(look);
            if (along < 0.0D || along > RANGE || center.func_72438_d(start.func_178787_e(look.func_186678_a(along))) > WAVE_WIDTH)
            {
                continue;
            }

            this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            // The push follows only the horizontal part of the aim. Looking 60 degrees down leaves
            // a horizontal part of 0.5, so the push is 1.0 instead of 2.0.
            AbilityHelper.setDeltaMovement(target, look.field_72450_a * KNOCKBACK, 0.4D, look.field_72449_c * KNOCKBACK);
        }

        // The wave breaks the terrain at each third of its length. Terrain only, through the
        // explosion path so the Environmental Safety toggle applies.
        for (int i = 1; i <= 3; i++)
        {
            Vector3d point = start.func_178787_e(look.func_186678_a(RANGE * i / 3.0F));
            ExplosionAbility explosion = AbilityHelper.newExplosion(entity, world, point.field_72450_a, point.field_72448_b, point.field_72449_c, RUPTURE_RADIUS);
            explosion.setExplosionSound(i == 3);
            explosion.setDestroyBlocks(true);
            explosion.setDamageOwner(false);
            explosion.setDamageEntities(false);
            explosion.doExplosion();
        }

        // Played at the user's block position once the wave has resolved.
        world.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 1.2F, 1.0F);
        // The cooldown starts only at the very end of the use event.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
