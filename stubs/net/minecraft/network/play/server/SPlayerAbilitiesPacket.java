// Stand-in for Minecraft's net.minecraft.network.play.server.SPlayerAbilitiesPacket: only what this project calls, written from its callers.
package net.minecraft.network.play.server;

import net.minecraft.entity.player.PlayerAbilities;
import net.minecraft.network.IPacket;

/**
 * Holds two flags; Minecraft's also carries invulnerability, creative mode, speeds.
 */
public class SPlayerAbilitiesPacket implements IPacket<Object> {
    private final boolean flying;
    private final boolean allowFlying;

    public SPlayerAbilitiesPacket(PlayerAbilities abilities) {
        this.flying = abilities.field_75100_b;
        this.allowFlying = abilities.field_75101_c;
    }

    @Override
    public String toString() {
        return "SPlayerAbilitiesPacket{flying=" + flying + ", allowFlying=" + allowFlying + "}";
    }
}
