// Stand-in for Minecraft's net.minecraft.client.network.play.NetworkPlayerInfo: only what this project calls, written from its callers.
package net.minecraft.client.network.play;

import java.util.UUID;

import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    private final UUID id;
    private final String skinType;

    public NetworkPlayerInfo(UUID id, String skinType) {
        this.id = id;
        this.skinType = skinType;
    }

    public ResourceLocation func_178837_g() {
        return new ResourceLocation("minecraft", "skins/" + id);
    }

    public String func_178851_f() {
        return skinType;
    }
}
