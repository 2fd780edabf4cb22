/*
 * Tracks one player's flight animation state tick by tick. It keeps a 0 to 20 ramp of ticks spent
 * flying, which a Bezier curve shapes into a blend amount, and a streak counter of fast straight
 * flight that drives a second, delayed blend. tick must run once per game tick, and it stores the
 * previous counters before changing them so the two amount getters can interpolate with the
 * partial-tick delta. The flying flag is copied from player.field_71075_bZ.field_75100_b on each
 * tick and may then be cleared here.
 */
package com.galvalix.flight;

import com.galvalix.client.wings.CubicBezier;
import com.galvalix.client.wings.WingMath;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;

public class FlightRuntime
{
    private static final CubicBezier FLY_AMOUNT_CURVE = new CubicBezier(0.37F, 0.13F, 0.30F, 1.12F);
    private static final int INITIAL_TIME_FLYING = 0;
    private static final int MAX_TIME_FLYING = 20;
    private static final int FAST_FLIGHT_REQUIRED_TICKS = 100;
    private static final double FAST_FLIGHT_MIN_SPEED = 0.42D;
    private static final float FAST_FLIGHT_MAX_TURN_DELTA = 2.5F;

    private int prevTimeFlying = INITIAL_TIME_FLYING;
    private int timeFlying = INITIAL_TIME_FLYING;
    private int prevFastFlightTicks;
    private int fastFlightTicks;
    private boolean flying;

    public void syncFlyingState(PlayerEntity player)
    {
        this.flying = player.field_71075_bZ.field_75100_b;
    }

    public boolean isFlying()
    {
        return this.flying;
    }

    public float getFlyingAmount(float delta)
    {
        // Example: timeFlying moving from 10 to 11 at delta 0.5 gives 10.5 / 20 = 0.525 as the
        // curve input.
        return FLY_AMOUNT_CURVE.eval(WingMath.lerp(this.prevTimeFlying, this.timeFlying, delta) / (float)MAX_TIME_FLYING);
    }

    public float getFastFlightAmount(float delta)
    {
        float ticks = WingMath.lerp(this.prevFastFlightTicks, this.fastFlightTicks, delta);
        // With the streak capped at 110, this yields 0 below 100 and then (ticks - 100) / 8, so
        // 104 gives 0.5 and 108 reaches 1.
        if(ticks < FAST_FLIGHT_REQUIRED_TICKS)
        {
            return 0.0F;
        }
        // Fades in over 8 ticks once the required streak is reached
        return MathHelper.func_76131_a((ticks - FAST_FLIGHT_REQUIRED_TICKS) / 8.0F, 0.0F, 1.0F);
    }

    public boolean isActive()
    {
        // This stays true while timeFlying ramps back down after flight ends, so the manager keeps
        // the runtime until the blend reaches zero.
        return this.flying || this.timeFlying > INITIAL_TIME_FLYING;
    }

    public void tick(PlayerEntity player, boolean hasFlightControl)
    {
        this.syncFlyingState(player);
        // This overrides the flag read just above, so a player without flight control ramps down
        // even if field_75100_b is still set.
        if(!hasFlightControl && player.func_70613_aW())
        {
            this.flying = false;
        }
        else
        {
            this.onWornUpdate(player);
        }

        // The snapshots are taken after the flag is settled but before the counters change, so
        // interpolation always spans exactly the last step.
        this.prevTimeFlying = this.timeFlying;
        this.prevFastFlightTicks = this.fastFlightTicks;

        if(this.flying)
        {
            // The ramp rises one per tick up to 20, and only once it is full can the second check
            // end flight, which starts the ramp down on the next tick.
            if(this.timeFlying < MAX_TIME_FLYING)
            {
                this.timeFlying++;
            }
            else if(player.func_175144_cb() && player.func_233570_aj_())
            {
                this.flying = false;
            }

            this.updateFastFlightTicks(player);
        }
        else if(this.timeFlying > INITIAL_TIME_FLYING)
        {
            this.timeFlying--;
            // The streak resets at once, so the fast-flight blend falls from its previous value to
            // 0 within a single tick.
            this.fastFlightTicks = 0;
        }
    }

    /**
     * Subclass hook; the base version zeroes field_70143_R whenever func_70613_aW() is true.
     */
    protected void onWornUpdate(PlayerEntity player)
    {
        if(player.func_70613_aW())
        {
            player.field_70143_R = 0.0F;
        }
    }

    private void updateFastFlightTicks(PlayerEntity player)
    {
        if(this.isFastStraightFlight(player))
        {
            // The cap of 110 sits ten past the threshold, which is enough for the 8-tick fade to
            // reach 1 and stops the counter from growing without bound.
            this.fastFlightTicks = Math.min(this.fastFlightTicks + 1, FAST_FLIGHT_REQUIRED_TICKS + 10);
        }
        else
        {
            this.fastFlightTicks = 0;
        }
    }

    private boolean isFastStraightFlight(PlayerEntity player)
    {
        // All five conditions must hold at once; motion (0.3, y, 0.3), for example, gives a
        // horizontal speed of about 0.424, just over 0.42.
        Vector3d motion = player.func_213322_ci();
        double horizontalSpeed = Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
        float turnDelta = Math.abs(MathHelper.func_76142_g(player.field_70177_z - player.field_70126_B));
        return horizontalSpeed >= FAST_FLIGHT_MIN_SPEED
            && player.field_191988_bg > 0.9F
            && Math.abs(player.field_70702_br) < 0.05F
            && !player.func_225608_bj_()
            && turnDelta <= FAST_FLIGHT_MAX_TURN_DELTA;
    }

    public boolean isHovering(PlayerEntity player, Vector3d motion)
    {
        // Motion is passed in rather than read from the player, so callers decide which motion
        // vector is tested against the 0.03 limits.
        if(!this.flying)
        {
            return false;
        }

        double horizontalSpeed = Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
        return Math.abs(player.field_191988_bg) < 0.05F
            && Math.abs(player.field_70702_br) < 0.05F
            && horizontalSpeed < 0.03D
            && Math.abs(motion.field_72448_b) < 0.03D;
    }
}
