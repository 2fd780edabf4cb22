/*
 * Implements a player ability that summons string knight entities and recalls them, trading each
 * one against a pool of up to five stacks. canUse, registered as the use check, prunes knights
 * that are no longer alive or in the world, returns their stacks and adds a cooldown per knight.
 * useEvent then either spawns a knight or recalls the nearest one, depending on the alt mode. The
 * activeKnights list is the shared state: spawning, recalling and pruning each change it and then
 * call updateAllKnightStats to split one doriki-scaled HP pool across the knights that remain. The
 * icon follows the current mode.
 */
package com.galvalix.abilities.ito;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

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
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ito.ItoProjectiles;

/**
 * Black Knight Rework - Devil Fruit (Ito Ito no Mi)
 * 
 * Creates autonomous string clones (knights) that fight for you.
 * 
 * Mechanics:
 * - Stacks 0-5 based on active knights
 * - SPAWN: -1 stack on summon (main ability)
 * - RECALL: +1 stack on despawn (alt-mode) - recalls nearest knight
 * - Death: stack is returned, plus 10s cooldown per knight killed
 * - HP: 100 base HP pool (plus doriki / 50) divided among all knights (minimum 75 HP each)
 * - Damage: Scales with doriki
 */
public class BlackKnightReworkAbility extends Ability {

    /**
     * Tooltip lines are registered under the "galvalix" namespace with the "black_knight_rework"
     * key; each pair's second element is null.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "black_knight_rework",
            ImmutablePair.of("Creates autonomous string clones that fight for you!", null),
            ImmutablePair.of("§7Stacks: §f5 §7(displayed on ability icon)§r", null),
            ImmutablePair.of("§d[SPAWN]: §7Press USE to summon a knight (-1 stack)§r", null),
            ImmutablePair.of("§e[RECALL]: §7Press USE to recall nearest knight (+1 stack)§r", null)
    );
    /**
     * The SPAWN-mode icon, which is also the default texture set on the core; getIcon switches to
     * the recall texture only in RECALL mode.
     */
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/black_knight_rework.png");
    private static final ResourceLocation ICON_RECALL_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/black_knight_rework_recall.png");
    
    /**
     * This is both the stack capacity given to StackComponent and the ceiling checked before a
     * recall grants a stack.
     */
    private static final int MAX_STACKS = 5;
    /**
     * Forms the HP pool together with doriki / 50, so a doriki of 5000 gives a pool of 200.
     */
    private static final int BASE_HP = 100;
    /**
     * Acts as a floor per knight, so total knight HP can exceed the pool: with zero doriki and
     * five knights, 100 / 5 = 20 is raised to 75 each, or 375 in total.
     */
    private static final float MIN_HP_PER_KNIGHT = 75.0F;
    private static final float DEATH_PENALTY_COOLDOWN = 200.0F;  // 10 seconds per knight killed

    /**
     * useEvent reads the current mode to choose between summoning and recalling, and getIcon reads
     * it to pick the texture.
     */
    public enum Mode {
        SPAWN("§dSpawn"),
        RECALL("§eRecall");

        /**
         * Holds the display label, including its leading formatting code.
         */
        private final String name;

        Mode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The core builds new instances through the constructor reference, and its advanced tooltip
     * shows the stack cap taken from MAX_STACKS.
     */
    public static final AbilityCore<BlackKnightReworkAbility> INSTANCE = new AbilityCore.Builder<BlackKnightReworkAbility>(
            "Black Knight", AbilityCategory.DEVIL_FRUITS, BlackKnightReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    StackComponent.getTooltip(MAX_STACKS)
            )
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Holds the stack count that spawning spends and that recalls and pruning refund.
     */
    private final StackComponent stackComponent = new StackComponent(this, MAX_STACKS)
            .addStackChangeEvent(this::onStacksChange);

    private final AltModeComponent<Mode> altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.SPAWN)
            .addChangeModeEvent((entity, ability, mode) -> this.onAltModeChange(entity, ability, mode));

    /**
     * Holds every knight this ability has summoned and still tracks. Entries leave it only through
     * recall, pruning in cleanupDeadKnights, or dismissAllKnights.
     */
    private List<BlackKnightEntity> activeKnights = new ArrayList<>();

    public BlackKnightReworkAbility(AbilityCore<BlackKnightReworkAbility> core) {
        super(core);
        this.isNew = true;
        // Both components are added here so the stack and mode state belong to this ability
        // instance.
        this.addComponents(this.stackComponent, this.altModeComponent);
        this.setOGCD();
        // canUse runs as the use check, so dead knights are pruned and refunded before useEvent
        // reads the stack count and the knight list.
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    private void onStacksChange(LivingEntity entity, IAbility ability, int stacks) {
    }

    private void onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        // Non-player users always fail, because stacks, doriki and knight ownership are all
        // handled through a PlayerEntity.
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail(null);
        }

