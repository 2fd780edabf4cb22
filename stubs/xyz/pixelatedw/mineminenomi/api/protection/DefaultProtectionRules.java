// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.function.Predicate;
import net.minecraft.block.BlockState;

public class DefaultProtectionRules {
    // The stand-in world has no protected blocks: every block there is core, foliage or ore.
    public static final DefaultProtectionRules CORE_FOLIAGE_ORE = new DefaultProtectionRules(state -> true);

    private final Predicate<BlockState> replaceable;

    public DefaultProtectionRules(Predicate<BlockState> replaceable) {
        this.replaceable = replaceable;
    }

    public boolean canReplace(BlockState state) {
        return this.replaceable.test(state);
    }
}
