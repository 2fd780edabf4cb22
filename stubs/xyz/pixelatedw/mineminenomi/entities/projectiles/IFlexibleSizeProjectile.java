// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.entities.projectiles.IFlexibleSizeProjectile: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

public interface IFlexibleSizeProjectile {
    float getSize();
}
