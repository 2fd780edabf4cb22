// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Each modifier is on the entity while its predicate holds, checked every tick.
public class ChangeStatsComponent extends AbilityComponent {
    private final List<Entry> entries = new ArrayList<>();

    public ChangeStatsComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip() {
        return (entity, ability) -> new StringTextComponent("§7Changes stats while active");
    }

    public void addAttributeModifier(Attribute attribute, AttributeModifier modifier, Predicate<LivingEntity> predicate) {
        this.entries.add(new Entry(() -> attribute, modifier, predicate));
    }

    public void addAttributeModifier(Supplier<? extends Attribute> attribute, AttributeModifier modifier, Predicate<LivingEntity> predicate) {
        this.entries.add(new Entry(attribute, modifier, predicate));
    }

    @Override
    public void tick(LivingEntity entity) {
        for (Entry entry : this.entries) entry.update(entity, entry.predicate.test(entity));
    }

    @Override
    public void onRemove(LivingEntity entity) {
        for (Entry entry : this.entries) entry.update(entity, false);
    }

    private static final class Entry {
        private final Supplier<? extends Attribute> attribute;
        private final AttributeModifier modifier;
        private final Predicate<LivingEntity> predicate;
        private boolean applied;
        // The entity it was applied to: a new entity for the same player (relog, respawn) gets it again.
        private LivingEntity appliedTo;

        private Entry(Supplier<? extends Attribute> attribute, AttributeModifier modifier, Predicate<LivingEntity> predicate) {
            this.attribute = attribute;
            this.modifier = modifier;
            this.predicate = predicate;
        }

        private void update(LivingEntity entity, boolean active) {
            if (active == (this.applied && this.appliedTo == entity)) return;
            ModifiableAttributeInstance instance = entity.func_110148_a(this.attribute.get());
            if (instance == null) return;
            instance.func_188479_b(this.modifier.func_111167_a());
            if (active) instance.func_233767_b_(this.modifier);
            this.applied = active;
            this.appliedTo = entity;
        }
    }
}
