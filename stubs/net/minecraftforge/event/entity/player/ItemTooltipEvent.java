// Stand-in for Forge's net.minecraftforge.event.entity.player.ItemTooltipEvent: only what this project calls, written from its callers.
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<ITextComponent> toolTip;

    /**
     * Takes no tooltip flags, so there is no getFlags as in Forge.
     */
    public ItemTooltipEvent(ItemStack itemStack, PlayerEntity player, List<ITextComponent> toolTip) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = toolTip;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public List<ITextComponent> getToolTip() {
        return toolTip;
    }
}
