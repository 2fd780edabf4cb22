/*
 * Runs a sand-storm effect that stays on its owner's position and sends sand particles from the
 * server every second tick. It picks a pattern by age: an inward spiral until tick 34, a top-down
 * funnel until tick 46, then a spinning pillar. The tick method finds the owner, moves onto it and
 * removes the storm once the owner is gone or dead or maxLife is reached. getCurrentStormRadius
 * and getVisualIntensity feed every pattern, and each pattern ends in spawnSunaParticle. The owner
 * id and shape settings reach clients once through the spawn data and are saved to NBT; no synced
 * data parameters exist.
 */
package com.galvalix.entities.suna;

import com.galvalix.init.ModEntities;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.particles.ParticleType;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

/**
 * Stage lengths and the pillar grid are fixed constants, while size, speed, cylinderHeight and
 * maxLife are set per storm. Those fields reach clients only in the spawn data, so they must be
 * set before the entity is added to the world.
 */
public class DesatoStormVortexEntity extends Entity implements IEntityAdditionalSpawnData {
    /**
     * Ages 0 to 34 are the pull stage, the next 12 ticks (35 to 46) the collapse stage, and any
     * later age the pillar stage.
     */
    private static final int PULL_IN_TICKS = 34;
    private static final int BURST_DOWN_TICKS = 12;
    /**
     * Ten height bands times 24, 28 and 32 columns across the three shells gives 840 wall
     * particles per pillar wave.
     */
    private static final int PILLAR_BANDS = 10;
    private static final int PILLAR_COLUMNS = 24;

    private LivingEntity owner;
    /**
     * -1 means no owner; the number lets getOwner and clients find the owner entity later.
     */
    private int ownerId = -1;
    /**
     * Zero or less turns off the age limit in the tick and the fade-out in getVisualIntensity.
     */
    private int maxLife = 220;
    /**
     * Only widens the storm above about 5.29, since the base radius is max(1.8, size × 0.34); size
     * 10 gives 3.4.
     */
    private float size = 1.0F;
    private float speed = 2.2F;
    private double cylinderHeight = 5.25D;

    /**
     * Reads the owner's id at once, so owner must not be null here, unlike in setOwner.
     */
    public DesatoStormVortexEntity(World level, LivingEntity owner) {
        super(ModEntities.DESATO_STORM_VORTEX.get(), level);
        this.owner = owner;
        this.ownerId = owner.func_145782_y();
    }

    /**
     * Leaves the owner unset (id -1) until setOwner or readSpawnData supplies one.
     */
    public DesatoStormVortexEntity(EntityType<?> type, World level) {
        super(type, level);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.ownerId = owner != null ? owner.func_145782_y() : -1;
    }

