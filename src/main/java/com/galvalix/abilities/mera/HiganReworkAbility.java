/*
 * Fires a toggled volley of instant hit-scan bullets, each paid for separately from the flame
 * meter. A use with nothing running starts continuity; its start event then launches, on the
 * server, the pointing animation and a repeater of BULLETS shots BULLET_INTERVAL ticks apart. Each
 * repeater trigger checks again, pays and fires one bullet. A second use, an unpaid bullet or a
 * non-player user stops the repeater. Its stop event then ends continuity and the animation, so
 * all three are switched off together.
 */
package com.galvalix.abilities.mera;

import com.galvalix.util.FlameMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Toggled volley of fire bullets shot from the fingertips. Each bullet is paid from the flame
 * meter instead of a cooldown, the way Ice Block: Partisan pays per spear.
 */
public class HiganReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    /**
     * A full volley of 6 costs 24. With 10 in the meter, bullet one leaves 6 and bullet two leaves
     * 2. The check before bullet three then fails and the volley stops.
     */
    private static final float FLAME_COST_PER_BULLET = 4.0F;
    private static final int BULLETS = 6;
    /**
     * Five gaps of 3 ticks put the sixth bullet 15 ticks after the first.
     */
    private static final int BULLET_INTERVAL = 3;
    private static final float BULLET_DAMAGE = 6.0F;
    private static final int BULLET_RANGE = 32;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<HiganReworkAbility> INSTANCE;
    private final ContinuousComponent continuousComponent;
    private final RepeaterComponent repeaterComponent;
    private final DealDamageComponent dealDamageComponent;
    private final AnimationComponent animationComponent;

    public HiganReworkAbility(AbilityCore<HiganReworkAbility> core) {
        super(core);
        this.continuousComponent = (new ContinuousComponent(this, true)).addStartEvent(this::onContinuityStart);
        this.repeaterComponent = (new RepeaterComponent(this)).addTriggerEvent(this::onRepeaterTrigger).addStopEvent(this::onRepeaterStop);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.animationComponent = new AnimationComponent(this);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.continuousComponent, this.repeaterComponent, this.dealDamageComponent, this.animationComponent});
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Refuses a player who cannot pay for a single bullet. The repeater runs this check again
     * before every bullet.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity)entity;
            if (FlameMeterHelper.getFlameMeterData(player).getFlameMeter() < FLAME_COST_PER_BULLET) {
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    /**
     * A use while firing stops the volley; otherwise it starts one.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Stopping through the repeater runs onRepeaterStop, so continuity and the animation are
        // both ended there.
        if (this.continuousComponent.isContinuous()) {
            this.repeaterComponent.stop(entity);
        } else {
            this.continuousComponent.triggerContinuity(entity);
        }
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // Only the server starts the repeater, so each bullet is paid for and fired once rather
        // than on both sides.
        if (!entity.field_70170_p.field_72995_K) {
            this.animationComponent.start(entity, ModAnimations.POINT_ARMS);
            this.repeaterComponent.start(entity, BULLETS, BULLET_INTERVAL);
        }
    }

    /**
     * One bullet per trigger. A non-player, a failed check or an empty meter ends the volley
     * through onRepeaterStop.
     */
    private void onRepeaterTrigger(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            this.repeaterComponent.stop(entity);
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // The can-use checks run again before each bullet, and consumeMeter is called only when
        // they pass. If either fails, the volley stops without firing.
        if (this.canUse(entity).isFail() || !FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST_PER_BULLET)) {
            this.repeaterComponent.stop(entity);
            return;
        }
        this.fireBullet(entity);
    }

    private void onRepeaterStop(LivingEntity entity, IAbility ability) {
        this.continuousComponent.stopContinuity(entity);
        this.animationComponent.stop(entity);
    }

    /**
     * A bullet is instant: the first thing along the look line within BULLET_RANGE takes it, and
     * a flame streak is drawn up to that point.
     */
    private void fireBullet(LivingEntity entity) {
        // The trace covers blocks as well as entities, so a wall in the way ends the bullet at the
        // wall.
        RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, BULLET_RANGE);
        // Only a living entity is damaged. A block hit, or a hit on a non-living entity, still
        // draws the streak.
        if (result instanceof EntityRayTraceResult && ((EntityRayTraceResult) result).func_216348_a() instanceof LivingEntity) {
            LivingEntity target = (LivingEntity) ((EntityRayTraceResult) result).func_216348_a();
            // Bullets come every 3 ticks, inside the hurt cooldown the previous bullet started.
            target.field_70172_ad = 0;
            // The user is never hurt by their own bullet. The 3-second burn is applied only when
            // hurtTarget returns true.
            if (target != entity && this.dealDamageComponent.hurtTarget(entity, target, BULLET_DAMAGE)) {
                AbilityHelper.setSecondsOnFireBy(target, 3, entity);
            }
        }

        // A null result draws no streak. The streak starts 0.2 below the user's eye height.
        if (result != null && entity.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) entity.field_70170_p;
            Vector3d start = new Vector3d(entity.func_226277_ct_(), entity.func_226280_cw_() - 0.2D, entity.func_226281_cx_());
            Vector3d path = result.func_216347_e().func_178788_d(start);
            // One flame every half block, e.g. 20 along a 10-block shot.
            int steps = (int) (Math.sqrt(path.func_189985_c()) * 2.0D);
            // i starts at 1, so no flame is placed at the start and the last one lands on the hit
            // point. A hit under half a block away gives zero steps and no flames.
            for (int i = 1; i <= steps; i++) {
                Vector3d point = start.func_178787_e(path.func_186678_a((double) i / steps));
                world.func_195598_a(ParticleTypes.field_197631_x, point.field_72450_a, point.field_72448_b, point.field_72449_c, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
        // The sound plays for every bullet fired, whether or not anything was hit.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 0.5F, 1.6F);
    }

    static {
        // The int cast makes the line read 4 per bullet rather than 4.0.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "higan_rework", new Pair[]{ImmutablePair.of("Turns the user's fingertips into fire and shoots a volley of fire bullets", null), ImmutablePair.of("§6Flame Cost: §f" + (int) FLAME_COST_PER_BULLET + " §6per bullet§r", null), ImmutablePair.of("§6Uses Flame Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/higan_rework.png");
        // The advanced tooltip lists only the per-bullet damage; the bullet count, interval and
        // range are not shown.
        INSTANCE = (new AbilityCore.Builder("Higan", AbilityCategory.DEVIL_FRUITS, HiganReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, DealDamageComponent.getTooltip(BULLET_DAMAGE)}).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceElement(SourceElement.FIRE).build();
    }
}
