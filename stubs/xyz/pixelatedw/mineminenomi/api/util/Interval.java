// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.util.Interval: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.util;

public class Interval {
    private final int interval;
    private int tick;

    public Interval(int interval) {
        this.interval = interval;
        this.tick = interval;
    }

    // True once every `interval` calls: the call that brings the counter to zero.
    public boolean canTick() {
        if (--this.tick <= 0) {
            this.tick = this.interval;
            return true;
        }
        return false;
    }

    public void restartIntervalToZero() {
        this.tick = 0;
    }
}
