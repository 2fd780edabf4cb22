// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class StackComponent extends AbilityComponent {
    public static final ITextComponent STACKS_STAT = new StringTextComponent("Stacks");
    private final Listeners<IStackChangeEvent> stackChangeEvents = new Listeners<>();
    private int defaultStacks;
    private int stacks;

    public StackComponent(IAbility ability) {
        this(ability, 0);
    }

    public StackComponent(IAbility ability, int defaultStacks) {
        super(ability);
        this.defaultStacks = defaultStacks;
        this.stacks = defaultStacks;
    }

    public static IDescriptionLine getTooltip(int stacks) {
        return (entity, ability) -> new AbilityStat.Builder(STACKS_STAT, stacks).build().getStatDescription();
    }

    public StackComponent addStackChangeEvent(IStackChangeEvent event) {
        this.stackChangeEvents.add(100, event);
        return this;
    }

    public int getStacks() {
        return this.stacks;
    }

    public void setStacks(LivingEntity entity, IAbility ability, int stacks) {
        this.stacks = Math.max(0, stacks);
        this.stackChangeEvents.forEach(e -> e.onStacksChange(entity, ability, this.stacks));
    }

    public void addStacks(LivingEntity entity, IAbility ability, int amount) {
        this.setStacks(entity, ability, this.stacks + amount);
    }

    public int getDefaultStacks() {
        return this.defaultStacks;
    }

    public void setDefaultStacks(int defaultStacks) {
        this.defaultStacks = defaultStacks;
    }

    public void revertStacksToDefault(LivingEntity entity, IAbility ability) {
        this.setStacks(entity, ability, this.defaultStacks);
    }

    @FunctionalInterface
    public interface IStackChangeEvent {
        void onStacksChange(LivingEntity entity, IAbility ability, int stacks);
    }
}
