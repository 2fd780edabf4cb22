/*
 * Keeps per-player client flight animation state that is advanced once per tick and read each
 * frame. tick fetches the player's FlightRuntime and animation profile and saves every current
 * amount as its previous value. It then either zeroes everything when there is no runtime, or lets
 * updateFlightMetrics compute targets from motion, look and input fields and ease each amount
 * toward its target. The getters pass each previous/current pair with partialTicks to
 * WingMath.lerp. For the HEROIC profile a discrete HeroicFlightDirection is also picked, using
 * entry and stay thresholds so the pose does not flicker near a boundary.
 */
package com.galvalix.client.flight;

import com.galvalix.client.wings.WingMath;
import com.galvalix.flight.FlightAnimationProfile;
import com.galvalix.flight.FlightControllerRegistry;
import com.galvalix.flight.FlightRuntime;
import com.galvalix.flight.FlightRuntimeManager;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;

public final class FlightView {

    private static final float  DIRECTION_SMOOTHING     = 0.24F;
    /**
     * Entry thresholds are higher than the stay thresholds. A direction needs forward or lateral
     * above 0.30 (vertical 0.32) to be chosen, but is held while they stay above 0.16 (0.18). So a
     * forward value of 0.2 keeps FORWARD but would not select it from another state.
     */
    private static final float  ENTER_AXIS_THRESHOLD    = 0.30F;
    private static final float  STAY_AXIS_THRESHOLD     = 0.16F;
    private static final float  ENTER_VERTICAL_THRESHOLD = 0.32F;
    private static final float  STAY_VERTICAL_THRESHOLD  = 0.18F;

    /**
     * Copied from runtime.isActive() each tick and false whenever no runtime was found;
     * FlightViewManager uses it both to expose and to drop views.
     */
    private boolean active;
    /**
     * Starts at Integer.MIN_VALUE so the first tick call runs; afterwards it holds the
     * field_70173_aa value last processed.
     */
    private int lastTick = Integer.MIN_VALUE;
    private FlightRuntime runtime;
    private FlightAnimationProfile animationProfile = FlightAnimationProfile.AERIAL;
    private HeroicFlightDirection heroicFlightDirection = HeroicFlightDirection.HOVER;
    /**
     * Each amount has a previous copy taken at the start of tick, and the partialTicks getters
     * work from the pair.
     */
    private float previousHoverAmount;
    private float hoverAmount;
    private float previousStrafeAmount;
    private float strafeAmount;
    private float previousMovementAmount;
    private float movementAmount;
    private float previousBankAmount;
    private float bankAmount;
    private float previousLevitationAmount;
    private float levitationAmount;
    private float previousFastFlightAmount;
    private float fastFlightAmount;
    private float previousForwardAmount;
    private float forwardAmount;
    private float previousLateralAmount;
    private float lateralAmount;
    private float previousVerticalAmount;
    private float verticalAmount;

    public FlightView() {
    }

