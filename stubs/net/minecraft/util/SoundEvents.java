// Stand-in for Minecraft's net.minecraft.util.SoundEvents: only what this project calls, written from its callers.
package net.minecraft.util;

public class SoundEvents {
    // Ids left as the field name where the project's use does not tell which vanilla sound it is.
    public static final SoundEvent field_187534_aX = of("entity.enderman.teleport");
    public static final SoundEvent field_187539_bB = of("entity.generic.explode");
    public static final SoundEvent field_187602_cF = of("field_187602_cf");
    public static final SoundEvent field_187606_E = of("field_187606_e");
    public static final SoundEvent field_187635_cQ = of("field_187635_cq");
    public static final SoundEvent field_187646_bt = of("block.fire.extinguish");
    public static final SoundEvent field_187689_f = of("block.anvil.land");
    public static final SoundEvent field_187698_i = of("block.anvil.use");
    public static final SoundEvent field_187718_dS = of("entity.player.attack.crit");
    public static final SoundEvent field_187730_dW = of("entity.player.attack.sweep");
    public static final SoundEvent field_187737_v = of("field_187737_v");
    public static final SoundEvent field_187767_eL = of("field_187767_el");
    public static final SoundEvent field_187770_dm = of("field_187770_dm");
    public static final SoundEvent field_203271_im = of("field_203271_im");
    public static final SoundEvent field_203274_ip = of("field_203274_ip");
    public static final SoundEvent field_219642_eu = of("field_219642_eu");

    private static SoundEvent of(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
