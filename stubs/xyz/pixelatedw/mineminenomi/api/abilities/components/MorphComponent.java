// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

// While morphed, the entity's devil fruit data holds the morph as its current one.
public class MorphComponent extends AbilityComponent {
    private MorphInfo morphInfo;

    public MorphComponent(IAbility ability) {
        super(ability);
    }

    public void startMorph(LivingEntity entity, MorphInfo info) {
        if (this.morphInfo != null) this.stopMorph(entity);
        this.morphInfo = info;
        IDevilFruit fruit = DevilFruitCapability.get(entity);
        fruit.addToMorphQueue(info);
        fruit.setZoanPoint(info.getForm());
        // The HostLog call belongs to this stub alone; the mod's own MorphComponent makes no call
        // into HostLog.
        HostLog.print("[morph] " + entity.func_200200_C_().getString() + " -> " + info.getForm());
    }

    public void stopMorph(LivingEntity entity) {
        if (this.morphInfo == null) return;
        IDevilFruit fruit = DevilFruitCapability.get(entity);
        fruit.removeFromMorphQueue(this.morphInfo);
        fruit.setZoanPoint(fruit.getCurrentMorph().map(MorphInfo::getForm).orElse(""));
        HostLog.print("[morph] " + entity.func_200200_C_().getString() + " leaves " + this.morphInfo.getForm());
        this.morphInfo = null;
    }

    public boolean isMorphed() {
        return this.morphInfo != null;
    }

    public MorphInfo getMorphInfo() {
        return this.morphInfo;
    }

    @Override
    public void onRemove(LivingEntity entity) {
        this.stopMorph(entity);
    }
}
