/*
 * Runs a toggled, continuous ability that keeps up to MAX_ORBS PhoenixOrbEntity orbs circling the
 * user and sends them at nearby enemies. A use stops a running session or starts a new one once
 * the cooldown is over; requirements are checked at use and again on every tick. Each tick drops
 * orbs that are gone, gives the rest their orbit slots again, spawns one orb on a fixed interval
 * and, every 20 ticks, hands the nearest enemy to one idle orb. The start, tick and end hooks
 * share tickCounter and activeOrbs, and the end hook starts the cooldown and removes any orbs
 * still alive.
 */
package com.galvalix.abilities.phoenix;

import com.galvalix.entities.projectiles.phoenix.PhoenixOrbEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModI18n;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class BlueSeekerAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "blue_seeker",
            Pair.of("Toggle phoenix orbs that orbit around you and strike nearby foes.", null),
            Pair.of("Orbs are summoned gradually (max 5).", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/blue_seeker.png");

    /**
     * Used both for the tooltip and in onEnd, so the shown cooldown matches the one actually
     * started.
     */
    private static final float COOLDOWN = 80;
    /**
     * Orbs are added only in onTick behind a size check against this, so the list never grows past
     * five.
     */
    private static final int MAX_ORBS = 5;

    /**
     * The extra description line names the two phoenix morphs that checkRequirements looks for.
     */
    public static final AbilityCore<BlueSeekerAbility> INSTANCE = new AbilityCore.Builder<BlueSeekerAbility>("Blue Seeker", AbilityCategory.DEVIL_FRUITS, BlueSeekerAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, (entity, ability) -> new TranslationTextComponent(ModI18n.ABILITY_DEPENDENCY_DOUBLE_ACTIVE,
                    "§aPhoenix Assault Point§r", "§aPhoenix Fly Point§r"))
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ContinuousComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    /**
     * Wires this instance's start, tick and end handlers into the continuous lifecycle; they all
     * work on the same tickCounter and activeOrbs.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
            .addStartEvent(this::onStart)
            .addTickEvent(this::onTick)
            .addEndEvent(this::onEnd);

    /**
     * Counts ticks since activation, because onStart and onEnd reset it; the modulo tests in
     * onTick measure from there, so the first orb appears at tick 200 (or 100 when awakened) and
     * the first attack check runs at tick 20.
     */
    private int tickCounter = 0;
    /**
     * Holds only orbs spawned by this instance; an orb's index in the list is its orbit slot.
     */
    private List<PhoenixOrbEntity> activeOrbs = new ArrayList<>();

    public BlueSeekerAbility(AbilityCore<BlueSeekerAbility> core) {
        super(core);
        this.isNew = true;

        this.addComponents(this.continuousComponent);

        this.addUseEvent(this::onUseEvent);
        this.addCanUseCheck(this::canUseCheck);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (this.checkRequirements(entity)) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(null);
    }

    /**
     * Passes if either phoenix morph is in the devil fruit morph queue, or if the awakened ability
     * is equipped and currently continuous.
     */
    private boolean checkRequirements(LivingEntity entity) {
        boolean hasMorph = DevilFruitCapability.get(entity).hasMorphInQueue(ModMorphs.PHOENIX_ASSAULT.get())
                || DevilFruitCapability.get(entity).hasMorphInQueue(ModMorphs.PHOENIX_FLY.get());
        return hasMorph || isAwakenedActive(entity);
    }

    private boolean isAwakenedActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) return false;
        PhoenixAwakenedAbility awakened = abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }

    /**
     * Acts as a toggle. The cooldown is checked only before starting, so a running session can
     * always be switched off.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!this.checkRequirements(entity)) return;

        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        if (this.cooldownComponent.isOnCooldown()) return;

        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        this.tickCounter = 0;
        this.activeOrbs.clear();
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // The counter advances before the requirement check, so the interval timing keeps counting
        // even on the tick that ends the session.
        this.tickCounter++;

        // Returning straight after stopping keeps this tick from spawning or targeting with orbs
        // that the end hook has just cleared.
        if (!this.checkRequirements(entity)) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Remove dead orbs
        Iterator<PhoenixOrbEntity> iterator = this.activeOrbs.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException from changing the
        // list during the loop.
        while (iterator.hasNext()) {
            PhoenixOrbEntity orb = iterator.next();
            if (!orb.func_70089_S()) {
                iterator.remove();
            }
        }

        // Update orbit positions
        for (int i = 0; i < this.activeOrbs.size(); i++) {
            this.activeOrbs.get(i).updateOrbit(i, this.activeOrbs.size());
        }

        // Spawn new orbs gradually (1 per 200 ticks = 10 seconds, or 1 per 100 ticks with Awakened)
        boolean hasAwakened = this.isAwakenedActive(entity);
        // For example, without awakening an orb spawns at ticks 200, 400 and so on; with it, at
        // 100, 200 and so on. The interval is chosen again on each tick, and the counter is not
        // reset when awakening changes.
        int spawnInterval = hasAwakened ? 100 : 200;
        // The new orb gets the next slot and the new total: with two orbs it is built as slot 2 of
        // 3.
        if (!entity.field_70170_p.field_72995_K && this.activeOrbs.size() < MAX_ORBS && this.tickCounter % spawnInterval == 0) {
            PhoenixOrbEntity orb = new PhoenixOrbEntity(entity.field_70170_p, entity, this, this.activeOrbs.size(), this.activeOrbs.size() + 1);
            // The orb starts at the user's position, raised by the user's func_213302_cg value
            // plus one block.
            orb.func_70107_b(entity.func_226277_ct_(), entity.func_226278_cu_() + entity.func_213302_cg() + 1.0, entity.func_226281_cx_());
            entity.field_70170_p.func_217376_c(orb);
            this.activeOrbs.add(orb);
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                    SoundEvents.field_187606_E, SoundCategory.PLAYERS, 0.4F, 1.4F);
        }

        // Try to attack every 20 ticks
        if (!entity.field_70170_p.field_72995_K && this.tickCounter % 20 == 0 && !this.activeOrbs.isEmpty()) {
            PhoenixOrbEntity readyOrb = null;
            for (PhoenixOrbEntity orb : this.activeOrbs) {
                if (!orb.isAttacking()) {
                    readyOrb = orb;
                    break;
                }
            }
            if (readyOrb != null) {
                // Candidates are living entities within 14 blocks of the user that match the
                // enemy-faction predicate.
                List<LivingEntity> candidates = WyHelper.getNearbyLiving(
                        entity.func_213303_ch(), entity.field_70170_p, 14,
                        ModEntityPredicates.getEnemyFactions(entity));
                LivingEntity closest = null;
                // Starting from MAX_VALUE lets any valid candidate win; the one with the smallest
                // func_70068_e value against the user is kept.
                double closestDist = Double.MAX_VALUE;
                for (LivingEntity candidate : candidates) {
                    if (candidate != null && candidate != entity && candidate.func_70089_S()) {
                        double dist = candidate.func_70068_e(entity);
                        if (dist < closestDist) {
                            closestDist = dist;
                            closest = candidate;
                        }
                    }
                }
                // If nothing qualifies, the orb stays idle and is tried again on the next 20-tick
                // check.
                if (closest != null) {
                    readyOrb.setTarget(closest);
                }
            }
        }
    }

    /**
     * The cooldown and orb removal happen only when field_72995_K is false. The list and counter
     * are cleared in every case, so a restart begins empty.
     */
    private void onEnd(LivingEntity entity, IAbility ability) {
        if (!entity.field_70170_p.field_72995_K) {
            this.cooldownComponent.startCooldown(entity, COOLDOWN);

            // Clean up remaining orbs
            for (PhoenixOrbEntity orb : this.activeOrbs) {
                if (orb != null && orb.func_70089_S()) {
                    orb.func_70106_y();
                }
            }
        }
        this.activeOrbs.clear();
        this.tickCounter = 0;
    }
}
