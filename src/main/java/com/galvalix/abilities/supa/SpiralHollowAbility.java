/*
 * Turns a charged ability into saw-blade projectiles in one of four selectable modes. A use reads
 * the current mode, picks a charge length and starts the charge component. Its start and tick
 * callbacks only play sounds and draw particles around the caster, with chargeTick as the shared
 * counter. When charging ends and the world flag check passes, the mode's Steel cost is taken
 * through SteelMeterHelper. Only if that succeeds does the matching launch method configure and
 * spawn BladeSlashProjectile instances built by createProjectile. The selected mode also sets the
 * ability's display name through the alt-mode change callback.
 */
package com.galvalix.abilities.supa;

import com.galvalix.entities.projectiles.supa.BladeSlashProjectile;
import com.galvalix.init.ModEntities;
import com.galvalix.util.SteelMeterHelper;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

/**
 * Spiral Hollow - Devil Fruit ability
 * Transform forearms into spinning saw blades and fire them
 *
 * FULLY STEEL-INTEGRATED ABILITY:
 * - Single: 18 Steel, 50 damage, pierces all targets, ignores armor
 * - Twin: 24 Steel, 35 each (70 total), synchronized dual blades
 * - Scatter: 30 Steel, 22 damage per blade, seven blades in a fan
 * - Boomerang: 28 Steel, 40 damage, homes to target and returns
 *
 * All blades apply Bleeding status effect on hit
 */
public class SpiralHollowAbility extends Ability {

    /**
     * Selectable firing modes. The constructor makes SINGLE the default, and DESCRIPTION entries 1
     * to 4 and the tooltip blocks follow this same order.
     */
    public enum Mode {
        SINGLE, TWIN, SCATTER, BOOMERANG
    }

    // Steel costs per mode
    private static final float SINGLE_COST = 18.0F;
    /**
     * Steel taken per firing. The tooltip strings in INSTANCE repeat these numbers as literal
     * text, so a change here must be copied there by hand.
     */
    private static final float TWIN_COST = 24.0F;
    private static final float SCATTER_COST = 30.0F;
    private static final float BOOMERANG_COST = 28.0F;

    // Damage per mode
    private static final float SINGLE_DAMAGE = 50.0F;
    /**
     * TWIN and SCATTER values are per blade. The tooltip totals 70 (2 x 35) and 154 (7 x 22) are
     * computed by hand from them and must be updated along with them.
     */
    private static final float TWIN_DAMAGE = 35.0F;    // Per blade
    private static final float SCATTER_DAMAGE = 22.0F; // Per blade
    /**
     * One projectile's damage. The tooltip's "Hits Twice: 80" is 2 x 40 written as literal text.
     */
    private static final float BOOMERANG_DAMAGE = 40.0F;

    /**
     * Registered under the galvalix namespace. The tooltip lambdas read indices 1 to 4, one per
     * mode in enum order.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "spiral_hollow",
            Pair.of("Transforms forearms into spinning circular saw blades", null),
            Pair.of("Launches a massive buzzsaw that pierces through all enemies", null),
            Pair.of("Fires two synchronized buzzsaws with deadly precision", null),
            Pair.of("Releases seven sawblades in a devastating fan pattern", null),
            Pair.of("Throws a homing buzzsaw that returns, hitting twice", null));

    /**
     * The icon path is resolved in the mineminenomi namespace, not galvalix.
     */
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/spiral_hollow.png");

    /**
     * Mode names, each registered with its key and fallback text. onAltModeChange swaps among
     * these four for the display name, and INSTANCE copies them in green for the tooltip headings.
     */
    private static final TranslationTextComponent MODE_SINGLE = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.spiral_hollow_single", "Spiral Hollow: Buzzsaw"));
    private static final TranslationTextComponent MODE_TWIN = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.spiral_hollow_twin", "Spiral Hollow: Twin Saw"));
    private static final TranslationTextComponent MODE_SCATTER = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.spiral_hollow_scatter", "Spiral Hollow: Sawstorm"));
    private static final TranslationTextComponent MODE_BOOMERANG = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.spiral_hollow_boomerang", "Spiral Hollow: Ripper"));

