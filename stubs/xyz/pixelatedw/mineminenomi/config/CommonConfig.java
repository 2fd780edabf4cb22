// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.config.CommonConfig: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.config;

public class CommonConfig {
    public static final CommonConfig INSTANCE = new CommonConfig();

    private double dorikiLimit = 10000;
    private float hakiExpLimit = 100;
    private boolean awakeningsEnabled = true;
    private boolean yRestrictionRemoved = false;

    public double getDorikiLimit() {
        return this.dorikiLimit;
    }

    public float getHakiExpLimit() {
        return this.hakiExpLimit;
    }

    public boolean hasAwakeningsEnabled() {
        return this.awakeningsEnabled;
    }

    public boolean hasYRestrictionRemoved() {
        return this.yRestrictionRemoved;
    }
}
