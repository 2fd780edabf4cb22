package com.galvalix.abilities.gura;

import com.galvalix.util.GuraEffectHelper;

import java.util.Collections;
import java.util.Set;
import java.util.HashMap;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Gura Coating - Toggle to coat your fists in quake bubbles.
 * Continuous ability that boosts punch damage each hit.
 * Damage scales with Doriki and Haki.
 * 50% armor penetration.
 */
public class GuraCoatingAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "gura_coating",
            Pair.of("Coats the user's fists in quake bubbles, concentrating the Gura Gura no Mi's power.", null),
            Pair.of("\u00a7e50% armor penetration!\u00a7r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/gura_coating.png");

    // Fixed base bonus per hit
    private static final float BASE_BONUS_DAMAGE = 15.0F;
    // Doriki scaling
    private static final float DORIKI_SCALING = 12.0F;
    // Haki scaling
    private static final float HAKI_SCALING = 25.0F;
    // Armor penetration
    private static final float ARMOR_PENETRATION = 0.5F;
    // Prevents rapid reuse after toggling off
    private static final float COOLDOWN = 5.0F;

    // Keys (target id + game time) of hits currently being applied, to prevent infinite recursion
    private static final Set<Long> ENTITIES_BEING_DAMAGED = Collections.newSetFromMap(new HashMap<>());

    /**
     * The hardening nature, fist type and shockwave element are fixed here once per core and
     * shared by every instance of this ability.
     */
    public static final AbilityCore<GuraCoatingAbility> INSTANCE = new AbilityCore.Builder<>("Gura Coating",
            AbilityCategory.DEVIL_FRUITS, GuraCoatingAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.SHOCKWAVE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final HitTriggerComponent hitTriggerComponent;

    public GuraCoatingAbility(AbilityCore<GuraCoatingAbility> core)
    {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true);
        // tryHitEvent decides whether a punch counts for this ability, and onHitEvent then adds
        // the bonus damage on top of the punch.
        this.hitTriggerComponent = new HitTriggerComponent(this)
                .addTryHitEvent(this::tryHitEvent)
                .addOnHitEvent(this::onHitEvent);

        this.addComponents(this.continuousComponent, this.hitTriggerComponent);

        this.addUseEvent(this::onUseEvent);
    }

    @Override
    public boolean isContinuous()
    {
        return this.continuousComponent.isContinuous();
    }

    /**
     * The same use toggles the coating both ways. Only switching it off starts the 5-unit
     * cooldown. The lower volume and pitch on stop let players hear which way it went.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 0.3F, 0.8F);
            // Cooldown prevents rapid toggle spam
            this.cooldownComponent.startCooldown(entity, COOLDOWN);
        }
        else
        {
            this.continuousComponent.startContinuity(entity, -1F);
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 0.5F, 1.5F);
        }
    }

    /**
     * The key is target id + game time * 10000, so it is unique per target and per tick while ids
     * stay below 10000. Example: id 42 at time 1000 gives 10,000,042.
     */
    private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        // Prevent re-entry for the same target
        long damageKey = target.func_145782_y() + (entity.field_70170_p.func_82737_E() * 10000L);
        // The bonus hit in onHitEvent goes through the damage pipeline again. While the key is
        // held, that nested hit passes without adding another bonus.
        if (ENTITIES_BEING_DAMAGED.contains(damageKey))
        {
            return HitTriggerComponent.HitResult.PASS;
        }

        // Always hit if continuous - this provides the base fist damage
        // Our bonus damage is added in onHitEvent via a direct attack on the target
        // which triggers this event again, but we pass through if already active
        if (!this.continuousComponent.isContinuous())
        {
            // When the coating is off, punches go through untouched.
            return HitTriggerComponent.HitResult.PASS;
        }
        return HitTriggerComponent.HitResult.HIT;
    }

    /**
     * Returns true on every path, including the re-entry and inactive early exits.
     */
    private boolean onHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        // Prevent re-entry for the same target
        long damageKey = target.func_145782_y() + (entity.field_70170_p.func_82737_E() * 10000L);
        // The key is already held, so this is the nested bonus hit and no second bonus is added.
        if (ENTITIES_BEING_DAMAGED.contains(damageKey))
        {
            return true;
        }

        if (!this.continuousComponent.isContinuous())
        {
            return true;
        }

        // Mark this target as being damaged to prevent recursion
        ENTITIES_BEING_DAMAGED.add(damageKey);

        // The key is added before this block and removed in finally. An exception thrown while
        // dealing damage therefore never leaves the target marked.
        try
        {
            // Scale with Doriki and Haki
            IEntityStats stats = EntityStatsCapability.get(entity);
            IHakiData hakiData = HakiDataCapability.get(entity);

            // Doriki multiplier: doriki / doriki_limit
            double doriki = stats.getDoriki();
            double dorikiLimit = CommonConfig.INSTANCE.getDorikiLimit();
            // Example: 5000 doriki with a limit of 10000 gives 0.5, and 0.5 * 12 = 6 bonus damage.
            double dorikiMultiplier = doriki / dorikiLimit;

            // Haki multiplier: haki_exp / haki_exp_limit
            float hakiExp = hakiData.getBusoshokuHakiExp();
            float hakiExpLimit = CommonConfig.INSTANCE.getHakiExpLimit();
            // Example: 50 haki exp with a limit of 100 gives 0.5, and 0.5 * 25 = 12.5. With base
            // 15, the bonus becomes 33.5.
            float hakiMultiplier = hakiExp / hakiExpLimit;

            // Calculate bonus damage from Doriki and Haki
            float bonusDamage = BASE_BONUS_DAMAGE
                    + (float)(dorikiMultiplier * DORIKI_SCALING)
                    + (hakiMultiplier * HAKI_SCALING);

            // Apply extra damage considering 50% armor penetration
            double targetArmor = target.func_70658_aO();
            target.func_233637_b_(Attributes.field_233827_j_);
            // Armor still reduces the hit; the penetration adds a quarter of the target's armor value
            // before that reduction. Example: 20 armor gives 20 * 0.5 * 0.5 = 5, so the total is 38.5.
            float armorBypassDamage = (float)(targetArmor * ARMOR_PENETRATION * 0.5);
            float totalDamage = bonusDamage + armorBypassDamage;

            // Apply the extra damage
            DamageSource quakeDamage = ModDamageSource.causeAbilityDamage(entity, this);
            // This hit happens while the key is still in the set, so it re-enters tryHitEvent and
            // onHitEvent only to pass.
            target.func_70097_a(quakeDamage, totalDamage);

            // Visual feedback
            GuraEffectHelper.spawnSmallImpactAt(
                entity.field_70170_p,
                target.func_226277_ct_(),
                target.func_226278_cu_() + target.func_213302_cg() * 0.5,
                target.func_226281_cx_(),
                entity
            );

            // The pitch varies randomly between 1.3 and 1.5 per hit.
            entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), ModSounds.GURA_SFX.get(),
                    SoundCategory.PLAYERS, 0.4F, 1.3F + entity.func_70681_au().nextFloat() * 0.2F);
        }
        finally
        {
            // Always remove from the set, even if an exception occurs
            ENTITIES_BEING_DAMAGED.remove(damageKey);
        }

        return true;
    }
}
