// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModAttributes: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "mineminenomi");

    public static final RegistryObject<Attribute> ATTACK_RANGE = register("attack_range", 0.0);
    public static final RegistryObject<Attribute> FALL_RESISTANCE = register("fall_resistance", 0.0);
    public static final RegistryObject<Attribute> JUMP_HEIGHT = register("jump_height", 0.0);
    public static final RegistryObject<Attribute> MINING_SPEED = register("mining_speed", 1.0);
    public static final RegistryObject<Attribute> PUNCH_DAMAGE = register("punch_damage", 0.0);
    public static final RegistryObject<Attribute> STEP_HEIGHT = register("step_height", 0.0);
    public static final RegistryObject<Attribute> TOUGHNESS = register("toughness", 0.0);

    private static RegistryObject<Attribute> register(String name, double defaultValue) {
        return ATTRIBUTES.register(name, () -> new Attribute("attribute.name.mineminenomi." + name, defaultValue) {});
    }

    public static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
    }
}
