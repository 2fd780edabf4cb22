// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModAbilities: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Arrays;
import net.minecraft.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.abilities.HookGrabAbility;
import xyz.pixelatedw.mineminenomi.abilities.LogiaHeatImmunityAbility;
import xyz.pixelatedw.mineminenomi.abilities.bomu.ExplosivePunchAbility;
import xyz.pixelatedw.mineminenomi.abilities.bomu.KickBombAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GearFifthAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoDawnWhipAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoGigantAbility;
import xyz.pixelatedw.mineminenomi.abilities.gura.GekishinAbility;
import xyz.pixelatedw.mineminenomi.abilities.gura.KabutowariAbility;
import xyz.pixelatedw.mineminenomi.abilities.gura.ShimaYurashiAbility;
import xyz.pixelatedw.mineminenomi.abilities.gura.ShingenNoIchigekiAbility;
import xyz.pixelatedw.mineminenomi.abilities.gura.TenchiMeidoAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.HieImmunityAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.HieLogiaAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.HieTravelAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceAgeAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBallAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockAvalancheAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPartisanAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPheasantAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceSaberAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceTimeAbility;
import xyz.pixelatedw.mineminenomi.abilities.ito.BlackKnightAbility;
import xyz.pixelatedw.mineminenomi.abilities.ito.FullbrightAbility;
import xyz.pixelatedw.mineminenomi.abilities.ito.KumoNoSugakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.ito.OverheatAbility;
import xyz.pixelatedw.mineminenomi.abilities.ito.ParasiteAbility;
import xyz.pixelatedw.mineminenomi.abilities.ito.SoraNoMichiAbility;
import xyz.pixelatedw.mineminenomi.abilities.ito.TamaitoAbility;
import xyz.pixelatedw.mineminenomi.abilities.ito.TorikagoAbility;
import xyz.pixelatedw.mineminenomi.abilities.kira.BrilliantPunkAbility;
import xyz.pixelatedw.mineminenomi.abilities.kira.DiamondBodyAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HibashiraAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HidarumaAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HiganAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HikenAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.JujikaAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.KyokaenAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.MeraLogiaAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardHeavyPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardWalkPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AllosaurusHeavyPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AllosaurusWalkPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus.BrachiosaurusGuardPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus.BrachiosaurusHeavyPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.ushigiraffe.GiraffeHeavyPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.ushigiraffe.GiraffeWalkPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.suna.BarjanAbility;
import xyz.pixelatedw.mineminenomi.abilities.suna.DesertGirasoleAbility;
import xyz.pixelatedw.mineminenomi.abilities.suna.GroundDeathAbility;
import xyz.pixelatedw.mineminenomi.abilities.suna.SunaFlyAbility;
import xyz.pixelatedw.mineminenomi.abilities.suna.SunaLogiaAbility;
import xyz.pixelatedw.mineminenomi.abilities.suna.SunaTravelAbility;
import xyz.pixelatedw.mineminenomi.abilities.supa.AtomicRushAbility;
import xyz.pixelatedw.mineminenomi.abilities.supa.AtomicSpurtAbility;
import xyz.pixelatedw.mineminenomi.abilities.supa.SparClawAbility;
import xyz.pixelatedw.mineminenomi.abilities.supa.SparklingDaisyAbility;
import xyz.pixelatedw.mineminenomi.abilities.supa.SpiderAbility;
import xyz.pixelatedw.mineminenomi.abilities.supa.SpiralHollowAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixAssaultPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixFlightAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixFlyPointAbility;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

