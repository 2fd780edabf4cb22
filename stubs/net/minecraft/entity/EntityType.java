// Stand-in for Minecraft's net.minecraft.entity.EntityType: only what this project calls, written from its callers.
package net.minecraft.entity;

import java.util.Optional;

import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<PlayerEntity> PLAYER = register("player", Builder.<PlayerEntity>func_220322_a(null, EntityClassification.MISC).func_220321_a(0.6F, 1.8F));
    public static final EntityType<ZombieEntity> ZOMBIE = register("zombie", Builder.<ZombieEntity>func_220322_a(ZombieEntity::new, EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F));

    private final IFactory<T> factory;
    private final EntityClassification classification;
    private final EntitySize size;
    private final boolean immuneToFire;

    public EntityType(IFactory<T> factory, EntityClassification classification, EntitySize size, boolean immuneToFire) {
        this.factory = factory;
        this.classification = classification;
        this.size = size;
        this.immuneToFire = immuneToFire;
    }

    public T func_200721_a(World world) {
        return this.factory == null ? null : this.factory.create(this, world);
    }

    public EntityClassification func_220339_d() {
        return this.classification;
    }

    public EntitySize func_220334_j() {
        return this.size;
    }

    public boolean func_220338_c() {
        return this.immuneToFire;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.func_206830_a(name);
        ForgeRegistries.ENTITIES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    public ResourceLocation getRegistryName() {
        return ForgeRegistries.ENTITIES.getKey(this);
    }

    public static Optional<EntityType<?>> func_220327_a(String id) {
        int colon = id.indexOf(':');
        ResourceLocation key = colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
        return Optional.ofNullable(ForgeRegistries.ENTITIES.getValue(key));
    }

    @Override
    public String toString() {
        return String.valueOf(this.getRegistryName());
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }

    public static class Builder<T extends Entity> {
        private final IFactory<T> factory;
        private final EntityClassification classification;
        private EntitySize size = EntitySize.func_220314_b(0.6F, 1.8F);
        private boolean immuneToFire;

        private Builder(IFactory<T> factory, EntityClassification classification) {
            this.factory = factory;
            this.classification = classification;
        }

        public static <T extends Entity> Builder<T> func_220322_a(IFactory<T> factory, EntityClassification classification) {
            return new Builder<>(factory, classification);
        }

        public Builder<T> func_220321_a(float width, float height) {
            this.size = EntitySize.func_220314_b(width, height);
            return this;
        }

        /**
         * The tracking range is ignored in this stub, while Minecraft's builder stores it on the
         * built type.
         */
        public Builder<T> func_233606_a_(int range) {
            return this;
        }

        /**
         * The update interval is ignored in this stub, while Minecraft's builder stores it on the
         * built type.
         */
        public Builder<T> func_233608_b_(int interval) {
            return this;
        }

        /**
         * This call does nothing in this stub, while in Minecraft it turns off saving for entities
         * of the built type.
         */
        public Builder<T> func_200705_b() {
            return this;
        }

        public Builder<T> func_220320_c() {
            this.immuneToFire = true;
            return this;
        }

        /**
         * The id is ignored in this stub, while Minecraft uses it to check for a data-fixer type
         * when the type is saved.
         */
        public EntityType<T> func_206830_a(String id) {
            return new EntityType<>(this.factory, this.classification, this.size, this.immuneToFire);
        }
    }
}
