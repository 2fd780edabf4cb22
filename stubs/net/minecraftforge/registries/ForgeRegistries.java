// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: only what this project calls, written from its callers.
package net.minecraftforge.registries;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.item.Item;
import net.minecraft.particles.ParticleType;
import net.minecraft.potion.Effect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class ForgeRegistries {
    /**
     * Each registry here starts empty, where Forge's also hold every vanilla entry.
     */
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(new ResourceLocation("minecraft", "item"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(new ResourceLocation("minecraft", "sound_event"));
    public static final IForgeRegistry<Effect> POTIONS = new ForgeRegistry<>(new ResourceLocation("minecraft", "mob_effect"));
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(new ResourceLocation("minecraft", "attribute"));
    public static final IForgeRegistry<EntityType<?>> ENTITIES = new ForgeRegistry<>(new ResourceLocation("minecraft", "entity_type"));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(new ResourceLocation("minecraft", "particle_type"));
}
