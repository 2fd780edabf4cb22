/*
 * Raises the food ceiling to 40 for players whose ability data has ZOAN_HUNGER_PASSIVE unlocked.
 * The tick injection records which player owns these stats, and both eat paths and needsFood then
 * check that player's ability data. When the passive is present, they write the shadowed food and
 * saturation fields directly and cancel the original. Until tick has run once the owner is null,
 * so every call keeps its original behaviour.
 */
package com.galvalix.mixins;

import com.galvalix.init.ModAbilities;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.FoodStats;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mixin(FoodStats.class)
public abstract class FoodStatsMixin {

    @Shadow(aliases = {"field_75127_a", "foodLevel"})
    private int field_75127_a;
    @Shadow(aliases = {"field_75125_b", "saturationLevel"})
    private float field_75125_b;
    @Unique
    private PlayerEntity galvalix$owningPlayer;

    @Inject(method = {"tick(Lnet/minecraft/entity/player/PlayerEntity;)V", "func_75118_a(Lnet/minecraft/entity/player/PlayerEntity;)V"}, at = @At("HEAD"), remap = false)
    private void galvalix$assignPlayer(PlayerEntity player, CallbackInfo ci) {
        // The player most recently passed to tick is kept, replacing any earlier one.
        this.galvalix$owningPlayer = player;
    }

    /**
     * Returns false when no tick has recorded a player yet or when the capability lookup returns
     * null, so both cases fall back to the original methods.
     */
    @Unique
    private boolean galvalix$hasZoanHunger() {
        if(this.galvalix$owningPlayer == null) {
            return false;
        }

        IAbilityData abilityData = AbilityDataCapability.get(this.galvalix$owningPlayer);
        return abilityData != null && abilityData.hasUnlockedAbility(ModAbilities.ZOAN_HUNGER_PASSIVE.get());
    }

    @Inject(method = {"eat(IF)V", "func_75122_a(IF)V"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void galvalix$customEat(int nutrition, float saturationModifier, CallbackInfo ci) {
        if(this.galvalix$hasZoanHunger()) {
            // Food is updated first so that the saturation cap below uses the new level. Example:
            // level 36, nutrition 6, modifier 0.6 and saturation 10 give food min(42, 40) = 40 and
            // saturation min(10 + 6 * 0.6 * 2, 40) = 17.2.
            this.field_75127_a = Math.min(nutrition + this.field_75127_a, 40);
            this.field_75125_b = Math.min(this.field_75125_b + (float) nutrition * saturationModifier * 2F, (float) this.field_75127_a);
            // Cancelling keeps the original method's own update from also running.
            ci.cancel();
        }
    }

    @Inject(method = {"eat(Lnet/minecraft/item/Item;Lnet/minecraft/item/ItemStack;)V", "func_221410_a(Lnet/minecraft/item/Item;Lnet/minecraft/item/ItemStack;)V"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void galvalix$customEatItem(Item itemIn, ItemStack stack, CallbackInfo ci) {
        // Items for which func_219971_r() is false, and players without the passive, fall through
        // to the original method; otherwise the values from func_219967_s() go through the same
        // update as the other eat path.
        if(itemIn.func_219971_r() && this.galvalix$hasZoanHunger()) {
            Food food = itemIn.func_219967_s();

            int nutrition = food.func_221466_a();
            float saturationModifier = food.func_221469_b();
            this.field_75127_a = Math.min(nutrition + this.field_75127_a, 40);
            this.field_75125_b = Math.min(this.field_75125_b + (float) nutrition * saturationModifier * 2F, (float) this.field_75127_a);
            ci.cancel();
        }
    }

    @Inject(method = {"needsFood()Z", "func_75121_c()Z"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void galvalix$needsFood(CallbackInfoReturnable<Boolean> cir) {
        if(this.galvalix$hasZoanHunger()) {
            // Reports hunger until the level reaches 40; without the passive the original answer
            // stands.
            cir.setReturnValue(this.field_75127_a < 40);
        }
    }
}
