// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModEntities: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.network.IPacket;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPartisanProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPheasantProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ito.ItoProjectiles;
import xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix.PhoenixGoenProjectile;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "mineminenomi");

    public static final RegistryObject<EntityType<OPEntity>> MARINE_VICE_ADMIRAL = ENTITIES.register("marine_vice_admiral",
            () -> EntityType.Builder.<OPEntity>func_220322_a(OPEntity::new, EntityClassification.CREATURE).func_220321_a(0.6F, 1.95F).func_206830_a("mineminenomi:marine_vice_admiral"));
    public static final RegistryObject<EntityType<OPEntity>> PIRATE_NOTORIOUS_CAPTAIN = ENTITIES.register("pirate_notorious_captain",
            () -> EntityType.Builder.<OPEntity>func_220322_a(OPEntity::new, EntityClassification.CREATURE).func_220321_a(0.6F, 1.95F).func_206830_a("mineminenomi:pirate_notorious_captain"));
    public static final RegistryObject<EntityType<IceBlockPartisanProjectile>> ICE_BLOCK_PARTISAN = ENTITIES.register("ice_block_partisan",
            () -> EntityType.Builder.<IceBlockPartisanProjectile>func_220322_a(IceBlockPartisanProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("mineminenomi:ice_block_partisan"));
    public static final RegistryObject<EntityType<IceBlockPheasantProjectile>> ICE_BLOCK_PHEASANT = ENTITIES.register("ice_block_pheasant",
            () -> EntityType.Builder.<IceBlockPheasantProjectile>func_220322_a(IceBlockPheasantProjectile::new, EntityClassification.MISC).func_220321_a(3.0F, 3.0F).func_206830_a("mineminenomi:ice_block_pheasant"));
    public static final RegistryObject<EntityType<PhoenixGoenProjectile>> PHOENIX_GOEN = ENTITIES.register("phoenix_goen",
            () -> EntityType.Builder.<PhoenixGoenProjectile>func_220322_a(PhoenixGoenProjectile::new, EntityClassification.MISC).func_220321_a(1.0F, 1.0F).func_206830_a("mineminenomi:phoenix_goen"));

    public static void register(IEventBus modBus) {
        if (ItoProjectiles.BLACK_KNIGHT != null) {
            ENTITIES.register(modBus);
        }
    }

    // The humanoid NPCs (marines, pirates) of the host, as plain mobs.
    public static class OPEntity extends MobEntity {
        public OPEntity(EntityType<? extends OPEntity> type, World world) {
            super(type, world);
        }

        @Override
        public IPacket<?> func_213297_N() {
            return NetworkHooks.getEntitySpawningPacket(this);
        }
    }
}
