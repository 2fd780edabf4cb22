// Stand-in for Forge's net.minecraftforge.event.world.ExplosionEvent: only what this project calls, written from its callers.
package net.minecraftforge.event.world;

import java.util.List;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Event;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;

// Every explosion of this project is a Mine Mine no Mi ExplosionAbility, which the stand-in uses as the explosion type.
public class ExplosionEvent extends Event {
    private final World world;
    private final ExplosionAbility explosion;

    public ExplosionEvent(World world, ExplosionAbility explosion) {
        this.world = world;
        this.explosion = explosion;
    }

    public World getWorld() {
        return world;
    }

    public ExplosionAbility getExplosion() {
        return explosion;
    }

    // The list is the explosion's own: clearing the blocks spares them.
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affectedBlocks;

        public Detonate(World world, ExplosionAbility explosion, List<BlockPos> affectedBlocks) {
            super(world, explosion);
            this.affectedBlocks = affectedBlocks;
        }

        public List<BlockPos> getAffectedBlocks() {
            return affectedBlocks;
        }
    }
}
