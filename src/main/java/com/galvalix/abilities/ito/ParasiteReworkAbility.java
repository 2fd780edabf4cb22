package com.galvalix.abilities.ito;

import com.galvalix.network.SParasiteStringSyncPacket;
import com.galvalix.network.galvalixNetwork;
import com.galvalix.util.StringMeterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.PrioritizedGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.PacketDistributor;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.mixins.IGoalSelectorMixin;

/**
 * Reworked Parasite ability from ITO.
 * 
 * Mechanics:
 * - Shoots invisible strings to latch onto and control targets
 * - Controlled entities have their AI overridden
 * - ALT toggles between control modes (Move, Freeze)
 * - Connections break on distance, death, or when user stops
 * 
 * Charge Costs:
 * - Initial activation: 100 charge
 * - Continuous drain: 5 charge per second per controlled target
 */
public class ParasiteReworkAbility extends Ability {

    /**
     * Static registry of entity UUIDs controlled by Parasite.
     */
    private static final Set<UUID> CONTROLLED_ENTITY_UUIDS = Collections.synchronizedSet(new HashSet<>());
    
    /**
     * Check if an entity is currently being controlled by Parasite.
     */
    public static boolean isEntityControlled(LivingEntity entity) {
        // A null entity is never reported as controlled.
        if (entity == null) return false;
        return CONTROLLED_ENTITY_UUIDS.contains(entity.func_110124_au());
    }
    
    /**
     * Register an entity as controlled.
     */
    public static void registerControlledEntity(LivingEntity entity) {
        if (entity != null) {
            // The registry is a plain set shared by every Parasite user, with no counts. A UUID
            // added twice is still removed by a single unregister call.
            CONTROLLED_ENTITY_UUIDS.add(entity.func_110124_au());
        }
    }
    
    /**
     * Unregister an entity as controlled.
     */
    public static void unregisterControlledEntity(LivingEntity entity) {
        if (entity != null) {
            CONTROLLED_ENTITY_UUIDS.remove(entity.func_110124_au());
        }
    }

    // Control modes
    public enum Mode {
        MOVE("Move"),
        FREEZE("Freeze");

        private final String name;

        Mode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    // Data storage for original AI goals
    private static class ControlledEntityData {
        final Set<PrioritizedGoal> originalGoals;
        final Set<PrioritizedGoal> originalTargetGoals;

        ControlledEntityData(Set<PrioritizedGoal> goals, Set<PrioritizedGoal> targetGoals) {
            // The goal sets are copied because overrideEntityAI clears the live sets right after
            // this snapshot is taken; without the copy, the saved goals would be emptied along
            // with them.
            this.originalGoals = new HashSet<>(goals);
            this.originalTargetGoals = new HashSet<>(targetGoals);
        }
    }

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix",
            "parasite_rework",
            ImmutablePair.of("Control enemies with invisible strings!", null),
            ImmutablePair.of("§dString Cost: §f100§r", null),
            ImmutablePair.of("§7+ §f5 §7per second per target§r", null),
            ImmutablePair.of("§eALT: Toggle control mode§r", null),
            ImmutablePair.of("§d• Move: §7Walk toward you§r", null),
            ImmutablePair.of("§d• Freeze: §7Stand completely still§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/parasite_rework.png");

    private static final float INITIAL_COST = 100.0f;
    private static final float COST_PER_SECOND = 5.0f;
    private static final int MAX_TARGETS = 10;
    private static final int MAX_TARGETS_TORIKAGO = 100; // Higher limit when in Torikago
    private static final double RANGE = 30.0;

    public static final AbilityCore<ParasiteReworkAbility> INSTANCE = new AbilityCore.Builder<ParasiteReworkAbility>(
            "Parasite",
            AbilityCategory.DEVIL_FRUITS,
            ParasiteReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final AltModeComponent<Mode> altModeComponent;

    // Controlled entities storage
    private Map<UUID, ControlledEntityData> controlledEntities = new HashMap<>();
    private List<LivingEntity> controlledEntityList = new ArrayList<>();
    
    // Charge drain tracking
    private int drainTickCounter = 0;
    
    // Torikago reference for combo behavior
    private TorikagoReworkAbility activeTorikagoRef = null;

    public ParasiteReworkAbility(AbilityCore<ParasiteReworkAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true)
                .addTickEvent(100, this::tickContinuousEvent)
                .addEndEvent(100, this::endContinuousEvent);
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.MOVE)
                .addChangeModeEvent(this::onAltModeChange);

        this.isNew = true;

