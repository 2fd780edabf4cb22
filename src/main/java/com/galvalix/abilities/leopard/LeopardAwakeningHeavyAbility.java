/*
 * Toggled awakened form on the host's upright leopard morph, gated on an awakened fruit and paid
 * for in hunger. A use either stops the held form or, when the fruit is awakened, stops the other
 * leopard forms and starts continuity. The continuity start, tick and end events then drive the
 * morph, the hunger drain and the cooldown. The base-stat modifiers sit on the stats component
 * from construction but apply only while the continuous component reports the form as held. The
 * base values come from one static map shared by every instance and the tooltip, filled on the
 * first call to getBaseStats.
 */
package com.galvalix.abilities.leopard;

import com.galvalix.util.ZoanScalingHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * Leopard Awakening Heavy - The awakened upright leopard. Same host morph as the Heavy Point with
 * far larger doriki-scaled bonuses; refused until the fruit is awakened and drains hunger while
 * held.
 */
public class LeopardAwakeningHeavyAbility extends Ability {

    /**
     * The third line states the awakening requirement, which canUse enforces when the form is
     * turned on.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "leopard_awakening_heavy",
            ImmutablePair.of("The awakened hybrid leopard: overwhelming strength wrapped in smoke.", null),
            ImmutablePair.of("§aIts bonuses grow with your Doriki§r, drains hunger while active.", null),
            ImmutablePair.of("§c[Requires Awakening]§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/leopard_awakening_heavy.png");

    /**
     * Passed both to the tooltip and to startCooldown in onContinuityEnd, so the 100-tick wait
     * begins when the form ends, not when it starts.
     */
    private static final float COOLDOWN = 100.0F;
    // Exhaustion added each second while the form is held
    private static final float HUNGER_DRAIN = 0.3F;

    /**
     * Base bonus of each stat, filled on first use; the tooltip reads the same map.
     */
    private static final Map<Attribute, Double> BASE_STATS = new LinkedHashMap<>();

    /**
     * The unlock check ties this form to an awakened fruit; canUse checks awakening again each
     * time the form is turned on.
     */
    public static final AbilityCore<LeopardAwakeningHeavyAbility> INSTANCE = new AbilityCore.Builder<>(
            "Leopard Awakening Heavy", AbilityCategory.DEVIL_FRUITS, LeopardAwakeningHeavyAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ContinuousComponent.getTooltip())
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ZoanScalingHelper.getDynamicTooltip(BASE_STATS))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceType(SourceType.FIST)
            .setUnlockCheck(LeopardAwakeningPassive::canUnlockAwakened)
            .build();

    /**
     * The single on/off state of the form: isContinuous, canUse, onUseEvent and the stat predicate
     * all read it.
     */
    private final ContinuousComponent continuousComponent;
    private final MorphComponent morphComponent;
    private final ChangeStatsComponent changeStatsComponent;

    public LeopardAwakeningHeavyAbility(AbilityCore<LeopardAwakeningHeavyAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);
        this.morphComponent = new MorphComponent(this);

        // Ignores its argument and reads this instance's state, so every modifier added below
        // counts only while the form is held.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent = new ChangeStatsComponent(this);
        // Calling getBaseStats here fills the shared map before the first instance registers its
        // modifiers; its five entries give five modifiers, all built under the same id and name.
        for (Map.Entry<Attribute, Double> stat : getBaseStats().entrySet()) {
            AttributeModifier modifier = ZoanScalingHelper.baseModifier("leopard_awakening_heavy", "Leopard Awakening Heavy", stat.getKey(), stat.getValue());
            this.changeStatsComponent.addAttributeModifier(stat.getKey(), modifier, isActive);
        }

        // The cooldownComponent used in onContinuityEnd is not declared here and comes from the
        // base Ability.
        this.addComponents(this.continuousComponent, this.morphComponent, this.changeStatsComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Reports the component's state, so the host sees the ability as active exactly while the form
     * is held.
     */
    @Override
    public boolean isContinuous() {
        return this.continuousComponent.isContinuous();
    }

    // Synchronized, as the client and server threads may both build the first instance.
    private static synchronized Map<Attribute, Double> getBaseStats() {
        // An empty map means this is the first call; later calls return the filled map unchanged,
        // and its insertion order is the order in which modifiers are added and tooltip lines
        // shown.
        if (BASE_STATS.isEmpty()) {
            // Each value is double the Heavy Point's (punch 6, armor 4, health 6, toughness 2),
            // and knockback resistance is added only here.
            BASE_STATS.put(ModAttributes.PUNCH_DAMAGE.get(), 12.0D);
            BASE_STATS.put(Attributes.field_233826_i_, 8.0D); // ARMOR
            BASE_STATS.put(Attributes.field_233818_a_, 10.0D); // MAX_HEALTH
            BASE_STATS.put(ModAttributes.TOUGHNESS.get(), 4.0D);
            BASE_STATS.put(Attributes.field_233820_c_, 0.5D); // KNOCKBACK_RESISTANCE
        }
        return BASE_STATS;
    }

    /**
     * Turning the form off is always allowed; turning it on needs the awakened fruit.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        // A form that is already held may always be stopped, even if the entity no longer counts
        // as awakened; only a start is refused, with the NOT_AWAKENED message.
        if (!this.continuousComponent.isContinuous() && !LeopardAwakeningPassive.isAwakened(entity)) {
            return AbilityUseResult.fail(LeopardAwakeningPassive.NOT_AWAKENED);
        }
        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        // Stopping the other forms before starting keeps a single leopard form held, which matters
        // because the Heavy Point uses the same LEOPARD_HEAVY morph.
        LeopardAwakeningPassive.stopOtherForms(entity, INSTANCE);
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        ZoanScalingHelper.startForm(entity, this.morphComponent, ModMorphs.LEOPARD_HEAVY.get(), "Leopard Awakening Heavy", getBaseStats());
    }

    /**
     * Once a second on the server; the form breaks when the food bar is empty.
     */
    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // Only players drain: other entities can hold the form with no hunger cost and no
        // hunger-based end.
        if (entity.field_70170_p.field_72995_K || entity.field_70173_aa % 20 != 0 || !(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity) entity;
        // Minecraft removes one saturation or food point per 4.0 exhaustion, so 0.3 a second costs
        // about one point every 13.3 seconds once saturation is gone.
        player.func_71020_j(HUNGER_DRAIN);
        if (player.func_71024_bL().func_75116_a() <= 0) {
            // Stopping here runs the end event, so a form broken by hunger still restores the
            // stats and starts the cooldown.
            this.continuousComponent.stopContinuity(entity);
        }
    }

    /**
     * Runs on every stop path, the player's toggle as well as the hunger break, so endForm and the
     * cooldown never depend on how the form ended.
     */
    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        ZoanScalingHelper.endForm(entity, this.morphComponent, getBaseStats());
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
