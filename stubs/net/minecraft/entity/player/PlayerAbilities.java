// Stand-in for Minecraft's net.minecraft.entity.player.PlayerAbilities (with Mine Mine no Mi's IPlayerAbilities mixed in): only what this project calls.
package net.minecraft.entity.player;

import xyz.pixelatedw.mineminenomi.api.IPlayerAbilities;

public class PlayerAbilities implements IPlayerAbilities {
    public boolean field_75102_a;
    public boolean field_75100_b;
    public boolean field_75101_c;
    public boolean field_75098_d;
    private boolean customFlight;

    public boolean hasCustomFlight() {
        return this.customFlight;
    }

    public void setCustomFlight(boolean customFlight) {
        this.customFlight = customFlight;
    }
}