    public void tick(AbstractClientPlayerEntity mc) {
        // Repeated calls with the same field_70173_aa value return early, so previous copies and
        // easing steps advance only once per tick even if several callers tick this view.
        if (this.lastTick == mc.field_70173_aa) {
            return;
        }

        this.lastTick = mc.field_70173_aa;
        // Runtime and profile are refreshed before the metrics because updateFlightMetrics reads
        // both; with no controller the profile falls back to AERIAL.
        this.runtime = FlightRuntimeManager.get(mc).orElse(null);
        this.animationProfile = FlightControllerRegistry.resolve(mc)
                .map(controller -> controller.getAnimationProfile(mc))
                .orElse(FlightAnimationProfile.AERIAL);
        // The copies happen before any branch. When the runtime disappears and values snap to zero
        // below, the previous values still hold the last amounts for that tick.
        this.previousHoverAmount = this.hoverAmount;
        this.previousStrafeAmount = this.strafeAmount;
        this.previousMovementAmount = this.movementAmount;
        this.previousBankAmount = this.bankAmount;
        this.previousLevitationAmount = this.levitationAmount;
        this.previousFastFlightAmount = this.fastFlightAmount;
        this.previousForwardAmount = this.forwardAmount;
        this.previousLateralAmount = this.lateralAmount;
        this.previousVerticalAmount = this.verticalAmount;

        // Without a runtime everything is reset at once rather than eased, and the heroic
        // direction returns to HOVER.
        if (this.runtime == null) {
            this.active = false;
            this.heroicFlightDirection = HeroicFlightDirection.HOVER;
            this.hoverAmount = 0.0F;
            this.strafeAmount = 0.0F;
            this.movementAmount = 0.0F;
            this.bankAmount = 0.0F;
            this.levitationAmount = 0.0F;
            this.fastFlightAmount = 0.0F;
            this.forwardAmount = 0.0F;
            this.lateralAmount = 0.0F;
            this.verticalAmount = 0.0F;
            return;
        }

        // Only a present runtime reaches updateFlightMetrics, which still checks isFlying.
        this.active = this.runtime.isActive();
        this.updateFlightMetrics(mc);
    }

    public boolean isActive() {
        return this.active;
    }

    public FlightRuntime getRuntime() {
        return this.runtime;
    }

    public FlightAnimationProfile getAnimationProfile() {
        return this.animationProfile;
    }

    /**
     * Not stored here: delegated to the runtime with partialTicks, and 0 when there is none.
     */
    public float getFlyingAmount(float partialTicks) {
        return this.runtime != null ? this.runtime.getFlyingAmount(partialTicks) : 0.0F;
    }

    /**
     * Passes the previous and current eased fast-flight amounts with partialTicks to
     * WingMath.lerp; the other amount getters below follow the same pattern.
     */
    public float getFastFlightAmount(float partialTicks) {
        return WingMath.lerp(this.previousFastFlightAmount, this.fastFlightAmount, partialTicks);
    }

    public float getHoverAmount(float partialTicks) {
        return WingMath.lerp(this.previousHoverAmount, this.hoverAmount, partialTicks);
    }

    public float getStrafeAmount(float partialTicks) {
        return WingMath.lerp(this.previousStrafeAmount, this.strafeAmount, partialTicks);
    }

    public float getMovementAmount(float partialTicks) {
        return WingMath.lerp(this.previousMovementAmount, this.movementAmount, partialTicks);
    }

    public float getBankAmount(float partialTicks) {
        return WingMath.lerp(this.previousBankAmount, this.bankAmount, partialTicks);
    }

    public float getLevitationAmount(float partialTicks) {
        return WingMath.lerp(this.previousLevitationAmount, this.levitationAmount, partialTicks);
    }

    public HeroicFlightDirection getHeroicFlightDirection() {
        return this.heroicFlightDirection;
    }

    public float getForwardAmount(float partialTicks) {
        return WingMath.lerp(this.previousForwardAmount, this.forwardAmount, partialTicks);
    }

    public float getLateralAmount(float partialTicks) {
        return WingMath.lerp(this.previousLateralAmount, this.lateralAmount, partialTicks);
    }

    public float getVerticalAmount(float partialTicks) {
        return WingMath.lerp(this.previousVerticalAmount, this.verticalAmount, partialTicks);
    }

