/*
 * A charged fire attack paid from the flame meter: a player needs at least 90 meter to use it, and
 * the full cost is taken before charging. The use event resets the charge counter, raises the arm
 * and starts a 40-tick charge. Each server charge tick grows a particle sun above the user. When
 * the charge ends, a ray trace picks the impact point, an explosion goes off there, and living
 * entities nearby are set on fire. A particle trail is then drawn from the sun to the impact and a
 * sound plays. The chargeTicks field is the state the use, tick and end events share, so its reset
 * in onUseEvent must come before startCharging.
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
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Dai Enkai: Entei. The user gathers a sun of fire above the raised arm while charging, then hurls
 * it where they aim. The whole cost is paid from the flame meter when the charge starts, instead
 * of a cooldown.
 */
public class DaiEnkaiReworkAbility extends Ability {
    /**
     * All static finals are assigned in the static block at the end of the class rather than here.
     */
    private static final ITextComponent[] DESCRIPTION;
    /**
     * Checked in canUse, taken in onUseEvent, and printed as 90 in the description.
     */
    private static final float FLAME_COST = 90.0F;
    /**
     * Charge length in ticks, 2 seconds at 20 ticks a second, and the divisor that scales the
     * sun's size.
     */
    private static final int CHARGE_TIME = 40;
    /**
     * Greatest distance of the aim ray; past it the impact falls at full range.
     */
    private static final int RANGE = 48;
    /**
     * Both the explosion size and, halved, the horizontal spread of the impact burst.
     */
    private static final float EXPLOSION_RADIUS = 6.0F;
    /**
     * Set as static damage on the explosion and shown in the tooltip.
     */
    private static final float DAMAGE = 40.0F;
    /**
     * Everything within this distance of the impact is left burning.
     */
    private static final float BURN_RANGE = 8.0F;
    /**
     * Assigned with the other statics in the static block below.
     */
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<DaiEnkaiReworkAbility> INSTANCE;
    /**
     * Drives the tick and end events; the charge only starts from onUseEvent after the cost is
     * paid.
     */
    private final ChargeComponent chargeComponent;
    private final AnimationComponent animationComponent;

    /**
     * Ticks charged so far, reset at each use; it grows the sun above the user.
     */
    private int chargeTicks = 0;

