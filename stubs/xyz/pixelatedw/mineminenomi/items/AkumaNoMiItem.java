// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import standin.HostLog;
import standin.MineMine;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;

// A devil fruit; the abilities it gives are ModRegistries.DEVIL_FRUIT_ABILITIES under its id, as ModifyDevilFruitEvent left them.
public class AkumaNoMiItem extends Item {
    private final String name;

    public AkumaNoMiItem(String name) {
        super(new Item.Properties());
        this.name = name;
    }

    public String getFruitName() {
        return this.name;
    }

    // Eating the fruit gives its power, as the host's fruit command does.
    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, LivingEntity entity) {
        if (!world.field_72995_K && entity instanceof PlayerEntity) {
            HostLog.print("[eat] " + MineMine.eatFruit((PlayerEntity) entity, ModRegistries.getDevilFruitId(this)));
            stack.func_190918_g(1);
        }
        return stack;
    }
}