    private void updateFlightMetrics(AbstractClientPlayerEntity mc) {
        // All targets default to zero, so when the runtime is not flying each amount below decays
        // toward zero at its own rate instead of snapping.
        float targetHover = 0.0F;
        float targetStrafe = 0.0F;
        float targetMovement = 0.0F;
        float targetBank = 0.0F;
        float targetLevitation = 0.0F;
        float targetFastFlight = 0.0F;
        float targetForward = 0.0F;
        float targetLateral = 0.0F;
        float targetVertical = 0.0F;
        // Relies on animationProfile having just been refreshed by tick.
        boolean heroicProfile = this.animationProfile == FlightAnimationProfile.HEROIC;

        if (this.runtime != null && this.runtime.isFlying()) {
            Vector3d motion = mc.func_213322_ci();
            boolean hovering = this.runtime.isHovering(mc, motion);
            targetHover = heroicProfile ? (hovering ? 1.0F : 0.0F) : (hovering ? 1.0F : 0.0F);
            // The strafe target is the negated field_70702_br, bounded by func_76131_a to -1 and
            // 1.
            targetStrafe = MathHelper.func_76131_a(-mc.field_70702_br, -1.0F, 1.0F);

            // Horizontal speed combines field_72450_a and field_72449_c; field_72448_b is counted
            // separately by magnitude, so upward and downward motion add the same movement.
            double horizontalSpeed = Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
            double verticalSpeed = Math.abs(motion.field_72448_b);
            float speedDrivenMovement = WingMath.transform((float) horizontalSpeed, 0.02F, 0.45F, 0.0F, 1.0F);
            float verticalMovement = WingMath.transform((float) verticalSpeed, 0.02F, 0.18F, 0.0F, 0.35F);
            // Input adds 0.35 times the larger magnitude of field_191988_bg and field_70702_br;
            // speed, vertical and input parts are summed and bounded by func_76131_a to 0 and 1.
            float inputDrivenMovement = Math.max(Math.abs(mc.field_191988_bg), Math.abs(mc.field_70702_br)) * 0.35F;
            targetMovement = MathHelper.func_76131_a(speedDrivenMovement + verticalMovement + inputDrivenMovement, 0.0F, 1.0F);

            double lookX = mc.func_70040_Z().field_72450_a;
            double lookZ = mc.func_70040_Z().field_72449_c;
            // (-lookZ, lookX) is the look's horizontal part turned a quarter turn, so lateralDot
            // is the signed sideways component of motion and forwardDot the component along the
            // look.
            double rightX = -lookZ;
            double rightZ = lookX;
            double lateralDot = motion.field_72450_a * rightX + motion.field_72449_c * rightZ;
            double forwardDot = motion.field_72450_a * lookX + motion.field_72449_c * lookZ;

            // Bank mixes sideways motion with the strafe target, then is multiplied by
            // targetMovement so it shrinks with little movement; a bounded value of 0.8 with
            // targetMovement 0.5 gives 0.4.
            targetBank = MathHelper.func_76131_a((float) (lateralDot * 3.1D) + targetStrafe * 0.45F, -1.0F, 1.0F) * targetMovement;
            // The runtime's value at partial tick 1.0 serves as the target and is eased again
            // below.
            targetFastFlight = this.runtime.getFastFlightAmount(1.0F);
            float speedLevitation = MathHelper.func_76131_a((float) horizontalSpeed * 2.0F, 0.0F, 1.0F);
            if (heroicProfile) {
                // HEROIC levitation takes the larger of speed and input, where only positive
                // field_191988_bg counts, and is cut by fast flight alone; fast flight 1.0 makes
                // the target zero.
                float inputLevitation = MathHelper.func_76131_a(Math.max(Math.abs(mc.field_70702_br), Math.max(mc.field_191988_bg, 0.0F)) * 0.95F, 0.0F, 1.0F);
                targetLevitation = Math.max(speedLevitation, inputLevitation) * (1.0F - targetFastFlight);
            } else {
                // Other profiles also multiply by (1 - targetHover), so hovering drops the
                // levitation target to zero.
                targetLevitation = speedLevitation * (1.0F - targetHover) * (1.0F - targetFastFlight);
            }
            targetForward = MathHelper.func_76131_a((float) (forwardDot * 2.4D) + mc.field_191988_bg * 0.55F, -1.0F, 1.0F);
            targetLateral = MathHelper.func_76131_a((float) (lateralDot * 2.8D) - mc.field_70702_br * 0.35F, -1.0F, 1.0F);
            // Motion field_72448_b of 0.1 gives 0.46, which passes the 0.32 entry threshold for an
            // upward direction.
            targetVertical = MathHelper.func_76131_a((float) (motion.field_72448_b * 4.6D), -1.0F, 1.0F);
            // When func_225608_bj_ is true the vertical target drops by 0.3 but not below -1; 0.1
            // becomes -0.2.
            if (mc.func_225608_bj_()) {
                targetVertical = Math.max(targetVertical - 0.3F, -1.0F);
            }
            // For other profiles heroicFlightDirection is left unchanged while flying.
            if (heroicProfile) {
                this.heroicFlightDirection = this.resolveHeroicFlightDirection(
                        hovering,
                        targetFastFlight,
                        targetForward,
                        targetLateral,
                        targetVertical,
                        targetMovement);
            }
        } else {
            // Not flying returns the direction to HOVER at once, even though the amounts ease.
            this.heroicFlightDirection = HeroicFlightDirection.HOVER;
        }

        // Each amount moves a fixed fraction of the gap to its target per tick; hover at rate 0.22
        // goes 0, 0.22, 0.3916 toward a target of 1 without overshooting.
        this.hoverAmount += (targetHover - this.hoverAmount) * 0.22F;
        this.strafeAmount += (targetStrafe - this.strafeAmount) * 0.30F;
        // Movement rises at 0.20 but falls at 0.26, so it settles faster when slowing down.
        this.movementAmount += (targetMovement - this.movementAmount) * (targetMovement > this.movementAmount ? 0.20F : 0.26F);
        this.bankAmount += (targetBank - this.bankAmount) * 0.18F;
        // HEROIC levitation rises quickly (0.42) and falls at 0.26; other profiles rise at 0.16,
        // slower than they fall at 0.22.
        this.levitationAmount += (targetLevitation - this.levitationAmount) * (heroicProfile
                ? (targetLevitation > this.levitationAmount ? 0.42F : 0.26F)
                : (targetLevitation > this.levitationAmount ? 0.16F : 0.22F));
        // Fast flight rises at 0.20 and falls at only 0.12, so it lingers after the runtime value
        // drops.
        this.fastFlightAmount += (targetFastFlight - this.fastFlightAmount) * (targetFastFlight > this.fastFlightAmount ? 0.20F : 0.12F);
        this.forwardAmount += (targetForward - this.forwardAmount) * 0.24F;
        this.lateralAmount += (targetLateral - this.lateralAmount) * 0.24F;
        this.verticalAmount += (targetVertical - this.verticalAmount) * 0.24F;
    }