// The original devil fruits (their abilities go to ModRegistries.registerDevilFruit) and the original abilities, registered as mineminenomi:<id>.
public class ModAbilities {
    public static final DeferredRegister<AbilityCore<?>> ABILITIES = DeferredRegister.create(ModRegistries.ABILITIES, "mineminenomi");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "mineminenomi");

    /**
     * Only these fifteen fruits are registered, each with the abilities listed after its name,
     * while the Mine Mine no Mi mod itself has many more devil fruits and abilities.
     */
    public static final AkumaNoMiItem HIE_HIE_NO_MI = fruit("hie_hie_no_mi", "Hie Hie no Mi", HieLogiaAbility.INSTANCE, HieImmunityAbility.INSTANCE,
            HieTravelAbility.INSTANCE, IceBallAbility.INSTANCE, IceBlockPartisanAbility.INSTANCE, IceBlockPheasantAbility.INSTANCE, IceTimeAbility.INSTANCE,
            IceSaberAbility.INSTANCE, IceBlockAvalancheAbility.INSTANCE, IceAgeAbility.INSTANCE);
    public static final AkumaNoMiItem MERA_MERA_NO_MI = fruit("mera_mera_no_mi", "Mera Mera no Mi", MeraLogiaAbility.INSTANCE, LogiaHeatImmunityAbility.INSTANCE,
            HikenAbility.INSTANCE, HiganAbility.INSTANCE, HidarumaAbility.INSTANCE, JujikaAbility.INSTANCE, KyokaenAbility.INSTANCE, HibashiraAbility.INSTANCE,
            DaiEnkaiAbility.INSTANCE);
    public static final AkumaNoMiItem BOMU_BOMU_NO_MI = fruit("bomu_bomu_no_mi", "Bomu Bomu no Mi", ExplosivePunchAbility.INSTANCE, KickBombAbility.INSTANCE);
    public static final AkumaNoMiItem HITO_HITO_NO_MI = fruit("hito_hito_no_mi", "Hito Hito no Mi");
    public static final AkumaNoMiItem GURA_GURA_NO_MI = fruit("gura_gura_no_mi", "Gura Gura no Mi", GekishinAbility.INSTANCE, ShingenNoIchigekiAbility.INSTANCE,
            TenchiMeidoAbility.INSTANCE, ShimaYurashiAbility.INSTANCE, KabutowariAbility.INSTANCE);
    public static final AkumaNoMiItem ITO_ITO_NO_MI = fruit("ito_ito_no_mi", "Ito Ito no Mi", ParasiteAbility.INSTANCE, SoraNoMichiAbility.INSTANCE,
            TamaitoAbility.INSTANCE, FullbrightAbility.INSTANCE, OverheatAbility.INSTANCE, KumoNoSugakiAbility.INSTANCE, TorikagoAbility.INSTANCE,
            BlackKnightAbility.INSTANCE);
    public static final AkumaNoMiItem KIRA_KIRA_NO_MI = fruit("kira_kira_no_mi", "Kira Kira no Mi", DiamondBodyAbility.INSTANCE, BrilliantPunkAbility.INSTANCE);
    public static final AkumaNoMiItem SUNA_SUNA_NO_MI = fruit("suna_suna_no_mi", "Suna Suna no Mi", SunaLogiaAbility.INSTANCE, SunaTravelAbility.INSTANCE,
            SunaFlyAbility.INSTANCE, GroundDeathAbility.INSTANCE, DesertGirasoleAbility.INSTANCE, BarjanAbility.INSTANCE, HookGrabAbility.INSTANCE);
    public static final AkumaNoMiItem SUPA_SUPA_NO_MI = fruit("supa_supa_no_mi", "Supa Supa no Mi", SparClawAbility.INSTANCE, SpiralHollowAbility.INSTANCE,
            SparklingDaisyAbility.INSTANCE, AtomicSpurtAbility.INSTANCE, AtomicRushAbility.INSTANCE, SpiderAbility.INSTANCE);
    public static final AkumaNoMiItem NEKO_NEKO_NO_MI_LEOPARD = fruit("neko_neko_no_mi_leopard", "Neko Neko no Mi, Model: Leopard",
            LeopardHeavyPointAbility.INSTANCE, LeopardWalkPointAbility.INSTANCE, ClawStrikeAbility.INSTANCE);
    public static final AkumaNoMiItem TORI_TORI_NO_MI_PHOENIX = fruit("tori_tori_no_mi_phoenix", "Tori Tori no Mi, Model: Phoenix",
            PhoenixFlightAbility.INSTANCE, PhoenixFlyPointAbility.INSTANCE, PhoenixAssaultPointAbility.INSTANCE);
    public static final AkumaNoMiItem RYU_RYU_NO_MI_ALLOSAURUS = fruit("ryu_ryu_no_mi_allosaurus", "Ryu Ryu no Mi, Model: Allosaurus",
            AllosaurusWalkPointAbility.INSTANCE, AllosaurusHeavyPointAbility.INSTANCE);
    public static final AkumaNoMiItem RYU_RYU_NO_MI_BRACHIOSAURUS = fruit("ryu_ryu_no_mi_brachiosaurus", "Ryu Ryu no Mi, Model: Brachiosaurus",
            BrachiosaurusGuardPointAbility.INSTANCE, BrachiosaurusHeavyPointAbility.INSTANCE);
    public static final AkumaNoMiItem USHI_USHI_NO_MI_GIRAFFE = fruit("ushi_ushi_no_mi_giraffe", "Ushi Ushi no Mi, Model: Giraffe",
            GiraffeHeavyPointAbility.INSTANCE, GiraffeWalkPointAbility.INSTANCE);
    public static final AkumaNoMiItem GOMU_GOMU_NO_MI = fruit("gomu_gomu_no_mi", "Gomu Gomu no Mi", GearFifthAbility.INSTANCE,
            GomuGomuNoGigantAbility.INSTANCE, GomuGomuNoDawnWhipAbility.INSTANCE);

    static {
        ability("hie_logia", HieLogiaAbility.INSTANCE);
        ability("hie_immunity", HieImmunityAbility.INSTANCE);
        ability("hie_travel", HieTravelAbility.INSTANCE);
        ability("ice_ball", IceBallAbility.INSTANCE);
        ability("ice_block_partisan", IceBlockPartisanAbility.INSTANCE);
        ability("ice_block_pheasant", IceBlockPheasantAbility.INSTANCE);
        ability("ice_time", IceTimeAbility.INSTANCE);
        ability("ice_saber", IceSaberAbility.INSTANCE);
        ability("ice_block_avalanche", IceBlockAvalancheAbility.INSTANCE);
        ability("ice_age", IceAgeAbility.INSTANCE);
        ability("mera_logia", MeraLogiaAbility.INSTANCE);
        ability("logia_heat_immunity", LogiaHeatImmunityAbility.INSTANCE);
        ability("hiken", HikenAbility.INSTANCE);
        ability("higan", HiganAbility.INSTANCE);
        ability("hidaruma", HidarumaAbility.INSTANCE);
        ability("jujika", JujikaAbility.INSTANCE);
        ability("kyokaen", KyokaenAbility.INSTANCE);
        ability("hibashira", HibashiraAbility.INSTANCE);
        ability("dai_enkai", DaiEnkaiAbility.INSTANCE);
        ability("explosive_punch", ExplosivePunchAbility.INSTANCE);
        ability("kick_bomb", KickBombAbility.INSTANCE);
        ability("gekishin", GekishinAbility.INSTANCE);
        ability("shingen_no_ichigeki", ShingenNoIchigekiAbility.INSTANCE);
        ability("tenchi_meido", TenchiMeidoAbility.INSTANCE);
        ability("shima_yurashi", ShimaYurashiAbility.INSTANCE);
        ability("kabutowari", KabutowariAbility.INSTANCE);
        ability("parasite", ParasiteAbility.INSTANCE);
        ability("sora_no_michi", SoraNoMichiAbility.INSTANCE);
        ability("tamaito", TamaitoAbility.INSTANCE);
        ability("fullbright", FullbrightAbility.INSTANCE);
        ability("overheat", OverheatAbility.INSTANCE);
        ability("kumo_no_sugaki", KumoNoSugakiAbility.INSTANCE);
        ability("torikago", TorikagoAbility.INSTANCE);
        ability("black_knight", BlackKnightAbility.INSTANCE);
        ability("diamond_body", DiamondBodyAbility.INSTANCE);
        ability("brilliant_punk", BrilliantPunkAbility.INSTANCE);
        ability("suna_logia", SunaLogiaAbility.INSTANCE);
        ability("suna_travel", SunaTravelAbility.INSTANCE);
        ability("suna_fly", SunaFlyAbility.INSTANCE);
        ability("ground_death", GroundDeathAbility.INSTANCE);
        ability("desert_girasole", DesertGirasoleAbility.INSTANCE);
        ability("barjan", BarjanAbility.INSTANCE);
        ability("hook_grab", HookGrabAbility.INSTANCE);
        ability("spar_claw", SparClawAbility.INSTANCE);
        ability("spiral_hollow", SpiralHollowAbility.INSTANCE);
        ability("sparkling_daisy", SparklingDaisyAbility.INSTANCE);
        ability("atomic_spurt", AtomicSpurtAbility.INSTANCE);
        ability("atomic_rush", AtomicRushAbility.INSTANCE);
        ability("spider", SpiderAbility.INSTANCE);
        ability("leopard_heavy_point", LeopardHeavyPointAbility.INSTANCE);
        ability("leopard_walk_point", LeopardWalkPointAbility.INSTANCE);
        ability("claw_strike", ClawStrikeAbility.INSTANCE);
        ability("phoenix_flight", PhoenixFlightAbility.INSTANCE);
        ability("phoenix_fly_point", PhoenixFlyPointAbility.INSTANCE);
        ability("phoenix_assault_point", PhoenixAssaultPointAbility.INSTANCE);
        ability("allosaurus_walk_point", AllosaurusWalkPointAbility.INSTANCE);
        ability("allosaurus_heavy_point", AllosaurusHeavyPointAbility.INSTANCE);
        ability("brachiosaurus_guard_point", BrachiosaurusGuardPointAbility.INSTANCE);
        ability("brachiosaurus_heavy_point", BrachiosaurusHeavyPointAbility.INSTANCE);
        ability("giraffe_heavy_point", GiraffeHeavyPointAbility.INSTANCE);
        ability("giraffe_walk_point", GiraffeWalkPointAbility.INSTANCE);
        ability("gear_fifth", GearFifthAbility.INSTANCE);
        ability("gomu_gomu_no_gigant", GomuGomuNoGigantAbility.INSTANCE);
        ability("gomu_gomu_no_dawn_whip", GomuGomuNoDawnWhipAbility.INSTANCE);
    }

    private static AkumaNoMiItem fruit(String id, String name, AbilityCore<?>... abilities) {
        AkumaNoMiItem fruit = new AkumaNoMiItem(name);
        ITEMS.register(id, () -> fruit);
        ModRegistries.registerDevilFruit("mineminenomi:" + id, fruit, Arrays.asList(abilities));
        return fruit;
    }

    private static void ability(String id, AbilityCore<?> core) {
        ABILITIES.register(id, () -> core);
    }

    // Puts everything of Mine Mine no Mi's own (fruits, abilities, effects, entities, attributes, sounds, particles, morphs, packets) on the mod bus.
    public static void register(IEventBus modBus) {
        ABILITIES.register(modBus);
        ITEMS.register(modBus);
        ModEffects.register(modBus);
        ModEntities.register(modBus);
        ModAttributes.register(modBus);
        ModSounds.register(modBus);
        ModParticleTypes.register(modBus);
        ModMorphs.register(modBus);
        WyNetwork.register();
    }
}
