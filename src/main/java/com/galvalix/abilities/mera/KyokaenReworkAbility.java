/*
 * Toggles a wall of fire that stays fixed in front of the spot where a player raised it.
 * onUseEvent either lowers a standing wall or pays the activation cost, fixes the wall's centre
 * and axes from the user's position and look, and starts the continuous component. On each server
 * tick, tickContinuousEvent drains the meter every TICK_INTERVAL ticks and stops the wall when a
 * drain fails. It then burns and pushes the living entities in the wall's slab and draws
 * particles. The wall geometry and tickCounter are instance state shared by these events.
 */
package com.galvalix.abilities.mera;

import com.galvalix.util.FlameMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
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
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Kyokaen - a wall of fire raised in front of the user
 *
 * - Toggled on and off by using the ability
 * - Raising it costs 25 flame, holding it 3 flame every 10 ticks
 * - Whatever touches the wall is burnt and thrown back to its own side
 */
public class KyokaenReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    private static final float ACTIVATION_COST = 25.0F;
    /**
     * Charged once per TICK_INTERVAL ticks: 3 every 10 ticks, which is 6 per second at 20 ticks
     * per second.
     */
    private static final float COST_PER_TICK = 3.0F;
    private static final int TICK_INTERVAL = 10;
    private static final float DAMAGE = 5.0F;
    /**
     * The wall stands WALL_DISTANCE blocks ahead, 2 * HALF_WIDTH wide and WALL_HEIGHT tall.
     */
    private static final double WALL_DISTANCE = 3.0D;
    private static final double HALF_WIDTH = 4.5D;
    private static final double WALL_HEIGHT = 4.0D;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<KyokaenReworkAbility> INSTANCE;
    private final ContinuousComponent continuousComponent;
    private final DealDamageComponent dealDamageComponent;
    private final AnimationComponent animationComponent;

    /**
     * Set when the wall is raised; the wall stays where it was raised while the user moves.
     */
    private Vector3d wallCenter = Vector3d.field_186680_a;
    /**
     * Horizontal unit vector along the wall's length, a quarter turn from wallNormal.
     */
    private Vector3d wallSide = Vector3d.field_186680_a;
    /**
     * Horizontal unit vector the wall faces. It is used to measure how far an entity is from the
     * wall's plane and to decide which way to push it.
     */
    private Vector3d wallNormal = Vector3d.field_186680_a;
    /**
     * Counts server ticks since the last drain. It serves as both the drain timer and the
     * every-other-tick particle clock.
     */
    private int tickCounter = 0;

    public KyokaenReworkAbility(AbilityCore<KyokaenReworkAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this).addStartEvent(this::startContinuousEvent).addTickEvent(this::tickContinuousEvent).addEndEvent(this::endContinuousEvent);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.animationComponent = new AnimationComponent(this);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.continuousComponent, this.dealDamageComponent, this.animationComponent});
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Lowering the wall is always allowed; raising it needs the activation cost.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        // The isContinuous test lets a use that lowers the wall pass even with an empty meter.
        // Non-players always pass.
        if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous()) {
            PlayerEntity player = (PlayerEntity)entity;
            if (FlameMeterHelper.getFlameMeterData(player).getFlameMeter() < ACTIVATION_COST) {
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // A use while the wall stands only lowers it: nothing is charged and nothing else runs.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, ACTIVATION_COST)) {
            return;
        }

        // The wall faces the user's horizontal look; straight up or down falls back to +z.
        Vector3d look = entity.func_70040_Z();
        Vector3d flat = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        this.wallNormal = flat.func_189985_c() > 1.0E-6D ? flat.func_72432_b() : new Vector3d(0.0D, 0.0D, 1.0D);
        // Example: looking along +x gives wallNormal (1,0,0) and wallSide (0,0,1). The centre is 3
        // blocks ahead at the height of the user's position, so the wall runs along z.
        this.wallSide = new Vector3d(-this.wallNormal.field_72449_c, 0.0D, this.wallNormal.field_72450_a);
        this.wallCenter = entity.func_213303_ch().func_178787_e(this.wallNormal.func_186678_a(WALL_DISTANCE));
        // The first drain lands a full TICK_INTERVAL after raising.
        this.tickCounter = 0;
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void startContinuousEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.POINT_ARMS);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 0.8F);
    }

    /**
     * Server only, so the drain is paid once per interval. Whatever touches the wall is burnt and
     * pushed on that tick, so nothing slips through between drains.
     */
    private void tickContinuousEvent(LivingEntity entity, IAbility ability) {
        // Client ticks return here, so the counter, drain, hits and particles run only on the
        // server.
        if (entity.field_70170_p.field_72995_K) return;

        if (!(entity instanceof PlayerEntity)) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;

        this.tickCounter++;
        // The counter goes from 1 to 10; on the tenth tick it resets and charges. A wall that
        // lasts 25 ticks after raising therefore pays twice.
        if (this.tickCounter >= TICK_INTERVAL) {
            this.tickCounter = 0;
            if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, COST_PER_TICK)) {
                // When the meter cannot cover the drain, the wall drops at once and this tick does
                // no damage.
                this.continuousComponent.stopContinuity(entity);
                return;
            }
        }

        Vector3d left = this.wallCenter.func_178787_e(this.wallSide.func_186678_a(HALF_WIDTH));
        Vector3d right = this.wallCenter.func_178787_e(this.wallSide.func_186678_a(-HALF_WIDTH));
        // Both ends lie at the centre's height, so the box spans WALL_HEIGHT upward from there.
        // The box is axis-aligned, so a diagonal wall gives a wide square: a 45-degree wall spans
        // about 6.4 blocks in both x and z before the 0.75 padding.
        AxisAlignedBB wall = new AxisAlignedBB(left.field_72450_a, left.field_72448_b, left.field_72449_c, right.field_72450_a, right.field_72448_b + WALL_HEIGHT, right.field_72449_c).func_186662_g(0.75D);

        // The box is only a coarse search. The filter keeps living entities other than the user
        // whose distance from the wall's plane, measured along wallNormal, is at most 0.75. A
        // diagonal wall therefore hits a thin slab, not the whole box.
        List<LivingEntity> targets = entity.field_70170_p.func_175647_a(LivingEntity.class, wall, e -> e != entity && e.func_70089_S() && Math.abs(e.func_213303_ch().func_178788_d(this.wallCenter).func_72430_b(this.wallNormal)) <= 0.75D);
        for (LivingEntity target : targets) {
            // Thrown back to whichever side of the wall it stands on.
            Vector3d offset = target.func_213303_ch().func_178788_d(this.wallCenter);
            // The value is positive when the target stands beyond the wall as seen from where it
            // was raised. An entity exactly on the plane counts as beyond and is pushed away from
            // the user.
            double side = offset.field_72450_a * this.wallNormal.field_72450_a + offset.field_72449_c * this.wallNormal.field_72449_c >= 0.0D ? 1.0D : -1.0D;
            // The push is 0.8 horizontally plus 0.2 upward. For example, a target beyond a +x wall
            // gets (0.8, 0.2, 0).
            AbilityHelper.setDeltaMovement(target, this.wallNormal.func_186678_a(0.8D * side).func_72441_c(0.0D, 0.2D, 0.0D));
            // Damage and fire land on every tick a target is in the slab, not only on drain ticks.
            this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            AbilityHelper.setSecondsOnFireBy(target, 4, entity);
        }

        // tickCounter stays between 0 and 9, so particles appear on every other tick, five times
        // per drain interval.
        if (this.tickCounter % 2 == 0 && entity.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) entity.field_70170_p;
            // Columns stand at -4.5, -3.5 and so on up to 4.5, ten in all. Each spawns 4 particles
            // around mid-height, spread vertically by half the wall height.
            for (double d = -HALF_WIDTH; d <= HALF_WIDTH; d += 1.0D) {
                Vector3d point = this.wallCenter.func_178787_e(this.wallSide.func_186678_a(d));
                world.func_195598_a(ParticleTypes.field_197631_x, point.field_72450_a, point.field_72448_b + WALL_HEIGHT / 2.0D, point.field_72449_c, 4, 0.2D, WALL_HEIGHT / 2.0D, 0.2D, 0.01D);
            }
        }
    }

    private void endContinuousEvent(LivingEntity entity, IAbility ability) {
        // Only the animation is undone. No cooldown is set, since the ability is paid from the
        // meter.
        this.animationComponent.stop(entity);
    }

    static {
        // The tooltip prints the costs as the ints 25 and 3. The half-second wording matches a
        // TICK_INTERVAL of 10 only at 20 ticks per second.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "kyokaen_rework", new Pair[]{ImmutablePair.of("Raises a wall of fire in front of the user that burns and repels anything touching it", null), ImmutablePair.of("§6Flame Cost: §f" + (int) ACTIVATION_COST + " §6to raise, §f" + (int) COST_PER_TICK + " §6every half second§r", null), ImmutablePair.of("§6Uses Flame Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/kyokaen_rework.png");
        INSTANCE = (new AbilityCore.Builder("Kyokaen", AbilityCategory.DEVIL_FRUITS, KyokaenReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip(), DealDamageComponent.getTooltip(DAMAGE)}).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.SPECIAL).setSourceElement(SourceElement.FIRE).build();
    }
}