        this.addComponents(this.continuousComponent, this.altModeComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    private void onAltModeChange(LivingEntity entity, IAbility ability, Mode newMode) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            player.func_146105_b(new StringTextComponent("§dParasite Mode: §f" + newMode.getName()), true);
        }
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous()) {
            PlayerEntity player = (PlayerEntity) entity;
            if (!StringMeterHelper.hasMeter(player, INITIAL_COST)) {
                // Only players are checked against the meter here; non-player users always pass.
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) return;

        // If already active, stop it
        if (this.isContinuous()) {
            // Using the ability while it runs only stops it. The end event then restores AI and
            // releases every target.
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Non-players can stop an active use but never start one.
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;
        IEntityStats stats = EntityStatsCapability.get(player);
        double userDoriki = stats.getDoriki();

        // Check if Torikago is active for area-of-effect behavior
        activeTorikagoRef = findActiveTorikago(player);

        // Find targets in line of sight (or within Torikago if active)
        List<LivingEntity> targets = findTargets(player, userDoriki);

        // Targets are searched before any charge is taken, so a search that finds nothing costs
        // nothing.
        if (targets.isEmpty()) {
            player.func_146105_b(new StringTextComponent("§cNo valid targets nearby!"), true);
            return;
        }

        // Consume initial charge
        if (!StringMeterHelper.consumeMeter(player, INITIAL_COST)) {
            return;
        }

        // Override AI for each target
        controlledEntities.clear();
        // Both collections are rebuilt from scratch, so they always describe the same targets
        // after this loop.
        controlledEntityList.clear();
        for (LivingEntity target : targets) {
            overrideEntityAI(target);
            registerControlledEntity(target); // Register in static registry
            controlledEntityList.add(target);
        }

        // With the counter reset, the first drain lands 20 ticks after the start, on top of the
        // 100 already paid.
        drainTickCounter = 0;
        this.continuousComponent.startContinuity(entity, -1);
        
        // Sync string connections to client for visual rendering
        syncStringConnections(player, true);
        
        Mode currentMode = this.altModeComponent.getCurrentMode();
        player.func_146105_b(new StringTextComponent("§dControlling " + controlledEntityList.size() + " target(s) - Mode: " + currentMode.getName()), true);
    }
    
    /**
     * Send packet to clients to sync parasite string connections for visual rendering.
     */
    private void syncStringConnections(PlayerEntity player, boolean adding) {
        if (player.field_70170_p.field_72995_K) return;
        
        // Each sync carries the UUIDs of the whole current list, not only the ones that changed.
        List<UUID> targetUUIDs = controlledEntityList.stream()
            .map(Entity::func_110124_au)
            .collect(Collectors.toList());
            
        SParasiteStringSyncPacket packet = new SParasiteStringSyncPacket(
            player.func_110124_au(),
            targetUUIDs,
            SParasiteStringSyncPacket.ConnectionType.PARASITE,
            adding
        );
        
        // The packet goes to the players tracking the user and to the user.
        galvalixNetwork.CHANNEL.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
            packet
        );
    }

    /**
     * Override an entity's AI goals to allow player control.
     */
    private void overrideEntityAI(LivingEntity target) {
        if (target instanceof MobEntity) {
            MobEntity mob = (MobEntity) target;
            // The snapshot below must be taken before the selectors are cleared, or
            // restoreEntityAI would have nothing to put back.
            IGoalSelectorMixin goalSelector = (IGoalSelectorMixin) mob.field_70714_bg;
            IGoalSelectorMixin targetSelector = (IGoalSelectorMixin) mob.field_70715_bh;

            // Store original goals
            ControlledEntityData data = new ControlledEntityData(
                    goalSelector.getAvailableGoals(),
                    targetSelector.getAvailableGoals());

            // Clear all AI goals
            goalSelector.getAvailableGoals().clear();
            targetSelector.getAvailableGoals().clear();

            // Remove attack target
            mob.func_70624_b(null);

            this.controlledEntities.put(target.func_110124_au(), data);
        } else {
            // For player and other non-mob targets, store empty data (they're controlled via motion)
            ControlledEntityData data = new ControlledEntityData(new HashSet<>(), new HashSet<>());
            // Players have no goals to save, but they still get an entry so that the containsKey
            // check in the Torikago scan treats them as already held.
            this.controlledEntities.put(target.func_110124_au(), data);
        }
    }

