// Stand-in for Minecraft's net.minecraft.client.entity.player.ClientPlayerEntity: only what this project calls, written from its callers.
package net.minecraft.client.entity.player;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.FoodStats;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;

// Mirror of the server player (same UUID and name): sync() copies pose; health, effects, items, food, data are read through.
public class ClientPlayerEntity extends AbstractClientPlayerEntity {
    private final PlayerEntity server;

    /**
     * Unlike the real client player, this one is built from a server player, taking its UUID and
     * name, and registers player info with the "default" skin.
     */
    public ClientPlayerEntity(ClientWorld world, PlayerEntity server) {
        super(world, server.func_110124_au(), server.logName());
        this.server = server;
        Minecraft.func_71410_x().func_147114_u().addPlayer(server.func_110124_au(), new NetworkPlayerInfo(server.func_110124_au(), "default"));
        sync();
    }

    public PlayerEntity server() {
        return server;
    }

    public void sync() {
        PlayerEntity s = server;
        field_70169_q = s.field_70169_q;
        field_70167_r = s.field_70167_r;
        field_70166_s = s.field_70166_s;
        field_70142_S = s.field_70142_S;
        field_70137_T = s.field_70137_T;
        field_70136_U = s.field_70136_U;
        func_70107_b(s.func_226277_ct_(), s.func_226278_cu_(), s.func_226281_cx_());
        field_70177_z = s.field_70177_z;
        field_70125_A = s.field_70125_A;
        field_70126_B = s.field_70126_B;
        field_70127_C = s.field_70127_C;
        field_70759_as = s.field_70759_as;
        field_70758_at = s.field_70758_at;
        field_70761_aq = s.field_70761_aq;
        field_70760_ar = s.field_70760_ar;
        field_70733_aJ = s.field_70733_aJ;
        field_70702_br = s.field_70702_br;
        field_191988_bg = s.field_191988_bg;
        field_70143_R = s.field_70143_R;
        field_70173_aa = s.field_70173_aa;
        func_213317_d(s.func_213322_ci());
        func_230245_c_(s.func_233570_aj_());
        func_189654_d(s.func_189652_ae());
        func_226284_e_(s.func_225608_bj_());
        func_70031_b(s.func_70051_ag());
        // Flying as the abilities packets leave it on both sides: the double jump the server kept and the allowance it sent.
        field_71075_bZ.field_75100_b = s.field_71075_bZ.field_75100_b;
        field_71075_bZ.field_75101_c = s.field_71075_bZ.field_75101_c;
        if (func_213283_Z() != s.func_213283_Z()) {
            func_213301_b(s.func_213283_Z());
        }
    }

    @Override
    public float func_110143_aJ() {
        // While the superclass constructor runs, server is still null, so these two fall back to
        // the entity's own values; afterwards they read the server player's values.
        return server == null ? super.func_110143_aJ() : server.func_110143_aJ();
    }

    @Override
    public float func_110138_aP() {
        return server == null ? super.func_110138_aP() : server.func_110138_aP();
    }

    @Override
    public int func_70658_aO() {
        return server.func_70658_aO();
    }

    @Override
    public Collection<EffectInstance> func_70651_bq() {
        return server.func_70651_bq();
    }

    @Override
    public boolean func_70644_a(Effect effect) {
        return server.func_70644_a(effect);
    }

    @Override
    public EffectInstance func_70660_b(Effect effect) {
        return server.func_70660_b(effect);
    }

    @Override
    public ItemStack func_184586_b(Hand hand) {
        return server.func_184586_b(hand);
    }

    @Override
    public ItemStack func_184614_ca() {
        return server.func_184614_ca();
    }

    @Override
    public HandSide func_184591_cq() {
        return server.func_184591_cq();
    }

    @Override
    public FoodStats func_71024_bL() {
        return server.func_71024_bL();
    }

    @Override
    public CompoundNBT getPersistentData() {
        return server.getPersistentData();
    }

    @Override
    public boolean func_70027_ad() {
        return server.func_70027_ad();
    }
}
