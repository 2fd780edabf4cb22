/*
 * Runs a per-player wing animation state machine on the client, once per tick. tick refreshes the
 * player's FlightView. While the phoenix visual-flight check passes or a flight runtime exists, it
 * advances the animator and lets the current WingState choose a successor from flight and motion
 * readings. It calls the successor's begin method on the animator only when the state's class
 * changes. The get…Amount methods pass on blend values from the FlightView and return 0 while
 * inactive.
 */
package com.galvalix.client.wings;

import com.galvalix.abilities.phoenix.PhoenixFlightSourceHelper;
import com.galvalix.client.flight.FlightView;
import com.galvalix.client.flight.FlightViewManager;
import com.galvalix.client.flight.PhoenixAssaultFlightVisuals;
import com.galvalix.flight.FlightRuntime;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;

public final class PhoenixWingView {
    /**
     * Ticks a new state waits before re-evaluating; because update post-increments, a delay of 2
     * returns the same state on the first three updates and first runs getNext on the fourth.
     */
    private static final int STATE_DELAY = 2;

    private final PhoenixWingAnimator animator = new PhoenixWingAnimator();

    /**
     * Starts as idle; since begin methods fire only on a class change, beginIdle is not called for
     * this initial state.
     */
    private WingState state = new IdleState();
    private boolean active;
    private FlightRuntime runtime;
    private FlightView flightView;

    public void tick(AbstractClientPlayerEntity player) {
        // The FlightView is ticked before its runtime is read, so the runtime used below reflects
        // this tick.
        flightView = FlightViewManager.getOrCreate(player);
        flightView.tick(player);
        runtime = flightView.getRuntime();

        boolean awakened = isPhoenixAwakenedActive(player);
        // Deactivation resets to a fresh idle state and drops the FlightView, so every amount
        // getter returns 0 until the next active tick.
        if (!awakened && runtime == null) {
            active = false;
            this.state = new IdleState();
            flightView = null;
            return;
        }

        this.active = true;
        animator.update();
        // The three arguments are per-axis differences (func_226277_ct_() minus field_70169_q, and
        // so on); getNext uses the middle one as y for its descent and glide checks and all three
        // for getPitch.
        WingState nextState = this.state.update(this.runtime, player, player.func_226277_ct_() - player.field_70169_q, player.func_226278_cu_() - player.field_70167_r, player.func_226281_cx_() - player.field_70166_s);
        // Compares classes, not instances, so a successor of the same class keeps the running
        // animation instead of restarting it.
        if (!this.state.getClass().equals(nextState.getClass())) {
            nextState.beginAnimation(this.animator);
        }
        this.state = nextState;
    }

    public boolean isActive() {
        return active;
    }

    public PhoenixWingAnimator getAnimator() {
        return animator;
    }

    public float getFlyingAmount(float partialTicks) {
        return flightView != null ? flightView.getFlyingAmount(partialTicks) : 0f;
    }

    public float getFastFlightAmount(float partialTicks) {
        return flightView != null ? flightView.getFastFlightAmount(partialTicks) : 0f;
    }

    public float getHoverAmount(float partialTicks) {
        return flightView != null ? flightView.getHoverAmount(partialTicks) : 0f;
    }

    public float getStrafeAmount(float partialTicks) {
        return flightView != null ? flightView.getStrafeAmount(partialTicks) : 0f;
    }

    public float getMovementAmount(float partialTicks) {
        return flightView != null ? flightView.getMovementAmount(partialTicks) : 0f;
    }

    public float getBankAmount(float partialTicks) {
        return flightView != null ? flightView.getBankAmount(partialTicks) : 0f;
    }

    @FunctionalInterface
    private interface AnimationStarter {
        void begin(PhoenixWingAnimator animator);
    }

    private static abstract class WingState {
        private final int stateDelay;
        private final AnimationStarter animationStarter;
        /**
         * Counts update calls on this instance and is never reset, so once past the delay the
         * state re-evaluates every tick until a new instance replaces it.
         */
        private int time;

        protected WingState(AnimationStarter animationStarter) {
            this(STATE_DELAY, animationStarter);
        }

        protected WingState(int stateDelay, AnimationStarter animationStarter) {
            this.stateDelay = stateDelay;
            this.animationStarter = animationStarter;
        }

        public final WingState update(FlightRuntime runtime, AbstractClientPlayerEntity player, double x, double y, double z) {
            if (this.time++ > this.stateDelay) {
                return this.getNext(runtime, player, x, y, z);
            }
            return this;
        }

        public final void beginAnimation(PhoenixWingAnimator animator) {
            animationStarter.begin(animator);
        }

