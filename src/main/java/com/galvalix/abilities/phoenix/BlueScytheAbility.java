/*
 * Channels a stream of slash projectiles and ends with one larger finisher. The use event triggers
 * continuity for HOLD_TIME; startEvent resets the shared tickCounter and plays a sound. On the
 * server, tickEvent fires SLASHES_PER_TICK slashes, each in a random direction inside a cone
 * around the look vector built by rotateVector, and adds particles on every second tick and a
 * sound on every third. When continuity ends, endEvent fires a straight finisher and starts the
 * cooldown.
 */
package com.galvalix.abilities.phoenix;

import com.galvalix.entities.projectiles.phoenix.BlueScytheSlashEntity;

import java.util.Random;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Blue Scythe.
 * Channel where slash projectiles are rapidly fired in a cone in front of the player.
 * On release, a large finisher projectile is fired.
 */
public class BlueScytheAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "blue_scythe",
            ImmutablePair.of("A barrage of rapid slashes thrown in a cone.", null),
            ImmutablePair.of("§bPhoenix flames coat each slash§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/blue_scythe.png");
    private static final float COOLDOWN = 120;
    /**
     * Passed both to triggerContinuity and to the tooltip, so the two stay in step.
     */
    private static final int HOLD_TIME = 24;
    private static final float DAMAGE_PER_SLASH = 10.0f;
    private static final float FINISHER_DAMAGE = 16.0f;
    private static final int SLASHES_PER_TICK = 3;
    /**
     * Slashes spread up to ±20 degrees sideways and ±10 degrees vertically, since pitch uses half
     * this angle.
     */
    private static final float CONE_ANGLE = 20.0f;

    public static final AbilityCore<BlueScytheAbility> INSTANCE = new AbilityCore.Builder<BlueScytheAbility>(
            "Blue Scythe", AbilityCategory.DEVIL_FRUITS, BlueScytheAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]
                    { AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN),
                            ContinuousComponent.getTooltip(HOLD_TIME) })
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .build();

    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::startEvent)
            .addTickEvent(this::tickEvent)
            .addEndEvent(this::endEvent);

    private final Random random = new Random();
    /**
     * Reset in startEvent and only advanced on the server, because tickEvent returns early
     * elsewhere; it sets the rhythm of particles and swing sounds.
     */
    private int tickCounter = 0;

    public BlueScytheAbility(AbilityCore<BlueScytheAbility> source)
    {
        super(source);
        this.isNew = true;
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void startEvent(LivingEntity entity, IAbility ability)
    {
        this.tickCounter = 0;
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SHIGAN_SFX.get(), SoundCategory.PLAYERS, 1.0f, 1.2f);
    }

    private void tickEvent(LivingEntity entity, IAbility ability)
    {
        // Slashes are spawned only on the server, and the ServerWorld cast further down depends on
        // this early return.
        if (entity.field_70170_p.field_72995_K) return;
        this.tickCounter++;

        // Fire a burst of slashes each tick
        for (int i = 0; i < SLASHES_PER_TICK; i++)
        {
            fireSlash(entity);
        }

        // Spawn flame particles around the player for ambiance
        if (this.tickCounter % 2 == 0)
        {
            // Particles fall within ±0.4 horizontally and 0.6 to 1.2 above the feet, since 0.6 is
            // added to py when spawning.
            double px = entity.func_226277_ct_() + (random.nextDouble() - 0.5) * 0.8;
            double py = entity.func_226278_cu_() + random.nextDouble() * 0.6;
            double pz = entity.func_226281_cx_() + (random.nextDouble() - 0.5) * 0.8;
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_239811_B_, px, py + 0.6, pz, 0, 0, 0.01, 0, 1.0);
        }

        // Play swing sound periodically
        if (this.tickCounter % 3 == 0)
        {
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SHIGAN_SFX.get(),
                    SoundCategory.PLAYERS, 0.6f, 0.9f + random.nextFloat() * 0.4f);
        }
    }

    private void fireSlash(LivingEntity entity)
    {
        Vector3d lookVec = entity.func_70040_Z();
        double maxAngleRad = Math.toRadians(CONE_ANGLE);

        // Example: a roll of 0.75 gives (0.25) × 2 × 0.349 ≈ 0.175 rad, about 10 degrees to one
        // side.
        double yaw = (random.nextDouble() - 0.5) * 2.0 * maxAngleRad;
        double pitch = (random.nextDouble() - 0.5) * 2.0 * Math.toRadians(CONE_ANGLE * 0.5);

        Vector3d slashDir = rotateVector(lookVec, yaw, pitch);

        BlueScytheSlashEntity slash = new BlueScytheSlashEntity(
                entity.field_70170_p, entity, this);

        // Each slash appears 1.5 units out along its own direction, starting from a point raised
        // by 0.8 × func_70047_e.
        double spawnOffset = 1.5;
        double sx = entity.func_226277_ct_() + slashDir.field_72450_a * spawnOffset;
        double sy = entity.func_226278_cu_() + entity.func_70047_e() * 0.8 + slashDir.field_72448_b * spawnOffset;
        double sz = entity.func_226281_cx_() + slashDir.field_72449_c * spawnOffset;
        slash.func_70107_b(sx, sy, sz);

        slash.setDirection(slashDir);
        slash.setSlashDamage(DAMAGE_PER_SLASH);
        slash.setMaxLifeTicks(15);
        // Texture variant is 0 or 1 and scale falls between 0.8 and 1.2, so consecutive slashes
        // look different.
        slash.setTextureVariant(random.nextInt(2));
        slash.setSlashScale(0.8f + random.nextFloat() * 0.4f);

        entity.field_70170_p.func_217376_c(slash);
    }

    /**
     * Converts the vector to yaw (atan2 of x over z) and pitch, adds the offsets, then rebuilds a
     * unit vector. For a level look (0, 0, 1), a yaw offset of 0.175 gives about (0.174, 0,
     * 0.985).
     */
    private Vector3d rotateVector(Vector3d vec, double yawOffset, double pitchOffset)
    {
        double horizLen = Math.sqrt(vec.field_72450_a * vec.field_72450_a + vec.field_72449_c * vec.field_72449_c);
        double yaw = Math.atan2(vec.field_72450_a, vec.field_72449_c);
        double pitch = Math.atan2(vec.field_72448_b, horizLen);

        yaw += yawOffset;
        pitch += pitchOffset;
        // Clamp pitch just short of straight up/down
        pitch = Math.max(-1.5607963267948965, Math.min(1.5607963267948965, pitch));

        double newHorizLen = Math.cos(pitch);
        double nx = Math.sin(yaw) * newHorizLen;
        double ny = Math.sin(pitch);
        double nz = Math.cos(yaw) * newHorizLen;

        // The rebuilt vector already has length 1; normalising keeps it that way against rounding.
        return new Vector3d(nx, ny, nz).func_72432_b();
    }

    /**
     * Fires whenever continuity ends, so a finisher always follows the barrage, and the cooldown
     * of 120 starts at that point.
     */
    private void endEvent(LivingEntity entity, IAbility ability)
    {
        // Fire finisher projectile
        fireFinisherSlash(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void fireFinisherSlash(LivingEntity entity)
    {
        Vector3d lookVec = entity.func_70040_Z();
        // Zero offsets make rotateVector only normalise the look vector and clamp its pitch.
        Vector3d slashDir = rotateVector(lookVec, 0, 0); // Straight forward for the finisher

        BlueScytheSlashEntity slash = new BlueScytheSlashEntity(
                entity.field_70170_p, entity, this);

        // Farther out than the barrage slashes (1.8 against 1.5), with a fixed variant 1, scale
        // 1.4, 16 damage and 18 ticks of life.
        double spawnOffset = 1.8;
        double sx = entity.func_226277_ct_() + slashDir.field_72450_a * spawnOffset;
        double sy = entity.func_226278_cu_() + entity.func_70047_e() * 0.8 + slashDir.field_72448_b * spawnOffset;
        double sz = entity.func_226281_cx_() + slashDir.field_72449_c * spawnOffset;
        slash.func_70107_b(sx, sy, sz);

        slash.setDirection(slashDir);
        slash.setSlashDamage(FINISHER_DAMAGE);
        slash.setMaxLifeTicks(18);
        slash.setTextureVariant(1);
        slash.setSlashScale(1.4f);

        entity.field_70170_p.func_217376_c(slash);

        // Extra particle burst for the finisher
        for (int i = 0; i < 8; i++)
        {
            double angle = 2 * Math.PI * i / 8;
            double px = entity.func_226277_ct_() + Math.cos(angle) * 0.7;
            double pz = entity.func_226281_cx_() + Math.sin(angle) * 0.7;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_, px, entity.func_226278_cu_() + 0.8, pz,
                    Math.cos(angle) * 0.03, 0.02, Math.sin(angle) * 0.03);
        }
    }
}
