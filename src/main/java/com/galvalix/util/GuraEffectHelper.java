package com.galvalix.util;

import com.galvalix.entities.gura.AirCrackEntity;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * Helper class for Gura's signature air effects. Single responsibility: spawn air
 * crack entities at various scales. All behavior is delegated to AirCrackEntity.
 */
public class GuraEffectHelper {

    // ========================================================================
    // POSITION HELPERS
    // ========================================================================

    private static final float DEFAULT_PITCH = 0.0f;

    /**
     * Gets the position at the given distance along the entity's look direction, starting from its eyes
     */
    public static Vector3d getLookPosition(Entity entity, double distance) {
        // Each coordinate moves by the matching look component times distance. A distance of 0
        // returns the starting point.
        Vector3d lookVec = entity.func_70040_Z();
        return new Vector3d(
                entity.func_226277_ct_() + lookVec.field_72450_a * distance,
                entity.func_226280_cw_() + lookVec.field_72448_b * distance,
                entity.func_226281_cx_() + lookVec.field_72449_c * distance
        );
    }

    /**
     * Gets the position in front of the entity's hand (approximated)
     * @param forwardDistance Distance forward in look direction
     * @param verticalOffset Vertical offset above the entity's feet
     */
    public static Vector3d getHandPosition(Entity entity, double forwardDistance, double verticalOffset) {
        // Normalized so forwardDistance is in blocks whatever the raw look length.
        Vector3d look = entity.func_70040_Z().func_72432_b();
        // side is perpendicular to look in the horizontal plane and has no vertical part.
        Vector3d side = new Vector3d(-look.field_72449_c, 0, look.field_72450_a);
        // A near-zero side (look almost straight up or down) is not normalized. The 0.35 sideways
        // shift then shrinks to almost nothing instead of normalizing a zero vector.
        if (side.func_189985_c() > 1e-06) {
            side = side.func_72432_b();
        }
        // Order: start at the position, raise by verticalOffset, push forward along look, then
        // shift 0.35 sideways.
        return entity.func_213303_ch()
                .func_72441_c(0, verticalOffset, 0)
                .func_178787_e(look.func_186678_a(forwardDistance))
                .func_178787_e(side.func_186678_a(0.35));
    }

    /**
     * A null owner gives yaw 0, and pitch 0 below.
     */
    private static float getOwnerYaw(@Nullable Entity owner) {
        return owner != null ? owner.field_70177_z : 0.0f;
    }

    private static float getOwnerPitch(@Nullable Entity owner) {
        return owner != null ? owner.field_70125_A : 0.0f;
    }

    /**
     * Returns the same entity so callers can keep chaining setters. Lifetimes by preset: 1→20,
     * 2→25, 3→18, 4→30, 5→32, 6→35, 7→40, 8→60. Presets 5 to 8 animate.
     */
    private static AirCrackEntity configurePreset(AirCrackEntity entity, int preset, float size, int lifetime, boolean animated, float yaw, float pitch) {
        return entity
                .setCrackPreset(preset)
                .setCrackSize(size)
                .setLifetime(lifetime)
                .setAnimated(animated)
                .setOrientation(yaw, pitch);
    }

    // ========================================================================
    // CONVENIENCE SPAWN METHODS - Spawn at specific positions
    // Each method spawns an air crack at the given location with an appropriate size
    // ========================================================================

    /**
     * Small air crack in front of the entity's hand
     */
    public static AirCrackEntity spawnSmallImpact(World world, Entity entity, @Nullable Entity owner) {
        // Forward distance and height factor grow by tier: 1.0/0.7, 1.35/0.78, 1.6/0.82, 1.9/0.85.
        // Height is func_213302_cg times the factor.
        Vector3d lookPos = getHandPosition(entity, 1.0, entity.func_213302_cg() * 0.7);
        return spawnSmallImpactAt(world, lookPos.field_72450_a, lookPos.field_72448_b, lookPos.field_72449_c, owner);
    }

