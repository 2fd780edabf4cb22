// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModSounds: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "mineminenomi");

    public static final RegistryObject<SoundEvent> DASH_ABILITY_SWOOSH_SFX = register("dash_ability_swoosh_sfx");
    public static final RegistryObject<SoundEvent> GEPPO_SFX = register("geppo_sfx");
    public static final RegistryObject<SoundEvent> GURA_SFX = register("gura_sfx");
    public static final RegistryObject<SoundEvent> MERA_SFX = register("mera_sfx");
    public static final RegistryObject<SoundEvent> SHIGAN_SFX = register("shigan_sfx");
    public static final RegistryObject<SoundEvent> SNAP_SFX = register("snap_sfx");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> new SoundEvent(new ResourceLocation("mineminenomi", name)));
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