    private HeroicFlightDirection resolveHeroicFlightDirection(
            boolean hovering,
            float fastFlightAmount,
            float forwardAmount,
            float lateralAmount,
            float verticalAmount,
            float movementAmount) {
        // Checks run in priority order. Fast flight above 0.55 wins even over hovering; then
        // hovering or movement below 0.10 gives HOVER; then the current direction is kept if
        // shouldKeepDirection allows. Only after that is a new one picked with the entry
        // thresholds.
        if (fastFlightAmount > 0.55F) {
            return HeroicFlightDirection.FAST;
        }
        if (hovering || movementAmount < 0.10F) {
            return HeroicFlightDirection.HOVER;
        }
        if (this.shouldKeepDirection(this.heroicFlightDirection, forwardAmount, lateralAmount, verticalAmount, movementAmount)) {
            return this.heroicFlightDirection;
        }

        boolean upActive = verticalAmount > ENTER_VERTICAL_THRESHOLD;
        boolean downActive = verticalAmount < -ENTER_VERTICAL_THRESHOLD;
        boolean forwardActive = forwardAmount > ENTER_AXIS_THRESHOLD;
        boolean backwardActive = forwardAmount < -ENTER_AXIS_THRESHOLD;
        boolean rightActive = lateralAmount > ENTER_AXIS_THRESHOLD;
        boolean leftActive = lateralAmount < -ENTER_AXIS_THRESHOLD;

        // Vertical beats horizontal, and within each group forward beats backward, then right,
        // then left; forward 0.5, lateral 0.5 and vertical 0.4 give UP_FORWARD, not UP_RIGHT.
        if (upActive) {
            if (forwardActive) return HeroicFlightDirection.UP_FORWARD;
            if (backwardActive) return HeroicFlightDirection.UP_BACKWARD;
            if (rightActive) return HeroicFlightDirection.UP_RIGHT;
            if (leftActive) return HeroicFlightDirection.UP_LEFT;
            return HeroicFlightDirection.UP;
        }
        if (downActive) {
            if (forwardActive) return HeroicFlightDirection.DOWN_FORWARD;
            if (backwardActive) return HeroicFlightDirection.DOWN_BACKWARD;
            if (rightActive) return HeroicFlightDirection.DOWN_RIGHT;
            if (leftActive) return HeroicFlightDirection.DOWN_LEFT;
            return HeroicFlightDirection.DOWN;
        }

        // On the flat, sideways beats backward, and FORWARD is the fallback even when no axis
        // passes its threshold, as with forward 0.1, lateral 0.1, vertical 0 and movement 0.5.
        if (rightActive) return HeroicFlightDirection.RIGHT;
        if (leftActive) return HeroicFlightDirection.LEFT;
        if (backwardActive) return HeroicFlightDirection.BACKWARD;
        return HeroicFlightDirection.FORWARD;
    }

