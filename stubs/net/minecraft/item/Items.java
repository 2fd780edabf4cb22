// Stand-in for Minecraft's net.minecraft.item.Items: only what this project calls, written from its callers.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /**
     * A plain Item here; Minecraft's air is an AirItem tied to the air block.
     */
    public static final Item field_190931_a = register("air", new Item(new Item.Properties()));
    public static final Item field_151068_bn = register("potion", new PotionItem(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().func_221540_a(new Food(4, 0.3F))));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().func_221540_a(new Food(5, 0.6F))));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties().func_221540_a(new Food(8, 0.8F))));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
