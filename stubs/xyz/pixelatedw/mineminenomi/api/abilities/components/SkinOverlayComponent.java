// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SkinOverlayComponent extends AbilityComponent {
    private final AbilityOverlay overlay;
    private boolean shown;

    public SkinOverlayComponent(IAbility ability, AbilityOverlay overlay) {
        super(ability);
        this.overlay = overlay;
    }

    /**
     * Here showing and hiding only flip the flag and write a log line; the mod also renders the
     * overlay on the entity for clients.
     */
    public void showAll(LivingEntity entity) {
        if (this.shown) return;
        this.shown = true;
        HostLog.print("[overlay] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + " shown: " + this.overlay);
    }

    public void hideAll(LivingEntity entity) {
        if (!this.shown) return;
        this.shown = false;
        HostLog.print("[overlay] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + " hidden");
    }

    public boolean isShown() {
        return this.shown;
    }

    public AbilityOverlay getOverlay() {
        return this.overlay;
    }

    @Override
    public void onRemove(LivingEntity entity) {
        this.hideAll(entity);
    }
}
