/*
 * Lets a player spend flame meter to set off a fire burst where their aim first meets a block or
 * entity, up to RANGE blocks away. canUse only reads the meter. onUseEvent spends the cost, plays
 * the animation and traces the aim. It then sets off a non-destructive explosion at the hit point,
 * sets a directly hit living target alight, draws the cross with spawnCross and plays the sound.
 * No state is kept between uses apart from the animation component.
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
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Shoots a cross of fire that bursts on the first thing along the user's aim. Paid from the flame
 * meter instead of a cooldown.
 */
public class JujikaReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    /**
     * Used by the check, the spend and the tooltip text, which prints it as the int 30.
     */
    private static final float FLAME_COST = 30.0F;
    /**
     * Serves both as the trace length in onUseEvent and as the tooltip range, so the two always
     * match.
     */
    private static final int RANGE = 25;
    private static final float BURST_RADIUS = 3.0F;
    /**
     * Passed to the explosion as its static damage and shown in the tooltip through
     * DealDamageComponent.
     */
    private static final float DAMAGE = 20.0F;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<JujikaReworkAbility> INSTANCE;
    private final AnimationComponent animationComponent;

    public JujikaReworkAbility(AbilityCore<JujikaReworkAbility> core) {
        super(core);
        this.animationComponent = new AnimationComponent(this);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.animationComponent});
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity)entity;
            // Only players are gated, and a meter of exactly 30 passes. Non-players succeed here,
            // but onUseEvent ignores them.
            if (FlameMeterHelper.getFlameMeterData(player).getFlameMeter() < FLAME_COST) {
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    /**
     * The cross bursts where the aim line ends: on an entity, a block, or in the air at full range.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // The cost is taken before the trace, so a use that finds nothing to burst on has still
        // been paid for.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST)) {
            return;
        }
        this.animationComponent.start(entity, ModAnimations.CROSSED_ARMS, 10);

        RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, RANGE);
        // With no result, the method ends after the animation has started: there is no burst,
        // cross or sound.
        if (result == null) {
            return;
        }
        Vector3d hit = result.func_216347_e();

        // The burst is centred on the hit point with radius BURST_RADIUS. The settings below keep
        // terrain intact, spare the user, hurt other entities and leave fire behind. The smoke
        // particle argument is passed as null.
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p, hit.field_72450_a, hit.field_72448_b, hit.field_72449_c, BURST_RADIUS);
        explosion.setStaticDamage(DAMAGE);
        explosion.setExplosionSound(true);
        explosion.setDestroyBlocks(false);
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(null);
        explosion.doExplosion();

        // A direct hit keeps burning after the blast.
        if (result instanceof EntityRayTraceResult && ((EntityRayTraceResult) result).func_216348_a() instanceof LivingEntity) {
            // Only an entity hit yields an EntityRayTraceResult, so block hits and misses skip the
            // extra 6-second burn.
            LivingEntity target = (LivingEntity) ((EntityRayTraceResult) result).func_216348_a();
            // Keeps the user from being set alight if the trace returns the user itself.
            if (target != entity) {
                AbilityHelper.setSecondsOnFireBy(target, 6, entity);
            }
        }

        // The cross is centred on the hit point, while the sound on the next line plays at the
        // user's position.
        this.spawnCross(entity, hit);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * A vertical bar and a horizontal bar across the user's aim, each 4 blocks long, centred on
     * the burst.
     */
    private void spawnCross(LivingEntity entity, Vector3d center) {
        // Particles are sent through ServerWorld, so on the client this returns and the cross is
        // drawn only from the server.
        if (!(entity.field_70170_p instanceof ServerWorld)) {
            return;
        }
        ServerWorld world = (ServerWorld) entity.field_70170_p;
        Vector3d look = entity.func_70040_Z();
        // Turning the look's horizontal part a quarter turn gives the sideways axis. For example,
        // looking along +z (0,0,1) gives (-1,0,0), so the horizontal bar runs along x; looking
        // along +x gives (0,0,1), so it runs along z.
        Vector3d side = new Vector3d(-look.field_72449_c, 0.0D, look.field_72450_a);
        // Looking straight up or down leaves no sideways direction; the horizontal bar then uses x.
        side = side.func_189985_c() > 1.0E-6D ? side.func_72432_b() : new Vector3d(1.0D, 0.0D, 0.0D);
        // Steps of 0.25 from -2 to 2 give 17 points per bar, each spawning 2 particles. The
        // vertical bar moves only in y; the horizontal bar uses only side's x and z.
        for (double d = -2.0D; d <= 2.0D; d += 0.25D) {
            world.func_195598_a(ParticleTypes.field_197631_x, center.field_72450_a, center.field_72448_b + d, center.field_72449_c, 2, 0.05D, 0.05D, 0.05D, 0.01D);
            world.func_195598_a(ParticleTypes.field_197631_x, center.field_72450_a + side.field_72450_a * d, center.field_72448_b, center.field_72449_c + side.field_72449_c * d, 2, 0.05D, 0.05D, 0.05D, 0.01D);
        }
    }

    static {
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "jujika_rework", new Pair[]{ImmutablePair.of("Shoots a cross of fire that bursts on the target", null), ImmutablePair.of("§6Flame Cost: §f" + (int) FLAME_COST + "§r", null), ImmutablePair.of("§6Uses Flame Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/jujika_rework.png");
        // The advanced tooltip shows the line range and the damage from the same constants the use
        // code reads.
        INSTANCE = (new AbilityCore.Builder("Jujika", AbilityCategory.DEVIL_FRUITS, JujikaReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE), DealDamageComponent.getTooltip(DAMAGE)}).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceElement(SourceElement.FIRE).build();
    }
}