    /**
     * Restore an entity's original AI goals.
     */
    private void restoreEntityAI(LivingEntity target) {
        ControlledEntityData data = this.controlledEntities.get(target.func_110124_au());
        // Returns without effect for entities that have no entry, such as ones already restored.
        if (data == null) return;

        if (target instanceof MobEntity) {
            MobEntity mob = (MobEntity) target;
            IGoalSelectorMixin goalSelector = (IGoalSelectorMixin) mob.field_70714_bg;
            IGoalSelectorMixin targetSelector = (IGoalSelectorMixin) mob.field_70715_bh;

            // Restore AI goals
            if (!data.originalGoals.isEmpty() || !data.originalTargetGoals.isEmpty()) {
                goalSelector.getAvailableGoals().clear();
                // Clearing first replaces any goals added while the entity was held, rather than
                // merging them with the saved set.
                goalSelector.getAvailableGoals().addAll(data.originalGoals);
                targetSelector.getAvailableGoals().clear();
                targetSelector.getAvailableGoals().addAll(data.originalTargetGoals);
            }

            // Clear attack target so they don't immediately attack
            mob.func_70624_b(null);
        }

        // The entry is removed so that a second restore call does nothing and a later Torikago
        // scan can capture the entity again.
        this.controlledEntities.remove(target.func_110124_au());
    }

    /**
     * Find an active Torikago ability on the player for area-of-effect combo.
     */
    private TorikagoReworkAbility findActiveTorikago(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return null;

        // Try to get the equipped Torikago ability
        TorikagoReworkAbility torikago = (TorikagoReworkAbility) abilityData.getEquippedAbility(TorikagoReworkAbility.INSTANCE);
        if (torikago != null && torikago.isContinuous()) {
            return torikago;
        }
        return null;
    }

    /**
     * Find valid targets for control.
     * If Torikago is active, controls all entities within the cage (up to a limit).
     * Otherwise, targets must be in line of sight within limited range.
     */
    private List<LivingEntity> findTargets(PlayerEntity player, double userDoriki) {
        List<LivingEntity> targets = new ArrayList<>();

        // Priority: If Torikago is active, use mass control (up to 100 entities!)
        if (activeTorikagoRef != null) {
            BlockPos center = activeTorikagoRef.getCenter();
            int range = activeTorikagoRef.cageSize;
            
            // The box is the center block grown by cageSize on every side. It is only a coarse
            // filter, and isPositionInTorikago decides membership.
            AxisAlignedBB box = new AxisAlignedBB(center).func_186662_g(range);
            List<LivingEntity> entitiesInCage = player.field_70170_p.func_175647_a(
                    LivingEntity.class,
                    box,
                    e -> e != player 
                            && e.func_70089_S()
                            && activeTorikagoRef.isPositionInTorikago(e.func_233580_cy_()));
            
            for (LivingEntity target : entitiesInCage) {
                if (canControlInTorikago(player, target)) {
                    targets.add(target);
                    // Stops at 100 targets, however many entities are in the cage.
                    if (targets.size() >= MAX_TARGETS_TORIKAGO) break;
                }
            }
            return targets;
        }

        // Standard targeting: Line of sight within limited range (30 blocks)
        Vector3d lookVec = player.func_70040_Z();
        Vector3d eyePos = player.func_174824_e(1.0F);

        // The box runs from the eye to 30 blocks along the look vector, then grows by 4 on every
        // side. Looking straight along x from x=0 gives x from -4 to 34.
        AxisAlignedBB searchBox = new AxisAlignedBB(
                eyePos,
                eyePos.func_178787_e(lookVec.func_186678_a(RANGE)))
                .func_186662_g(4.0);

        List<LivingEntity> nearbyEntities = player.field_70170_p.func_175647_a(
                LivingEntity.class,
                searchBox,
                e -> e != player && e.func_70089_S());

        // Sort by distance from player's look vector (roughly)
        nearbyEntities.sort((a, b) -> {
            double distA = this.distanceToLine(eyePos, lookVec, a.func_213303_ch());
            double distB = this.distanceToLine(eyePos, lookVec, b.func_213303_ch());
            return Double.compare(distA, distB);
        });

        for (LivingEntity target : nearbyEntities) {
            // The comparison is strict, so a target with equal doriki cannot be controlled.
            if (canControl(player, target, userDoriki)) {
                targets.add(target);
                if (targets.size() >= MAX_TARGETS) break;
            }
        }

        return targets;
    }

    /**
     * Check if entity can be controlled within Torikago area (more lenient).
     */
    private boolean canControlInTorikago(PlayerEntity player, LivingEntity target) {
        // Can't control players in creative/spectator
        if (target instanceof PlayerEntity) {
            PlayerEntity targetPlayer = (PlayerEntity) target;
            if (targetPlayer.func_184812_l_() || targetPlayer.func_175149_v()) {
                return false;
            }
        }
        
        // Inside Torikago every trapped entity can be controlled
        return true;
    }
    