        PlayerEntity player = (PlayerEntity) entity;

        // Clean up dead knights
        cleanupDeadKnights(player);

        // This succeeds regardless of the stack count or the number of knights; those limits are
        // enforced in useEvent, which reports them to the player.
        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // Returns early when the world's field_72995_K flag is set, so knights are created and
        // tracked only where that flag is false.
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) entity;
        Mode currentMode = this.altModeComponent.getCurrentMode();
        int stacks = this.stackComponent.getStacks();

        // In SPAWN mode the limit is the stack count. In any other mode, which here means RECALL,
        // the limit is whether any knight is tracked.
        if (currentMode == Mode.SPAWN) {
            // Spawn mode - summon new knight (requires stacks)
            if (stacks <= 0) {
                player.func_146105_b(new StringTextComponent("§cNo stacks left! Hold SHIFT + press ability key to switch to Recall mode."), true);
                return;
            }
            spawnKnight(player);
        } else {
            // Recall mode - recall nearest knight (+1 stack) - only if knights exist
            if (this.activeKnights.isEmpty()) {
                player.func_146105_b(new StringTextComponent("§cNo knights to recall! Hold SHIFT + press ability key to switch to Spawn mode."), true);
                return;
            }
            recallNearestKnight(player);
        }
    }

    private void spawnKnight(PlayerEntity player) {
        int stacks = this.stackComponent.getStacks();
        // A second guard, because spawnKnight may be called without going through useEvent.
        if (stacks <= 0) return;

        // Consume 1 stack for main ability
        this.stackComponent.addStacks(player, this, -1);

        // Get player's doriki
        IEntityStats entityStats = EntityStatsCapability.get(player);
        double doriki = entityStats.getDoriki();

        // Calculate HP per knight (100 HP pool divided among knights, minimum 75 each)
        int knightCount = this.activeKnights.size() + 1;
        float totalHp = BASE_HP + (float)(doriki / 50.0);
        float hpPerKnight = Math.max(MIN_HP_PER_KNIGHT, totalHp / knightCount);

        // Find spawn position in front of player
        BlockPos spawnPos = findSpawnPosition(player);

        // Create the knight
        BlackKnightEntity knight = createKnight(player, spawnPos, hpPerKnight, doriki);
        
        // The knight is tracked only after it has been added to the world, so the list never holds
        // a knight that failed to spawn.
        if (knight != null) {
            // Add to world
            player.field_70170_p.func_217376_c(knight);

            // Track the knight
            this.activeKnights.add(knight);

            // Update all knights' HP (redistribute)
            updateAllKnightStats(player, doriki);
        } else {
            // Failed to spawn, refund stack
            this.stackComponent.addStacks(player, this, 1);
        }
    }

    private void recallNearestKnight(PlayerEntity player) {
        if (this.activeKnights.isEmpty()) return;

        int currentStacks = this.stackComponent.getStacks();
        // Checked before anything is removed, so at five stacks no knight is lost.
        if (currentStacks >= MAX_STACKS) {
            player.func_146105_b(new StringTextComponent("§cAlready at max stacks!"), true);
            return;
        }

        // Find the nearest knight
        BlackKnightEntity nearest = this.activeKnights.stream()
                .filter(LivingEntity::func_70089_S)
                .min(Comparator.comparingDouble(k -> k.func_70032_d(player)))
                .orElse(null);

        if (nearest == null) {
            player.func_146105_b(new StringTextComponent("§cNo knights to recall!"), true);
            return;
        }

        // Remove the knight
        nearest.func_70106_y();
        this.activeKnights.remove(nearest);

        // Gain +1 stack
        this.stackComponent.addStacks(player, this, 1);

        // Update remaining knights' HP
        IEntityStats entityStats = EntityStatsCapability.get(player);
        updateAllKnightStats(player, entityStats.getDoriki());
    }

    private BlockPos findSpawnPosition(PlayerEntity player) {
        // Spawn 3 blocks in front of player
        Vector3d lookVec = player.func_70040_Z();
        // Offsets the player's position by the look vector scaled to 3. BlockPos then converts the
        // result to the block that contains that point.
        Vector3d spawnPos = player.func_213303_ch().func_178787_e(lookVec.func_186678_a(3.0));
        return new BlockPos(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c);
    }

    private BlackKnightEntity createKnight(PlayerEntity player, BlockPos pos, float hp, double doriki) {
        BlackKnightEntity knight = ItoProjectiles.BLACK_KNIGHT.get().func_200721_a(player.field_70170_p);
        if (knight != null) {
            // Adds 0.5 to the block's x and z coordinates and uses the block's base y.
            knight.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
            knight.setOwner(player);

            // Set HP
            ModifiableAttributeInstance maxHealthAttr = knight.func_110148_a(Attributes.field_233818_a_);
            if (maxHealthAttr != null) {
                // Sets the base max-health value before setting health, so that hp is not limited
                // by the entity's earlier maximum.
                maxHealthAttr.func_111128_a(hp);
            }
            knight.func_70606_j(hp);

            // Scale damage with doriki (base 8 + doriki scaling)
            float attackDamage = (float)(8.0 + (doriki / 500.0));
            ModifiableAttributeInstance attackAttr = knight.func_110148_a(Attributes.field_233823_f_);
            if (attackAttr != null) {
                attackAttr.func_111128_a(attackDamage);
            }
        }
        return knight;
    }

    private void updateAllKnightStats(PlayerEntity player, double doriki) {
        if (this.activeKnights.isEmpty()) return;

        // Unlike spawnKnight, this uses the list size as it already stands, because callers add or
        // remove knights before calling it.
        int knightCount = this.activeKnights.size();
        float totalHp = BASE_HP + (float)(doriki / 50.0);
        float newHp = Math.max(MIN_HP_PER_KNIGHT, totalHp / knightCount);

        // Knights failing func_70089_S are skipped, so they keep their old stats until they are
        // pruned.
        for (BlackKnightEntity knight : this.activeKnights) {
            if (knight.func_70089_S()) {
                // Update max health
                ModifiableAttributeInstance maxHealthAttr = knight.func_110148_a(Attributes.field_233818_a_);
                if (maxHealthAttr != null) {
                    maxHealthAttr.func_111128_a(newHp);
                }
                // Adjust current health if needed (don't heal, just cap)
                knight.func_70606_j(Math.min(knight.func_110143_aJ(), newHp));
            }
        }
    }

    private void cleanupDeadKnights(PlayerEntity player) {
        Iterator<BlackKnightEntity> iter = this.activeKnights.iterator();
        int deadKnightCount = 0;

        while (iter.hasNext()) {
            BlackKnightEntity knight = iter.next();
            // A knight is dropped if it fails func_70089_S or is no longer added to the world. A
            // recalled knight never reaches this point, because recall removes it from the list
            // itself.
            if (!knight.func_70089_S() || !knight.isAddedToWorld()) {
                iter.remove();
                deadKnightCount++;
            }
        }

        if (deadKnightCount > 0) {
            // Return the stacks of the dead knights
            this.stackComponent.addStacks(player, this, deadKnightCount);
            
            // Apply cooldown penalty
            float totalCooldown = DEATH_PENALTY_COOLDOWN * deadKnightCount;
            if (this.cooldownComponent.isOnCooldown()) {
                totalCooldown += this.cooldownComponent.getCooldown();
            }
            this.cooldownComponent.startCooldown(player, totalCooldown);

            // The reported seconds come from deadKnightCount * 10, not from the cooldown value
            // computed above.
            player.func_146105_b(new StringTextComponent("§4" + deadKnightCount + " Black Knight" + (deadKnightCount > 1 ? "s" : "") + " killed! §7(+" + (deadKnightCount * 10) + "s cooldown)"), true);

            // Update remaining knights' HP
            if (!this.activeKnights.isEmpty()) {
                IEntityStats entityStats = EntityStatsCapability.get(player);
                updateAllKnightStats(player, entityStats.getDoriki());
            }
        }
    }

    public int getStacks() {
        return this.stackComponent.getStacks();
    }

    public int getActiveKnightCount() {
        return this.activeKnights.size();
    }

    public List<BlackKnightEntity> getActiveKnights() {
        // Returns a copy of the list, so callers cannot add or remove entries in the tracked list,
        // although the knight entities themselves are shared.
        return new ArrayList<>(this.activeKnights);
    }

    /**
     * Clears the list without refunding stacks, so the stack count is left as it is; resetStacks
     * is the separate way to restore it.
     */
    public void dismissAllKnights(PlayerEntity player) {
        for (BlackKnightEntity knight : this.activeKnights) {
            if (knight.func_70089_S()) {
                knight.func_70106_y();
            }
        }
        this.activeKnights.clear();
    }

    // Reset stacks to their default value
    public void resetStacks(LivingEntity entity) {
        this.stackComponent.revertStacksToDefault(entity, this);
    }
    
    // Dynamic icon for current mode
    @Override
    public net.minecraft.util.ResourceLocation getIcon(net.minecraft.entity.LivingEntity entity) {
        // RECALL mode uses its own texture, and every other mode falls back to the spawn icon.
        if (this.altModeComponent.getCurrentMode() == Mode.RECALL) {
            return ICON_RECALL_TEXTURE;
        }
        return ICON_TEXTURE;
    }
}
