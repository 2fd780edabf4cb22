// Stand-in for Minecraft's net.minecraft.item.PotionItem: the potion bottle the host drinks.
package net.minecraft.item;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.PotionUtils;
import net.minecraft.world.World;
import standin.HostLog;

public class PotionItem extends Item {
    public PotionItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, LivingEntity entity) {
        HostLog.print("[drink] " + entity.logName() + " drank " + PotionUtils.func_185191_c(stack));
        if (!world.field_72995_K) {
            for (EffectInstance e : PotionUtils.func_185189_a(stack)) {
                entity.func_195064_c(e);
            }
        }
        // Shrinks even in creative mode and never returns a glass bottle, unlike Minecraft.
        stack.func_190918_g(1);
        return stack;
    }
}