    /**
     * Check if we can control this entity.
     * The user must have higher doriki than the target.
     */
    private boolean canControl(PlayerEntity player, LivingEntity target, double userDoriki) {
        // Can't control players in creative/spectator
        if (target instanceof PlayerEntity) {
            PlayerEntity targetPlayer = (PlayerEntity) target;
            if (targetPlayer.func_184812_l_() || targetPlayer.func_175149_v()) {
                return false;
            }
        }

        // Check doriki comparison
        IEntityStats targetStats = EntityStatsCapability.get(target);
        double targetDoriki = targetStats.getDoriki();

        return userDoriki > targetDoriki;
    }

    /**
     * This is the distance from the point to a ray. t is a true projection only when lineDir has
     * length 1. Clamping t at 0 measures points behind the eye to the eye itself.
     */
    private double distanceToLine(Vector3d lineOrigin, Vector3d lineDir, Vector3d point) {
        Vector3d toPoint = point.func_178788_d(lineOrigin);
        double t = toPoint.func_72430_b(lineDir);
        Vector3d closestPoint = lineOrigin.func_178787_e(lineDir.func_186678_a(Math.max(0, t)));
        return point.func_72438_d(closestPoint);
    }

    /**
     * Continuous tick - update controlled entities and drain charge.
     */
    private void tickContinuousEvent(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof PlayerEntity)) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;

        // Drain charge every second (20 ticks)
        this.drainTickCounter++;
        // The drain counts the list as it stands before this tick's releases, so a target that
        // just died is still billed once. For example, 3 targets cost 15 per 20 ticks, and 100
        // Torikago targets cost 500.
        if (this.drainTickCounter >= 20) {
            this.drainTickCounter = 0;
            float drainAmount = COST_PER_SECOND * this.controlledEntityList.size();
            // A failed drain ends the ability, and the end event releases every target.
            if (!StringMeterHelper.consumeMeter(player, drainAmount)) {
                // Not enough charge - release all
                this.continuousComponent.stopContinuity(entity);
                return;
            }
        }

        // Remove disconnected/dead entities and add new ones in Torikago
        boolean targetsChanged = false;
        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<LivingEntity> iter = this.controlledEntityList.iterator();
        while (iter.hasNext()) {
            LivingEntity target = iter.next();
            boolean shouldRelease = false;

            // Death is checked first. While Torikago runs, the cage test replaces the 60-block
            // distance test, so a caged target is kept at any distance.
            if (!target.func_70089_S()) {
                shouldRelease = true;
            } else if (this.activeTorikagoRef != null && this.activeTorikagoRef.isContinuous()) {
                // In Torikago - release only if outside the Torikago
                shouldRelease = !this.activeTorikagoRef.isPositionInTorikago(target.func_233580_cy_());
            } else if (target.func_70032_d(player) > 60.0) {
                // Normal operation - disconnect if too far away (2x range)
                shouldRelease = true;
            }

            // The AI must be restored before iter.remove and before anything clears the map,
            // because restoreEntityAI needs the map entry.
            if (shouldRelease) {
                this.restoreEntityAI(target);
                unregisterControlledEntity(target);
                iter.remove();
                targetsChanged = true;
            }
        }
        
        // If Torikago is active, check for new entities to control
        if (this.activeTorikagoRef != null && this.activeTorikagoRef.isContinuous()) {
            BlockPos center = this.activeTorikagoRef.getCenter();
            int range = this.activeTorikagoRef.cageSize;
            
            AxisAlignedBB box = new AxisAlignedBB(center).func_186662_g(range);
            List<LivingEntity> entitiesInCage = player.field_70170_p.func_175647_a(
                    LivingEntity.class,
                    box,
                    e -> e != player 
                            && e.func_70089_S()
                            && this.activeTorikagoRef.isPositionInTorikago(e.func_233580_cy_())
                            && !this.controlledEntities.containsKey(e.func_110124_au()));
            
            for (LivingEntity newTarget : entitiesInCage) {
                // The list grows inside this loop, so the 100 cap holds even when many new
                // entities enter at once.
                if (this.canControlInTorikago(player, newTarget) && this.controlledEntityList.size() < MAX_TARGETS_TORIKAGO) {
                    this.overrideEntityAI(newTarget);
                    registerControlledEntity(newTarget);
                    this.controlledEntityList.add(newTarget);
                    targetsChanged = true;
                }
            }
        }
        
        // Drop the Torikago reference once it has been deactivated
        if (this.activeTorikagoRef != null && !this.activeTorikagoRef.isContinuous()) {
            // Once this reference is dropped, later ticks apply the 60-block distance rule instead
            // of the cage rule.
            this.activeTorikagoRef = null;
        }
        
        // Sync string connections if targets changed
        if (targetsChanged && !this.controlledEntityList.isEmpty()) {
            this.syncStringConnections(player, true);
        }

        // Stop if no targets left
        if (this.controlledEntityList.isEmpty()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Apply control based on current mode
        Mode currentMode = this.altModeComponent.getCurrentMode();
        for (LivingEntity target : this.controlledEntityList) {
            switch (currentMode) {
                case MOVE:
                    this.controlMove(player, target);
                    break;
                case FREEZE:
                    this.controlFreeze(player, target);
                    break;
            }
            if (target instanceof PlayerEntity) target.field_70133_I = true;
        }
    }

    /**
     * Move control - entity walks toward the player.
     */
    private void controlMove(PlayerEntity player, LivingEntity target) {
        // Check distance to player - don't collide
        double distance = target.func_70032_d(player);

        // Within 3 blocks, horizontal motion is zeroed and vertical motion is kept, so the target
        // still falls.
        if (distance < 3.0) {
            // Stop moving if too close
            target.func_213293_j(0, target.func_213322_ci().field_72448_b, 0);
            this.faceEntity(target, player);
            return;
        }

        // Move toward player
        Vector3d moveDir = player.func_213303_ch().func_178788_d(target.func_213303_ch()).func_72432_b();
        // moveDir is a unit vector in three dimensions, so a height gap lowers horizontal speed.
        // With dx 3 and dy 4, the horizontal speed is 0.2 × 0.6 = 0.12 per tick.
        double speed = 0.2;

        target.func_213293_j(
                moveDir.field_72450_a * speed,
                target.func_213322_ci().field_72448_b, // Keep vertical motion for gravity
                moveDir.field_72449_c * speed);

        // Face the player
        this.faceEntity(target, player);
    }

    /**
     * Freeze control - entity stays completely still.
     */
    private void controlFreeze(PlayerEntity player, LivingEntity target) {
        // Stop all motion - target stands completely still
        target.func_213293_j(0, target.func_213322_ci().field_72448_b * 0.3, 0); // Let gravity settle naturally
        // Vertical motion is multiplied by 0.3 each tick in this mode. For example, -0.5 becomes
        // -0.15 and then -0.045.
        target.field_70126_B = target.field_70177_z;
        target.field_70127_C = target.field_70125_A;
        target.field_70758_at = target.field_70759_as;
    }

    /**
     * Rotate entity to face another entity.
     */
    private void faceEntity(LivingEntity entity, LivingEntity target) {
        double dx = target.func_226277_ct_() - entity.func_226277_ct_();
        double dz = target.func_226281_cx_() - entity.func_226281_cx_();
        // atan2 gives degrees measured from +x, and subtracting 90 shifts the result. For example,
        // a target straight along +z gives 90 − 90 = 0, and one along +x gives −90.
        float yaw = (float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90.0f;
        entity.field_70177_z = yaw;
        entity.field_70759_as = yaw;
    }

    /**
     * End continuous event - release all controlled entities.
     */
    private void endContinuousEvent(LivingEntity entity, IAbility ability) {
        // Remove string connection visuals if player entity
        if (entity instanceof PlayerEntity && !entity.field_70170_p.field_72995_K) {
            // The removal sync is sent before the list is cleared, so the packet still carries the
            // targets' UUIDs.
            this.syncStringConnections((PlayerEntity) entity, false);
        }
        
        for (LivingEntity target : this.controlledEntityList) {
            this.restoreEntityAI(target);
            unregisterControlledEntity(target);
        }
        this.controlledEntityList.clear();
        this.controlledEntities.clear();
        this.activeTorikagoRef = null;

        // The 30-tick cooldown starts on every end, including ends caused by lack of charge or by
        // running out of targets.
        this.cooldownComponent.startCooldown(entity, 30);
    }

    @Override
    public boolean isContinuous() {
        return this.continuousComponent.isContinuous();
    }

    public List<LivingEntity> getControlledEntities() {
        // Callers get a copy, so changes to the returned list never reach the internal one.
        return new ArrayList<>(this.controlledEntityList);
    }

    public Mode getCurrentMode() {
        return this.altModeComponent.getCurrentMode();
    }
}
