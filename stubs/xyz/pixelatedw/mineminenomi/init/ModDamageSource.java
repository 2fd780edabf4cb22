// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModDamageSource: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Arrays;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class ModDamageSource extends DamageSource {
    private final Entity attacker;
    private final AbilityCore<?> ability;
    private boolean slash;
    private boolean fist;
    private boolean internal;
    private boolean bypassFriendlyDamage;

    public ModDamageSource(String type, Entity attacker, AbilityCore<?> ability) {
        super(type);
        this.attacker = attacker;
        this.ability = ability;
    }

    public static ModDamageSource causeAbilityDamage(LivingEntity entity, IAbility ability) {
        return causeAbilityDamage(entity, ability == null ? (AbilityCore<?>) null : (AbilityCore<?>) ability.getCore());
    }

    public static ModDamageSource causeAbilityDamage(LivingEntity entity, AbilityCore<?> core) {
        ModDamageSource source = new ModDamageSource("ability", entity, core);
        if (core != null && core.getSourceElement() == SourceElement.SHOCKWAVE) {
            source.internal = true;
        }
        if (core != null && Arrays.asList(core.getSourceTypes()).contains(SourceType.FIST)) {
            source.fist = true;
        }
        return source;
    }

    public ModDamageSource setSlash() {
        this.slash = true;
        return this;
    }

    public ModDamageSource setFist() {
        this.fist = true;
        return this;
    }

    public ModDamageSource setInternal() {
        this.internal = true;
        return this;
    }

    // The hit lands on friendly targets too.
    public ModDamageSource setBypassFriendlyDamage() {
        this.bypassFriendlyDamage = true;
        return this;
    }

    public boolean isBypassingFriendlyDamage() {
        return this.bypassFriendlyDamage;
    }

    public boolean isSlash() {
        return this.slash;
    }

    public boolean isFistDamage() {
        return this.fist;
    }

    public boolean isInternal() {
        return this.internal;
    }

    public AbilityCore<?> getAbilityCore() {
        return this.ability;
    }

    @Override
    public Entity func_76346_g() {
        return this.attacker;
    }

    @Override
    public String toString() {
        return func_76355_l() + (this.ability != null && this.ability.getRegistryName() != null ? "[" + this.ability.getRegistryName() + "]" : "")
                + (this.slash ? ",slash" : "") + (this.fist ? ",fist" : "") + (this.internal ? ",internal" : "");
    }
}
