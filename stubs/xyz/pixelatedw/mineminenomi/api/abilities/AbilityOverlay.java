// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.awt.Color;

public class AbilityOverlay {
    private final OverlayPart overlayPart;
    private final RenderType renderType;
    private final Color color;

    private AbilityOverlay(Builder builder) {
        this.overlayPart = builder.overlayPart;
        this.renderType = builder.renderType;
        this.color = builder.color;
    }

    public OverlayPart getOverlayPart() {
        return this.overlayPart;
    }

    public Color getColor() {
        return this.color;
    }

    public String toString() {
        return this.overlayPart + " " + this.renderType + " rgba(" + this.color.getRed() + "," + this.color.getGreen() + "," + this.color.getBlue() + "," + this.color.getAlpha() + ")";
    }

    public enum OverlayPart {
        BODY,
        ARM,
        LIMB
    }

    public enum RenderType {
        NORMAL
    }

    public static class Builder {
        private OverlayPart overlayPart = OverlayPart.BODY;
        private RenderType renderType = RenderType.NORMAL;
        private Color color = Color.WHITE;

        public Builder setOverlayPart(OverlayPart overlayPart) {
            this.overlayPart = overlayPart;
            return this;
        }

        public Builder setRenderType(RenderType renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setColor(Color color) {
            this.color = color;
            return this;
        }

        public AbilityOverlay build() {
            return new AbilityOverlay(this);
        }
    }
}
