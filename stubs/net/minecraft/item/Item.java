// Stand-in for Minecraft's net.minecraft.item.Item: only what this project calls, written from its callers.
package net.minecraft.item;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import standin.HostLog;

public class Item {
    private final Food food;

    public Item(Item.Properties properties) {
        this.food = properties.food;
    }

    public boolean func_219971_r() {
        return this.food != null;
    }

    public Food func_219967_s() {
        return this.food;
    }

    /**
     * Eating adds the food to a player's stats and shrinks the stack by one, with none of
     * Minecraft's food effects, sounds or creative-mode exemption.
     */
    public ItemStack func_77654_b(ItemStack stack, World world, LivingEntity entity) {
        if (this.food != null) {
            if (entity instanceof PlayerEntity) {
                ((PlayerEntity) entity).func_71024_bL().func_221410_a(this, stack);
            }
            HostLog.print("[eat] " + entity.logName() + " ate " + this + " (food " + this.food.func_221466_a() + ")");
            stack.func_190918_g(1);
        }
        return stack;
    }

    public ResourceLocation getRegistryName() {
        return ForgeRegistries.ITEMS.getKey(this);
    }

    @Override
    public String toString() {
        return String.valueOf(this.getRegistryName());
    }

    public static class Properties {
        private Food food;

        public Properties func_221540_a(Food food) {
            this.food = food;
            return this;
        }
    }
}
