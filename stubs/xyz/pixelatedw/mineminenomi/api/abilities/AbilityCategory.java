// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityCategory {
    DEVIL_FRUITS
}
