// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.entity.player.PlayerEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Drawn on the HUD for the player who has the ability.
public class GaugeComponent extends AbilityComponent {
    private final IGaugeRenderer renderer;

    public GaugeComponent(IAbility ability, IGaugeRenderer renderer) {
        super(ability);
        this.renderer = renderer;
    }

    public void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY) {
        this.renderer.render(player, matrixStack, posX, posY, this.getAbility());
    }

    @FunctionalInterface
    public interface IGaugeRenderer {
        void render(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, IAbility ability);
    }
}
