// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.effects.ModEffect: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.effects;

import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;

public class ModEffect extends Effect {
    public ModEffect(EffectType type, int color) {
        super(type, color);
    }

    // Whether the client is told about the effect.
    public boolean shouldUpdateClient() {
        return false;
    }

    // Whether milk and other cures can take the effect away.
    public boolean isRemoveable() {
        return true;
    }
}
