// Stand-in for Forge's net.minecraftforge.client.event.RenderGameOverlayEvent: only what this project calls, written from its callers.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderGameOverlayEvent extends Event {
    private final MatrixStack matrixStack;
    /**
     * Forge's event also offers getPartialTicks(), which this stub lacks.
     */
    private final float partialTicks;
    private final ElementType type;

    public RenderGameOverlayEvent(MatrixStack matrixStack, float partialTicks, ElementType type) {
        this.matrixStack = matrixStack;
        this.partialTicks = partialTicks;
        this.type = type;
    }

    public MatrixStack getMatrixStack() {
        return matrixStack;
    }

    public ElementType getType() {
        return type;
    }

    /**
     * Forge's enum also has CROSSHAIRS, TEXT, BOSSHEALTH and more.
     */
    public enum ElementType {
        ALL,
        HOTBAR,
        HEALTH,
        ARMOR,
        FOOD,
        AIR,
        EXPERIENCE
    }

    @Cancelable
    public static class Pre extends RenderGameOverlayEvent {
        public Pre(MatrixStack matrixStack, float partialTicks, ElementType type) {
            super(matrixStack, partialTicks, type);
        }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(MatrixStack matrixStack, float partialTicks, ElementType type) {
            super(matrixStack, partialTicks, type);
        }
    }
}
