// Stand-in for Minecraft's net.minecraft.potion.PotionUtils: only what this project calls, written from its callers.
package net.minecraft.potion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;

public class PotionUtils {
    /**
     * Ignores CustomPotionEffects, which Minecraft also reads.
     */
    public static List<EffectInstance> func_185189_a(ItemStack stack) {
        List<EffectInstance> list = new ArrayList<>();
        for (EffectInstance e : func_185191_c(stack).func_185170_a()) {
            list.add(new EffectInstance(e.func_188419_a(), e.func_76459_b(), e.func_76458_c(), e.func_82720_e(), e.func_188418_e(), e.func_205348_f()));
        }
        return list;
    }

    public static Potion func_185191_c(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        return tag != null && tag.func_74764_b("Potion") ? Potion.func_185168_a(tag.func_74779_i("Potion")) : Potions.field_185229_a;
    }

    public static ItemStack func_185188_a(ItemStack stack, Potion potion) {
        // Writes the empty potion too; Minecraft removes the tag.
        stack.func_196082_o().func_74778_a("Potion", potion.toString());
        return stack;
    }
}
