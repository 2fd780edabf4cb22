// Stand-in for Minecraft's net.minecraft.util.DamageSource: only what this project calls, written from its callers.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

public class DamageSource {
    public static final DamageSource field_76370_b = new DamageSource("onFire").func_76348_h().func_76361_j();
    public static final DamageSource field_76379_h = new DamageSource("fall").func_76348_h();
    public static final DamageSource field_76377_j = new DamageSource("generic").func_76348_h();
    /**
     * Carries no magic flag here; Minecraft marks this source as magic damage.
     */
    public static final DamageSource field_76376_m = new DamageSource("magic").func_76348_h();

    public final String field_76373_n;
    private boolean unblockable;
    private boolean fire;
    private Entity direct;
    private Entity trueSource;

    public DamageSource(String type) {
        this.field_76373_n = type;
    }

    private static DamageSource entity(String type, Entity direct, Entity trueSource) {
        DamageSource source = new DamageSource(type);
        source.direct = direct;
        source.trueSource = trueSource;
        return source;
    }

    public static DamageSource func_76358_a(LivingEntity mob) {
        return entity("mob", mob, mob);
    }

    public static DamageSource func_76365_a(PlayerEntity player) {
        return entity("player", player, player);
    }

    /**
     * Sets no thorns or magic flag, unlike Minecraft, which marks thorns damage as both.
     */
    public static DamageSource func_92087_a(Entity source) {
        return entity("thorns", source, source);
    }

    public DamageSource func_76348_h() {
        this.unblockable = true;
        return this;
    }

    public DamageSource func_76361_j() {
        this.fire = true;
        return this;
    }

    public boolean func_76363_c() {
        return this.unblockable;
    }

    public boolean func_76347_k() {
        return this.fire;
    }

    public String func_76355_l() {
        return this.field_76373_n;
    }

    public Entity func_76364_f() {
        return this.direct;
    }

    public Entity func_76346_g() {
        return this.trueSource;
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.field_76373_n + ")";
    }
}
