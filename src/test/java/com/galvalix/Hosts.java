package com.galvalix;

import example.Console;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

// Helpers the fruit tests share: mobs to hit, and the player's abilities and attributes.
public final class Hosts {
    private Hosts() {
    }

    // Spawns the type `distance` blocks ahead; returns the newest living entity other than the player.
    public static LivingEntity spawn(Console c, String type, double distance) {
        c.run("spawn " + type + " " + distance);
        LivingEntity found = null;
        for (Entity e : c.world.getAllEntities()) if (e instanceof LivingEntity && e != c.player) found = (LivingEntity) e;
        return found;
    }

    public static LivingEntity zombie(Console c, double distance) {
        return spawn(c, "minecraft:zombie", distance);
    }

    // Unlocked, equipped or not.
    public static Ability ability(Console c, AbilityCore<?> core) {
        return (Ability) AbilityDataCapability.get(c.player).getUnlockedAbility(core);
    }

    // Null unless equipped.
    public static <A extends IAbility> A equipped(Console c, AbilityCore<A> core) {
        return AbilityDataCapability.get(c.player).getEquippedAbility(core);
    }

    public static boolean running(Console c, AbilityCore<? extends Ability> core) {
        return equipped(c, core).isContinuous();
    }

    // The equipped ability's max cooldown while it cools down, else 0.
    public static float cooldown(Console c, AbilityCore<? extends Ability> core) {
        CooldownComponent cd = equipped(c, core).getComponents().stream().filter(x -> x instanceof CooldownComponent)
            .map(x -> (CooldownComponent) x).findFirst().get();
        return cd.isOnCooldown() ? cd.getMaxCooldown() : 0;
    }

    public static double attr(LivingEntity entity, Attribute attribute) {
        return entity.func_233637_b_(attribute);
    }

    public static double attr(Console c, Attribute attribute) {
        return attr(c.player, attribute);
    }

    // Entities not removed whose log name starts with the type id.
    public static long count(Console c, String type) {
        return c.world.getAllEntities().stream().filter(e -> !e.isRemoved() && e.logName().startsWith(type)).count();
    }
}
