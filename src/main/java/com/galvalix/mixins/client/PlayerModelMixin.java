/*
 * Adds flight poses to PlayerModel's animation setup for client players, running after the vanilla
 * pose so each blend starts from the angles that pose left in the parts. onSetupAnim resets two
 * leg X offsets, then stops early for other entities, for an active fly point, for a missing
 * FlightView or for a zero flyingAmount. Otherwise it picks one of three poses: an assault pose
 * while the awakened state is active, a layered heroic pose for the HEROIC profile, or a
 * procedural default built from the view's smoothed hover, strafe, movement, bank and fast-flight
 * amounts. Each pose eases body, head, arm and leg angles toward computed targets through
 * WingMath.lerp, with weights that scale with flyingAmount. Each pose path ends by calling
 * func_217177_a on field_178720_f with field_78116_c, after its last write to field_78116_c.
 */
package com.galvalix.mixins.client;

import com.galvalix.abilities.phoenix.PhoenixFlightSourceHelper;
import com.galvalix.client.flight.FlightView;
import com.galvalix.client.flight.FlightViewManager;
import com.galvalix.client.flight.HeroicFlightDirection;
import com.galvalix.client.flight.PhoenixAssaultFlightVisuals;
import com.galvalix.client.wings.WingMath;
import com.galvalix.flight.FlightAnimationProfile;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Declaring BipedModel<T> as the superclass lets the code read and write the inherited part fields
 * through this. The class adds no state of its own, so every value it writes lands in those
 * inherited fields.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin<T extends LivingEntity> extends BipedModel<T> {

    /**
     * Leg offset defaults: X is -1.9 for field_178721_j and 1.9 for field_178722_k, with Y 12 and
     * Z 0 for both. They are written back at the start of setupAnim and of the heroic pose, and
     * the fast-flight stage eases toward them.
     */
    private static final float RIGHT_LEG_DEFAULT_X = -1.9f;
    private static final float LEFT_LEG_DEFAULT_X = 1.9f;
    private static final float LEG_DEFAULT_Y = 12.0f;
    private static final float LEG_DEFAULT_Z = 0.0f;

    /**
     * Hands modelSize to the BipedModel constructor; the class has no fields of its own to set up.
     */
    public PlayerModelMixin(float modelSize) {
        super(modelSize);
    }

    /**
     * Injected at the tail of setupAnim, listed under both of its method names, with require = 1
     * making a failed injection an error. The vanilla pose is therefore already in the parts, and
     * each lerp below blends from it rather than replacing it outright.
     */
    @Inject(method = {"setupAnim", "func_225597_a_"}, at = @At("TAIL"), require = 1)
    private void onSetupAnim(T entity, float limbSwing, float limbSwingAmount,
                             float ageInTicks, float netHeadYaw, float headPitch,
                             CallbackInfo callbackInfo) {
        // setupAnim never writes the leg X offsets, so they are restored here before any pose runs.
        this.field_178721_j.field_78800_c = RIGHT_LEG_DEFAULT_X;
        this.field_178722_k.field_78800_c = LEFT_LEG_DEFAULT_X;

        // Any other LivingEntity leaves here with the vanilla pose plus the leg X reset, because
        // the flight lookups below need an AbstractClientPlayerEntity.
        if (!(entity instanceof AbstractClientPlayerEntity)) {
            return;
        }

        AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) entity;
        // Subtracting field_70173_aa from ageInTicks leaves the in-tick fraction. For example,
        // ageInTicks 120.4 with field_70173_aa 120 gives partialTicks 0.4, which each view getter
        // below takes.
        float partialTicks = ageInTicks - (float) player.field_70173_aa;

        // While the fly-point state is active, no flight pose is applied at all and the vanilla
        // pose stands.
        if (PhoenixFlightSourceHelper.isFlyPointActive(player)) {
            return;
        }

        // get returns an Optional, so a player without a view gets no flight pose. The returns
        // inside the lambda only end the lambda, not onSetupAnim.
        FlightViewManager.get(player).ifPresent(view -> {
            final float flyingAmount = view.getFlyingAmount(partialTicks);
            // flyingAmount is the master weight. At zero or below, every blend weight derived from
            // it would be zero or negative, so the pose is skipped entirely.
            if (flyingAmount <= 0.0f) {
                return;
            }

            // Set false once flight is visible, ahead of whichever of the three pose branches
            // runs.
            this.field_228270_o_ = false;

            // The awakened check wins over the animation profile: when it is active, the assault
            // pose runs even for the HEROIC profile, and the default pose below is skipped.
            if (PhoenixFlightSourceHelper.isAwakenedActive(player)) {
                applyAwakenedAssaultPose(player, partialTicks, ageInTicks, flyingAmount, view);
                // Called only after the branch has finished writing field_78116_c, so it is given
                // the final angles of that pose.
                this.field_178720_f.func_217177_a(this.field_78116_c);
                return;
            }

            // Everything past the HEROIC check is the default procedural pose, with LEVITATION
            // only nudging a few of its targets.
            FlightAnimationProfile profile = view.getAnimationProfile();

            if (profile == FlightAnimationProfile.HEROIC) {
                applyPalladiumHeroicPose(player, partialTicks, ageInTicks, flyingAmount, view);
                this.field_178720_f.func_217177_a(this.field_78116_c);
                return;
            }

            // All five amounts are read at the same partialTicks, so the targets below come from
            // one interpolated state.
            final float hoverAmount = view.getHoverAmount(partialTicks);
            final float strafeAmount = view.getStrafeAmount(partialTicks);
            final float movementAmount = view.getMovementAmount(partialTicks);
            final float bankAmount = view.getBankAmount(partialTicks);
            final float fastFlightAmount = view.getFastFlightAmount(partialTicks);

            // Raw vertical velocity from func_213322_ci. The velocity feeds ascendBlend and its
            // negation feeds descendBlend, each through transform with its own upper bound (0.18
            // up, 0.20 down), and both are scaled by flyingAmount.
            final float verticalMotion = (float) player.func_213322_ci().field_72448_b;
            final float ascendBlend = WingMath.transform(verticalMotion, 0.03f, 0.18f, 0.0f, 1.0f) * flyingAmount;
            final float descendBlend = WingMath.transform(-verticalMotion, 0.03f, 0.20f, 0.0f, 1.0f) * flyingAmount;
            // forwardBlend shrinks as hovering grows: flyingAmount 1 with hoverAmount 0.25 gives
            // 0.75.
            final float forwardBlend = flyingAmount * (1.0f - hoverAmount);
            // neutralFlight reaches zero once movementAmount is about 0.87 (1/1.15). At
            // movementAmount 0.5 and flyingAmount 1 it is 1 - 0.575 = 0.425.
            final float neutralFlight = flyingAmount * Math.max(0.0f, 1.0f - (movementAmount * 1.15f));

            // Idle oscillations run on ageInTicks at different rates. bob has amplitude 0.025 *
            // (0.4 + hoverAmount): 0.01 at hover 0 and 0.035 at hover 1.
            final float bob = (float) Math.sin(ageInTicks * 0.22f) * 0.025f * (0.4f + hoverAmount);
            // armFlap grows with hover and shrinks with fast flight. Hover 1 with fast 0 gives
            // amplitude 0.09, while hover 0 with fast 1 gives 0.09 * 0.25 * 0.4 = 0.009. It is
            // added to one arm and subtracted from the other, so the arms flap in opposite phase.
            final float armFlap = (float) Math.sin(ageInTicks * 0.32f) * 0.09f * (0.25f + hoverAmount * 0.75f)
                    * (1.0f - (fastFlightAmount * 0.60f));
            // legFlutter is shifted a quarter turn (PI/2) from a plain sine and scales with
            // movementAmount alone, so there is no flutter at zero movement.
            final float legFlutter = (float) Math.sin(ageInTicks * 0.28f + (float) (Math.PI / 2.0)) * 0.035f
                    * movementAmount;
            final float heroicBoost = profile == FlightAnimationProfile.HEROIC ? 1.0f : 0.0f;
            // levitationBoost is 1 only for the LEVITATION profile, and it trims lean, arm reach
            // and bank roll in the formulas below.
            final float levitationBoost = profile == FlightAnimationProfile.LEVITATION ? 1.0f : 0.0f;

            // Body pitch target in radians. With flyingAmount 1, hover 0, no fast flight, no
            // vertical motion, bob 0 and a non-levitation profile it is -0.08 - 0.14 = -0.22.
            // descendBlend adds 0.08 per unit and ascendBlend subtracts 0.12 per unit.
            final float targetBodyX = (-0.08f
                    - forwardBlend * (0.14f + heroicBoost * 0.05f - levitationBoost * 0.05f)
                    - (fastFlightAmount * 0.10f)
                    + (descendBlend * 0.08f)
                    - (ascendBlend * 0.12f)
                    + bob + (heroicBoost * 0.03f));
            // Strafe and bank both turn the body the same way, by 0.10 and 0.06 per unit.
            final float targetBodyY = (strafeAmount * 0.10f) + (bankAmount * 0.06f);
            // Roll opposes bank: bankAmount 1 gives -0.18, or -0.10 with LEVITATION. Strafe adds
            // -0.05 per unit at movementAmount 0 and -0.15 per unit at movementAmount 1.
            final float targetBodyZ = (-bankAmount * (0.18f - levitationBoost * 0.08f))
                    - (strafeAmount * 0.10f * (0.5f + movementAmount));

            // The head pitch target starts from the vanilla head pitch, scaled by 0.28 at hover 0
            // up to 0.40 at hover 1, so the look still shows but is damped. It then adds forward
            // lean, ascent and about a third of bob.
            final float targetHeadX = this.field_78116_c.field_78795_f * (0.28f + hoverAmount * 0.12f)
                    - (forwardBlend * (0.10f + heroicBoost * 0.04f - levitationBoost * 0.04f))
                    + (ascendBlend * 0.10f)
                    + (bob * 0.35f);
            // Yaw keeps 45% of the vanilla head yaw at hover 0 and 60% at hover 1.
            final float targetHeadY = this.field_78116_c.field_78796_g * (0.45f + hoverAmount * 0.15f);
            final float targetHeadZ = (bankAmount * 0.06f) + (strafeAmount * 0.05f);

            // Shared arm pitch base. forwardBlend 1 with no fast flight, hover or levitation gives
            // -1.25 - 0.28 = -1.53 radians, and full fast flight lowers it by another 0.28.
            final float armXBase = -1.25f
                    - (forwardBlend * (0.28f + heroicBoost * 0.12f - levitationBoost * 0.12f))
                    - (fastFlightAmount * 0.28f)
                    + (hoverAmount * 0.10f)
                    - (levitationBoost * 0.10f);
            // Shared leg pitch base: descent raises it by 0.10 per unit, ascent lowers it by 0.08,
            // and neutralFlight trims it slightly when the player is barely moving.
            final float legXBase = 0.16f
                    + (forwardBlend * (0.05f - levitationBoost * 0.04f))
                    + (descendBlend * 0.10f)
                    - (ascendBlend * 0.08f)
                    - (neutralFlight * 0.02f);

            // Each part eases from its current vanilla value toward its target, with weight
            // flyingAmount times a per-axis rate. At flyingAmount 0.5 the body pitch weight is
            // 0.36, so the pose fades in and out with flight.
            this.field_78115_e.field_78795_f = WingMath.lerp(this.field_78115_e.field_78795_f, targetBodyX,
                    flyingAmount * 0.72f);
            this.field_78115_e.field_78796_g = WingMath.lerp(this.field_78115_e.field_78796_g, targetBodyY,
                    flyingAmount * 0.68f);
            this.field_78115_e.field_78808_h = WingMath.lerp(this.field_78115_e.field_78808_h, targetBodyZ,
                    flyingAmount * 0.72f);

            this.field_78116_c.field_78795_f = WingMath.lerp(this.field_78116_c.field_78795_f, targetHeadX,
                    flyingAmount * 0.70f);
            this.field_78116_c.field_78796_g = WingMath.lerp(this.field_78116_c.field_78796_g, targetHeadY,
                    flyingAmount * 0.65f);
            this.field_78116_c.field_78808_h = WingMath.lerp(this.field_78116_c.field_78808_h, targetHeadZ,
                    flyingAmount * 0.65f);

            // field_178724_i adds armFlap, while field_178723_h subtracts it and sits 0.08 lower,
            // giving an offset counter-swing.
            this.field_178724_i.field_78795_f = WingMath.lerp(this.field_178724_i.field_78795_f,
                    armXBase - (ascendBlend * 0.1f) + (descendBlend * 0.06f) + armFlap,
                    flyingAmount * 0.76f);
            this.field_178723_h.field_78795_f = WingMath.lerp(this.field_178723_h.field_78795_f,
                    armXBase - 0.08f - (ascendBlend * 0.1f) + (descendBlend * 0.06f) - armFlap,
                    flyingAmount * 0.76f);

            // Arm yaw splays the two arms by ±0.18, and strafe and bank shift both of them the
            // same way.
            this.field_178724_i.field_78796_g = WingMath.lerp(this.field_178724_i.field_78796_g,
                    0.18f + heroicBoost * 0.06f + (strafeAmount * 0.28f) + (bankAmount * 0.08f),
                    flyingAmount * 0.72f);
            this.field_178723_h.field_78796_g = WingMath.lerp(this.field_178723_h.field_78796_g,
                    -0.18f - heroicBoost * 0.03f + (strafeAmount * 0.28f) + (bankAmount * 0.08f),
                    flyingAmount * 0.72f);

            // Arm roll is mirrored at ±0.24. Strafe and bank shift both arms together, and 0.35 of
            // armFlap rolls them in opposite phase.
            this.field_178724_i.field_78808_h = WingMath.lerp(this.field_178724_i.field_78808_h,
                    -0.24f - (strafeAmount * 0.14f) - (bankAmount * 0.10f) + (armFlap * 0.35f),
                    flyingAmount * 0.72f);
            this.field_178723_h.field_78808_h = WingMath.lerp(this.field_178723_h.field_78808_h,
                    0.24f - (strafeAmount * 0.14f) - (bankAmount * 0.10f) - (armFlap * 0.35f),
                    flyingAmount * 0.72f);

            // The legs take opposite signs of legFlutter, so they scissor while moving around a
            // shared base pitch.
            this.field_178722_k.field_78795_f = WingMath.lerp(this.field_178722_k.field_78795_f,
                    legXBase - legFlutter, flyingAmount * 0.70f);
            this.field_178721_j.field_78795_f = WingMath.lerp(this.field_178721_j.field_78795_f,
                    legXBase + legFlutter, flyingAmount * 0.70f);

            // Leg yaw and roll are mirrored constants (±0.03 and ±0.07) that strafe and bank shift
            // together, at lower rates (0.64) than the arms.
            this.field_178722_k.field_78796_g = WingMath.lerp(this.field_178722_k.field_78796_g,
                    -0.03f + strafeAmount * 0.08f, flyingAmount * 0.64f);
            this.field_178721_j.field_78796_g = WingMath.lerp(this.field_178721_j.field_78796_g,
                    0.03f + strafeAmount * 0.08f, flyingAmount * 0.64f);

            this.field_178722_k.field_78808_h = WingMath.lerp(this.field_178722_k.field_78808_h,
                    -0.07f - (bankAmount * 0.06f) + (strafeAmount * 0.05f), flyingAmount * 0.64f);
            this.field_178721_j.field_78808_h = WingMath.lerp(this.field_178721_j.field_78808_h,
                    0.07f - (bankAmount * 0.06f) + (strafeAmount * 0.05f), flyingAmount * 0.64f);

            this.field_178720_f.func_217177_a(this.field_78116_c);
        });
    }

    /**
     * Builds the assault pose from three PhoenixAssaultFlightVisuals inputs: a lean in degrees, a
     * travel tier and a direction. FORWARD and BACKWARD each get their own stance, and any other
     * direction value uses a middle stance. Limb targets are built in degrees and converted with
     * WingMath.toRadians, while the body and head targets are built directly in radians.
     */
    private void applyAwakenedAssaultPose(AbstractClientPlayerEntity player, float partialTicks, float ageInTicks,
            float flyingAmount, FlightView view) {
        float movementAmount = view.getMovementAmount(partialTicks);
        float leanDegrees = PhoenixAssaultFlightVisuals.getAssaultLeanDegrees(player);
        float leanRadians = WingMath.toRadians(leanDegrees);
        int travelTier = PhoenixAssaultFlightVisuals.getTravelTier(player);
        PhoenixAssaultFlightVisuals.AssaultDirection direction = PhoenixAssaultFlightVisuals.getDirection(player);

        // The head angles are captured before any write in this method, so the head targets keep
        // the vanilla look.
        float baseHeadX = this.field_78116_c.field_78795_f;
        float baseHeadY = this.field_78116_c.field_78796_g;

        boolean forwardFlight = direction == PhoenixAssaultFlightVisuals.AssaultDirection.FORWARD;
        boolean backwardFlight = direction == PhoenixAssaultFlightVisuals.AssaultDirection.BACKWARD;

        // Body pitch follows the lean, scaled by 0.38 forward, 0.28 backward and 0 otherwise. A 30
        // degree lean is 0.524 rad, giving -0.199 in forward flight, and the head target subtracts
        // 18% of that so the head partly counters the body tilt.
        float targetBodyX = -leanRadians * (forwardFlight ? 0.38f : backwardFlight ? 0.28f : 0.0f);
        float targetBodyY = 0.0f;
        float targetBodyZ = 0.0f;
        float targetHeadX = baseHeadX - (targetBodyX * 0.18f);
        float targetHeadY = baseHeadY;
        float targetHeadZ = 0.0f;

        // Arm spread in degrees. Forward flight with movementAmount 1 and travelTier 2 gives 18 +
        // 8 + 8 = 34, backward flight with the same inputs gives 10 + 4 + 4 = 18, and any other
        // direction ignores the tier.
        float armSpread = forwardFlight
                ? 18.0f + movementAmount * 8.0f + travelTier * 4.0f
                : backwardFlight
                ? 10.0f + movementAmount * 4.0f + travelTier * 2.0f
                : 14.0f + movementAmount * 4.0f;
        // Arm lift in degrees. Forward flight uses only a positive lean (lean 30 gives -36 - 8.4 =
        // -44.4), backward flight uses only a negative lean (lean -20 gives -16 - 2 = -18), and
        // other directions hold -24.
        float armLift = forwardFlight
                ? -36.0f - Math.max(leanDegrees, 0.0f) * 0.28f
                : backwardFlight
                ? -16.0f + Math.min(leanDegrees, 0.0f) * 0.10f
                : -24.0f;
        // Leg tuck in degrees: forward flight with movementAmount 1 and lean 30 gives 12 + 6 + 2.4
        // = 20.4, applied equally to both legs.
        float legTuck = forwardFlight
                ? 12.0f + movementAmount * 6.0f + Math.max(leanDegrees, 0.0f) * 0.08f
                : backwardFlight
                ? 4.0f + movementAmount * 2.0f
                : 8.0f + movementAmount * 3.0f;

        // Body yaw and roll ease toward zero, straightening any vanilla twist while flying.
        this.field_78115_e.field_78795_f = WingMath.lerp(this.field_78115_e.field_78795_f, targetBodyX,
                flyingAmount * 0.72f);
        this.field_78115_e.field_78796_g = WingMath.lerp(this.field_78115_e.field_78796_g, targetBodyY,
                flyingAmount * 0.68f);
        this.field_78115_e.field_78808_h = WingMath.lerp(this.field_78115_e.field_78808_h, targetBodyZ,
                flyingAmount * 0.70f);

        this.field_78116_c.field_78795_f = WingMath.lerp(this.field_78116_c.field_78795_f, targetHeadX,
                flyingAmount * 0.70f);
        this.field_78116_c.field_78796_g = WingMath.lerp(this.field_78116_c.field_78796_g, targetHeadY,
                flyingAmount * 0.60f);
        this.field_78116_c.field_78808_h = WingMath.lerp(this.field_78116_c.field_78808_h, targetHeadZ,
                flyingAmount * 0.60f);

        this.field_178724_i.field_78795_f = WingMath.lerp(this.field_178724_i.field_78795_f,
                WingMath.toRadians(armLift), flyingAmount * 0.76f);
        // In forward flight, field_178723_h sits 4 degrees beyond field_178724_i, for example
        // -48.4 against -44.4 with a 30 degree lean.
        this.field_178723_h.field_78795_f = WingMath.lerp(this.field_178723_h.field_78795_f,
                WingMath.toRadians(armLift - (forwardFlight ? 4.0f : 0.0f)), flyingAmount * 0.76f);

        // Spread is mirrored: positive yaw for field_178724_i and negative yaw for field_178723_h.
        this.field_178724_i.field_78796_g = WingMath.lerp(this.field_178724_i.field_78796_g,
                WingMath.toRadians(armSpread), flyingAmount * 0.72f);
        this.field_178723_h.field_78796_g = WingMath.lerp(this.field_178723_h.field_78796_g,
                WingMath.toRadians(-armSpread), flyingAmount * 0.72f);

        // Arm roll is ±18 degrees in forward flight and ±10 otherwise, mirrored between the two
        // arms.
        this.field_178724_i.field_78808_h = WingMath.lerp(this.field_178724_i.field_78808_h,
                WingMath.toRadians(forwardFlight ? -18.0f : -10.0f), flyingAmount * 0.72f);
        this.field_178723_h.field_78808_h = WingMath.lerp(this.field_178723_h.field_78808_h,
                WingMath.toRadians(forwardFlight ? 18.0f : 10.0f), flyingAmount * 0.72f);

        this.field_178722_k.field_78795_f = WingMath.lerp(this.field_178722_k.field_78795_f,
                WingMath.toRadians(legTuck), flyingAmount * 0.68f);
        this.field_178721_j.field_78795_f = WingMath.lerp(this.field_178721_j.field_78795_f,
                WingMath.toRadians(legTuck), flyingAmount * 0.68f);

        // Leg yaw and roll swap magnitudes between backward flight (yaw ±4, roll ±2) and every
        // other direction (yaw ±2, roll ±4).
        this.field_178722_k.field_78796_g = WingMath.lerp(this.field_178722_k.field_78796_g,
                WingMath.toRadians(backwardFlight ? -4.0f : -2.0f), flyingAmount * 0.64f);
        this.field_178721_j.field_78796_g = WingMath.lerp(this.field_178721_j.field_78796_g,
                WingMath.toRadians(backwardFlight ? 4.0f : 2.0f), flyingAmount * 0.64f);

        this.field_178722_k.field_78808_h = WingMath.lerp(this.field_178722_k.field_78808_h,
                WingMath.toRadians(backwardFlight ? -2.0f : -4.0f), flyingAmount * 0.64f);
        this.field_178721_j.field_78808_h = WingMath.lerp(this.field_178721_j.field_78808_h,
                WingMath.toRadians(backwardFlight ? 2.0f : 4.0f), flyingAmount * 0.64f);

        // Leg Z offsets ease toward 0. The X offsets were already reset in onSetupAnim, and Y is
        // not touched here.
        this.field_178722_k.field_78798_e = WingMath.lerp(this.field_178722_k.field_78798_e, 0.0f, flyingAmount * 0.64f);
        this.field_178721_j.field_78798_e = WingMath.lerp(this.field_178721_j.field_78798_e, 0.0f, flyingAmount * 0.64f);
    }

    /**
     * Builds the heroic pose in up to four layers, applied in order, each lerping from what the
     * previous one left. The layers are a hover hold stance, a directional stance, a fast-flight
     * stance with the main-hand arm raised, and a final damping of body yaw and head roll. The
     * hold and directional weights are both scaled by 1 - fastBlend, so they fade as fast flight
     * takes over.
     */
    private void applyPalladiumHeroicPose(AbstractClientPlayerEntity player, float partialTicks, float ageInTicks,
            float flyingAmount, FlightView view) {
        final float hoverAmount = view.getHoverAmount(partialTicks);
        final float fastFlightAmount = view.getFastFlightAmount(partialTicks);
        final float movementAmount = view.getMovementAmount(partialTicks);
        final float forwardAmount = view.getForwardAmount(partialTicks);
        final float lateralAmount = view.getLateralAmount(partialTicks);
        final float verticalAmount = view.getVerticalAmount(partialTicks);
        final HeroicFlightDirection direction = view.getHeroicFlightDirection();

        // fastBlend is the eased fast-flight amount and serves as the fast-flight layer's weight,
        // while the raw amount only decides whether that layer runs.
        final float fastBlend = WingMath.easeInOut(fastFlightAmount);
        // Hold applies only for HOVER, with a floor of 0.45. hoverAmount 0.2 with fastBlend 0
        // gives 0.45, and fastBlend 0.5 halves that to 0.225.
        final float holdBlend = direction == HeroicFlightDirection.HOVER
                ? Math.max(hoverAmount, 0.45f) * (1.0f - fastBlend)
                : 0.0f;
        // Takes the strongest of movementAmount and the absolute forward, lateral and vertical
        // amounts: movementAmount 0.3 with forwardAmount -0.6 gives 0.6 before the fast-flight
        // scaling. It can also be non-zero in HOVER, where the directional layer then uses its
        // default targets.
        final float moveBlend = Math.max(movementAmount, Math.max(Math.abs(forwardAmount),
                Math.max(Math.abs(lateralAmount), Math.abs(verticalAmount)))) * (1.0f - fastBlend);

        // All six leg offsets return to the defaults first, so the hold and fast-flight offset
        // lerps start from the same fixed values on every call.
        this.field_178721_j.field_78800_c = RIGHT_LEG_DEFAULT_X;
        this.field_178721_j.field_78797_d = LEG_DEFAULT_Y;
        this.field_178721_j.field_78798_e = LEG_DEFAULT_Z;
        this.field_178722_k.field_78800_c = LEFT_LEG_DEFAULT_X;
        this.field_178722_k.field_78797_d = LEG_DEFAULT_Y;
        this.field_178722_k.field_78798_e = LEG_DEFAULT_Z;

        if (holdBlend > 0.0f) {
            // holdWave cycles on the absolute tick time with a period of 20π, about 63 ticks, and
            // drives the counter-swaying arm roll and leg pitch below.
            float holdWave = (float) Math.sin((player.field_70173_aa + partialTicks) / 10.0f);

            // Hold arms: the roll of field_178723_h sways between 5 and 10 degrees with the wave,
            // and field_178724_i mirrors it, both at weight holdBlend * 0.8.
            this.field_178723_h.field_78795_f = WingMath.lerp(this.field_178723_h.field_78795_f,
                    WingMath.toRadians(-2.5f), holdBlend * 0.8f);
            this.field_178723_h.field_78796_g = WingMath.lerp(this.field_178723_h.field_78796_g,
                    WingMath.toRadians(10.0f),
                    holdBlend * 0.8f);
            this.field_178723_h.field_78808_h = WingMath.lerp(this.field_178723_h.field_78808_h,
                    WingMath.toRadians(7.5f - holdWave * 2.5f), holdBlend * 0.8f);

            this.field_178724_i.field_78795_f = WingMath.lerp(this.field_178724_i.field_78795_f,
                    WingMath.toRadians(5.0f), holdBlend * 0.8f);
            this.field_178724_i.field_78796_g = WingMath.lerp(this.field_178724_i.field_78796_g,
                    WingMath.toRadians(-10.0f), holdBlend * 0.8f);
            this.field_178724_i.field_78808_h = WingMath.lerp(this.field_178724_i.field_78808_h,
                    WingMath.toRadians(-7.5f + holdWave * 2.5f), holdBlend * 0.8f);

            // field_178721_j moves its offsets toward (-2.9, 11, -2) and pitches between 15 and 25
            // degrees with the wave.
            this.field_178721_j.field_78800_c = WingMath.lerp(this.field_178721_j.field_78800_c, -2.9f,
                    holdBlend * 0.75f);
            this.field_178721_j.field_78797_d = WingMath.lerp(this.field_178721_j.field_78797_d, 11.0f,
                    holdBlend * 0.75f);
            this.field_178721_j.field_78798_e = WingMath.lerp(this.field_178721_j.field_78798_e, -2.0f,
                    holdBlend * 0.75f);
            this.field_178721_j.field_78795_f = WingMath.lerp(this.field_178721_j.field_78795_f,
                    WingMath.toRadians(20.0f - holdWave * 5.0f), holdBlend * 0.75f);
            this.field_178721_j.field_78796_g = WingMath.lerp(this.field_178721_j.field_78796_g,
                    WingMath.toRadians(15.0f), holdBlend * 0.75f);
            this.field_178721_j.field_78808_h = WingMath.lerp(this.field_178721_j.field_78808_h,
                    WingMath.toRadians(-5.0f), holdBlend * 0.75f);

            // field_178722_k keeps its default offsets and pitches between -2.5 and 7.5 degrees,
            // rising as the other leg falls.
            this.field_178722_k.field_78795_f = WingMath.lerp(this.field_178722_k.field_78795_f,
                    WingMath.toRadians(2.5f + holdWave * 5.0f), holdBlend * 0.75f);
            this.field_178722_k.field_78796_g = WingMath.lerp(this.field_178722_k.field_78796_g, 0.0f,
                    holdBlend * 0.75f);
            this.field_178722_k.field_78808_h = WingMath.lerp(this.field_178722_k.field_78808_h,
                    WingMath.toRadians(-2.0f), holdBlend * 0.75f);
        }

        // Runs after the hold stance, so a hovering player who also moves gets the directional
        // targets blended over the hold result.
        if (moveBlend > 0.0f) {
            applyDirectionalHeroicPose(direction, player, moveBlend, forwardAmount, lateralAmount, verticalAmount);
        }

        // Gated on the raw amount but weighted by the eased fastBlend.
        if (fastFlightAmount > 0.0f) {
            // A head yaw in degrees, derived from the angle between horizontal motion and
            // horizontal look.
            float tilt = getPalladiumFlightTilt(player);
            float flightBlend = fastBlend;

            this.field_78115_e.field_78795_f = WingMath.lerp(this.field_78115_e.field_78795_f,
                    WingMath.toRadians(-5.0f), flightBlend * 0.7f);
            this.field_78115_e.field_78796_g = WingMath.lerp(this.field_78115_e.field_78796_g, 0.0f,
                    flightBlend * 0.7f);
            this.field_78115_e.field_78808_h = WingMath.lerp(this.field_78115_e.field_78808_h, 0.0f,
                    flightBlend * 0.7f);
            this.field_78115_e.field_78797_d = WingMath.lerp(this.field_78115_e.field_78797_d, 0.0f,
                    flightBlend * 0.7f);

            // Head pitch eases toward -90 degrees at weight 0.9 * fastBlend, the strongest head
            // weight in this layer.
            this.field_78116_c.field_78795_f = WingMath.lerp(this.field_78116_c.field_78795_f,
                    WingMath.toRadians(-90.0f), flightBlend * 0.9f);
            this.field_78116_c.field_78796_g = WingMath.lerp(this.field_78116_c.field_78796_g,
                    WingMath.toRadians(tilt), flightBlend * 0.8f);
            this.field_78116_c.field_78808_h = WingMath.lerp(this.field_78116_c.field_78808_h, 0.0f,
                    flightBlend * 0.8f);

            // Both arms first ease to a symmetric stance, and the main-hand check below then pulls
            // one of them further.
            this.field_178723_h.field_78795_f = WingMath.lerp(this.field_178723_h.field_78795_f, 0.0f,
                    flightBlend * 0.75f);
            this.field_178723_h.field_78796_g = WingMath.lerp(this.field_178723_h.field_78796_g,
                    WingMath.toRadians(17.5f), flightBlend * 0.75f);
            this.field_178723_h.field_78808_h = WingMath.lerp(this.field_178723_h.field_78808_h,
                    WingMath.toRadians(5.0f), flightBlend * 0.75f);

            this.field_178724_i.field_78795_f = WingMath.lerp(this.field_178724_i.field_78795_f, 0.0f,
                    flightBlend * 0.75f);
            this.field_178724_i.field_78796_g = WingMath.lerp(this.field_178724_i.field_78796_g,
                    WingMath.toRadians(-17.5f), flightBlend * 0.75f);
            this.field_178724_i.field_78808_h = WingMath.lerp(this.field_178724_i.field_78808_h,
                    WingMath.toRadians(-5.0f), flightBlend * 0.75f);

            // The main-hand arm eases toward -180 degrees pitch at weight 0.95 * fastBlend, on top
            // of the symmetric lerp just applied. A RIGHT main hand moves field_178723_h with roll
            // -15, and otherwise field_178724_i moves with roll 15.
            if (player.func_184591_cq() == HandSide.RIGHT) {
                this.field_178723_h.field_78795_f = WingMath.lerp(this.field_178723_h.field_78795_f,
                        WingMath.toRadians(-180.0f), flightBlend * 0.95f);
                this.field_178723_h.field_78796_g = WingMath.lerp(this.field_178723_h.field_78796_g, 0.0f,
                        flightBlend * 0.95f);
                this.field_178723_h.field_78808_h = WingMath.lerp(this.field_178723_h.field_78808_h,
                        WingMath.toRadians(-15.0f), flightBlend * 0.95f);
            } else {
                this.field_178724_i.field_78795_f = WingMath.lerp(this.field_178724_i.field_78795_f,
                        WingMath.toRadians(-180.0f), flightBlend * 0.95f);
                this.field_178724_i.field_78796_g = WingMath.lerp(this.field_178724_i.field_78796_g, 0.0f,
                        flightBlend * 0.95f);
                this.field_178724_i.field_78808_h = WingMath.lerp(this.field_178724_i.field_78808_h,
                        WingMath.toRadians(15.0f), flightBlend * 0.95f);
            }

            // Leg offsets ease back toward the defaults in X and Y, which undoes any hold shift,
            // and toward -1 in Z. Both legs pitch 5 degrees, with mirrored 2.5 degree yaw and
            // roll.
            this.field_178721_j.field_78800_c = WingMath.lerp(this.field_178721_j.field_78800_c,
                    RIGHT_LEG_DEFAULT_X, flightBlend * 0.75f);
            this.field_178721_j.field_78797_d = WingMath.lerp(this.field_178721_j.field_78797_d, LEG_DEFAULT_Y,
                    flightBlend * 0.75f);
            this.field_178721_j.field_78798_e = WingMath.lerp(this.field_178721_j.field_78798_e, -1.0f,
                    flightBlend * 0.75f);
            this.field_178721_j.field_78795_f = WingMath.lerp(this.field_178721_j.field_78795_f,
                    WingMath.toRadians(5.0f), flightBlend * 0.75f);
            this.field_178721_j.field_78796_g = WingMath.lerp(this.field_178721_j.field_78796_g,
                    WingMath.toRadians(2.5f), flightBlend * 0.75f);
            this.field_178721_j.field_78808_h = WingMath.lerp(this.field_178721_j.field_78808_h,
                    WingMath.toRadians(2.5f), flightBlend * 0.75f);

            this.field_178722_k.field_78800_c = WingMath.lerp(this.field_178722_k.field_78800_c,
                    LEFT_LEG_DEFAULT_X, flightBlend * 0.75f);
            this.field_178722_k.field_78797_d = WingMath.lerp(this.field_178722_k.field_78797_d, LEG_DEFAULT_Y,
                    flightBlend * 0.75f);
            this.field_178722_k.field_78798_e = WingMath.lerp(this.field_178722_k.field_78798_e, -1.0f,
                    flightBlend * 0.75f);
            this.field_178722_k.field_78795_f = WingMath.lerp(this.field_178722_k.field_78795_f,
                    WingMath.toRadians(5.0f), flightBlend * 0.75f);
            this.field_178722_k.field_78796_g = WingMath.lerp(this.field_178722_k.field_78796_g,
                    WingMath.toRadians(-2.5f), flightBlend * 0.75f);
            this.field_178722_k.field_78808_h = WingMath.lerp(this.field_178722_k.field_78808_h,
                    WingMath.toRadians(-2.5f), flightBlend * 0.75f);
        }

        // Clean-up weight: the strongest of hover, moveBlend and raw fast flight, times
        // flyingAmount * 1.15 capped at 1. flyingAmount 0.5 gives a factor of 0.575, and any
        // flyingAmount above about 0.87 gives 1. The lerps that follow ease body yaw and head roll
        // toward zero after every layer has run.
        float baseBlend = Math.max(Math.max(hoverAmount, moveBlend), fastFlightAmount) * Math.min(1.0f, flyingAmount * 1.15f);
        this.field_78115_e.field_78796_g = WingMath.lerp(this.field_78115_e.field_78796_g, 0.0f, baseBlend * 0.7f);
        this.field_78116_c.field_78808_h = WingMath.lerp(this.field_78116_c.field_78808_h, 0.0f, baseBlend * 0.7f);
    }

    /**
     * Builds a per-direction stance from neutral defaults (arm pitch -22 and -24 degrees, leg
     * pitch 8 and 10). The switch case for the direction overrides some defaults, the signed
     * forward, lateral and vertical amounts add continuous adjustments, and each part eases toward
     * its target at blend times a per-part rate. A direction with no case, HOVER among them, keeps
     * the defaults, and a null direction would make the switch throw NullPointerException.
     */
    private void applyDirectionalHeroicPose(HeroicFlightDirection direction, AbstractClientPlayerEntity player,
            float blend, float forwardAmount, float lateralAmount, float verticalAmount) {
        // The head angles are read before this method writes them, so the head targets are offsets
        // from whatever earlier layers left.
        float baseHeadX = this.field_78116_c.field_78795_f;
        float baseHeadY = this.field_78116_c.field_78796_g;

        float targetBodyX = 0.0f;
        float targetBodyY = 0.0f;
        float targetBodyZ = 0.0f;
        float targetHeadX = baseHeadX;
        float targetHeadY = baseHeadY;
        float targetHeadZ = 0.0f;

        float leftArmX = WingMath.toRadians(-22.0f);
        float rightArmX = WingMath.toRadians(-24.0f);
        float leftArmY = WingMath.toRadians(-10.0f);
        float rightArmY = WingMath.toRadians(10.0f);
        float leftArmZ = WingMath.toRadians(-8.0f);
        float rightArmZ = WingMath.toRadians(8.0f);

        float leftLegX = WingMath.toRadians(8.0f);
        float rightLegX = WingMath.toRadians(10.0f);
        float leftLegY = 0.0f;
        float rightLegY = 0.0f;
        float leftLegZ = WingMath.toRadians(-2.5f);
        float rightLegZ = WingMath.toRadians(2.5f);
        float leftLegOffsetZ = 0.0f;
        float rightLegOffsetZ = 0.0f;

        // Each case overrides only the values it names. Forward and downward cases tilt the body
        // and push arm pitch further negative, down to -72 degrees for DOWN_FORWARD. The sideways
        // cases turn and roll the body with opposite signs for LEFT and RIGHT.
        switch (direction) {
            case FORWARD:
                targetBodyX = WingMath.toRadians(-12.0f);
                leftArmX = WingMath.toRadians(-48.0f);
                rightArmX = WingMath.toRadians(-52.0f);
                leftLegX = WingMath.toRadians(20.0f);
                rightLegX = WingMath.toRadians(16.0f);
                break;
            case BACKWARD:
                targetBodyX = WingMath.toRadians(10.0f);
                leftArmX = WingMath.toRadians(-10.0f);
                rightArmX = WingMath.toRadians(-10.0f);
                leftLegX = WingMath.toRadians(4.0f);
                rightLegX = WingMath.toRadians(2.0f);
                break;
            case LEFT:
                targetBodyX = WingMath.toRadians(-6.0f);
                targetBodyY = WingMath.toRadians(-12.0f);
                targetBodyZ = WingMath.toRadians(14.0f);
                leftArmY = WingMath.toRadians(-24.0f);
                rightArmY = WingMath.toRadians(18.0f);
                leftLegY = WingMath.toRadians(-6.0f);
                rightLegY = WingMath.toRadians(-2.0f);
                break;
            case RIGHT:
                targetBodyX = WingMath.toRadians(-6.0f);
                targetBodyY = WingMath.toRadians(12.0f);
                targetBodyZ = WingMath.toRadians(-14.0f);
                leftArmY = WingMath.toRadians(-18.0f);
                rightArmY = WingMath.toRadians(24.0f);
                leftLegY = WingMath.toRadians(2.0f);
                rightLegY = WingMath.toRadians(6.0f);
                break;
            case UP:
                targetBodyX = WingMath.toRadians(4.0f);
                leftArmX = WingMath.toRadians(-12.0f);
                rightArmX = WingMath.toRadians(-12.0f);
                leftLegX = WingMath.toRadians(-8.0f);
                rightLegX = WingMath.toRadians(-8.0f);
                break;
            case DOWN:
                targetBodyX = WingMath.toRadians(-18.0f);
                leftArmX = WingMath.toRadians(-58.0f);
                rightArmX = WingMath.toRadians(-62.0f);
                leftLegX = WingMath.toRadians(24.0f);
                rightLegX = WingMath.toRadians(22.0f);
                break;
            case UP_FORWARD:
                targetBodyX = WingMath.toRadians(-4.0f);
                leftArmX = WingMath.toRadians(-32.0f);
                rightArmX = WingMath.toRadians(-36.0f);
                leftLegX = WingMath.toRadians(8.0f);
                rightLegX = WingMath.toRadians(6.0f);
                break;
            case UP_BACKWARD:
                targetBodyX = WingMath.toRadians(12.0f);
                leftArmX = WingMath.toRadians(6.0f);
                rightArmX = WingMath.toRadians(6.0f);
                leftLegX = WingMath.toRadians(-10.0f);
                rightLegX = WingMath.toRadians(-10.0f);
                break;
            case UP_LEFT:
                targetBodyX = WingMath.toRadians(2.0f);
                targetBodyY = WingMath.toRadians(-10.0f);
                targetBodyZ = WingMath.toRadians(12.0f);
                leftArmY = WingMath.toRadians(-26.0f);
                rightArmY = WingMath.toRadians(10.0f);
                leftLegY = WingMath.toRadians(-8.0f);
                break;
            case UP_RIGHT:
                targetBodyX = WingMath.toRadians(2.0f);
                targetBodyY = WingMath.toRadians(10.0f);
                targetBodyZ = WingMath.toRadians(-12.0f);
                leftArmY = WingMath.toRadians(-10.0f);
                rightArmY = WingMath.toRadians(26.0f);
                rightLegY = WingMath.toRadians(8.0f);
                break;
            case DOWN_FORWARD:
                targetBodyX = WingMath.toRadians(-22.0f);
                leftArmX = WingMath.toRadians(-68.0f);
                rightArmX = WingMath.toRadians(-72.0f);
                leftLegX = WingMath.toRadians(28.0f);
                rightLegX = WingMath.toRadians(26.0f);
                // The only case that moves the leg Z offsets; every other direction eases them
                // toward 0.
                leftLegOffsetZ = -1.0f;
                rightLegOffsetZ = -1.0f;
                break;
            case DOWN_BACKWARD:
                targetBodyX = WingMath.toRadians(-2.0f);
                leftArmX = WingMath.toRadians(-16.0f);
                rightArmX = WingMath.toRadians(-16.0f);
                leftLegX = WingMath.toRadians(12.0f);
                rightLegX = WingMath.toRadians(12.0f);
                break;
            case DOWN_LEFT:
                targetBodyX = WingMath.toRadians(-16.0f);
                targetBodyY = WingMath.toRadians(-10.0f);
                targetBodyZ = WingMath.toRadians(15.0f);
                leftArmY = WingMath.toRadians(-26.0f);
                rightArmY = WingMath.toRadians(16.0f);
                leftLegY = WingMath.toRadians(-8.0f);
                break;
            case DOWN_RIGHT:
                targetBodyX = WingMath.toRadians(-16.0f);
                targetBodyY = WingMath.toRadians(10.0f);
                targetBodyZ = WingMath.toRadians(-15.0f);
                leftArmY = WingMath.toRadians(-16.0f);
                rightArmY = WingMath.toRadians(26.0f);
                rightLegY = WingMath.toRadians(8.0f);
                break;
        }

        // Signed amounts add degrees on top of the case: -4 per unit of positive forward, +2 per
        // unit of negative forward, +5 per unit of positive vertical and -4 per unit of negative
        // vertical. FORWARD at -12 with forwardAmount 0.5 and verticalAmount -0.5 ends at -12 - 2
        // - 2 = -16 degrees.
        targetBodyX += WingMath.toRadians(Math.max(forwardAmount, 0.0f) * -4.0f
                + Math.max(-forwardAmount, 0.0f) * 2.0f
                + Math.max(verticalAmount, 0.0f) * 5.0f
                + Math.max(-verticalAmount, 0.0f) * -4.0f);
        // Each lateral unit turns the body 6 degrees and rolls it -8 degrees.
        targetBodyY += WingMath.toRadians(lateralAmount * 6.0f);
        targetBodyZ += WingMath.toRadians(-lateralAmount * 8.0f);

        // The head counters 16% of the body pitch, follows 32% of the body yaw plus 2 degrees per
        // lateral unit, and counters 30% of the body roll.
        targetHeadX = baseHeadX - (targetBodyX * 0.16f);
        targetHeadY = baseHeadY + targetBodyY * 0.32f + WingMath.toRadians(lateralAmount * 2.0f);
        targetHeadZ = -targetBodyZ * 0.30f;

        // Both arm rolls shift the same way by -4 degrees per lateral unit, keeping their ±8
        // degree mirror.
        leftArmZ += WingMath.toRadians(-lateralAmount * 4.0f);
        rightArmZ += WingMath.toRadians(-lateralAmount * 4.0f);

        // Weights are blend times rates from 0.68 to 0.75; for example, blend 0.6 gives a body
        // pitch weight of 0.45.
        this.field_78115_e.field_78795_f = WingMath.lerp(this.field_78115_e.field_78795_f, targetBodyX, blend * 0.75f);
        this.field_78115_e.field_78796_g = WingMath.lerp(this.field_78115_e.field_78796_g, targetBodyY, blend * 0.72f);
        this.field_78115_e.field_78808_h = WingMath.lerp(this.field_78115_e.field_78808_h, targetBodyZ, blend * 0.75f);

        this.field_78116_c.field_78795_f = WingMath.lerp(this.field_78116_c.field_78795_f, targetHeadX, blend * 0.70f);
        this.field_78116_c.field_78796_g = WingMath.lerp(this.field_78116_c.field_78796_g, targetHeadY, blend * 0.68f);
        this.field_78116_c.field_78808_h = WingMath.lerp(this.field_78116_c.field_78808_h, targetHeadZ, blend * 0.68f);

        this.field_178724_i.field_78795_f = WingMath.lerp(this.field_178724_i.field_78795_f, leftArmX, blend * 0.74f);
        this.field_178723_h.field_78795_f = WingMath.lerp(this.field_178723_h.field_78795_f, rightArmX, blend * 0.74f);
        this.field_178724_i.field_78796_g = WingMath.lerp(this.field_178724_i.field_78796_g, leftArmY, blend * 0.72f);
        this.field_178723_h.field_78796_g = WingMath.lerp(this.field_178723_h.field_78796_g, rightArmY, blend * 0.72f);
        this.field_178724_i.field_78808_h = WingMath.lerp(this.field_178724_i.field_78808_h, leftArmZ, blend * 0.72f);
        this.field_178723_h.field_78808_h = WingMath.lerp(this.field_178723_h.field_78808_h, rightArmZ, blend * 0.72f);

        this.field_178722_k.field_78798_e = WingMath.lerp(this.field_178722_k.field_78798_e, leftLegOffsetZ, blend * 0.72f);
        this.field_178721_j.field_78798_e = WingMath.lerp(this.field_178721_j.field_78798_e, rightLegOffsetZ, blend * 0.72f);
        this.field_178722_k.field_78795_f = WingMath.lerp(this.field_178722_k.field_78795_f, leftLegX, blend * 0.72f);
        this.field_178721_j.field_78795_f = WingMath.lerp(this.field_178721_j.field_78795_f, rightLegX, blend * 0.72f);
        this.field_178722_k.field_78796_g = WingMath.lerp(this.field_178722_k.field_78796_g, leftLegY, blend * 0.68f);
        this.field_178721_j.field_78796_g = WingMath.lerp(this.field_178721_j.field_78796_g, rightLegY, blend * 0.68f);
        this.field_178722_k.field_78808_h = WingMath.lerp(this.field_178722_k.field_78808_h, leftLegZ, blend * 0.68f);
        this.field_178721_j.field_78808_h = WingMath.lerp(this.field_178721_j.field_78808_h, rightLegZ, blend * 0.68f);
    }

    /**
     * Returns a head yaw in degrees from how far the horizontal motion points away from the
     * horizontal look, scaled by horizontal speed.
     */
    private float getPalladiumFlightTilt(AbstractClientPlayerEntity player) {
        double motionX = player.func_213322_ci().field_72450_a;
        double motionZ = player.func_213322_ci().field_72449_c;
        double horizontalSpeed = Math.sqrt((motionX * motionX) + (motionZ * motionZ));

        // Without horizontal motion there is no direction to normalize, and dividing by a
        // near-zero speed would blow up, so the tilt is 0.
        if (horizontalSpeed < 0.0001) {
            return 0.0f;
        }

        double lookX = player.func_70040_Z().field_72450_a;
        double lookZ = player.func_70040_Z().field_72449_c;
        double lookLength = Math.sqrt((lookX * lookX) + (lookZ * lookZ));

        // A look pointing straight up or down has no horizontal part, so the tilt is 0 there too.
        if (lookLength < 0.0001) {
            return 0.0f;
        }

        double normalizedMotionX = motionX / horizontalSpeed;
        double normalizedMotionZ = motionZ / horizontalSpeed;
        double normalizedLookX = lookX / lookLength;
        double normalizedLookZ = lookZ / lookLength;
        // atan2 of the 2D cross and dot products of the unit vectors gives the signed angle
        // between motion and look in radians, from -π to π. Its sign tells which side of the look
        // the motion lies on.
        double angle = Math.atan2((normalizedMotionX * normalizedLookZ) - (normalizedMotionZ * normalizedLookX),
                (normalizedMotionX * normalizedLookX) + (normalizedMotionZ * normalizedLookZ));

        // The angle is clamped to ±0.5 rad, then multiplied by 90 and by speed. Motion at right
        // angles to the look (about 1.571 rad, clamped to 0.5) at speed 0.6 gives 0.5 * 90 * 0.6 =
        // 27 degrees.
        return MathHelper.func_76131_a((float) angle, -0.5f, 0.5f) * 90.0f * (float) horizontalSpeed;
    }
}
