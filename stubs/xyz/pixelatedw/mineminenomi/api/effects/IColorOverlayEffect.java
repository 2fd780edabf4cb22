// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.effects;

// RGBA tints for the affected body and for the affected player's view; null for none.
public interface IColorOverlayEffect {
    float[] getBodyOverlayColor(int duration, int amplifier);

    float[] getViewOverlayColor(int duration, int amplifier);
}