    /**
     * Builds the shared core with five tooltip blocks separated by NEW_LINE. There is one per mode
     * (heading, description, cost, extra fact, damage tooltip) plus a closing block of Steel
     * notes. The factory SpiralHollowAbility::new is what runs the constructor for each ability
     * instance.
     */
    public static final AbilityCore<SpiralHollowAbility> INSTANCE = new AbilityCore.Builder<>(
            "Spiral Hollow", AbilityCategory.DEVIL_FRUITS, SpiralHollowAbility::new)
            // Single mode
            .addAdvancedDescriptionLine(
                    (entity, ability) -> MODE_SINGLE.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, ability) -> DESCRIPTION[1],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Cost: 18").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Pierces All Targets | Ignores Armor").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(SINGLE_DAMAGE))
            // Twin mode
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> MODE_TWIN.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, ability) -> DESCRIPTION[2],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Cost: 24").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Combined: 70 Total").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(TWIN_DAMAGE))
            // Scatter mode
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> MODE_SCATTER.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, ability) -> DESCRIPTION[3],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Cost: 30").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("7 Sawblades | Max: 154 Total").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(SCATTER_DAMAGE))
            // Boomerang mode
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> MODE_BOOMERANG.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, ability) -> DESCRIPTION[4],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Cost: 28").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Homes to Targets | Hits Twice: 80").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(BOOMERANG_DAMAGE))
            // Steel info
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("No Cooldown - Consumes Steel").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("All hits apply Bleeding").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))))
            .setIcon(ICON)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(new SourceType[]{SourceType.FIST})
            .build();

    /**
     * Components built in the constructor and registered together through addComponents. The
     * charge component drives the three charge callbacks, and the launch code reads only the
     * alt-mode component's current mode.
     */
    private final DealDamageComponent dealDamageComponent;
    private final ProjectileComponent projectileComponent;
    private final ChargeComponent chargeComponent;
    private final AnimationComponent animationComponent;
    private final AltModeComponent<Mode> altModeComponent;

    /**
     * Ticks since charging began. It is reset on use and on charge start, incremented in
     * chargeTickEvent, and serves as the rotation phase and the modulo gate for sparks, shine and
     * sound.
     */
    private int chargeTick = 0;

    public SpiralHollowAbility(AbilityCore<SpiralHollowAbility> core) {
        super(core);
        this.isNew = true;

        this.dealDamageComponent = new DealDamageComponent(this);
        // Supplies the one-argument createProjectile as this component's factory; the launch
        // methods call both overloads directly.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        // Charge component
        this.chargeComponent = new ChargeComponent(this)
                .addStartEvent(this::chargeStartEvent)
                .addTickEvent(this::chargeTickEvent)
                .addEndEvent(this::chargeEndEvent);

        this.animationComponent = new AnimationComponent(this);

        // Mode selection
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.SINGLE)
                .addChangeModeEvent(this::onAltModeChange);

        // Registered only after each component is built, so every listener passed above is already
        // attached.
        this.addComponents(this.dealDamageComponent, this.projectileComponent,
                this.chargeComponent, this.animationComponent, this.altModeComponent);

        // Use fires nothing itself: onUseEvent only starts the charge, and firing happens in
        // chargeEndEvent. The call that follows passes a null entity, which onAltModeChange never
        // reads, to set the SINGLE name before any mode change.
        this.addUseEvent(this::onUseEvent);

        // Set initial display name
        this.onAltModeChange(null, this, Mode.SINGLE);
    }

    /**
     * Maps a mode to its display name. The entity and ability parameters are not read, so null is
     * accepted for them, but mode must be a non-null Mode or the cast and switch fail.
     */
    private void onAltModeChange(LivingEntity entity, IAbility ability, Object mode) {
        Mode m = (Mode) mode;
        switch (m) {
            case SINGLE:
                this.setDisplayName(MODE_SINGLE);
                break;
            case TWIN:
                this.setDisplayName(MODE_TWIN);
                break;
            case SCATTER:
                this.setDisplayName(MODE_SCATTER);
                break;
            case BOOMERANG:
                this.setDisplayName(MODE_BOOMERANG);
                break;
        }
    }

    /**
     * Charge length depends on mode: SCATTER 18, SINGLE 12, TWIN and BOOMERANG 15. chargeTick is
     * zeroed here and again in chargeStartEvent so a counter from an earlier charge never carries
     * over.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        Mode mode = this.altModeComponent.getCurrentMode();

        // Vary charge time slightly by mode
        float chargeTime = mode == Mode.SCATTER ? 18.0F : (mode == Mode.SINGLE ? 12.0F : 15.0F);

        this.chargeTick = 0;
        this.chargeComponent.startCharging(entity, chargeTime);
    }

    /**
     * Starts the pointing-arms animation that chargeEndEvent later stops, plays two sounds and
     * sprays a ring of particles.
     */
    private void chargeStartEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.POINT_ARMS);
        this.chargeTick = 0;

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                SoundEvents.field_219642_eu, SoundCategory.PLAYERS, 1.0F, 1.2F);

        // Sawblade humming sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                SoundEvents.field_187698_i, SoundCategory.PLAYERS, 0.5F, 1.8F);

        // Initial energy burst
        for (int i = 0; i < 20; i++) {
            // Twenty particles at random angles on a ring 0.5 to 0.8 blocks out, each moving
            // outward at 0.15 along its own angle.
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.5 + Math.random() * 0.3;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * radius,
                    entity.func_226278_cu_() + entity.func_70047_e() - 0.3,
                    entity.func_226281_cx_() + Math.sin(angle) * radius,
                    Math.cos(angle) * 0.15, 0.1, Math.sin(angle) * 0.15);
        }
    }

    /**
     * Runs on every charge tick and only draws effects; nothing here changes damage, cost or mode.
     */
    private void chargeTickEvent(LivingEntity entity, IAbility ability) {
        this.chargeTick++;
        // Fraction of the charge. It scales saw size, tooth count, the spark and shine thresholds,
        // and sound volume and pitch.
        float chargeProgress = this.chargeComponent.getChargeTime() / this.chargeComponent.getMaxChargeTime();

        Vector3d look = entity.func_70040_Z();
        // Crossing the look vector with world up and normalizing gives a horizontal side vector,
        // and the two arms sit 0.6 along it either way. Looking along +Z, it comes out as (-1, 0,
        // 0).
        Vector3d right = look.func_72431_c(new Vector3d(0, 1, 0)).func_72432_b();

        // Spinning saw blade effect on arms
        double armHeight = entity.func_226278_cu_() + entity.func_70047_e() - 0.3;

        // Growing saw blade particles in both arms
        int sawTeeth = (int) (chargeProgress * 12.0F) + 6;
        // sawTeeth above is 6 at zero progress, 12 at half and 18 at full. This radius grows from
        // 0.25 to 0.6, for example 0.425 at half charge.
        double sawRadius = 0.25 + chargeProgress * 0.35;

        // arm takes only the values -1 and 1, so one saw ring is drawn on each side of the caster.
        for (int arm = -1; arm <= 1; arm += 2) {
            double armX = entity.func_226277_ct_() + right.field_72450_a * arm * 0.6;
            double armZ = entity.func_226281_cx_() + right.field_72449_c * arm * 0.6;

            // Spinning saw teeth
            for (int i = 0; i < sawTeeth; i++) {
                // Teeth are spaced evenly by 2π/sawTeeth, and the whole ring advances 0.5 radians
                // per tick. With 12 teeth at tick 4, tooth 1 sits at 2.0 + 0.524 ≈ 2.52 radians.
                double angle = (this.chargeTick * 0.5 + i * (Math.PI * 2 / sawTeeth)) % (Math.PI * 2);
                double outerX = armX + Math.cos(angle) * sawRadius;
                double outerZ = armZ + Math.sin(angle) * sawRadius;

                entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                        outerX, armHeight, outerZ,
                        Math.cos(angle) * 0.02, 0, Math.sin(angle) * 0.02);

                // Inner spinning particles
                if (i % 2 == 0) {
                    // Every even tooth adds a second particle at half the radius, drifting upward.
                    double innerX = armX + Math.cos(angle) * sawRadius * 0.5;
                    double innerZ = armZ + Math.sin(angle) * sawRadius * 0.5;
                    entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                            innerX, armHeight, innerZ, 0, 0.02, 0);
                }
            }

            // Energy sparks
            if (this.chargeTick % 3 == 0 && chargeProgress > 0.3F) {
                // Sparks appear only past 30% charge and only on every third tick, one per arm,
                // flung outward at 0.3.
                double sparkAngle = Math.random() * Math.PI * 2;
                entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                        armX + Math.cos(sparkAngle) * sawRadius,
                        armHeight,
                        armZ + Math.sin(sparkAngle) * sawRadius,
                        Math.cos(sparkAngle) * 0.3, 0.15, Math.sin(sparkAngle) * 0.3);
            }
        }

        // Blade shine effect when mostly charged
        if (chargeProgress > 0.7F && this.chargeTick % 5 == 0) {
            // Past 70% charge, every fifth tick, one particle per arm at the same 0.6 side offsets
            // as the saw rings.
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N,
                    entity.func_226277_ct_() + right.field_72450_a * 0.6,
                    armHeight,
                    entity.func_226281_cx_() + right.field_72449_c * 0.6,
                    0, 0, 0);
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N,
                    entity.func_226277_ct_() - right.field_72450_a * 0.6,
                    armHeight,
                    entity.func_226281_cx_() - right.field_72449_c * 0.6,
                    0, 0, 0);
        }

        // Charging sound
        if (this.chargeTick % 8 == 0) {
            // Plays every eighth tick. Volume rises from 0 to 0.4 and pitch from 1.5 to 2.0 with
            // progress, so at half charge it plays at 0.2 volume and 1.75 pitch.
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                    SoundEvents.field_219642_eu, SoundCategory.PLAYERS,
                    0.4F * chargeProgress, 1.5F + chargeProgress * 0.5F);
        }
    }

    /**
     * Stops the animation, takes the mode's Steel cost and, only on success, launches that mode's
     * blades.
     */
    private void chargeEndEvent(LivingEntity entity, IAbility ability) {
        // Everything below, including the ServerWorld casts in spawnLaunchBurst and the launch
        // methods, runs only after this flag check.
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        this.animationComponent.stop(entity);

        // Mode is read at release, not at use. If it changes during charging, the blades follow
        // the new mode while the charge length stays the one chosen at use.
        Mode mode = this.altModeComponent.getCurrentMode();

        // Steel consumption and attack
        switch (mode) {
            // A failed Steel payment skips only the launch. The arm swing, both sounds and the
            // launch burst below still run.
            case SINGLE:
                if (this.tryConsumeSteel(entity, SINGLE_COST)) {
                    this.launchSingleBlade(entity);
                }
                break;
            case TWIN:
                if (this.tryConsumeSteel(entity, TWIN_COST)) {
                    this.launchTwinBlades(entity);
                }
                break;
            case SCATTER:
                if (this.tryConsumeSteel(entity, SCATTER_COST)) {
                    this.launchScatterBlades(entity);
                }
                break;
            case BOOMERANG:
                if (this.tryConsumeSteel(entity, BOOMERANG_COST)) {
                    this.launchBoomerangBlade(entity);
                }
                break;
        }

        // Swing arm
        entity.func_226292_a_(entity.func_184600_cs(), true);

        // Launch sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.5F, 0.6F);

        // Whoosh sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                SoundEvents.field_203274_ip, SoundCategory.PLAYERS, 0.8F, 1.2F);

        // Launch effect
        spawnLaunchBurst(entity);
    }

    /**
     * Visual burst at release, sent through the ServerWorld rather than spawned per client.
     */
    private void spawnLaunchBurst(LivingEntity entity) {
        ServerWorld world = (ServerWorld) entity.field_70170_p;
        Vector3d look = entity.func_70040_Z();
        Vector3d right = look.func_72431_c(new Vector3d(0, 1, 0)).func_72432_b();
        // Same arm-height formula as chargeStartEvent, chargeTickEvent and the single and
        // boomerang release rings. Change them together so the effects stay aligned.
        double armHeight = entity.func_226278_cu_() + entity.func_70047_e() - 0.3;

        // Burst of particles in launch direction
        for (int i = 0; i < 25; i++) {
            // A random spread of ±0.2 sideways and ±0.15 vertically is added to the look
            // direction, which is scaled by 0.5 horizontally and 0.3 vertically.
            double spreadX = (Math.random() - 0.5) * 0.4;
            double spreadY = (Math.random() - 0.5) * 0.3;
            double spreadZ = (Math.random() - 0.5) * 0.4;
            world.func_195598_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + look.field_72450_a * 0.5,
                    armHeight,
                    entity.func_226281_cx_() + look.field_72449_c * 0.5,
                    0,
                    look.field_72450_a * 0.5 + spreadX,
                    look.field_72448_b * 0.3 + spreadY,
                    look.field_72449_c * 0.5 + spreadZ, 1.0);
        }

        // Blade release effect
        for (int i = 0; i < 3; i++) {
            // Three particles along the look line at 0.5, 0.8 and 1.1 blocks ahead.
            world.func_195598_a(ParticleTypes.field_197603_N,
                    entity.func_226277_ct_() + look.field_72450_a * (0.5 + i * 0.3),
                    armHeight,
                    entity.func_226281_cx_() + look.field_72449_c * (0.5 + i * 0.3),
                    0, 0, 0, 0, 1.0);
        }
    }
    
    /**
     * Try to consume Steel from the player.
     * Returns true if successful (or if caster is not a server-side player), false if insufficient Steel.
     */
    private boolean tryConsumeSteel(LivingEntity entity, float amount) {
        // Only a PlayerEntity that passes the world flag check pays, and the result is whatever
        // SteelMeterHelper.consume reports. Any other caster gets true with nothing taken, so
        // non-player casters fire every mode without Steel.
        if (entity instanceof PlayerEntity && !entity.field_70170_p.field_72995_K) {
            return SteelMeterHelper.consume((PlayerEntity) entity, amount);
        }
        return true;
    }

    /**
     * One default-type blade that passes through entities (set in createProjectile), bypasses
     * armor and applies bleeding with arguments 2 and 160.
     */
    private void launchSingleBlade(LivingEntity entity) {
        BladeSlashProjectile slash = this.createProjectile(entity);
        slash.setSlashDamage(SINGLE_DAMAGE);
        slash.setMaxLifeTicks(50);
        slash.setHitboxSize(1.8, 1.0);
        slash.setSlashScale(0.8F);
        slash.setSlashType(1);
        slash.setBypassArmor(true); // Saw blades rip through
        slash.setApplyBleeding(true, 2, 160);

        Vector3d look = entity.func_70040_Z();
        Vector3d eyePos = entity.func_174824_e(1.0F);

        // The order is position, direction, velocity, then spawn, so the projectile reaches the
        // world only once fully configured.
        slash.func_70107_b(
                eyePos.field_72450_a + look.field_72450_a * 0.5,
                eyePos.field_72448_b + look.field_72448_b * 0.5,
                eyePos.field_72449_c + look.field_72449_c * 0.5);
        slash.setDirection(look);
        // The fourth argument is 2.2F here, versus 2.0F for twin and 1.8F for scatter and
        // boomerang; the last is 0.0F throughout.
        slash.func_70186_c(look.field_72450_a, look.field_72448_b, look.field_72449_c, 2.2F, 0.0F);

        entity.field_70170_p.func_217376_c(slash);

        // Release ring particles
        for (int i = 0; i < 8; i++) {
            // Eight particles at random angles on a 0.5 ring, pushed forward along look at 0.3.
            double angle = Math.random() * Math.PI * 2;
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * 0.5,
                    entity.func_226278_cu_() + entity.func_70047_e() - 0.3,
                    entity.func_226281_cx_() + Math.sin(angle) * 0.5,
                    0,
                    look.field_72450_a * 0.3, 0.1, look.field_72449_c * 0.3, 1.0);
        }
    }

    /**
     * Two non-spinning 35-damage blades of the left and right diagonal types, launched side by
     * side with a slight angular spread.
     */
    private void launchTwinBlades(LivingEntity entity) {
        Vector3d look = entity.func_70040_Z();
        Vector3d right = look.func_72431_c(new Vector3d(0, 1, 0)).func_72432_b();
        Vector3d eyePos = entity.func_174824_e(1.0F);

        // === LEFT BLADE ===
        BladeSlashProjectile leftSlash = this.createProjectile(entity, ModEntities.BLADE_SLASH_LEFT_DIAG.get());
        leftSlash.setSpinning(false);
        leftSlash.setSlashDamage(TWIN_DAMAGE);
        leftSlash.setMaxLifeTicks(45);
        leftSlash.setHitboxSize(1.5, 0.8);
        leftSlash.setSlashScale(0.6F);
        leftSlash.setSlashType(1);
        leftSlash.setApplyBleeding(true, 1, 120);

        // This is look plus right times -0.1, normalized. Looking along +Z with right = (-1, 0,
        // 0), that gives (0.1, 0, 1) / 1.005 ≈ (0.0995, 0, 0.995), about 5.7 degrees off the look
        // line.
        Vector3d leftDir = look.func_178787_e(right.func_186678_a(-0.1)).func_72432_b();
        // Starts 0.5 along right at eye height; the second blade mirrors this at -0.5.
        leftSlash.func_70107_b(
                eyePos.field_72450_a + right.field_72450_a * 0.5,
                eyePos.field_72448_b,
                eyePos.field_72449_c + right.field_72449_c * 0.5);
        leftSlash.setDirection(leftDir);
        leftSlash.func_70186_c(leftDir.field_72450_a, leftDir.field_72448_b, leftDir.field_72449_c, 2.0F, 0.0F);
        entity.field_70170_p.func_217376_c(leftSlash);

        // === RIGHT BLADE ===
        BladeSlashProjectile rightSlash = this.createProjectile(entity, ModEntities.BLADE_SLASH_RIGHT_DIAG.get());
        rightSlash.setSpinning(false);
        rightSlash.setSlashDamage(TWIN_DAMAGE);
        rightSlash.setMaxLifeTicks(45);
        rightSlash.setHitboxSize(1.5, 0.8);
        rightSlash.setSlashScale(0.6F);
        rightSlash.setSlashType(1);
        rightSlash.setApplyBleeding(true, 1, 120);

        // Mirrors the first blade: +0.1 along right for direction and -0.5 along right for
        // position.
        Vector3d rightDir = look.func_178787_e(right.func_186678_a(0.1)).func_72432_b();
        rightSlash.func_70107_b(
                eyePos.field_72450_a - right.field_72450_a * 0.5,
                eyePos.field_72448_b,
                eyePos.field_72449_c - right.field_72449_c * 0.5);
        rightSlash.setDirection(rightDir);
        rightSlash.func_70186_c(rightDir.field_72450_a, rightDir.field_72448_b, rightDir.field_72449_c, 2.0F, 0.0F);
        entity.field_70170_p.func_217376_c(rightSlash);

        // Effect
        for (int arm = -1; arm <= 1; arm += 2) {
            // Six particles per side at 0.7 along right, twelve in total, all moving forward at
            // 0.4.
            for (int i = 0; i < 6; i++) {
                ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                        entity.func_226277_ct_() + right.field_72450_a * arm * 0.7,
                        eyePos.field_72448_b,
                        entity.func_226281_cx_() + right.field_72449_c * arm * 0.7,
                        0,
                        look.field_72450_a * 0.4, 0.05, look.field_72449_c * 0.4, 1.0);
            }
        }
    }

    /**
     * Seven blades fanned horizontally. idx pairs each angle with the entity type at the same
     * index, so the two arrays must keep equal length.
     */
    private void launchScatterBlades(LivingEntity entity) {
        Vector3d look = entity.func_70040_Z();
        Vector3d eyePos = entity.func_174824_e(1.0F);

        // Fan from -40 to 40 degrees, with the centre blade at 0 on the look line.
        float[] angles = {-40.0F, -26.0F, -13.0F, 0.0F, 13.0F, 26.0F, 40.0F};
        // Generic arrays can only be created raw, so the unchecked warning is suppressed. The
        // three types before the plain BLADE_SLASH centre repeat in the same order after it.
        @SuppressWarnings("unchecked")
        EntityType<? extends BladeSlashProjectile>[] types = new EntityType[]{
                ModEntities.BLADE_SLASH_RIGHT_DIAG.get(),
                ModEntities.BLADE_SLASH_VERTICAL.get(),
                ModEntities.BLADE_SLASH_LEFT_DIAG.get(),
                ModEntities.BLADE_SLASH.get(),
                ModEntities.BLADE_SLASH_RIGHT_DIAG.get(),
                ModEntities.BLADE_SLASH_VERTICAL.get(),
                ModEntities.BLADE_SLASH_LEFT_DIAG.get()
        };

        for (int idx = 0; idx < angles.length; idx++) {
            float angleOffset = angles[idx];
            BladeSlashProjectile slash = this.createProjectile(entity, types[idx]);
            slash.setSlashDamage(SCATTER_DAMAGE);
            slash.setMaxLifeTicks(35);
            slash.setHitboxSize(1.0, 0.6);
            slash.setSlashScale(0.4F);
            slash.setSlashType(1);
            slash.setApplyBleeding(true, 0, 80);

            // Rotates look about the vertical axis by angleOffset: x' = x cos − z sin and z' = x
            // sin + z cos, with y kept. For look (0, 0, 1) at 13 degrees this gives about (-0.225,
            // 0, 0.974).
            double radians = Math.toRadians(angleOffset);
            double newX = look.field_72450_a * Math.cos(radians) - look.field_72449_c * Math.sin(radians);
            double newZ = look.field_72450_a * Math.sin(radians) + look.field_72449_c * Math.cos(radians);
            // Y is untouched, so every blade in the fan keeps the caster's pitch.
            Vector3d rotatedLook = new Vector3d(newX, look.field_72448_b, newZ).func_72432_b();

            // Spawned 0.3 ahead along its own direction, closer than the 0.5 used by the single
            // and boomerang blades.
            slash.func_70107_b(
                    eyePos.field_72450_a + rotatedLook.field_72450_a * 0.3,
                    eyePos.field_72448_b + rotatedLook.field_72448_b * 0.3,
                    eyePos.field_72449_c + rotatedLook.field_72449_c * 0.3);
            slash.setDirection(rotatedLook);
            slash.func_70186_c(rotatedLook.field_72450_a, rotatedLook.field_72448_b, rotatedLook.field_72449_c, 1.8F, 0.0F);

            // One particle per blade at the caster's position, pointing along that blade's
            // direction.
            entity.field_70170_p.func_217376_c(slash);

            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_(), eyePos.field_72448_b, entity.func_226281_cx_(),
                    0,
                    rotatedLook.field_72450_a * 0.4, 0.05, rotatedLook.field_72449_c * 0.4, 1.0);
        }

        ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197603_N,
                entity.func_226277_ct_() + look.field_72450_a, eyePos.field_72448_b,
                entity.func_226281_cx_() + look.field_72449_c, 0, 0, 0, 0, 1.0);

        // Plays in addition to the two launch sounds chargeEndEvent plays after this method
        // returns.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.0F, 1.5F);
    }

    /**
     * One blade with slash type 2, set to return to the caster and to home with arguments 8.0 and
     * 45.0. It lives 80 ticks, the longest of the modes (single 50, twin 45, scatter 35).
     */
    private void launchBoomerangBlade(LivingEntity entity) {
        BladeSlashProjectile slash = this.createProjectile(entity);
        slash.setSpinning(false);
        slash.setSlashDamage(BOOMERANG_DAMAGE);
        slash.setMaxLifeTicks(80);
        slash.setHitboxSize(1.6, 0.9);
        slash.setSlashScale(0.7F);
        slash.setSlashType(2);
        slash.setBoomerang(true, entity);
        slash.setHoming(true, 8.0, 45.0);
        slash.setApplyBleeding(true, 1, 140);

        Vector3d look = entity.func_70040_Z();
        Vector3d eyePos = entity.func_174824_e(1.0F);

        slash.func_70107_b(
                eyePos.field_72450_a + look.field_72450_a * 0.5,
                eyePos.field_72448_b + look.field_72448_b * 0.5,
                eyePos.field_72449_c + look.field_72449_c * 0.5);
        slash.setDirection(look);
        slash.func_70186_c(look.field_72450_a, look.field_72448_b, look.field_72449_c, 1.8F, 0.0F);

        entity.field_70170_p.func_217376_c(slash);

        // Boomerang effect
        for (int i = 0; i < 12; i++) {
            // Twelve particles at 30-degree steps (π/6) complete a full 0.4 ring, each moving
            // forward along look plus a 0.1 outward push.
            double angle = i * (Math.PI / 6);
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * 0.4,
                    entity.func_226278_cu_() + entity.func_70047_e() - 0.3,
                    entity.func_226281_cx_() + Math.sin(angle) * 0.4,
                    0,
                    look.field_72450_a * 0.3 + Math.cos(angle) * 0.1, 0.05,
                    look.field_72449_c * 0.3 + Math.sin(angle) * 0.1, 1.0);
        }

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                SoundEvents.field_203271_im, SoundCategory.PLAYERS, 0.6F, 1.4F);
    }

    /**
     * Uses the default BLADE_SLASH type; single and boomerang call this overload.
     */
    private BladeSlashProjectile createProjectile(LivingEntity entity) {
        return createProjectile(entity, ModEntities.BLADE_SLASH.get());
    }

    /**
     * Every blade from this ability is built here with pass-through and spinning set. Twin and
     * boomerang call setSpinning(false) afterwards to override it. The caster is passed as the
     * third constructor argument and the fourth is null.
     */
    private BladeSlashProjectile createProjectile(LivingEntity entity, EntityType<? extends BladeSlashProjectile> type) {
        BladeSlashProjectile proj = new BladeSlashProjectile(type, entity.field_70170_p, entity, null);
        proj.setPassThroughEntities();
        proj.setSpinning(true);
        return proj;
    }
}