    public static AirCrackEntity spawnSmallImpactAt(World world, double x, double y, double z, @Nullable Entity owner) {
        // Small uses the melee preset (1) at size 1.5, facing the owner's yaw and pitch.
        return spawnMeleeImpactAt(world, x, y, z, getOwnerYaw(owner), getOwnerPitch(owner), 1.5f, owner);
    }

    /**
     * Medium air crack in front of the entity's hand
     */
    public static AirCrackEntity spawnMediumImpact(World world, Entity entity, @Nullable Entity owner) {
        Vector3d lookPos = getHandPosition(entity, 1.35, entity.func_213302_cg() * 0.78);
        return spawnMediumImpactAt(world, lookPos.field_72450_a, lookPos.field_72448_b, lookPos.field_72449_c, owner);
    }

    public static AirCrackEntity spawnMediumImpactAt(World world, double x, double y, double z, @Nullable Entity owner) {
        // Medium maps to the heavy preset (2) at size 3.0.
        return spawnHeavyImpactAt(world, x, y, z, getOwnerYaw(owner), getOwnerPitch(owner), 3.0f, owner);
    }

    public static AirCrackEntity spawnLargeImpact(World world, Entity entity, @Nullable Entity owner) {
        Vector3d lookPos = getHandPosition(entity, 1.6, entity.func_213302_cg() * 0.82);
        return spawnLargeImpactAt(world, lookPos.field_72450_a, lookPos.field_72448_b, lookPos.field_72449_c, owner);
    }

    public static AirCrackEntity spawnLargeImpactAt(World world, double x, double y, double z, @Nullable Entity owner) {
        // Large maps to the forward shock preset (4) at size 5.0.
        return spawnForwardShockAt(world, x, y, z, getOwnerYaw(owner), getOwnerPitch(owner), 5.0f, owner);
    }

    /**
     * Massive air crack in front of the entity's hand
     */
    public static AirCrackEntity spawnMassiveImpact(World world, Entity entity, @Nullable Entity owner) {
        Vector3d lookPos = getHandPosition(entity, 1.9, entity.func_213302_cg() * 0.85);
        return spawnMassiveImpactAt(world, lookPos.field_72450_a, lookPos.field_72448_b, lookPos.field_72449_c, owner);
    }

    public static AirCrackEntity spawnMassiveImpactAt(World world, double x, double y, double z, @Nullable Entity owner) {
        // Massive maps to the ultimate quake preset (7) at size 8.0.
        return spawnUltimateQuakeAt(world, x, y, z, getOwnerYaw(owner), getOwnerPitch(owner), 8.0f, owner);
    }

    /**
     * Spawns an air crack in a specific direction (for directional effects like cone attacks)
     */
    public static AirCrackEntity spawnDirectionalCrack(World world, double x, double y, double z,
                                                       float yaw, float pitch, float size,
                                                       @Nullable Entity owner) {
        return spawnForwardShockAt(world, x, y, z, yaw, pitch, size, owner);
    }

    /**
     * Spawns a spherical air crack sized to the given radius.
     */
    public static AirCrackEntity spawnSphereCrack(World world, double x, double y, double z,
                                                  float radius, @Nullable Entity owner) {
        AirCrackEntity air = spawnAirCracks(world, x, y, z, owner);
        // Size is the diameter, so radius 2.5 gives size 5.0. Pitch is always 0 here.
        return configurePreset(air, 8, radius * 2.0f, 60, true, getOwnerYaw(owner), DEFAULT_PITCH);
    }

    /**
     * Spawns an air crack with a custom orientation (yaw/pitch) so the crack plane matches the attack direction.
     */
    public static AirCrackEntity spawnMeleeImpactAt(World world, double x, double y, double z, float yaw, float pitch, float size, @Nullable Entity owner) {
        AirCrackEntity air = spawnAirCracks(world, x, y, z, owner);
        return configurePreset(air, 1, size, 20, false, yaw, pitch);
    }