        private WingState getNext(FlightRuntime runtime, AbstractClientPlayerEntity player, double x, double y, double z) {
            // Checks run in a fixed order and the first match wins, e.g. hovering beats any strafe
            // or ascend reading.
            if (runtime != null && runtime.isFlying()) {
                // horizontalSpeed is the length of the first and third components of
                // func_213322_ci(); verticalSpeed is its second component.
                double horizontalSpeed = Math.sqrt(player.func_213322_ci().field_72450_a * player.func_213322_ci().field_72450_a
                        + player.func_213322_ci().field_72449_c * player.func_213322_ci().field_72449_c);
                double verticalSpeed = player.func_213322_ci().field_72448_b;
                double lateralSpeed = PhoenixAssaultFlightVisuals.getLateralMotion(player);
                double movementDot = PhoenixAssaultFlightVisuals.getMovementDot(player);
                int travelTier = PhoenixAssaultFlightVisuals.getTravelTier(player);
                PhoenixAssaultFlightVisuals.AssaultDirection assaultDirection = PhoenixAssaultFlightVisuals.getDirection(player);
                boolean hovering = runtime.isHovering(player, player.func_213322_ci());
                boolean moving = horizontalSpeed > 0.08D || Math.abs(verticalSpeed) > 0.05D
                        || Math.abs(player.field_191988_bg) > 0.08F || Math.abs(player.field_70702_br) > 0.08F;

                // With the awakened visual flight only idle, reverse, cruise and lift are chosen;
                // e.g. travelTier 2 with a non-IDLE, non-BACKWARD direction gives cruise, tier 1
                // gives lift.
                if (isPhoenixAwakenedActive(player)) {
                    if (hovering || travelTier == 0 || assaultDirection == PhoenixAssaultFlightVisuals.AssaultDirection.IDLE) {
                        return createIdle();
                    }
                    if (assaultDirection == PhoenixAssaultFlightVisuals.AssaultDirection.BACKWARD) {
                        return createReverse();
                    }
                    return travelTier > 1 ? createCruise() : createLift();
                }

                if (hovering || !moving && travelTier == 0) {
                    return createIdle();
                }
                // Needs some travel as well: lateralSpeed 0.15 with horizontalSpeed 0.05 and
                // travelTier 0 fails here and falls through.
                if ((lateralSpeed > 0.12D || player.field_70702_br < -0.45F) && (horizontalSpeed > 0.10D || travelTier > 0)) {
                    return createStrafeRight();
                }
                if ((lateralSpeed < -0.12D || player.field_70702_br > 0.45F) && (horizontalSpeed > 0.10D || travelTier > 0)) {
                    return createStrafeLeft();
                }
                // && binds tighter than ||, so ascend needs verticalSpeed above 0.10, or
                // field_191988_bg above 0.20 together with verticalSpeed above 0.04.
                if (verticalSpeed > 0.10D || player.field_191988_bg > 0.20F && verticalSpeed > 0.04D) {
                    return createAscend();
                }
                // Same grouping for descent; within it, glide wins over descend when field_70125_A
                // is at least getPitch and horizontalSpeed exceeds 0.10.
                if (verticalSpeed < -0.10D || player.func_225608_bj_() && verticalSpeed < -0.04D) {
                    if (player.field_70125_A >= this.getPitch(x, y, z) && horizontalSpeed > 0.10D) {
                        return createGlide();
                    }
                    return createDescend();
                }
                // A slighter drop in the y difference can still glide, but needs horizontalSpeed
                // above 0.16.
                if (y < -0.02D && player.field_70125_A >= this.getPitch(x, y, z) && horizontalSpeed > 0.16D) {
                    return createGlide();
                }
                // Readings of movementDot inside ±0.05 skip reverse, cruise and lift here and
                // reach the speed-based fallback.
                if (movementDot < -0.05D && travelTier > 0) {
                    return createReverse();
                }
                if (movementDot > 0.05D && travelTier > 1) {
                    return createCruise();
                }
                if (movementDot > 0.05D && travelTier > 0) {
                    return createLift();
                }
                if (horizontalSpeed > 0.14D || player.field_191988_bg > 0.20F) {
                    return createCruise();
                }
                return createLift();
            }

            // Not flying, or no runtime: a negative y difference goes to getDescent, anything else
            // to getDefault.
            if (y < 0D) {
                return this.getDescent(player);
            }
            return this.getDefault(y);
        }

        /**
         * Negates atan2 of y over the horizontal length and passes it to WingMath.toDegrees; x 1,
         * y -1, z 0 gives -atan2(-1, 1) = π/4 before conversion, so downward motion yields a
         * positive value.
         */
        private float getPitch(double x, double y, double z) {
            return WingMath.toDegrees((float) -Math.atan2(y, MathHelper.func_76133_a(x * x + z * z)));
        }

        protected WingState createLand() {
            return new LandState();
        }

        protected WingState createLift() {
            return new LiftState();
        }

        protected WingState createGlide() {
            return new GlideState();
        }

        protected WingState createCruise() {
            return new CruiseState();
        }

        protected WingState createReverse() {
            return new ReverseState();
        }

        protected WingState createAscend() {
            return new AscendState();
        }

        protected WingState createDescend() {
            return new DescendState();
        }

        protected WingState createStrafeLeft() {
            return new StrafeLeftState();
        }

        protected WingState createStrafeRight() {
            return new StrafeRightState();
        }