    /**
     * Charge ticks grow the sun, and the charge end releases it; the use event is what starts the
     * charge.
     */
    public DaiEnkaiReworkAbility(AbilityCore<DaiEnkaiReworkAbility> core) {
        super(core);
        this.chargeComponent = new ChargeComponent(this).addTickEvent(this::duringChargeEvent).addEndEvent(this::endChargeEvent);
        this.animationComponent = new AnimationComponent(this);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.chargeComponent, this.animationComponent});
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Only players are measured: other entities pass this check, though onUseEvent does nothing
     * for them.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity)entity;
            if (FlameMeterHelper.getFlameMeterData(player).getFlameMeter() < FLAME_COST) {
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    /**
     * Paid up front: a charge that has started is never refunded.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Non-player users return before anything starts, so the ability has no effect for them.
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // If the meter cannot be taken, the use stops here with no animation and no charge.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST)) {
            return;
        }
        // The instance is reused between casts, so without this reset the sun would start at the
        // last cast's size.
        this.chargeTicks = 0;
        // The raised arm stays up until endChargeEvent stops it.
        this.animationComponent.start(entity, ModAnimations.RAISE_RIGHT_ARM);
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability) {
        // Counting only on the server keeps chargeTicks tied to the server's charge.
        if (entity.field_70170_p.field_72995_K) return;
        this.chargeTicks++;
        // Particles on every second tick: at tick 20 the size is 1.5, giving 15 particles centred
        // 4.5 blocks above the feet, and at tick 40 it is 2.5 with 25 particles at 5.5.
        if (entity.field_70170_p instanceof ServerWorld && this.chargeTicks % 2 == 0) {
            // The sun grows from 0.5 to 2.5 blocks across the charge.
            double size = 0.5D + 2.0D * Math.min(1.0D, (double) this.chargeTicks / CHARGE_TIME);
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197631_x, entity.func_226277_ct_(), entity.func_226278_cu_() + 3.0D + size, entity.func_226281_cx_(), (int) (10 * size), size / 2.0D, size / 2.0D, size / 2.0D, 0.01D);
        }
    }

    /**
     * The sun lands at the end of the aim line: on an entity, a block, or in the air at full range.
     */
    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        // Stopped before the client return so the animation ends on both sides.
        this.animationComponent.stop(entity);
        if (entity.field_70170_p.field_72995_K) return;

        // A null result skips the explosion, fire, trail and sound alike, after the meter has
        // already been spent.
        RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, RANGE);
        if (result == null) {
            return;
        }
        Vector3d hit = result.func_216347_e();

        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p, hit.field_72450_a, hit.field_72448_b, hit.field_72449_c, EXPLOSION_RADIUS);
        explosion.setStaticDamage(DAMAGE);
        explosion.setExplosionSound(true);
        explosion.setDestroyBlocks(true);
        // The caster is spared by the explosion, and the burning query below also leaves them out.
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(null);
        explosion.doExplosion();

        // The box reaches 8 blocks along each axis, so its corners lie about 13.9 blocks from the
        // impact; dead entities and the user are excluded.
        List<LivingEntity> burning = entity.field_70170_p.func_175647_a(LivingEntity.class, new AxisAlignedBB(hit.field_72450_a - BURN_RANGE, hit.field_72448_b - BURN_RANGE, hit.field_72449_c - BURN_RANGE, hit.field_72450_a + BURN_RANGE, hit.field_72448_b + BURN_RANGE, hit.field_72449_c + BURN_RANGE), e -> e != entity && e.func_70089_S());
        for (LivingEntity target : burning) {
            // Each entity found burns for 10 seconds, credited to the user.
            AbilityHelper.setSecondsOnFireBy(target, 10, entity);
        }

        if (entity.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) entity.field_70170_p;
            // The sun's path, one burst every block from above the user's head to the impact.
            Vector3d start = new Vector3d(entity.func_226277_ct_(), entity.func_226278_cu_() + 5.5D, entity.func_226281_cx_());
            Vector3d path = hit.func_178788_d(start);
            // Truncated path length: a 20.7-block path gives 20 bursts and the last, at i equal to
            // steps, sits exactly on the impact; below one block, steps is 0 and the loop draws
            // nothing, so no division by zero happens.
            int steps = (int) Math.sqrt(path.func_189985_c());
            for (int i = 1; i <= steps; i++) {
                Vector3d point = start.func_178787_e(path.func_186678_a((double) i / steps));
                world.func_195598_a(ParticleTypes.field_197631_x, point.field_72450_a, point.field_72448_b, point.field_72449_c, 8, 1.0D, 1.0D, 1.0D, 0.02D);
            }
            // The impact burst spreads 3 blocks horizontally, half the explosion radius.
            world.func_195598_a(ParticleTypes.field_197631_x, hit.field_72450_a, hit.field_72448_b + 1.0D, hit.field_72449_c, 120, EXPLOSION_RADIUS / 2.0D, 2.0D, EXPLOSION_RADIUS / 2.0D, 0.1D);
        }
        // Played at the user's position, not the impact, at volume 2 and a low pitch of 0.5.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 2.0F, 0.5F);
    }

    static {
        // The description prints the cost as a whole number, so 90.0 shows as 90.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "dai_enkai_rework", new Pair[]{ImmutablePair.of("Gathers a giant sun of fire above the user and hurls it at the target", null), ImmutablePair.of("§6Flame Cost: §f" + (int) FLAME_COST + "§r", null), ImmutablePair.of("§6Uses Flame Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/dai_enkai_rework.png");
        // The tooltip lists the charge time, the explosion radius as an area range and the damage;
        // imbuing haki nature and the fire element are set on the core.
        INSTANCE = (new AbilityCore.Builder("Dai Enkai", AbilityCategory.DEVIL_FRUITS, DaiEnkaiReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, ChargeComponent.getTooltip(CHARGE_TIME), RangeComponent.getTooltip(EXPLOSION_RADIUS, RangeComponent.RangeType.AOE), DealDamageComponent.getTooltip(DAMAGE)}).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceElement(SourceElement.FIRE).build();
    }
}