    /**
     * Looks the owner up from the stored id and caches it once found; while the id names no living
     * entity in this world it keeps returning null. A cached owner is not looked up again, so the
     * alive check in the tick is what notices its death.
     */
    public LivingEntity getOwner() {
        if (this.owner == null && this.ownerId != -1 && this.field_70170_p.func_73045_a(this.ownerId) instanceof LivingEntity) {
            this.owner = (LivingEntity) this.field_70170_p.func_73045_a(this.ownerId);
        }
        return this.owner;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public int getMaxLife() {
        return this.maxLife;
    }

    public int getStormAge() {
        return this.field_70173_aa;
    }

    /**
     * Calls func_213323_x_ after the change, though the box from func_213305_a stays 0.2 × 0.2
     * whatever this value is.
     */
    public void setSize(float size) {
        this.size = size;
        this.func_213323_x_();
    }

    public float getSize() {
        return this.size;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setCylinderHeight(double cylinderHeight) {
        this.cylinderHeight = cylinderHeight;
    }

    public double getCylinderHeight() {
        return this.cylinderHeight;
    }

    /**
     * The three stage checks split the age into ranges that neither overlap nor leave gaps, so
     * exactly one holds on any tick.
     */
    public boolean isPullStage() {
        return this.field_70173_aa <= PULL_IN_TICKS;
    }

    public boolean isCollapseStage() {
        return this.field_70173_aa > PULL_IN_TICKS && this.field_70173_aa <= PULL_IN_TICKS + BURST_DOWN_TICKS;
    }

    public boolean isPillarStage() {
        return this.field_70173_aa > PULL_IN_TICKS + BURST_DOWN_TICKS;
    }

    @Override
    protected void func_70088_a() {}

    /**
     * Runs on both sides: each copy follows the owner, but removal, the age limit and particles
     * happen only on the server.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        LivingEntity currentOwner = getOwner();
        // Without a living owner the client only skips the tick; the server removes the storm, as
        // after a reload when the owner can no longer be found.
        if (currentOwner == null || !currentOwner.func_70089_S()) {
            if (!this.field_70170_p.field_72995_K)
                this.func_70106_y();
            return;
        }

        // Snaps to the owner's position every tick, so the storm never moves by itself and every
        // particle centre derives from here.
        this.func_70107_b(currentOwner.func_226277_ct_(), currentOwner.func_226278_cu_(), currentOwner.func_226281_cx_());

        if (!this.field_70170_p.field_72995_K) {
            // With the default 220 the storm is removed on the tick its age reaches 220.
            if (this.maxLife > 0 && this.field_70173_aa >= this.maxLife) {
                this.func_70106_y();
                return;
            }

            // Even ages only, so one particle wave every second tick; the send call needs a
            // ServerWorld.
            if (this.field_70173_aa % 2 == 0 && this.field_70170_p instanceof ServerWorld)
                spawnStormParticles((ServerWorld) this.field_70170_p);
        }
    }

    /**
     * Scales particle sizes: it rises linearly over the first 12 ticks and, when maxLife is
     * positive, falls over the last 20, floored at 0.2. With maxLife 220, age 6 gives 0.5, age 215
     * gives 5/20 = 0.25, and age 219 gives 0.05, raised to 0.2. With no limit the floor is skipped
     * and age 0 yields 0.
     */
    public float getVisualIntensity(float partialTicks) {
        float fadeIn = Math.min(1.0F, (this.field_70173_aa + partialTicks) / 12.0F);
        if (this.maxLife <= 0)
            return fadeIn;
        float remainingTicks = Math.max(0.0F, (float) this.maxLife - (this.field_70173_aa + partialTicks));
        float fadeOut = Math.min(1.0F, remainingTicks / 20.0F);
        return Math.max(0.2F, Math.min(fadeIn, fadeOut));
    }

    /**
     * Shrinks through the first two stages and wobbles in the pillar. With size 1 the base is 1.8:
     * the pull radius goes from 4.2 at age 0 to 2.3 at age 34, collapse from about 2.27 at age 35
     * to 1.95 at age 46, and the pillar swings between 1.68 and 1.92.
     */
    public double getCurrentStormRadius() {
        double baseRadius = Math.max(1.8D, this.size * 0.34D);
        if (isPullStage()) {
            double progress = (double) this.field_70173_aa / Math.max(1, PULL_IN_TICKS);
            return baseRadius + 2.4D - progress * 1.9D;
        }

        if (isCollapseStage()) {
            double progress = (double) (this.field_70173_aa - PULL_IN_TICKS) / Math.max(1, BURST_DOWN_TICKS);
            return baseRadius + 0.5D - progress * 0.35D;
        }

        return baseRadius + Math.sin(this.field_70173_aa * 0.22D) * 0.12D;
    }

    private void spawnStormParticles(ServerWorld world) {
        // With the default speed 2.2 the shared angle advances 0.308 rad a tick, and each pattern
        // scales it to spin at its own rate. Radius and intensity are computed once per wave, with
        // no partial tick.
        double phase = this.field_70173_aa * this.speed * 0.14D;
        double radius = getCurrentStormRadius();
        float intensity = getVisualIntensity(0.0F);

        // Cloud around the owner's body to hide it inside the storm
        spawnObscuringBodyCloud(world, phase, radius, intensity);

        // Each wave adds one stage pattern to the body cloud: 180 particles in total while
        // pulling, 150 while collapsing, 900 in the pillar.
        if (isPullStage()) {
            spawnPullInParticles(world, phase, radius, intensity);
        } else if (isCollapseStage()) {
            spawnCollapseParticles(world, phase, radius, intensity);
        } else {
            spawnPillarParticles(world, phase, radius, intensity);
        }
    }

    private void spawnPullInParticles(ServerWorld world, double phase, double radius, float intensity) {
        double centerX = this.func_226277_ct_();
        double centerY = this.func_226278_cu_() + 0.2D;
        double centerZ = this.func_226281_cx_();

        // Streams are evenly spaced round the circle, and stream % 3 adds 0, 0.18 or 0.36 of
        // radius in turn so the ring looks ragged.
        int streams = 24;
        for (int stream = 0; stream < streams; stream++) {
            double angle = phase * 0.24D + stream * (Math.PI * 2.0D / streams);
            double outerRadius = radius + (stream % 3) * 0.18D;

            // Curved inward trails funnelling into the column.
            for (int band = 0; band < 6; band++) {
                // Six bands rise from 0 to 0.9 × cylinderHeight, so from 0 to 4.725 above centerY
                // at the default 5.25.
                double normalizedHeight = band / 5.0D;
                double y = centerY + normalizedHeight * (this.cylinderHeight * 0.9D);
                double x = centerX + Math.cos(angle) * outerRadius;
                double z = centerZ + Math.sin(angle) * outerRadius;

                // The inward velocity is 22% of the offset, so a stream at radius 4.2 starts at
                // about 0.92 toward the axis before the spin term is added.
                double inwardX = (centerX - x) * 0.22D;
                double inwardZ = (centerZ - z) * 0.22D;
                // Rotational tangent creates spiral motion.
                double spinX = -Math.sin(angle) * (0.10D + normalizedHeight * 0.08D);
                double spinZ = Math.cos(angle) * (0.10D + normalizedHeight * 0.08D);
                double motionY = 0.03D + normalizedHeight * 0.02D;

                spawnSunaParticle(world, x, y, z,
                        inwardX + spinX, motionY, inwardZ + spinZ,
                        20, 1.02F + intensity * 0.14F);
            }
        }

        // Extra dense center feed.
        for (int i = 0; i < 14; i++) {
            // Fourteen points on a ring at least 0.7 wide, stepped by a fixed angle and spread
            // over four heights from 0.7 to 2.2 above the feet.
            double angle = phase * 0.32D + i * 2.399963229728653D;
            double innerRadius = Math.max(0.7D, radius * 0.35D);
            double x = centerX + Math.cos(angle) * innerRadius;
            double z = centerZ + Math.sin(angle) * innerRadius;
            double y = this.func_226278_cu_() + 0.7D + (i % 4) * 0.5D;

            spawnSunaParticle(world, x, y, z,
                    -Math.sin(angle) * 0.12D, 0.05D, Math.cos(angle) * 0.12D,
                    16, 0.98F + intensity * 0.10F);
        }
    }

    private void spawnCollapseParticles(ServerWorld world, double phase, double radius, float intensity) {
        double centerX = this.func_226277_ct_();
        double centerY = this.func_226278_cu_() + this.cylinderHeight;
        double centerZ = this.func_226281_cx_();

        // Fast funnel collapse from the top down into the pillar.
        for (int layer = 0; layer < 8; layer++) {
            // Eight rings step down 0.82 each from the cylinder top, 5.74 in all, shrinking from
            // radius + 0.35 to radius − 0.2; each ring starts 0.35 rad further round so the funnel
            // twists.
            double layerProgress = layer / 7.0D;
            double layerRadius = radius + 0.35D - layerProgress * 0.55D;
            double y = centerY - layer * 0.82D;

            for (int i = 0; i < 16; i++) {
                double angle = phase * 0.58D + layer * 0.35D + i * (Math.PI * 2.0D / 16.0D);
                double x = centerX + Math.cos(angle) * layerRadius;
                double z = centerZ + Math.sin(angle) * layerRadius;
                double inwardX = (centerX - x) * 0.20D;
                double inwardZ = (centerZ - z) * 0.20D;

                // Each particle falls at 0.46, plus up to 0.10 more at full intensity, while drawn
                // inward.
                spawnSunaParticle(world, x, y, z,
                        inwardX, -0.46D - intensity * 0.10D, inwardZ,
                        18, 1.16F + intensity * 0.22F);
            }
        }
    }

    private void spawnPillarParticles(ServerWorld world, double phase, double radius, float intensity) {
        double centerX = this.func_226277_ct_();
        double centerY = this.func_226278_cu_() + 0.08D;
        double centerZ = this.func_226281_cx_();

        // Multi-spiral wall bands forming the sand pillar.
        for (int shell = 0; shell < 3; shell++) {
            // Each outer shell sits 0.22 further out and gets four more columns.
            double shellOffset = shell * 0.22D;
            int columns = PILLAR_COLUMNS + shell * 4;

            for (int band = 0; band < PILLAR_BANDS; band++) {
                // Max(1, ...) keeps the division valid if PILLAR_BANDS were 1; with 10 bands the
                // height steps by 1/9, so the top band sits exactly cylinderHeight above centerY.
                double normalizedHeight = band / (double) Math.max(1, PILLAR_BANDS - 1);
                double bandY = centerY + this.cylinderHeight * normalizedHeight;
                double bandRadius = radius + shellOffset + Math.sin(phase * 0.55D + normalizedHeight * 6.0D + shell * 0.9D) * 0.10D;

                for (int column = 0; column < columns; column++) {
                    // The phase factor grows with height and shell, so upper bands and outer
                    // shells turn faster, and the 1.6 × height offset twists the columns into a
                    // spiral.
                    double angle = phase * (1.45D + normalizedHeight * 0.36D + shell * 0.12D)
                            + normalizedHeight * 1.6D
                            + column * (Math.PI * 2.0D / columns);
                    double x = centerX + Math.cos(angle) * bandRadius;
                    double z = centerZ + Math.sin(angle) * bandRadius;

                    // Tangential speed runs from 0.24 at the bottom of the inner shell to 0.50 at
                    // the top of the outer one.
                    double motionX = -Math.sin(angle) * (0.24D + normalizedHeight * 0.18D + shell * 0.04D);
                    double motionY = 0.08D + normalizedHeight * 0.06D;
                    double motionZ = Math.cos(angle) * (0.24D + normalizedHeight * 0.18D + shell * 0.04D);

                    // Life grows 2 ticks per band, from 16 at the bottom to 34 at the top.
                    spawnSunaParticle(world, x, bandY, z, motionX, motionY, motionZ,
                            16 + band * 2, 1.00F + (float) normalizedHeight * 0.24F + intensity * 0.14F);
                }
            }
        }

        // Internal core gusts to make the pillar look alive instead of hollow.
        for (int i = 0; i < 18; i++) {
            // Eighteen core points on a ring at least 0.45 wide, spread over seven heights 0.52
            // apart.
            double angle = phase * 1.15D + i * 2.399963229728653D;
            double innerRadius = Math.max(0.45D, radius * 0.32D);
            double x = centerX + Math.cos(angle) * innerRadius;
            double z = centerZ + Math.sin(angle) * innerRadius;
            double y = centerY + 0.25D + (i % 7) * 0.52D;

            spawnSunaParticle(world, x, y, z,
                    -Math.sin(angle) * 0.14D, 0.05D, Math.cos(angle) * 0.14D,
                    12, 0.90F + intensity * 0.08F);
        }

        // Ground skirt dust.
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 0.314159 rad add up to 6.283 rad, one full turn, just outside the
            // wall at radius + 0.55 or + 0.63.
            double angle = phase * 0.82D + i * 0.3141592653589793D;
            double skirtRadius = radius + 0.55D + (i % 2) * 0.08D;
            double x = centerX + Math.cos(angle) * skirtRadius;
            double z = centerZ + Math.sin(angle) * skirtRadius;

            spawnSunaParticle(world, x, this.func_226278_cu_() + 0.05D, z,
                    -Math.sin(angle) * 0.20D, 0.03D, Math.cos(angle) * 0.20D,
                    16, 1.10F + intensity * 0.12F);
        }
    }

    /**
     * The only pattern using the entity's random source: 22 points 0.25 to 2.25 above the feet, at
     * 0.35 plus up to min(1.15, radius × 0.35) from the axis. While the pull radius is 4.2 the cap
     * is 1.15, so points land up to 1.5 out.
     */
    private void spawnObscuringBodyCloud(ServerWorld world, double phase, double radius, float intensity) {
        double centerX = this.func_226277_ct_();
        double centerY = this.func_226278_cu_() + 1.1D;
        double centerZ = this.func_226281_cx_();

        for (int i = 0; i < 22; i++) {
            double angle = phase * 0.75D + i * 2.399963229728653D;
            double localRadius = 0.35D + this.field_70146_Z.nextDouble() * Math.min(1.15D, radius * 0.35D);
            double x = centerX + Math.cos(angle) * localRadius;
            double z = centerZ + Math.sin(angle) * localRadius;
            double y = centerY - 0.85D + this.field_70146_Z.nextDouble() * 2.0D;

            double motionX = -Math.sin(angle) * 0.10D;
            double motionY = -0.01D + this.field_70146_Z.nextDouble() * 0.05D;
            double motionZ = Math.cos(angle) * 0.10D;

            spawnSunaParticle(world, x, y, z, motionX, motionY, motionZ, 14, 1.02F + intensity * 0.18F);
        }
    }

    private void spawnSunaParticle(ServerWorld world, double x, double y, double z,
            double motionX, double motionY, double motionZ,
            int life, float size) {
        // Builds new data for every particle; the motion travels on the data, and the send call
        // gets count 1 with zero spread and zero speed.
        SimpleParticleData data = new SimpleParticleData((ParticleType<?>) ModParticleTypes.SUNA2.get());
        data.setLife(life);
        data.setSize(size);
        data.setMotion(motionX, motionY, motionZ);
        world.func_195598_a(data, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean func_70112_a(double distance) {
        // Client-only range check against a fixed 4096.
        return distance < 4096.0D;
    }

    @Override
    public EntitySize func_213305_a(Pose pose) {
        // A fixed small box that ignores the size field.
        return EntitySize.func_220314_b(0.2F, 0.2F);
    }

    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        // Absent keys read as 0, which for MaxLife means no age limit.
        this.maxLife = nbt.func_74762_e("MaxLife");
        this.size = nbt.func_74760_g("Size");
        this.speed = nbt.func_74760_g("Speed");
        this.cylinderHeight = nbt.func_74769_h("CylinderHeight");
        // Entity ids are given anew on each load, so the saved OwnerId names no owner: a loaded
        // storm keeps none and is removed on its first server tick.
    }

    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        // Writes the same fields that reading restores, plus OwnerId, which reading skips.
        nbt.func_74768_a("MaxLife", this.maxLife);
        nbt.func_74776_a("Size", this.size);
        nbt.func_74776_a("Speed", this.speed);
        nbt.func_74780_a("CylinderHeight", this.cylinderHeight);
        nbt.func_74768_a("OwnerId", this.ownerId);
    }

    @Override
    public IPacket<?> func_213297_N() {
        // Uses Forge's spawn packet so writeSpawnData and readSpawnData carry the owner id and
        // shape settings to clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(PacketBuffer buffer) {
        // The order int, int, float, float, double must match readSpawnData exactly, or every
        // later field is read from the wrong bytes.
        buffer.writeInt(this.ownerId);
        buffer.writeInt(this.maxLife);
        buffer.writeFloat(this.size);
        buffer.writeFloat(this.speed);
        buffer.writeDouble(this.cylinderHeight);
    }

    @Override
    public void readSpawnData(PacketBuffer buffer) {
        // Only the owner's id arrives; getOwner turns it into an entity once this world knows that
        // id.
        this.ownerId = buffer.readInt();
        this.maxLife = buffer.readInt();
        this.size = buffer.readFloat();
        this.speed = buffer.readFloat();
        this.cylinderHeight = buffer.readDouble();
    }
}