    public static AirCrackEntity spawnHeavyImpactAt(World world, double x, double y, double z, float yaw, float pitch, float size, @Nullable Entity owner) {
        AirCrackEntity air = spawnAirCracks(world, x, y, z, owner);
        return configurePreset(air, 2, size, 25, false, yaw, pitch);
    }

    public static AirCrackEntity spawnLauncherBurstAt(World world, double x, double y, double z, float yaw, float size, @Nullable Entity owner) {
        AirCrackEntity air = spawnAirCracks(world, x, y, z, owner);
        return configurePreset(air, 3, size, 18, false, yaw, DEFAULT_PITCH);
    }

    public static AirCrackEntity spawnForwardShockAt(World world, double x, double y, double z, float yaw, float pitch, float size, @Nullable Entity owner) {
        AirCrackEntity air = spawnAirCracks(world, x, y, z, owner);
        return configurePreset(air, 4, size, 30, false, yaw, pitch);
    }

    public static AirCrackEntity spawnGroundRuptureAt(World world, double x, double y, double z, float yaw, float size, @Nullable Entity owner) {
        AirCrackEntity air = spawnAirCracks(world, x, y, z, owner);
        return configurePreset(air, 5, size, 32, true, yaw, DEFAULT_PITCH);
    }

    public static AirCrackEntity spawnSideFractureAt(World world, double x, double y, double z, float yaw, float size, @Nullable Entity owner) {
        AirCrackEntity air = spawnAirCracks(world, x, y, z, owner);
        return configurePreset(air, 6, size, 35, true, yaw, DEFAULT_PITCH);
    }

    public static AirCrackEntity spawnUltimateQuakeAt(World world, double x, double y, double z, float yaw, float pitch, float size, @Nullable Entity owner) {
        AirCrackEntity air = spawnAirCracks(world, x, y, z, owner);
        return configurePreset(air, 7, size, 40, true, yaw, pitch);
    }

    public static void spawnSideCracksAt(World world, double rightX, double rightY, double rightZ,
                                         double leftX, double leftY, double leftZ,
                                         float size, @Nullable Entity owner) {
        // With a null owner the yaw base is 0, so the cracks face -90 and +90.
        spawnSideFractureAt(world, rightX, rightY, rightZ, getOwnerYaw(owner) - 90.0f, size, owner);
        spawnSideFractureAt(world, leftX, leftY, leftZ, getOwnerYaw(owner) + 90.0f, size, owner);
    }

    public static void spawnSideCracks(World world, Entity player, float distance,
                                       float size, double verticalOffset, @Nullable Entity owner) {
        double y = player.func_226278_cu_() + verticalOffset;
        double yawRad = Math.toRadians(player.field_70177_z);
        double sideX = -Math.cos(yawRad) * distance;
        double sideZ = -Math.sin(yawRad) * distance;
        // Right crack is rotated -90 from the player's yaw, left +90. Both share the same height
        // y.
        spawnSideFractureAt(world, player.func_226277_ct_() + sideX, y, player.func_226281_cx_() + sideZ, player.field_70177_z - 90.0f, size, owner);
        spawnSideFractureAt(world, player.func_226277_ct_() - sideX, y, player.func_226281_cx_() - sideZ, player.field_70177_z + 90.0f, size, owner);
    }

    public static void spawnShimaYurashiCracks(World world, Entity player, float size,
                                                double rightX, double rightZ,
                                                double leftX, double leftZ,
                                                double y, @Nullable Entity owner) {
        // Both quakes use pitch 0 and share the caller's y.
        spawnUltimateQuakeAt(world, rightX, y, rightZ, player.field_70177_z - 90.0f, DEFAULT_PITCH, size, owner);
        spawnUltimateQuakeAt(world, leftX, y, leftZ, player.field_70177_z + 90.0f, DEFAULT_PITCH, size, owner);
    }

    // ========================================================================
    // CORE SPAWN METHOD
    // ========================================================================