    // Keeps the current direction while its axes stay above the lower stay thresholds.
    private boolean shouldKeepDirection(
            HeroicFlightDirection current,
            float forwardAmount,
            float lateralAmount,
            float verticalAmount,
            float movementAmount) {
        // HOVER and FAST are decided earlier in resolveHeroicFlightDirection, so they are never
        // held here and a fresh choice follows.
        if (current == null || current == HeroicFlightDirection.HOVER || current == HeroicFlightDirection.FAST) {
            return false;
        }
        // With movement between 0.10 and 0.14 the state is not HOVER yet, but the direction is no
        // longer held and is reselected with the stricter entry thresholds.
        if (movementAmount < 0.14F) {
            return false;
        }

        boolean upActive = verticalAmount > STAY_VERTICAL_THRESHOLD;
        boolean downActive = verticalAmount < -STAY_VERTICAL_THRESHOLD;
        boolean forwardActive = forwardAmount > STAY_AXIS_THRESHOLD;
        boolean backwardActive = forwardAmount < -STAY_AXIS_THRESHOLD;
        boolean rightActive = lateralAmount > STAY_AXIS_THRESHOLD;
        boolean leftActive = lateralAmount < -STAY_AXIS_THRESHOLD;

        // Single-axis directions need their axis active and not its opposite; combined ones need
        // both of their axes above the stay thresholds.
        switch (current) {
            case FORWARD: return forwardActive && !backwardActive;
            case BACKWARD: return backwardActive && !forwardActive;
            case LEFT: return leftActive && !rightActive;
            case RIGHT: return rightActive && !leftActive;
            case UP: return upActive && !downActive;
            case DOWN: return downActive && !upActive;
            case UP_FORWARD: return upActive && forwardActive;
            case UP_BACKWARD: return upActive && backwardActive;
            case UP_LEFT: return upActive && leftActive;
            case UP_RIGHT: return upActive && rightActive;
            case DOWN_FORWARD: return downActive && forwardActive;
            case DOWN_BACKWARD: return downActive && backwardActive;
            case DOWN_LEFT: return downActive && leftActive;
            case DOWN_RIGHT: return downActive && rightActive;
            default: return false;
        }
    }
}
