// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class AbilityCore<A extends IAbility> {
    private final String name;
    private final AbilityCategory category;
    private final AbilityType type;
    private final IFactory<A> factory;
    private final List<IDescriptionLine> description;
    private final List<IDescriptionLine> advancedDescription;
    private final ResourceLocation icon;
    private final SourceHakiNature hakiNature;
    private final SourceType[] sourceTypes;
    private final SourceElement element;
    private final IUnlockCheck unlockCheck;
    private final boolean hidden;
    private Class<?> abilityClass;

    private AbilityCore(Builder<A> builder) {
        this.name = builder.name;
        this.category = builder.category;
        this.type = builder.type;
        this.factory = builder.factory;
        this.description = builder.description;
        this.advancedDescription = builder.advancedDescription;
        this.icon = builder.icon;
        this.hakiNature = builder.hakiNature;
        this.sourceTypes = builder.sourceTypes;
        this.element = builder.element;
        this.unlockCheck = builder.unlockCheck;
        this.hidden = builder.hidden;
    }

    public A createAbility() {
        A ability = this.factory.createAbility(this);
        this.abilityClass = ability.getClass();
        return ability;
    }

    // The class the factory makes, found by making one the first time it is asked.
    public Class<?> getAbilityClass() {
        if (this.abilityClass == null) this.createAbility();
        return this.abilityClass;
    }

    // Set when the registry holds this core: its key there.
    public ResourceLocation getRegistryName() {
        return ModRegistries.ABILITIES.getKey(this);
    }

    public String getName() {
        return this.name;
    }

    public String getUnlocalizedName() {
        ResourceLocation id = this.getRegistryName();
        if (id != null) return "ability." + id.toString().replace(':', '.');
        return "ability." + this.name.toLowerCase().replaceAll("[^a-z0-9_]+", "_");
    }

    public AbilityCategory getCategory() {
        return this.category;
    }

    public AbilityType getType() {
        return this.type;
    }

    public ResourceLocation getIcon() {
        return this.icon;
    }

    public SourceHakiNature getSourceHakiNature() {
        return this.hakiNature;
    }

    public SourceType[] getSourceTypes() {
        return this.sourceTypes;
    }

    public SourceElement getSourceElement() {
        return this.element;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean canUnlock(LivingEntity entity) {
        return this.unlockCheck == null || this.unlockCheck.canUnlock(entity);
    }

    public List<ITextComponent> getDescription(LivingEntity entity, IAbility ability, boolean advanced) {
        List<ITextComponent> lines = new ArrayList<>();
        List<IDescriptionLine> all = new ArrayList<>(this.description);
        if (advanced) all.addAll(this.advancedDescription);
        for (IDescriptionLine line : all) {
            ITextComponent text = line.create(entity, ability);
            if (text != null) lines.add(text);
        }
        return lines;
    }

    public String toString() {
        ResourceLocation id = this.getRegistryName();
        return id != null ? id.toString() : this.name;
    }

    @FunctionalInterface
    public interface IUnlockCheck {
        boolean canUnlock(LivingEntity entity);
    }

    @FunctionalInterface
    public interface IFactory<A extends IAbility> {
        A createAbility(AbilityCore<A> core);
    }

    public static class Builder<A extends IAbility> {
        private final String name;
        private final AbilityCategory category;
        private final AbilityType type;
        private final IFactory<A> factory;
        private final List<IDescriptionLine> description = new ArrayList<>();
        private final List<IDescriptionLine> advancedDescription = new ArrayList<>();
        private ResourceLocation icon;
        private SourceHakiNature hakiNature;
        private SourceType[] sourceTypes = new SourceType[0];
        private SourceElement element;
        private IUnlockCheck unlockCheck;
        private boolean hidden;

        public Builder(String name, AbilityCategory category, IFactory<A> factory) {
            this(name, category, AbilityType.ACTION, factory);
        }

        public Builder(String name, AbilityCategory category, AbilityType type, IFactory<A> factory) {
            this.name = name;
            this.category = category;
            this.type = type;
            this.factory = factory;
        }

        public Builder<A> addDescriptionLine(ITextComponent... lines) {
            for (ITextComponent line : lines) this.description.add(IDescriptionLine.of(line));
            return this;
        }

        public Builder<A> addDescriptionLine(IDescriptionLine... lines) {
            this.description.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder<A> addAdvancedDescriptionLine(IDescriptionLine... lines) {
            this.advancedDescription.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder<A> setIcon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        public Builder<A> setSourceHakiNature(SourceHakiNature nature) {
            this.hakiNature = nature;
            return this;
        }

        public Builder<A> setSourceType(SourceType... types) {
            this.sourceTypes = types;
            return this;
        }

        public Builder<A> setSourceElement(SourceElement element) {
            this.element = element;
            return this;
        }

        public Builder<A> setUnlockCheck(IUnlockCheck check) {
            this.unlockCheck = check;
            return this;
        }

        public Builder<A> setHidden() {
            this.hidden = true;
            return this;
        }

        public AbilityCore<A> build() {
            return new AbilityCore<>(this);
        }
    }
}