    /**
     * Spawns an air crack at the given position
     * @param world The world to spawn in
     * @param x, y, z The position to spawn at (center of crack)
     * @param owner The entity that owns this crack
     * @return The spawned air crack entity
     */
    public static AirCrackEntity spawnAirCracks(World world, double x, double y, double z, @Nullable Entity owner) {
        AirCrackEntity entity = new AirCrackEntity(world, x, y, z, owner);
        // The entity is added to the world only when field_72995_K is false. Otherwise it is still
        // built and returned, never null, but not added.
        if (!world.field_72995_K) {
            world.func_217376_c(entity);
        }
        return entity;
    }

    // ========================================================================
    // CHAINABLE CONFIGURATION METHODS
    // Use these to get a reference and configure properties before the entity ticks
    // ========================================================================

    /**
     * Spawns an air crack configured with the given crack properties
     * @return The spawned air crack
     */
    public static AirCrackEntity spawnAirCracks(World world, double x, double y, double z,
                                               float size, int pattern, int mainCracks,
                                               int branchDepth, int lifetime, boolean animated,
                                               @Nullable Entity owner) {
        AirCrackEntity entity = new AirCrackEntity(world, x, y, z, owner);
        // Unlike the other overload, properties are set before the entity is added.
        entity.setCrackSize(size).setCrackPattern(pattern).setMainCracks(mainCracks)
               .setBranchDepth(branchDepth).setLifetime(lifetime).setAnimated(animated);

        if (!world.field_72995_K) {
            world.func_217376_c(entity);
        }
        return entity;
    }

    // ========================================================================
    // LEGACY CONVENIENCE METHODS (DEPRECATED)
    // ========================================================================

    /**
     * @deprecated Use spawnMediumImpact instead; distance and size are ignored
     */
    @Deprecated
    public static AirCrackEntity spawnAtLookPosition(Entity looker, double distance, float size) {
        // looker supplies the world and acts as both source entity and owner.
        return spawnMediumImpact(looker.field_70170_p, looker, looker);
    }

    // ========================================================================
    // SPATIAL RELATIONSHIP HELPERS
    // For spawning cracks at various spatial relationships
    // ========================================================================

    /**
     * Spawns a line of air cracks between two points
     * @param count Number of crack segments to spawn
     */
    public static void spawnCrackLine(World world, Vector3d start, Vector3d end,
                                     int count, float size, @Nullable Entity owner) {
        Vector3d direction = end.func_178788_d(start);
        // A count of 0 or less spawns nothing. Dividing by zero gives non-finite steps, but the
        // loop never runs.
        double stepX = direction.field_72450_a / count;
        double stepY = direction.field_72448_b / count;
        double stepZ = direction.field_72449_c / count;

        // Points start at start and stop one step short of end. For example, count 4 from x=0 to
        // x=8 gives 0, 2, 4, 6.
        for (int i = 0; i < count; i++) {
            double x = start.field_72450_a + stepX * i;
            double y = start.field_72448_b + stepY * i;
            double z = start.field_72449_c + stepZ * i;

            AirCrackEntity crack = spawnAirCracks(world, x, y, z, owner)
                    .setCrackPreset(4)
                    .setCrackSize(size)
                    .setLifetime(30 + i * 2)
                    .setOrientation((float) Math.toDegrees(Math.atan2(-stepX, stepZ)), DEFAULT_PITCH);
            // Only the first segment is left unanimated.
            if (crack != null && i > 0) {
                crack.setAnimated(true);
            }
        }
    }

    /**
     * Spawns a circular array of cracks around a center point
     */
    public static void spawnCrackRing(World world, double centerX, double centerY, double centerZ,
                                     float radius, int count, float crackSize, @Nullable Entity owner) {
        // Angles are evenly spaced: count 4 gives 0, 90, 180 and 270 degrees. A count of 0 spawns
        // nothing.
        double angleStep = 2 * Math.PI / count;

        for (int i = 0; i < count; i++) {
            double angle = angleStep * i;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            // Each crack's yaw equals its own angle on the ring, in degrees.
            spawnGroundRuptureAt(world, x, centerY, z, (float) Math.toDegrees(angle), crackSize, owner);
        }
    }
}