        protected WingState createIdle() {
            return new IdleState();
        }

        protected WingState createFall() {
            return new FallState();
        }

        protected WingState getDefault(double y) {
            return this.createIdle();
        }

        protected WingState getDescent(AbstractClientPlayerEntity player) {
            return canLand(player) ? this.createLand() : this.createFall();
        }

        /**
         * Returns true at once when func_233570_aj_() holds; otherwise it checks the block a
         * quarter unit below the player and the one beneath that, and returns true if
         * func_175623_d is false for either.
         */
        private static boolean canLand(AbstractClientPlayerEntity player) {
            if (player.func_233570_aj_()) {
                return true;
            }
            BlockPos below = new BlockPos(
                    player.func_226277_ct_(),
                    player.func_226278_cu_() - 0.25D,
                    player.func_226281_cx_());
            return !player.field_70170_p.func_175623_d(below) || !player.field_70170_p.func_175623_d(below.func_177977_b());
        }
    }

    /**
     * Shared gate for tick, getNext and the manager.
     */
    public static boolean isPhoenixAwakenedActive(PlayerEntity player) {
        return PhoenixFlightSourceHelper.hasWingVisualFlight(player);
    }

    private static final class IdleState extends WingState {
        private IdleState() {
            super(PhoenixWingAnimator::beginIdle);
        }

        /**
         * Each subclass makes its own factory return this, so choosing the same kind keeps the
         * instance and its tick count; other factories still build new instances.
         */
        @Override
        protected WingState createIdle() {
            return this;
        }

        /**
         * Idle leaves only when func_175623_d is true for both blocks; base canLand then reduces
         * to func_233570_aj_(), giving land if it holds and fall otherwise.
         */
        @Override
        protected WingState getDescent(AbstractClientPlayerEntity player) {
            BlockPos below = new BlockPos(
                    player.func_226277_ct_(),
                    player.func_226278_cu_() - 0.25D,
                    player.func_226281_cx_());
            if (player.field_70170_p.func_175623_d(below) && player.field_70170_p.func_175623_d(below.func_177977_b())) {
                return super.getDescent(player);
            }
            return this.createIdle();
        }
    }

    private static final class LiftState extends WingState {
        private LiftState() {
            this(STATE_DELAY);
        }

        private LiftState(int stateDelay) {
            super(stateDelay, PhoenixWingAnimator::beginLift);
        }

        @Override
        protected WingState createLift() {
            return this;
        }

        /**
         * Out of flight and not descending, lift turns into glide rather than idle.
         */
        @Override
        protected WingState getDefault(double y) {
            return y >= 0 ? this.createGlide() : super.getDefault(y);
        }
    }

    private static final class GlideState extends WingState {
        /**
         * The lift entered from glide holds for its first seven updates before re-evaluating,
         * instead of three.
         */
        private static final int LIFT_STATE_DELAY = 6;

        private GlideState() {
            super(PhoenixWingAnimator::beginGlide);
        }

        @Override
        protected WingState createLift() {
            return new LiftState(LIFT_STATE_DELAY);
        }

        @Override
        protected WingState createGlide() {
            return this;
        }
    }

    private static final class CruiseState extends WingState {
        private CruiseState() {
            super(PhoenixWingAnimator::beginCruise);
        }

        @Override
        protected WingState createCruise() {
            return this;
        }

        /**
         * Cruise absorbs lift choices, so a lower travelTier or a weak forward reading keeps
         * cruising.
         */
        @Override
        protected WingState createLift() {
            return this;
        }
    }

    private static final class ReverseState extends WingState {
        private ReverseState() {
            super(PhoenixWingAnimator::beginReverse);
        }

        @Override
        protected WingState createReverse() {
            return this;
        }
    }

    private static final class AscendState extends WingState {
        private AscendState() {
            super(PhoenixWingAnimator::beginAscend);
        }

        @Override
        protected WingState createAscend() {
            return this;
        }
    }

    private static final class DescendState extends WingState {
        private DescendState() {
            super(PhoenixWingAnimator::beginDescend);
        }

        @Override
        protected WingState createDescend() {
            return this;
        }
    }

    private static final class StrafeLeftState extends WingState {
        private StrafeLeftState() {
            super(PhoenixWingAnimator::beginStrafeLeft);
        }

        @Override
        protected WingState createStrafeLeft() {
            return this;
        }
    }

    private static final class StrafeRightState extends WingState {
        private StrafeRightState() {
            super(PhoenixWingAnimator::beginStrafeRight);
        }

        @Override
        protected WingState createStrafeRight() {
            return this;
        }
    }

    private static final class FallState extends WingState {
        private FallState() {
            super(PhoenixWingAnimator::beginFall);
        }

        @Override
        protected WingState createFall() {
            return this;
        }
    }

    private static final class LandState extends WingState {
        private LandState() {
            super(PhoenixWingAnimator::beginLand);
        }

        @Override
        protected WingState createLand() {
            return this;
        }
    }
}
