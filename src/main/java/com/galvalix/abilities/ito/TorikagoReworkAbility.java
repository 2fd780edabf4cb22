package com.galvalix.abilities.ito;

import com.galvalix.util.StringMeterHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Torikago Rework - A birdcage of strings raised around where the user stands
 *
 * - The cage is a dome of cageSize blocks around a center fixed when it goes up
 * - Whoever crosses its walls, in or out, is cut and put back; the user passes freely
 * - Parasite cast while the cage stands takes control of everything inside it
 * - Costs 150 string to raise and 10 string per second to keep up
 *
 * The walls are drawn with particles, not through ItoStringRenderer: its connections are keyed
 * by the controller alone, so a cage sent there would clash with the user's Parasite strings.
 */
public class TorikagoReworkAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix",
            "torikago_rework",
            ImmutablePair.of("Raises a giant birdcage of strings around the user.", null),
            ImmutablePair.of("§6String Cost: §f150 §6to raise, §f10 §6per second§r", null),
            ImmutablePair.of("§7Anyone crossing its walls is cut and held back.§r", null),
            ImmutablePair.of("§dParasite controls everyone inside the cage!§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/torikago_rework.png");

    private static final float ACTIVATION_COST = 150.0F;
    private static final float COST_PER_SECOND = 10.0F;
    private static final int CAGE_SIZE = 20;
    // The floor of the cage reaches this far below the center, for uneven ground.
    private static final int FLOOR_DEPTH = 3;
    private static final float WALL_DAMAGE = 6.0F;
    private static final int STRINGS = 12;

    public static final AbilityCore<TorikagoReworkAbility> INSTANCE = new AbilityCore.Builder<TorikagoReworkAbility>(
            "Torikago",
            AbilityCategory.DEVIL_FRUITS,
            TorikagoReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    ContinuousComponent.getTooltip(),
                    RangeComponent.getTooltip(CAGE_SIZE, RangeComponent.RangeType.AOE),
                    DealDamageComponent.getTooltip(WALL_DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .build();

    private final ContinuousComponent continuousComponent;
    private final DealDamageComponent dealDamageComponent;

    /**
     * Radius of the dome. ParasiteReworkAbility reads it to size its search around the center.
     */
    public int cageSize = CAGE_SIZE;
    private BlockPos center;
    // Where each entity near the cage stood last tick, always on its own side of the walls
    private Map<UUID, Vector3d> lastPositions = new HashMap<>();
    private int drainTickCounter = 0;

    public TorikagoReworkAbility(AbilityCore<TorikagoReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(100, this::startContinuousEvent)
                .addTickEvent(100, this::tickContinuousEvent)
                .addEndEvent(100, this::endContinuousEvent);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.continuousComponent, this.dealDamageComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Only players are checked against the meter, and not while the cage stands, so it can
     * always be taken down.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability)
    {
        if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous())
        {
            PlayerEntity player = (PlayerEntity) entity;
            if (!StringMeterHelper.hasMeter(player, ACTIVATION_COST))
            {
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        if (entity.field_70170_p.field_72995_K) return;

        // Using the ability while the cage stands only takes it down.
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Non-players can take a cage down but never raise one.
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        if (!StringMeterHelper.consumeMeter(player, ACTIVATION_COST))
            return;

        // The center is set before continuity starts, so getCenter is never null while the cage
        // stands.
        this.center = entity.func_233580_cy_();
        this.drainTickCounter = 0;
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void startContinuousEvent(LivingEntity entity, IAbility ability)
    {
        // Whoever stands inside when the cage goes up is caught in it.
        this.lastPositions.clear();
        for (LivingEntity target : this.getEntitiesNearCage(entity))
        {
            this.lastPositions.put(target.func_110124_au(), target.func_213303_ch());
        }
        this.spawnCageParticles(entity);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS, 1.0F, 0.6F);
    }

    private void tickContinuousEvent(LivingEntity entity, IAbility ability)
    {
        if (entity.field_70170_p.field_72995_K) return;

        // Only players can pay the drain, so any other owner loses the cage on its first tick.
        if (!(entity instanceof PlayerEntity))
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        PlayerEntity player = (PlayerEntity) entity;

        // Drain string every second (20 ticks)
        this.drainTickCounter++;
        if (this.drainTickCounter >= 20)
        {
            this.drainTickCounter = 0;
            if (!StringMeterHelper.consumeMeter(player, COST_PER_SECOND))
            {
                this.continuousComponent.stopContinuity(entity);
                return;
            }
        }

        this.checkWalls(entity);

        // The walls are redrawn twice a second.
        if ((int) this.continuousComponent.getContinueTime() % 10 == 0)
        {
            this.spawnCageParticles(entity);
        }
    }

    /**
     * An entity first seen near the cage keeps the side it is on without harm. One found on the
     * other side of the walls since last tick crossed them: it is cut and put back where it
     * stood last tick, with a push away from the wall.
     */
    private void checkWalls(LivingEntity entity)
    {
        Map<UUID, Vector3d> newPositions = new HashMap<>();
        Vector3d middle = new Vector3d(this.center.func_177958_n() + 0.5D, this.center.func_177956_o(), this.center.func_177952_p() + 0.5D);

        for (LivingEntity target : this.getEntitiesNearCage(entity))
        {
            UUID id = target.func_110124_au();
            Vector3d last = this.lastPositions.get(id);
            boolean inside = this.isPositionInTorikago(target.func_233580_cy_());

            if (last != null && this.isPositionInTorikago(new BlockPos(last.field_72450_a, last.field_72448_b, last.field_72449_c)) != inside)
            {
                // Put back on its own side, then pushed toward the center if it was caged and
                // away from it if it was breaking in.
                target.func_70634_a(last.field_72450_a, last.field_72448_b, last.field_72449_c);
                Vector3d push = last.func_178788_d(middle).func_72432_b().func_186678_a(inside ? 0.6D : -0.6D);
                AbilityHelper.setDeltaMovement(target, push.field_72450_a, 0.1D, push.field_72449_c);
                this.dealDamageComponent.hurtTarget(entity, target, WALL_DAMAGE);

                if (entity.field_70170_p instanceof ServerWorld)
                {
                    ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                            target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() / 2.0F, target.func_226281_cx_(),
                            6, 0.3D, 0.3D, 0.3D, 0.1D);
                }
                newPositions.put(id, last);
            }
            else
            {
                newPositions.put(id, target.func_213303_ch());
            }
        }

        this.lastPositions = newPositions;
    }

    /**
     * The living entities other than the user in the box around the dome, one block past its
     * walls.
     */
    private List<LivingEntity> getEntitiesNearCage(LivingEntity entity)
    {
        AxisAlignedBB box = new AxisAlignedBB(this.center).func_186662_g(this.cageSize + 1);
        return entity.field_70170_p.func_175647_a(LivingEntity.class, box, e -> e != entity && e.func_70089_S());
    }

    /**
     * STRINGS strings run down from the top of the dome to the ground, each a line of particles
     * along the dome's curve.
     */
    private void spawnCageParticles(LivingEntity entity)
    {
        if (!(entity.field_70170_p instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) entity.field_70170_p;

        double cx = this.center.func_177958_n() + 0.5D;
        double cy = this.center.func_177956_o();
        double cz = this.center.func_177952_p() + 0.5D;

        for (int i = 0; i < STRINGS; i++)
        {
            double around = Math.toRadians(i * (360.0D / STRINGS));
            // Ten points per string, from just off the top (0 degrees) down to the ground (90).
            for (int j = 1; j <= 10; j++)
            {
                double down = Math.toRadians(j * 9.0D);
                double radius = Math.sin(down) * this.cageSize;
                world.func_195598_a(ParticleTypes.field_197624_q,
                        cx + Math.cos(around) * radius,
                        cy + Math.cos(down) * this.cageSize,
                        cz + Math.sin(around) * radius,
                        1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        this.lastPositions.clear();
        this.center = null;
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS, 0.6F, 0.8F);
        // Every end starts the cooldown: taken down, out of string, or a non-player owner.
        this.cooldownComponent.startCooldown(entity, 60);
    }

    /**
     * Inside the dome: within cageSize of the center, and no more than FLOOR_DEPTH below it.
     * Always false while no cage stands.
     */
    public boolean isPositionInTorikago(BlockPos pos)
    {
        if (this.center == null) return false;

        int dx = pos.func_177958_n() - this.center.func_177958_n();
        int dy = pos.func_177956_o() - this.center.func_177956_o();
        int dz = pos.func_177952_p() - this.center.func_177952_p();
        return dy >= -FLOOR_DEPTH && dx * dx + dy * dy + dz * dz <= this.cageSize * this.cageSize;
    }

    /**
     * The user's block position when the cage went up; null while no cage stands.
     */
    public BlockPos getCenter()
    {
        return this.center;
    }

    @Override
    public boolean isContinuous()
    {
        return this.continuousComponent.isContinuous();
    }
}
