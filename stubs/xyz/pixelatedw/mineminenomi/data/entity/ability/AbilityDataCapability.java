// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.EquipAbilityEvent;

// Kept by the entity's UUID, so a client copy of a player (same UUID) sees the same data.
public class AbilityDataCapability {
    /**
     * This stub keeps ability data in one static map keyed by the entity's UUID, so client and
     * server copies of an entity share one record and it outlives the entity; Forge capabilities,
     * which this class name stands for in the mod, are attached to each entity object and hold
     * separate data on each side.
     */
    private static final Map<UUID, Data> DATA = new HashMap<>();

    public static IAbilityData get(LivingEntity entity) {
        Data data = DATA.computeIfAbsent(entity.func_110124_au(), id -> new Data());
        if (data.owner == null || (entity.field_70170_p != null && !entity.field_70170_p.field_72995_K)) data.owner = entity;
        return data;
    }

    private static final class Data implements IAbilityData {
        private final Map<AbilityCore<?>, IAbility> unlocked = new LinkedHashMap<>();
        private final Set<AbilityCore<?>> equipped = new LinkedHashSet<>();
        private LivingEntity owner;

        private static boolean isPassive(AbilityCore<?> core) {
            return core.getType() == AbilityType.PASSIVE;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <A extends IAbility> A getEquippedAbility(AbilityCore<A> core) {
            return core != null && !isPassive(core) && this.equipped.contains(core) ? (A) this.unlocked.get(core) : null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <A extends IAbility> A getPassiveAbility(AbilityCore<A> core) {
            return core != null && isPassive(core) ? (A) this.unlocked.get(core) : null;
        }

        @Override
        public List<IAbility> getEquippedAbilities() {
            List<IAbility> list = new ArrayList<>();
            for (AbilityCore<?> core : this.equipped) list.add(this.unlocked.get(core));
            return list;
        }

        @Override
        public List<IAbility> getPassiveAbilities() {
            return this.getPassiveAbilities(ability -> true);
        }

        @Override
        public List<IAbility> getPassiveAbilities(Predicate<IAbility> filter) {
            List<IAbility> list = new ArrayList<>();
            for (Map.Entry<AbilityCore<?>, IAbility> entry : this.unlocked.entrySet()) {
                if (isPassive(entry.getKey()) && filter.test(entry.getValue())) list.add(entry.getValue());
            }
            return list;
        }

        @Override
        public List<IAbility> getUnlockedAbilities() {
            return new ArrayList<>(this.unlocked.values());
        }

        @SuppressWarnings("unchecked")
        @Override
        public <A extends IAbility> A getUnlockedAbility(AbilityCore<A> core) {
            return (A) this.unlocked.get(core);
        }

        @Override
        public boolean hasUnlockedAbility(AbilityCore<?> core) {
            return core != null && this.unlocked.containsKey(core);
        }

        @Override
        public IAbility addUnlockedAbility(AbilityCore<?> core) {
            IAbility ability = this.unlocked.get(core);
            if (ability == null) {
                ability = core.createAbility();
                this.unlocked.put(core, ability);
            }
            return ability;
        }

        @Override
        public boolean removeUnlockedAbility(AbilityCore<?> core) {
            IAbility ability = this.unlocked.remove(core);
            this.equipped.remove(core);
            if (ability == null) return false;
            if (ability instanceof Ability && this.owner != null) ((Ability) ability).onRemove(this.owner);
            if (this.owner != null) HostLog.print("[ability] " + this.owner.func_200200_C_().getString() + " lost " + core);
            return true;
        }

        @Override
        public boolean equipAbility(AbilityCore<?> core) {
            IAbility ability = this.unlocked.get(core);
            if (ability == null || isPassive(core) || !this.equipped.add(core)) return false;
            if (this.owner != null) MinecraftForge.EVENT_BUS.post(new EquipAbilityEvent(this.owner, ability));
            return true;
        }
    }
}
