// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.AbilityType: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityType {
    // ACTION is the builder's default when no type is given.
    ACTION,
    PASSIVE
}
