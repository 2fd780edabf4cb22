// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.IPlayerAbilities: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api;

// Mixed into the player's abilities: whether a devil fruit flight (not creative flight) is on.
public interface IPlayerAbilities {
    boolean hasCustomFlight();

    void setCustomFlight(boolean customFlight);
}
