/*
 * A collision-free entity that describes a branching crack in the air as a list of 3D line
 * segments and removes itself once its age reaches a synced lifetime. Its size, pattern, branch
 * counts, preset, alpha, animation flag, orientation, owner and a 64-bit seed are kept in synced
 * data keys, changed through chainable setters, and written to and read from NBT. On the client,
 * getCrackLines builds the segments once and caches them by seed. A nonzero preset gives a fixed
 * shape scaled by size, while preset 0 feeds a seeded Random into one of four pattern generators,
 * all of which end in the recursive generateCrackBranch. getCurrentAlpha and getAnimationProgress
 * turn the age into fade and growth values.
 */
package com.galvalix.entities.gura;

import com.galvalix.init.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.network.NetworkHooks;

/**
 * Crack effect in the air for gura attacks
 */
public class AirCrackEntity extends Entity {

    // Owner UUID for tracking who created this effect
    protected static final DataParameter<Optional<UUID>> OWNER = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187203_m);
        
    // How long the crack effect lasts (in ticks)
    protected static final DataParameter<Integer> LIFETIME = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187192_b);
    
    // General size parameter (distance crack branches extend)
    protected static final DataParameter<Float> CRACK_SIZE = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187193_c);
        
    // Pattern type (0=radial, 1=impact, 2=sphere, 3=directional)
    protected static final DataParameter<Integer> CRACK_PATTERN = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187192_b);
        
    // Number of main crack branches
    protected static final DataParameter<Integer> MAIN_CRACKS = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187192_b);
        
    // Branching depth (how many levels of sub-branches)
    protected static final DataParameter<Integer> BRANCH_DEPTH = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187192_b);
        
    // Transparency/alpha (0.0 = fully transparent, 1.0 = fully opaque)
    protected static final DataParameter<Float> ALPHA = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187193_c);
        
    // Whether the crack should animate/grow over time
    protected static final DataParameter<Boolean> ANIMATED = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187198_h);
        
    /**
     * Selects one of the PRESET_ shapes. Any value other than PRESET_GENERIC makes
     * generateCrackPattern skip the seeded generators, so pattern, main crack count, branch depth
     * and seed no longer shape the lines.
     */
    protected static final DataParameter<Integer> CRACK_PRESET = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187192_b);
        
    /**
     * Yaw and pitch kept alongside the crack; setOrientation sets both at once, and both are saved
     * and loaded with NBT.
     */
    protected static final DataParameter<Float> ORIENTATION_YAW = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187193_c);
    protected static final DataParameter<Float> ORIENTATION_PITCH = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187193_c);
        
    /**
     * The 64-bit seed is split over two int keys, the high 32 bits and the low 32 bits. getSeed
     * joins them, while setSeed, the spawning constructor and NBT loading split them.
     */
    protected static final DataParameter<Integer> SEED_HIGH = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187192_b);
    protected static final DataParameter<Integer> SEED_LOW = EntityDataManager.func_187226_a(AirCrackEntity.class, DataSerializers.field_187192_b);

    /**
     * Values for CRACK_PATTERN, read only when the preset is PRESET_GENERIC; generateCrackPattern
     * sends any other value to the radial generator.
     */
    public static final int PATTERN_RADIAL = 0;
    public static final int PATTERN_IMPACT = 1;
    public static final int PATTERN_SPHERE = 2;
    public static final int PATTERN_DIRECTIONAL = 3;

    /**
     * Values for CRACK_PRESET. 0 means procedural generation, 1 to 8 each map to one fixed shape,
     * and any other value draws the heavy impact shape.
     */
    public static final int PRESET_GENERIC = 0;
    public static final int PRESET_MELEE_IMPACT = 1;
    public static final int PRESET_HEAVY_IMPACT = 2;
    public static final int PRESET_LAUNCH_BURST = 3;
    public static final int PRESET_FORWARD_SHOCK = 4;
    public static final int PRESET_GROUND_RUPTURE = 5;
    public static final int PRESET_SIDE_FRACTURE = 6;
    public static final int PRESET_ULTIMATE_QUAKE = 7;
    public static final int PRESET_SPHERE_SHELL = 8;

    // Cached crack lines and the seed they were generated from
    private List<CrackLine> cachedCracks = null;
    /**
     * Seed the cached list was built from; getCrackLines rebuilds when the synced seed no longer
     * matches it. The shape setters null the list directly, so a size, pattern, count, depth or
     * preset change also forces a rebuild while the seed stays the same.
     */
    private long cachedSeed = 0;

    /**
     * Constructor taking an explicit entity type. It sets no seed, so the shape uses the seed 0
     * set up in func_70088_a until setSeed or NBT loading supplies another.
     */
    public AirCrackEntity(net.minecraft.entity.EntityType<?> entityType, World world) {
        super(entityType, world);
        this.field_70145_X = true; // No collision
    }

    /**
     * Takes its entity type from ModEntities.AIR_CRACK.
     */
    public AirCrackEntity(World world) {
        this(ModEntities.AIR_CRACK.get(), world);
    }

    /**
     * Spawning constructor: places the effect, stores the owner's func_110124_au() value when an
     * owner is given, and draws a fresh seed so each newly spawned crack gets its own procedural
     * shape.
     */
    public AirCrackEntity(World world, double x, double y, double z, @Nullable Entity owner) {
        this(world);
        this.func_70107_b(x, y, z);
        
        if (owner != null) {
            this.setOwner(owner.func_110124_au());
        }
        
        // Generate new seed for this crack
        long seed = this.field_70146_Z.nextLong();
        // Shifting right by 32 keeps the high half; the plain int cast keeps the low 32 bits,
        // which can come out negative and are masked back in getSeed.
        this.field_70180_af.func_187227_b(SEED_HIGH, (int)(seed >> 32));
        this.field_70180_af.func_187227_b(SEED_LOW, (int)seed);
    }

    /**
     * Pairs every synced key with its starting value; these hold until a setter, the spawning
     * constructor or NBT loading replaces them. With these values a crack is radial, with 8 main
     * branches 3 levels deep, size 3, alpha 0.9, and a lifetime of 40 ticks.
     */
    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(OWNER, Optional.empty());
        this.field_70180_af.func_187214_a(LIFETIME, 40); // 2 seconds default
        this.field_70180_af.func_187214_a(CRACK_SIZE, 3.0f);
        this.field_70180_af.func_187214_a(CRACK_PATTERN, PATTERN_RADIAL);
        this.field_70180_af.func_187214_a(MAIN_CRACKS, 8);
        this.field_70180_af.func_187214_a(BRANCH_DEPTH, 3);
        this.field_70180_af.func_187214_a(ALPHA, 0.9f);
        this.field_70180_af.func_187214_a(ANIMATED, false);
        this.field_70180_af.func_187214_a(CRACK_PRESET, PRESET_GENERIC);
        this.field_70180_af.func_187214_a(ORIENTATION_YAW, 0f);
        this.field_70180_af.func_187214_a(ORIENTATION_PITCH, 0f);
        this.field_70180_af.func_187214_a(SEED_HIGH, 0);
        this.field_70180_af.func_187214_a(SEED_LOW, 0);
    }

    /**
     * After the base update, the entity removes itself through func_70106_y as soon as its age
     * field_70173_aa is at least the lifetime.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        if (this.field_70173_aa >= this.getLifetime()) {
            this.func_70106_y();
        }
    }

    /**
     * Generates or retrieves cached crack pattern based on current parameters
     */
    @OnlyIn(Dist.CLIENT)
    public List<CrackLine> getCrackLines() {
        // The list is built on the first call and then reused. The same list object is returned
        // each time, so any change a caller makes to it shows up in later calls.
        long currentSeed = this.getSeed();
        
        // Regenerate if seed changed or not cached
        if (this.cachedCracks == null || this.cachedSeed != currentSeed) {
            this.cachedCracks = generateCrackPattern(currentSeed);
            this.cachedSeed = currentSeed;
        }
        
        return this.cachedCracks;
    }

    /**
     * Builds a new list from scratch. Preset shapes use no randomness, so for them the seed only
     * decides when the cache is refreshed.
     */
    private List<CrackLine> generateCrackPattern(long seed) {
        List<CrackLine> cracks = new ArrayList<>();
        int preset = this.getCrackPreset();
        
        if (preset != PRESET_GENERIC) {
            generatePresetCracks(cracks, preset, this.getCrackSize());
            return cracks;
        }
        
        // A java.util.Random seeded with the synced seed gives the same draws on every client, so
        // equal parameters yield equal lines. Changing the number or order of rand calls anywhere
        // below changes the shape that every existing seed produces.
        Random rand = new Random(seed);
        int pattern = this.getCrackPattern();
        int mainCracks = this.getMainCracks();
        int branchDepth = this.getBranchDepth();
        float size = this.getCrackSize();

        switch (pattern) {
            case PATTERN_RADIAL:
                generateRadialCracks(cracks, rand, mainCracks, branchDepth, size);
                break;
            case PATTERN_IMPACT:
                generateImpactCracks(cracks, rand, mainCracks, branchDepth, size);
                break;
            case PATTERN_SPHERE:
                generateSphereCracks(cracks, rand, mainCracks, branchDepth, size);
                break;
            case PATTERN_DIRECTIONAL:
                generateDirectionalCracks(cracks, rand, mainCracks, branchDepth, size);
                break;
            default:
                generateRadialCracks(cracks, rand, mainCracks, branchDepth, size);
        }

        return cracks;
    }

    /**
     * Dispatches to one hand-placed shape. Every coordinate is a fraction of size, so size 3
     * stretches the whole shape threefold. An unknown preset number falls back to the heavy impact
     * shape.
     */
    private void generatePresetCracks(List<CrackLine> cracks, int preset, float size) {
        switch (preset) {
            case PRESET_MELEE_IMPACT:
                generateMeleeImpactPreset(cracks, size);
                break;
            case PRESET_HEAVY_IMPACT:
                generateHeavyImpactPreset(cracks, size);
                break;
            case PRESET_LAUNCH_BURST:
                generateLaunchBurstPreset(cracks, size);
                break;
            case PRESET_FORWARD_SHOCK:
                generateForwardShockPreset(cracks, size);
                break;
            case PRESET_GROUND_RUPTURE:
                generateGroundRupturePreset(cracks, size);
                break;
            case PRESET_SIDE_FRACTURE:
                generateSideFracturePreset(cracks, size);
                break;
            case PRESET_ULTIMATE_QUAKE:
                generateUltimateQuakePreset(cracks, size);
                break;
            case PRESET_SPHERE_SHELL:
                generateSphereShellPreset(cracks, size);
                break;
            default:
                generateHeavyImpactPreset(cracks, size);
                break;
        }
    }

    /**
     * Each addLine call takes start x, y, z, then end x, y, z, then a thickness and a depth level;
     * depth 0 lines are the thickest trunks and depth 2 lines the thinnest. Here the trunk runs
     * along +z and, for size 3, ends at (0, 0.12, 2.04). It is flanked by two mirrored pairs of
     * side lines and one rising line.
     */
    private void generateMeleeImpactPreset(List<CrackLine> cracks, float size) {
        addLine(cracks, 0, 0, 0, 0, size * 0.04, size * 0.68, 0.065f, 0);
        addLine(cracks, 0, 0, size * 0.18, size * 0.2, size * 0.1, size * 0.55, 0.045f, 1);
        addLine(cracks, 0, 0, size * 0.18, -size * 0.2, size * 0.1, size * 0.55, 0.045f, 1);
        addLine(cracks, 0, 0, size * 0.12, size * 0.1, -size * 0.14, size * 0.34, 0.035f, 2);
        addLine(cracks, 0, 0, size * 0.12, -size * 0.1, -size * 0.14, size * 0.34, 0.035f, 2);
        addLine(cracks, 0, 0, size * 0.1, 0, size * 0.22, size * 0.24, 0.03f, 2);
    }

    /**
     * Seven lines: a longer trunk along +z (ending at z 2.7 for size 3) with three mirrored pairs
     * spreading sideways. The outer pair starts 0.42 of size along the trunk.
     */
    private void generateHeavyImpactPreset(List<CrackLine> cracks, float size) {
        addLine(cracks, 0, 0, 0, 0, size * 0.06, size * 0.9, 0.075f, 0);
        addLine(cracks, 0, 0, size * 0.16, size * 0.28, size * 0.12, size * 0.72, 0.05f, 1);
        addLine(cracks, 0, 0, size * 0.16, -size * 0.28, size * 0.12, size * 0.72, 0.05f, 1);
        addLine(cracks, 0, 0, size * 0.26, size * 0.12, -size * 0.22, size * 0.58, 0.04f, 2);
        addLine(cracks, 0, 0, size * 0.26, -size * 0.12, -size * 0.22, size * 0.58, 0.04f, 2);
        addLine(cracks, 0, 0, size * 0.42, size * 0.18, 0, size * 0.44, 0.03f, 2);
        addLine(cracks, 0, 0, size * 0.42, -size * 0.18, 0, size * 0.44, 0.03f, 2);
    }

    /**
     * The trunk points straight up along +y and is 0.72 of size long. Two pairs fork up and
     * forward from low on the trunk, and one pair splays out from near the base, dipping slightly
     * below it.
     */
    private void generateLaunchBurstPreset(List<CrackLine> cracks, float size) {
        addLine(cracks, 0, 0, 0, 0, size * 0.72, 0, 0.075f, 0);
        addLine(cracks, 0, size * 0.12, 0, size * 0.22, size * 0.52, size * 0.2, 0.05f, 1);
        addLine(cracks, 0, size * 0.12, 0, -size * 0.22, size * 0.52, size * 0.2, 0.05f, 1);
        addLine(cracks, 0, size * 0.08, 0, size * 0.28, size * 0.34, -size * 0.16, 0.04f, 2);
        addLine(cracks, 0, size * 0.08, 0, -size * 0.28, size * 0.34, -size * 0.16, 0.04f, 2);
        addLine(cracks, size * 0.1, 0, 0, size * 0.32, -size * 0.08, size * 0.12, 0.03f, 2);
        addLine(cracks, -size * 0.1, 0, 0, -size * 0.32, -size * 0.08, size * 0.12, 0.03f, 2);
    }

    /**
     * The longest preset trunk, reaching exactly size along +z. The side pairs start further out
     * (0.2 and 0.44 of size), so the shape widens as it goes forward.
     */
    private void generateForwardShockPreset(List<CrackLine> cracks, float size) {
        addLine(cracks, 0, 0, 0, 0, size * 0.02, size, 0.075f, 0);
        addLine(cracks, 0, 0, size * 0.2, size * 0.18, size * 0.06, size * 0.7, 0.05f, 1);
        addLine(cracks, 0, 0, size * 0.2, -size * 0.18, size * 0.06, size * 0.7, 0.05f, 1);
        addLine(cracks, 0, 0, size * 0.44, size * 0.3, 0, size * 0.92, 0.04f, 2);
        addLine(cracks, 0, 0, size * 0.44, -size * 0.3, 0, size * 0.92, 0.04f, 2);
        addLine(cracks, 0, 0, size * 0.54, 0, -size * 0.14, size * 0.82, 0.03f, 2);
    }

    /**
     * Every line has y = 0, giving a flat rupture whose trunk runs from 0.15 of size behind the
     * origin to 0.95 of size ahead of it.
     */
    private void generateGroundRupturePreset(List<CrackLine> cracks, float size) {
        addLine(cracks, 0, 0, -size * 0.15, 0, 0, size * 0.95, 0.075f, 0);
        addLine(cracks, 0, 0, size * 0.18, size * 0.28, 0, size * 0.54, 0.045f, 1);
        addLine(cracks, 0, 0, size * 0.18, -size * 0.28, 0, size * 0.54, 0.045f, 1);
        addLine(cracks, 0, 0, size * 0.45, size * 0.36, 0, size * 0.95, 0.04f, 2);
        addLine(cracks, 0, 0, size * 0.45, -size * 0.36, 0, size * 0.95, 0.04f, 2);
        addLine(cracks, 0, 0, size * 0.32, 0, 0, size * 0.58, 0.03f, 2);
    }

    /**
     * The trunk runs sideways along x, centred on the origin and 0.44 of size long in all. The
     * branches leave the origin toward both sides, rising and sinking in mirrored pairs.
     */
    private void generateSideFracturePreset(List<CrackLine> cracks, float size) {
        addLine(cracks, -size * 0.22, 0, 0, size * 0.22, 0, 0, 0.075f, 0);
        addLine(cracks, 0, 0, 0, size * 0.46, size * 0.12, size * 0.22, 0.045f, 1);
        addLine(cracks, 0, 0, 0, -size * 0.46, size * 0.12, size * 0.22, 0.045f, 1);
        addLine(cracks, 0, 0, 0, size * 0.56, -size * 0.1, -size * 0.12, 0.04f, 2);
        addLine(cracks, 0, 0, 0, -size * 0.56, -size * 0.1, -size * 0.12, 0.04f, 2);
        addLine(cracks, 0, 0, 0, 0, size * 0.26, size * 0.18, 0.03f, 2);
    }

    /**
     * Draws the seven heavy impact lines first, then adds a horizontal bar along x and four more
     * lines, twelve lines in total.
     */
    private void generateUltimateQuakePreset(List<CrackLine> cracks, float size) {
        generateHeavyImpactPreset(cracks, size);
        addLine(cracks, 0, 0, 0, size * 0.72, 0, 0, 0.05f, 1);
        addLine(cracks, 0, 0, 0, -size * 0.72, 0, 0, 0.05f, 1);
        addLine(cracks, 0, 0, size * 0.2, size * 0.42, size * 0.18, size * 0.78, 0.04f, 2);
        addLine(cracks, 0, 0, size * 0.2, -size * 0.42, size * 0.18, size * 0.78, 0.04f, 2);
        addLine(cracks, 0, size * 0.18, size * 0.14, 0, size * 0.56, size * 0.62, 0.04f, 2);
    }

    private void generateSphereShellPreset(List<CrackLine> cracks, float size) {
        // Eight spokes at 45-degree steps around the y axis, each running from 65% of the radius
        // out to the full radius and rising by 0.12 of size. For size 3 the radius is 1.35, and
        // the first spoke runs from (0.8775, 0, 0) to (1.35, 0.36, 0). Three axis lines, each
        // twice the radius long, then cross at the centre.
        double radius = size * 0.45;
        for (int i = 0; i < 8; i++) {
            double angle = (Math.PI * 2.0 * i) / 8.0;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            addLine(cracks, x * 0.65, 0, z * 0.65, x, size * 0.12, z, 0.03f, 1);
        }
        addLine(cracks, 0, -radius, 0, 0, radius, 0, 0.04f, 0);
        addLine(cracks, -radius, 0, 0, radius, 0, 0, 0.04f, 0);
        addLine(cracks, 0, 0, -radius, 0, 0, radius, 0.04f, 0);
    }

    /**
     * Only wraps the CrackLine constructor, keeping its argument order: start, end, thickness,
     * depth.
     */
    private void addLine(List<CrackLine> cracks, double startX, double startY, double startZ, double endX, double endY, double endZ, float thickness, int depth) {
        cracks.add(new CrackLine(startX, startY, startZ, endX, endY, endZ, thickness, depth));
    }

    /**
     * Generates radial crack pattern - cracks emanating outward in all directions
     */
    private void generateRadialCracks(List<CrackLine> cracks, Random rand, int mainCount, int depth, float size) {
        // theta picks a direction all the way around the y axis and phi a latitude between
        // straight down and straight up, so (cos theta cos phi, sin phi, sin theta cos phi) has
        // length 1. Each main crack starts at the origin with the full size as its length budget.
        for (int i = 0; i < mainCount; i++) {
            // Random direction around the origin
            double theta = rand.nextDouble() * Math.PI * 2;
            double phi = (rand.nextDouble() - 0.5) * Math.PI;
            
            double dirX = Math.cos(theta) * Math.cos(phi);
            double dirY = Math.sin(phi);
            double dirZ = Math.sin(theta) * Math.cos(phi);
            
            generateCrackBranch(cracks, rand, 0, 0, 0, dirX, dirY, dirZ, size, depth, 0);
        }
    }

    /**
     * Generates impact pattern - directional cracks biased forward
     */
    private void generateImpactCracks(List<CrackLine> cracks, Random rand, int mainCount, int depth, float size) {
        // Directions stay within 0.4 pi (72 degrees) left or right of +z and 0.25 pi (45 degrees)
        // above or below it. The three components again form a unit vector, so every main crack
        // leans forward.
        for (int i = 0; i < mainCount; i++) {
            // Bias towards forward
            double spreadAngle = (rand.nextDouble() - 0.5) * Math.PI * 0.8;
            double spreadVertical = (rand.nextDouble() - 0.5) * Math.PI * 0.5;
            
            double dirX = Math.sin(spreadAngle) * Math.cos(spreadVertical);
            double dirY = Math.sin(spreadVertical);
            double dirZ = Math.cos(spreadAngle) * Math.cos(spreadVertical);
            
            generateCrackBranch(cracks, rand, 0, 0, 0, dirX, dirY, dirZ, size, depth, 0);
        }
    }

    /**
     * Generates sphere pattern - cracks forming on spherical surface
     */
    private void generateSphereCracks(List<CrackLine> cracks, Random rand, int mainCount, int depth, float size) {
        // Start points lie on a sphere of half the size, and taking phi as acos(2u - 1) spreads
        // them evenly over its surface, with phi measured from the z axis. Each start gets a
        // horizontal heading a quarter turn from theta, give or take another quarter turn, plus a
        // small vertical tilt. The length budget is only 0.3 of size, which is 0.9 for size 3.
        float radius = size * 0.5f;
        
        for (int i = 0; i < mainCount; i++) {
            double theta = rand.nextDouble() * Math.PI * 2;
            double phi = Math.acos(2 * rand.nextDouble() - 1);
            
            // Start points on sphere surface
            double startX = radius * Math.sin(phi) * Math.cos(theta);
            double startY = radius * Math.sin(phi) * Math.sin(theta);
            double startZ = radius * Math.cos(phi);
            
            // Tangent direction for spreading
            double tangentTheta = theta + Math.PI / 2 + (rand.nextDouble() - 0.5) * Math.PI;
            double dirX = Math.cos(tangentTheta);
            double dirY = (rand.nextDouble() - 0.5) * 0.5;
            double dirZ = Math.sin(tangentTheta);
            
            generateCrackBranch(cracks, rand, startX, startY, startZ, dirX, dirY, dirZ, size * 0.3f, depth, 0);
        }
    }

    /**
     * Generates directional pattern with consistent forward direction
     */
    private void generateDirectionalCracks(List<CrackLine> cracks, Random rand, int mainCount, int depth, float size) {
        // Starts are scattered in a cube 0.3 of size wide, centred on the origin. Before scaling
        // to unit length, the direction has x and y within ±0.2 and z between 0.8 and 1.0, so
        // every crack runs roughly along +z.
        for (int i = 0; i < mainCount; i++) {
            // Start points scattered around the origin
            double startX = (rand.nextDouble() - 0.5) * size * 0.3;
            double startY = (rand.nextDouble() - 0.5) * size * 0.3;
            double startZ = (rand.nextDouble() - 0.5) * size * 0.3;
            
            // Forward bias with some variation
            double dirX = (rand.nextDouble() - 0.5) * 0.4;
            double dirY = (rand.nextDouble() - 0.5) * 0.4;
            double dirZ = 0.8 + rand.nextDouble() * 0.2; // Strong forward bias
            
            double len = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
            dirX /= len;
            dirY /= len;
            dirZ /= len;
            
            generateCrackBranch(cracks, rand, startX, startY, startZ, dirX, dirY, dirZ, size, depth, 0);
        }
    }

    /**
     * Recursively generates a crack with branches
     */
    private void generateCrackBranch(List<CrackLine> cracks, Random rand, 
                                     double startX, double startY, double startZ,
                                     double dirX, double dirY, double dirZ,
                                     float maxLength, int remainingDepth, int currentDepth) {
        // Recursion stops when no depth is left or the length budget drops below 0.1. Because each
        // sub-branch halves the budget, this also caps the number of levels for a large depth
        // value.
        if (remainingDepth <= 0 || maxLength < 0.1f) return;

        // Main line length with some randomization
        float segmentLength = maxLength * (0.3f + rand.nextFloat() * 0.4f) / (currentDepth + 1);
        
        // Create jagged crack segments
        int segments = 2 + rand.nextInt(3);
        // Each segment is the budget times a random 0.3 to 0.7, divided by the level plus one, and
        // a crack has 2 to 4 segments. For size 3 at level 0 a segment is 0.9 to 2.1 long; at
        // level 1 the halved budget of 1.5 gives 0.225 to 0.525.
        double currentX = startX;
        double currentY = startY;
        double currentZ = startZ;
        
        // Each segment adds up to 0.15 of jitter per axis to the running direction and rescales it
        // to unit length. The crack therefore bends a little at every joint, and each bend carries
        // into the next segment.
        for (int i = 0; i < segments; i++) {
            // Add some randomness to direction for jagged effect
            double jitterX = (rand.nextDouble() - 0.5) * 0.3;
            double jitterY = (rand.nextDouble() - 0.5) * 0.3;
            double jitterZ = (rand.nextDouble() - 0.5) * 0.3;
            
            double newDirX = dirX + jitterX;
            double newDirY = dirY + jitterY;
            double newDirZ = dirZ + jitterZ;
            
            // Normalize
            double len = Math.sqrt(newDirX * newDirX + newDirY * newDirY + newDirZ * newDirZ);
            newDirX /= len;
            newDirY /= len;
            newDirZ /= len;
            
            double endX = currentX + newDirX * segmentLength;
            double endY = currentY + newDirY * segmentLength;
            double endZ = currentZ + newDirZ * segmentLength;
            
            // Vary line thickness (thicker near center)
            float thickness = 0.02f * (remainingDepth + 1) / (currentDepth + 1);
            
            // Thickness is 0.02 times (remaining depth + 1) divided by (level + 1). With the
            // default depth 3, a trunk is 0.08 thick, a first sub-branch 0.03 and a second about
            // 0.0133.
            cracks.add(new CrackLine(currentX, currentY, currentZ, endX, endY, endZ, thickness, currentDepth));
            
            // Chance to spawn sub-branch
            if (remainingDepth > 1 && rand.nextFloat() < 0.4f) {
                // After each segment a sub-branch is tried with 40% chance while more than one
                // level remains, so depth 3 gives at most trunk, branch and sub-branch levels. Its
                // direction is the segment's direction turned about the y axis by up to 0.3 pi
                // either way, plus up to 0.25 of vertical noise, and it starts at the segment end
                // with half the budget. The recursive call uses up random draws before the
                // parent's next segment, shifting everything drawn after it.
                double branchAngle = (rand.nextDouble() - 0.5) * Math.PI * 0.6;
                double branchDirX = newDirX * Math.cos(branchAngle) - newDirZ * Math.sin(branchAngle);
                double branchDirZ = newDirX * Math.sin(branchAngle) + newDirZ * Math.cos(branchAngle);
                double branchDirY = newDirY + (rand.nextDouble() - 0.5) * 0.5;
                
                generateCrackBranch(cracks, rand, endX, endY, endZ, 
                    branchDirX, branchDirY, branchDirZ,
                    maxLength * 0.5f, remainingDepth - 1, currentDepth + 1);
            }
            
            // Moving the start point to the segment end keeps the segments joined end to end.
            currentX = endX;
            currentY = endY;
            currentZ = endZ;
            
            // Next segment continues from the jittered direction
            dirX = newDirX;
            dirY = newDirY;
            dirZ = newDirZ;
        }
    }

    // ============ Getters/Setters ============

    public void setOwner(UUID uuid) {
        // Optional.of throws on a null id, so an owner can be set but not cleared through this
        // method.
        this.field_70180_af.func_187227_b(OWNER, Optional.of(uuid));
    }

    public Optional<UUID> getOwnerId() {
        return this.field_70180_af.func_187225_a(OWNER);
    }

    public int getLifetime() {
        return this.field_70180_af.func_187225_a(LIFETIME);
    }

    /**
     * Setters return the entity so calls can be chained. This one and the alpha, animation and
     * orientation setters leave the cached lines in place, since those values do not feed the
     * geometry.
     */
    public AirCrackEntity setLifetime(int ticks) {
        this.field_70180_af.func_187227_b(LIFETIME, ticks);
        return this;
    }

    public float getCrackSize() {
        return this.field_70180_af.func_187225_a(CRACK_SIZE);
    }

    /**
     * Clearing the cache is needed here because getCrackLines only compares seeds, and a size
     * change keeps the seed.
     */
    public AirCrackEntity setCrackSize(float size) {
        this.field_70180_af.func_187227_b(CRACK_SIZE, size);
        this.cachedCracks = null; // Invalidate cache
        return this;
    }

    public int getCrackPattern() {
        return this.field_70180_af.func_187225_a(CRACK_PATTERN);
    }

    public AirCrackEntity setCrackPattern(int pattern) {
        this.field_70180_af.func_187227_b(CRACK_PATTERN, pattern);
        this.cachedCracks = null;
        return this;
    }

    public int getMainCracks() {
        return this.field_70180_af.func_187225_a(MAIN_CRACKS);
    }

    public AirCrackEntity setMainCracks(int count) {
        this.field_70180_af.func_187227_b(MAIN_CRACKS, count);
        this.cachedCracks = null;
        return this;
    }

    public int getBranchDepth() {
        return this.field_70180_af.func_187225_a(BRANCH_DEPTH);
    }

    public AirCrackEntity setBranchDepth(int depth) {
        this.field_70180_af.func_187227_b(BRANCH_DEPTH, depth);
        this.cachedCracks = null;
        return this;
    }

    public float getAlpha() {
        return this.field_70180_af.func_187225_a(ALPHA);
    }

    public AirCrackEntity setAlpha(float alpha) {
        this.field_70180_af.func_187227_b(ALPHA, alpha);
        return this;
    }

    public boolean isAnimated() {
        return this.field_70180_af.func_187225_a(ANIMATED);
    }

    public AirCrackEntity setAnimated(boolean animated) {
        this.field_70180_af.func_187227_b(ANIMATED, animated);
        return this;
    }

    public int getCrackPreset() {
        return this.field_70180_af.func_187225_a(CRACK_PRESET);
    }

    public AirCrackEntity setCrackPreset(int preset) {
        this.field_70180_af.func_187227_b(CRACK_PRESET, preset);
        this.cachedCracks = null;
        return this;
    }

    public float getOrientationYaw() {
        return this.field_70180_af.func_187225_a(ORIENTATION_YAW);
    }

    public float getOrientationPitch() {
        return this.field_70180_af.func_187225_a(ORIENTATION_PITCH);
    }

    public AirCrackEntity setOrientation(float yaw, float pitch) {
        this.field_70180_af.func_187227_b(ORIENTATION_YAW, yaw);
        this.field_70180_af.func_187227_b(ORIENTATION_PITCH, pitch);
        return this;
    }

    /**
     * Widening the low int to long sign-extends it, so the mask restores the raw 32 bits before
     * they are ORed under the high half. For a seed of 0x180000000 the low int is negative;
     * without the mask the OR would yield -2147483648 instead of the original seed.
     */
    public long getSeed() {
        long high = (long)this.field_70180_af.func_187225_a(SEED_HIGH) << 32;
        long low = (long)this.field_70180_af.func_187225_a(SEED_LOW) & 0xFFFFFFFFL;
        return high | low;
    }

    /**
     * Also clears the cache, although a new seed alone would already trigger a rebuild in
     * getCrackLines.
     */
    public AirCrackEntity setSeed(long seed) {
        this.field_70180_af.func_187227_b(SEED_HIGH, (int)(seed >> 32));
        this.field_70180_af.func_187227_b(SEED_LOW, (int)seed);
        this.cachedCracks = null;
        return this;
    }

    /**
     * Gets the current alpha considering fade in/out animation
     */
    public float getCurrentAlpha() {
        // Alpha is 0 at age 0 and half the base at age 1. It stays at the full base from age 2 up
        // to 30% of the lifetime, then drops by the square of the fade progress, reaching 0 at the
        // end of life. With lifetime 40 and base 0.9, fading begins after age 12; at age 26 the
        // progress is 14/28 = 0.5, squared 0.25, giving 0.675.
        int lifetime = this.getLifetime();
        int age = this.field_70173_aa;
        float baseAlpha = this.getAlpha();
        
        // Fade in (first 2 ticks)
        if (age < 2) {
            return baseAlpha * (age / 2.0f);
        }
        
        // Fade out after the first 30% of lifetime
        float fadeStart = lifetime * 0.3f;
        if (age > fadeStart) {
            float fadeProgress = (age - fadeStart) / (lifetime - fadeStart);
            // Ease out
            float easedProgress = fadeProgress * fadeProgress;
            return baseAlpha * (1.0f - easedProgress);
        }
        
        return baseAlpha;
    }

    /**
     * Gets animation progress (0.0 to 1.0) for growing animation
     */
    public float getAnimationProgress() {
        // Non-animated cracks report full growth at once. Otherwise growth takes half the
        // lifetime, rounded down by integer division, but no more than 10 ticks, and the result is
        // capped at 1. Lifetime 40 gives 10 ticks, so age 5 yields 0.5; lifetime 8 gives 4 ticks.
        if (!this.isAnimated()) {
            return 1.0f;
        }
        
        int lifetime = this.getLifetime();
        int animationDuration = Math.min(lifetime / 2, 10);
        
        return Math.min(1.0f, (float) this.field_70173_aa / (float) animationDuration);
    }

    /**
     * The argument is compared with the square of 64 times func_184183_bd(), so it is treated as a
     * squared distance. With a factor of 1, the effect stays in range up to 64 units away.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean func_70112_a(double distance) {
        double d0 = 64.0D * func_184183_bd();
        return distance < d0 * d0;
    }

    /**
     * Reads back the keys that func_213281_b writes, so the key names must match exactly in both
     * methods. The owner is applied only when its tag is present, and the seed arrives as one long
     * that is split the same way as in the spawning constructor.
     */
    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        if (nbt.func_186855_b("Owner")) {
            this.setOwner(nbt.func_186857_a("Owner"));
        }
        
        this.field_70180_af.func_187227_b(LIFETIME, nbt.func_74762_e("Lifetime"));
        this.field_70180_af.func_187227_b(CRACK_SIZE, nbt.func_74760_g("CrackSize"));
        this.field_70180_af.func_187227_b(CRACK_PATTERN, nbt.func_74762_e("CrackPattern"));
        this.field_70180_af.func_187227_b(MAIN_CRACKS, nbt.func_74762_e("MainCracks"));
        this.field_70180_af.func_187227_b(BRANCH_DEPTH, nbt.func_74762_e("BranchDepth"));
        this.field_70180_af.func_187227_b(ALPHA, nbt.func_74760_g("Alpha"));
        this.field_70180_af.func_187227_b(ANIMATED, nbt.func_74767_n("Animated"));
        this.field_70180_af.func_187227_b(CRACK_PRESET, nbt.func_74762_e("CrackPreset"));
        this.field_70180_af.func_187227_b(ORIENTATION_YAW, nbt.func_74760_g("OrientationYaw"));
        this.field_70180_af.func_187227_b(ORIENTATION_PITCH, nbt.func_74760_g("OrientationPitch"));
        
        long seed = nbt.func_74763_f("Seed");
        this.field_70180_af.func_187227_b(SEED_HIGH, (int)(seed >> 32));
        this.field_70180_af.func_187227_b(SEED_LOW, (int)seed);
    }

    /**
     * Writes every synced value. The owner is written only when one is set, and the seed is
     * written as a single long from getSeed.
     */
    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        this.getOwnerId().ifPresent(uuid -> nbt.func_186854_a("Owner", uuid));
        
        nbt.func_74768_a("Lifetime", this.getLifetime());
        nbt.func_74776_a("CrackSize", this.getCrackSize());
        nbt.func_74768_a("CrackPattern", this.getCrackPattern());
        nbt.func_74768_a("MainCracks", this.getMainCracks());
        nbt.func_74768_a("BranchDepth", this.getBranchDepth());
        nbt.func_74776_a("Alpha", this.getAlpha());
        nbt.func_74757_a("Animated", this.isAnimated());
        nbt.func_74768_a("CrackPreset", this.getCrackPreset());
        nbt.func_74776_a("OrientationYaw", this.getOrientationYaw());
        nbt.func_74776_a("OrientationPitch", this.getOrientationPitch());
        nbt.func_74772_a("Seed", this.getSeed());
    }

    /**
     * Uses the NetworkHooks spawn packet so the entity and its type reach clients.
     */
    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Represents a single crack line segment
     */
    public static class CrackLine {
        /**
         * Coordinates are offsets from the crack's centre, since every generator builds around the
         * origin. The fields are final, so a built line never changes; a new shape means a rebuilt
         * list.
         */
        public final double startX, startY, startZ;
        public final double endX, endY, endZ;
        public final float thickness;
        /**
         * Branch level: 0 for trunks in every generator, rising by one per sub-branch in the
         * procedural shapes, and set by hand to 0, 1 or 2 in the presets.
         */
        public final int depth;

        public CrackLine(double startX, double startY, double startZ, 
                        double endX, double endY, double endZ, 
                        float thickness, int depth) {
            this.startX = startX;
            this.startY = startY;
            this.startZ = startZ;
            this.endX = endX;
            this.endY = endY;
            this.endZ = endZ;
            this.thickness = thickness;
            this.depth = depth;
        }
    }
}
