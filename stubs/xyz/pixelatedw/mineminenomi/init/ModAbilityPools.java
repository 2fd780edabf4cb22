// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModAbilityPools: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

// Names of the cooldown-sharing pools (PoolComponent): abilities in one pool cool down together.
public class ModAbilityPools {
    public static final String GEPPO_LIKE = "mineminenomi:geppo_like";
    public static final String TEKKAI_LIKE = "mineminenomi:tekkai_like";
}
