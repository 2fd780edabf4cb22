// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

public interface IEntityStats {
    double getDoriki();

    void setDoriki(double doriki);

    // The Black Leg fighting style (kicks instead of punches).
    boolean isBlackLeg();

    void setBlackLeg(boolean blackLeg);
}
