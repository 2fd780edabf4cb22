/*
 * Launches the user with a burst of motion built from their facing, spending charges from a stack
 * counter that holds nine. Each use picks a water, ground or air profile, spawns a crack effect
 * behind the user, sets their velocity, removes charges and then starts either a short cooldown
 * or, once no charges remain, a long cooldown scaled by the charges spent. After a launch, the
 * first fall damage hit is cancelled, and that hit, or landing more than ten ticks after the last
 * use, refills all charges and restores normal fall damage. The hasFallDamage flag is saved and
 * loaded with the ability.
 */
package com.galvalix.abilities.gura;

import com.galvalix.util.GuraEffectHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityPools;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Gureppo - cracked-air support jumps with up to 9 charges.
 */
public class GureppoAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "gureppo",
            Pair.of("The user cracks the air beneath them, creating a shockwave that propels them into the air. The seismic force provides greater lift than normal air jumps.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/gureppo.png");

    private static final int MAX_JUMPS = 9;
    private static final float SHORT_COOLDOWN_PER_STACK = 4F;
    private static final float LONG_COOLDOWN_PER_STACK = 32F;

    private static final double GROUND_HORIZONTAL_BURST = 2.45D;
    private static final double AIR_HORIZONTAL_BURST = 2.15D;
    private static final double WATER_HORIZONTAL_BURST = 2.80D;

    private static final double GROUND_VERTICAL_LIFT = 1.90D;
    private static final double AIR_VERTICAL_LIFT = 1.55D;
    private static final double WATER_VERTICAL_LIFT = 1.20D;
    private static final double LOOK_VERTICAL_SUPPORT = 0.45D;

    /**
     * Tooltip line that always shows the stack stat as nine of nine, whatever the current charges
     * are; anything that is not a GureppoAbility gets no line.
     */
    private static final AbilityDescriptionLine.IDescriptionLine GUREPPO_STACKS = (target, ability) ->
    {
        if (!(ability instanceof GureppoAbility)) return null;
        GureppoAbility gureppo = (GureppoAbility) ability;
        AbilityStat.Builder statBuilder = new AbilityStat.Builder(StackComponent.STACKS_STAT, MAX_JUMPS, MAX_JUMPS);
        return statBuilder.build().getStatDescription();
    };

    public static final AbilityCore<GureppoAbility> INSTANCE = new AbilityCore.Builder<>("Gureppo", AbilityCategory.DEVIL_FRUITS, GureppoAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    AbilityHelper.createShortLongCooldownStat(SHORT_COOLDOWN_PER_STACK, LONG_COOLDOWN_PER_STACK),
                    GUREPPO_STACKS)
            .setSourceElement(SourceElement.SHOCKWAVE)
            .setIcon(ICON_TEXTURE)
            .build();

    private final PoolComponent poolComponent;
    private final DamageTakenComponent damageTakenComponent;
    private final StackComponent stackComponent;

    /**
     * True while fall damage applies normally; a launch clears it and resetStacks sets it back.
     */
    private boolean hasFallDamage = true;

    public GureppoAbility(AbilityCore<GureppoAbility> core)
    {
        super(core);
        this.isNew = true;
        this.poolComponent = new PoolComponent(this, ModAbilityPools.GEPPO_LIKE);
        this.damageTakenComponent = new DamageTakenComponent(this).addOnAttackEvent(this::onDamageTaken);
        this.stackComponent = new StackComponent(this);

        this.addComponents(this.poolComponent, this.damageTakenComponent, this.stackComponent);

        this.setOGCD();
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
        this.addUseEvent(this::onUseEvent);
        this.addTickEvent((entity, ability) -> this.tickEvent(entity, ability));
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // Default stacks are reset to nine on every use, so getCooldownTicks always measures spent
        // charges against a full count.
        this.stackComponent.setDefaultStacks(MAX_JUMPS);
        int stacksUsed = 1;

        Vector3d lookDirection = entity.func_70040_Z().func_72432_b();
        // Zeroing the vertical part drops the pitch; the length check skips normalising when the
        // user looks straight up or down, so the launch then has no horizontal push, e.g. looking
        // straight up gives movement (0, lift + 0.45, 0).
        Vector3d horizontalDirection = new Vector3d(lookDirection.field_72450_a, 0.0D, lookDirection.field_72449_c);
        if (horizontalDirection.func_189985_c() > 1.0E-6D)
        {
            horizontalDirection = horizontalDirection.func_72432_b();
        }

        double horizontalBurst;
        double verticalLift;
        if (entity.func_70090_H())
        {
            horizontalBurst = WATER_HORIZONTAL_BURST;
            verticalLift = WATER_VERTICAL_LIFT;
            // A water launch consumes all remaining charges
            stacksUsed = this.stackComponent.getStacks();

            // The crack is placed 0.35 blocks behind the user, opposite their horizontal facing,
            // and half a block below their Y position.
            Vector3d crackOrigin = entity.func_213303_ch().func_178787_e(horizontalDirection.func_186678_a(-0.35D));
            GuraEffectHelper.spawnLauncherBurstAt(
                entity.field_70170_p,
                crackOrigin.field_72450_a,
                entity.func_226278_cu_() - 0.5D,
                crackOrigin.field_72449_c,
                entity.field_70177_z,
                2.8F,
                entity
            );
        }
        else
        {
            // The on-ground flag picks the profile; the ground profile is stronger both ways, 2.45
            // forward and 1.90 up against 2.15 and 1.55 in the air.
            horizontalBurst = entity.func_233570_aj_() ? GROUND_HORIZONTAL_BURST : AIR_HORIZONTAL_BURST;
            verticalLift = entity.func_233570_aj_() ? GROUND_VERTICAL_LIFT : AIR_VERTICAL_LIFT;

            Vector3d crackOrigin = entity.func_213303_ch().func_178787_e(horizontalDirection.func_186678_a(-0.45D));
            GuraEffectHelper.spawnLauncherBurstAt(
                entity.field_70170_p,
                crackOrigin.field_72450_a,
                entity.func_226278_cu_() - 0.2D,
                crackOrigin.field_72449_c,
                entity.field_70177_z,
                entity.func_233570_aj_() ? 2.2F : 1.9F,
                entity
            );
        }

        // Only looking upward adds lift: a look vector with y 0.5 adds 0.225, while looking level
        // or down adds nothing.
        double upwardSupport = Math.max(0.0D, lookDirection.field_72448_b) * LOOK_VERTICAL_SUPPORT;
        Vector3d movement = horizontalDirection.func_186678_a(horizontalBurst).func_72441_c(0.0D, verticalLift + upwardSupport, 0.0D);
        AbilityHelper.setDeltaMovement(entity, movement.field_72450_a, movement.field_72448_b, movement.field_72449_c);

        // Charges are removed before the cooldown choice below, which reads the updated count.
        this.stackComponent.addStacks(entity, this, -stacksUsed);
        // Clearing the flag lets the next fall damage be cancelled and lets tickEvent start
        // watching for a landing.
        this.hasFallDamage = false;

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 0.75F, 1.25F + this.random.nextFloat() * 0.2F);

        // The long cooldown is computed before the count is refilled, because getCooldownTicks
        // uses the gap between default and current stacks; nine charges spent gives (9 - 0) * 32 =
        // 288.
        if (this.stackComponent.getStacks() <= 0)
        {
            this.cooldownComponent.startCooldown(entity, this.getCooldownTicks());
            this.stackComponent.setStacks(entity, this, MAX_JUMPS);
        }
        else
        {
            this.cooldownComponent.startCooldown(entity, SHORT_COOLDOWN_PER_STACK);
        }
    }

    private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource damageSource, float damage)
    {
        // Only the first fall hit after a launch is cancelled: resetStacks refills the charges and
        // sets the flag back, so later falls hurt normally.
        if (!this.hasFallDamage && damageSource == DamageSource.field_76379_h)
        {
            this.resetStacks(entity);
            return 0F;
        }

        return damage;
    }

    public void tickEvent(LivingEntity entity, IAbility ability)
    {
        // When the ability has never been used and the default count is zero or less, the counter
        // is set up with nine charges.
        if (this.getLastUseGametime() <= 0L && this.stackComponent.getDefaultStacks() <= 0)
        {
            this.stackComponent.setDefaultStacks(MAX_JUMPS);
            this.stackComponent.revertStacksToDefault(entity, this);
        }

        // Landing is checked on the server only and only while a launch is pending; the ten-tick
        // gap stops a ground launch from being reset in the ticks before the user leaves the
        // ground.
        if (!entity.field_70170_p.field_72995_K && !this.hasFallDamage)
        {
            if (entity.func_233570_aj_()
                    && entity.field_70170_p.func_82737_E() > this.getLastUseGametime() + 10L)
            {
                this.resetStacks(entity);
            }
        }
    }

    private void resetStacks(LivingEntity entity)
    {
        // If any charges were spent, any running cooldown is replaced by the long one for those
        // charges, computed before the refill; three spent gives (9 - 6) * 32 = 96, and with
        // nothing spent the cooldown is left alone.
        if (this.stackComponent.getStacks() != this.stackComponent.getDefaultStacks())
        {
            this.cooldownComponent.stopCooldown(entity);
            this.cooldownComponent.startCooldown(entity, this.getCooldownTicks());
        }

        this.stackComponent.setStacks(entity, this, MAX_JUMPS);
        this.stackComponent.setDefaultStacks(MAX_JUMPS);
        this.hasFallDamage = true;
    }

    /**
     * Long cooldown in the same units as the short one: charges spent (default minus current)
     * times 32.
     */
    private float getCooldownTicks()
    {
        return (this.stackComponent.getDefaultStacks() - this.stackComponent.getStacks()) * LONG_COOLDOWN_PER_STACK;
    }

    /**
     * Storing the flag alongside the base data keeps a pending fall cancellation across save and
     * load.
     */
    @Override
    public CompoundNBT save(CompoundNBT nbt)
    {
        nbt = super.save(nbt);
        nbt.func_74757_a("hasFallDamage", this.hasFallDamage);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt)
    {
        super.load(nbt);
        this.hasFallDamage = nbt.func_74767_n("hasFallDamage");
    }
}
