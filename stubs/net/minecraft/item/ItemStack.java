// Stand-in for Minecraft's net.minecraft.item.ItemStack: only what this project calls, written from its callers.
package net.minecraft.item;

import net.minecraft.nbt.CompoundNBT;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundNBT tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item func_77973_b() {
        return this.item == null || this.count <= 0 ? Items.field_190931_a : this.item;
    }

    public boolean func_190926_b() {
        return this.item == null || this.item == Items.field_190931_a || this.count <= 0;
    }

    public boolean func_222117_E() {
        return this.func_77973_b().func_219971_r();
    }

    public void func_190918_g(int amount) {
        this.count -= amount;
    }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(this.item, this.count);
        // The copy shares this stack's tag object, where Minecraft gives the copy its own copy of
        // the tag, so edits here show in both.
        copy.tag = this.tag;
        return copy;
    }

    public CompoundNBT func_77978_p() {
        return this.tag;
    }

    public CompoundNBT func_196082_o() {
        if (this.tag == null) {
            this.tag = new CompoundNBT();
        }
        return this.tag;
    }

    @Override
    public String toString() {
        return this.count + " " + this.func_77973_b();
    }
}
