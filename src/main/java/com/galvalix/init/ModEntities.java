/*
 * Declares the mod's entity types in one DeferredRegister under galvalix, and each lambda builds
 * its type only when Forge fires the entity registry event after register has attached ENTITIES to
 * the mod bus. Every entry uses EntityClassification.MISC and passes func_206830_a the id rebuilt
 * as galvalix:<name>, which matches its registry name. BladeSlashProjectile backs four separate
 * types, so an instance can tell which one it is only from the EntityType it is constructed with.
 */
package com.galvalix.init;

import com.galvalix.GalvaLix;
import com.galvalix.entities.gura.AirCrackEntity;
import com.galvalix.entities.projectiles.ito.OverheatReworkProjectile;
import com.galvalix.entities.projectiles.mera.HikenFistProjectile;
import com.galvalix.entities.projectiles.phoenix.BlueBirdProjectile;
import com.galvalix.entities.projectiles.phoenix.BlueScytheSlashEntity;
import com.galvalix.entities.projectiles.phoenix.PhoenixOrbEntity;
import com.galvalix.entities.projectiles.supa.BladeSlashProjectile;
import com.galvalix.entities.suna.DesatoStormVortexEntity;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntities {
    
    /**
     * Entity types are generic, so the register holds EntityType<?>; unless it is attached through
     * register before the registry event, none of the entries below are created.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITIES, "galvalix");
    
    // Projectiles
    public static final RegistryObject<EntityType<HikenFistProjectile>> HIKEN_FIST =
            ENTITIES.register("hiken_fist", () -> EntityType.Builder.<HikenFistProjectile>func_220322_a(
                    HikenFistProjectile::new, EntityClassification.MISC)
                    .func_220321_a(5.0f, 5.0f)
                    .func_206830_a(new ResourceLocation("galvalix", "hiken_fist").toString()));
    
    /**
     * Uses the same builder chain as hiken_fist with a smaller func_220321_a pair, and the
     * func_206830_a string comes from the same path as the registry name, so a rename has to
     * change both.
     */
    public static final RegistryObject<EntityType<OverheatReworkProjectile>> OVERHEAT_REWORK =
            ENTITIES.register("overheat_rework", () -> EntityType.Builder.<OverheatReworkProjectile>func_220322_a(
                    OverheatReworkProjectile::new, EntityClassification.MISC)
                    .func_220321_a(0.5f, 0.5f)
                    .func_206830_a(new ResourceLocation("galvalix", "overheat_rework").toString()));
    
    /**
     * Like the two entries above, this leaves out the func_233606_a_, func_233608_b_,
     * func_200705_b and func_220320_c calls that later entries make, so those settings keep the
     * builder's defaults.
     */
    public static final RegistryObject<EntityType<BlueBirdProjectile>> BLUE_BIRD_PROJECTILE =
            ENTITIES.register("blue_bird_projectile", () -> EntityType.Builder.<BlueBirdProjectile>func_220322_a(
                    BlueBirdProjectile::new, EntityClassification.MISC)
                    .func_220321_a(1.6f, 1.6f)
                    .func_206830_a(new ResourceLocation("galvalix", "blue_bird_projectile").toString()));

    // Gura and Suna entities
    public static final RegistryObject<EntityType<AirCrackEntity>> AIR_CRACK =
            ENTITIES.register("air_crack", () -> EntityType.Builder.<AirCrackEntity>func_220322_a(
                    AirCrackEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.1f, 0.1f)
                    .func_233606_a_(64)
                    .func_233608_b_(1)
                    .func_200705_b()
                    .func_220320_c()
                    .func_206830_a(new ResourceLocation("galvalix", "air_crack").toString()));

    /**
     * This is the only entry whose two func_220321_a values differ, 2.4 and 5.4; every other entry
     * passes one number twice.
     */
    public static final RegistryObject<EntityType<DesatoStormVortexEntity>> DESATO_STORM_VORTEX =
            ENTITIES.register("desato_storm_vortex", () -> EntityType.Builder.<DesatoStormVortexEntity>func_220322_a(
                    DesatoStormVortexEntity::new, EntityClassification.MISC)
                    .func_220321_a(2.4f, 5.4f)
                    .func_233606_a_(64)
                    .func_233608_b_(1)
                    .func_200705_b()
                    .func_220320_c()
                    .func_206830_a(new ResourceLocation("galvalix", "desato_storm_vortex").toString()));

    // Phoenix Projectiles
    public static final RegistryObject<EntityType<BlueScytheSlashEntity>> BLUE_SCYTHE_SLASH =
            ENTITIES.register("blue_scythe_slash", () -> EntityType.Builder.<BlueScytheSlashEntity>func_220322_a(
                    BlueScytheSlashEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.5f, 0.5f)
                    .func_233606_a_(64)
                    .func_233608_b_(1)
                    .func_200705_b()
                    .func_220320_c()
                    .func_206830_a(new ResourceLocation("galvalix", "blue_scythe_slash").toString()));

    /**
     * Shares its four extra builder calls and their values, 64 and 1, with the air crack, vortex
     * and scythe entries.
     */
    public static final RegistryObject<EntityType<PhoenixOrbEntity>> PHOENIX_ORB =
            ENTITIES.register("phoenix_orb", () -> EntityType.Builder.<PhoenixOrbEntity>func_220322_a(
                    PhoenixOrbEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.5f, 0.5f)
                    .func_233606_a_(64)
                    .func_233608_b_(1)
                    .func_200705_b()
                    .func_220320_c()
                    .func_206830_a(new ResourceLocation("galvalix", "phoenix_orb").toString()));

    // Supa Projectiles
    public static final RegistryObject<EntityType<BladeSlashProjectile>> BLADE_SLASH =
            ENTITIES.register("blade_slash", () -> EntityType.Builder.<BladeSlashProjectile>func_220322_a(
                    BladeSlashProjectile::new, EntityClassification.MISC)
                    .func_220321_a(0.5f, 0.5f)
                    .func_233606_a_(64) // Tracking range
                    .func_233608_b_(1) // Update tick rate
                    .func_200705_b() // No save
                    .func_220320_c()
                    .func_206830_a(new ResourceLocation("galvalix", "blade_slash").toString()));
    
    /**
     * This is one of four types built from BladeSlashProjectile::new with identical settings, and
     * only the registry name and the func_206830_a string set blade_slash, _vertical, _right_diag
     * and _left_diag apart.
     */
    public static final RegistryObject<EntityType<BladeSlashProjectile>> BLADE_SLASH_VERTICAL =
            ENTITIES.register("blade_slash_vertical", () -> EntityType.Builder.<BladeSlashProjectile>func_220322_a(
                    BladeSlashProjectile::new, EntityClassification.MISC)
                    .func_220321_a(0.5f, 0.5f)
                    .func_233606_a_(64)
                    .func_233608_b_(1)
                    .func_200705_b()
                    .func_220320_c()
                    .func_206830_a(new ResourceLocation("galvalix", "blade_slash_vertical").toString()));
    
    /**
     * The four blade slash chains are copied rather than shared, so changing one direction's
     * settings means editing that entry alone.
     */
    public static final RegistryObject<EntityType<BladeSlashProjectile>> BLADE_SLASH_RIGHT_DIAG =
            ENTITIES.register("blade_slash_right_diag", () -> EntityType.Builder.<BladeSlashProjectile>func_220322_a(
                    BladeSlashProjectile::new, EntityClassification.MISC)
                    .func_220321_a(0.5f, 0.5f)
                    .func_233606_a_(64)
                    .func_233608_b_(1)
                    .func_200705_b()
                    .func_220320_c()
                    .func_206830_a(new ResourceLocation("galvalix", "blade_slash_right_diag").toString()));
    
    /**
     * Each new entry needs its own path here, because a name repeated within one DeferredRegister
     * is rejected.
     */
    public static final RegistryObject<EntityType<BladeSlashProjectile>> BLADE_SLASH_LEFT_DIAG =
            ENTITIES.register("blade_slash_left_diag", () -> EntityType.Builder.<BladeSlashProjectile>func_220322_a(
                    BladeSlashProjectile::new, EntityClassification.MISC)
                    .func_220321_a(0.5f, 0.5f)
                    .func_233606_a_(64)
                    .func_233608_b_(1)
                    .func_200705_b()
                    .func_220320_c()
                    .func_206830_a(new ResourceLocation("galvalix", "blade_slash_left_diag").toString()));
    
    /**
     * Call this once with the mod event bus during mod construction; the entries above are created
     * later by the listener it attaches.
     */
    public static void register(IEventBus eventBus) {
        GalvaLix.LOGGER.info("Registering Fruit Reworks entities...");
        ENTITIES.register(eventBus);
        // This is logged right after attaching, so it reports that the listener is set up, not
        // that the entity types exist yet.
        GalvaLix.LOGGER.info("Fruit Reworks entities registered successfully!");
    }
}
