// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.util.text.ITextComponent;

public class AbilityUseResult {
    private final boolean success;
    private final ITextComponent message;

    private AbilityUseResult(boolean success, ITextComponent message) {
        this.success = success;
        this.message = message;
    }

    public static AbilityUseResult success() {
        return new AbilityUseResult(true, null);
    }

    public static AbilityUseResult fail(ITextComponent message) {
        return new AbilityUseResult(false, message);
    }

    public boolean isSuccess() {
        return this.success;
    }

    public boolean isFail() {
        return !this.success;
    }

    public ITextComponent getMessage() {
        return this.message;
    }
}
