package com.galvalix.abilities.leopard;

import com.galvalix.util.ZoanScalingHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

/**
 * States what awakens the Leopard fruit (LeopardAwakeningEvents sets the flag) and, once awakened,
 * slowly heals the user while in a leopard form. Also holds the checks the leopard forms share.
 */
public class LeopardAwakeningPassive extends PassiveAbility2 {

    /**
     * The requirements are typed by hand and must match LeopardAwakeningEvents.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "leopard_awakening_passive",
            ImmutablePair.of("Awaken the Leopard with §a9000 Doriki§r, §a85 Busoshoku§r and §a85 Kenbunshoku Haki§r, and by defeating a §cMarine Vice Admiral§r.", null),
            ImmutablePair.of("Once awakened, the Awakened Walk and Heavy forms unlock, Claw Strike grows stronger and leopard forms slowly heal you.", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/leopard_awakening_passive.png");

    /**
     * Shown when an awakened form is used before the fruit has awakened.
     */
    public static final TranslationTextComponent NOT_AWAKENED = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.requires_leopard_awakening", "Your Leopard fruit has not awakened yet"));

    private static final int HEAL_INTERVAL = 40;
    private static final float HEAL_AMOUNT = 1.0F;

    public static final AbilityCore<LeopardAwakeningPassive> INSTANCE = new AbilityCore.Builder<>(
            "Leopard Awakening Passive", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, LeopardAwakeningPassive::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .build();

    public LeopardAwakeningPassive(AbilityCore<LeopardAwakeningPassive> core) {
        super(core);
        this.isNew = true;

        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity) {
        if (entity.field_70170_p.field_72995_K || entity.field_70173_aa % HEAL_INTERVAL != 0) {
            return;
        }
        if (isAwakened(entity) && isInLeopardForm(entity) && entity.func_110143_aJ() < entity.func_110138_aP()) {
            entity.func_70691_i(HEAL_AMOUNT);
        }
    }

    public static boolean isAwakened(LivingEntity entity) {
        return DevilFruitCapability.get(entity).hasAwakenedFruit();
    }

    /**
     * Unlock check of the awakened forms, so the host grants them when the fruit awakens.
     */
    public static boolean canUnlockAwakened(LivingEntity entity) {
        IDevilFruit devilFruitData = DevilFruitCapability.get(entity);
        return devilFruitData.hasAwakenedFruit() && devilFruitData.hasDevilFruit(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD);
    }

    /**
     * The awakened forms reuse the host's two leopard morphs, so this covers all four forms.
     */
    public static boolean isInLeopardForm(LivingEntity entity) {
        return ModMorphs.LEOPARD_WALK.get().isActive(entity) || ModMorphs.LEOPARD_HEAVY.get().isActive(entity);
    }

    /**
     * One leopard form at a time: every equipped leopard form but the given one is stopped.
     */
    public static void stopOtherForms(LivingEntity entity, AbilityCore<?> keep) {
        AbilityCore<?>[] forms = { LeopardWalkPointReworkAbility.INSTANCE, LeopardHeavyPointReworkAbility.INSTANCE,
                LeopardAwakeningWalkAbility.INSTANCE, LeopardAwakeningHeavyAbility.INSTANCE };
        for (AbilityCore<?> form : forms) {
            if (form != keep) {
                ZoanScalingHelper.stopOtherForms(entity, form);
            }
        }
    }
}
