// Stand-in for Minecraft's net.minecraft.potion.EffectInstance: only what this project calls, written from its callers.
package net.minecraft.potion;

import net.minecraft.entity.LivingEntity;

public class EffectInstance {
    private final Effect potion;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public EffectInstance(Effect potion, int duration) {
        this(potion, duration, 0);
    }

    public EffectInstance(Effect potion, int duration, int amplifier) {
        this(potion, duration, amplifier, false, true);
    }

    public EffectInstance(Effect potion, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(potion, duration, amplifier, ambient, showParticles, showParticles);
    }

    public EffectInstance(Effect potion, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.potion = potion;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public Effect func_188419_a() {
        return this.potion;
    }

    public int func_76459_b() {
        return this.duration;
    }

    public int func_76458_c() {
        return this.amplifier;
    }

    public boolean func_82720_e() {
        return this.ambient;
    }

    public boolean func_188418_e() {
        return this.showParticles;
    }

    public boolean func_205348_f() {
        return this.showIcon;
    }

    /**
     * Drops a weaker instance that would outlast this one, unlike Minecraft, which keeps it as a
     * hidden effect and resumes it when this one runs out.
     */
    public boolean func_199308_a(EffectInstance other) {
        boolean changed = false;
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (other.amplifier == this.amplifier && this.duration < other.duration) {
            this.duration = other.duration;
            changed = true;
        }
        if (other.ambient != this.ambient || other.showParticles != this.showParticles || other.showIcon != this.showIcon) {
            this.ambient = other.ambient;
            this.showParticles = other.showParticles;
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    public boolean func_76455_a(LivingEntity entity) {
        if (this.duration > 0) {
            if (this.potion.func_76397_a(this.duration, this.amplifier)) {
                this.potion.func_76394_a(entity, this.amplifier);
            }
            --this.duration;
        }
        return this.duration > 0;
    }

    @Override
    public String toString() {
        return this.potion + " x " + (this.amplifier + 1) + ", Duration: " + this.duration;
    }
}
