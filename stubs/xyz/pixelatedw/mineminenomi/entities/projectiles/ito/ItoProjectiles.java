// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.entities.projectiles.ito.ItoProjectiles: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.entities.projectiles.ito;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class ItoProjectiles {
    public static final RegistryObject<EntityType<BlackKnightEntity>> BLACK_KNIGHT = ModEntities.ENTITIES.register("black_knight",
            () -> EntityType.Builder.<BlackKnightEntity>func_220322_a(BlackKnightEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.9F).func_206830_a("mineminenomi:black_knight"));
}
