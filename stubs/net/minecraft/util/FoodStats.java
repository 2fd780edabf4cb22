// Stand-in for Minecraft's net.minecraft.util.FoodStats: only what this project calls, written from its callers.
package net.minecraft.util;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class FoodStats {
    private int field_75127_a = 20;
    private float field_75125_b = 5.0F;
    private float field_75126_c;
    private int field_75123_d;

    public void func_75122_a(int food, float saturationModifier) {
        this.field_75127_a = Math.min(food + this.field_75127_a, 20);
        this.field_75125_b = Math.min(this.field_75125_b + (float) food * saturationModifier * 2.0F, (float) this.field_75127_a);
    }

    public void func_221410_a(Item item, ItemStack stack) {
        if (item.func_219971_r()) {
            Food food = item.func_219967_s();
            this.func_75122_a(food.func_221466_a(), food.func_221469_b());
        }
    }

    public void func_75118_a(PlayerEntity player) {
        if (this.field_75126_c > 4.0F) {
            this.field_75126_c -= 4.0F;
            if (this.field_75125_b > 0.0F) {
                this.field_75125_b = Math.max(this.field_75125_b - 1.0F, 0.0F);
            } else {
                // Drains food on every difficulty; Minecraft skips this on peaceful.
                this.field_75127_a = Math.max(this.field_75127_a - 1, 0);
            }
        }
        boolean hurt = player.func_110143_aJ() > 0.0F && player.func_110143_aJ() < player.func_110138_aP();
        // Ignores the natural-regeneration game rule, which gates both healing branches in
        // Minecraft.
        if (this.field_75125_b > 0.0F && hurt && this.field_75127_a >= 20) {
            if (++this.field_75123_d >= 10) {
                float f = Math.min(this.field_75125_b, 6.0F);
                player.func_70691_i(f / 6.0F);
                this.func_75113_a(f);
                this.field_75123_d = 0;
            }
        } else if (this.field_75127_a >= 18 && hurt) {
            if (++this.field_75123_d >= 80) {
                player.func_70691_i(1.0F);
                this.func_75113_a(6.0F);
                this.field_75123_d = 0;
            }
        } else if (this.field_75127_a <= 0) {
            if (++this.field_75123_d >= 80) {
                // Starves only above 10 health, as Minecraft does on easy; there normal starves
                // above 1 and hard always.
                if (player.func_110143_aJ() > 10.0F) {
                    player.func_70097_a(new DamageSource("starve").func_76348_h(), 1.0F);
                }
                this.field_75123_d = 0;
            }
        } else {
            this.field_75123_d = 0;
        }
    }

    public void func_75113_a(float exhaustion) {
        this.field_75126_c = Math.min(this.field_75126_c + exhaustion, 40.0F);
    }

    public int func_75116_a() {
        return this.field_75127_a;
    }

    public boolean func_75121_c() {
        return this.field_75127_a < 20;
    }
}
