/*
 * Queues this mod's ability cores into the mineminenomi ability registry and gives other code a
 * typed handle to each. When the class is first touched, Java runs its static field initialisers
 * top to bottom. ABILITIES is created first, then each field adds one id and one supplier to it,
 * but nothing reaches the registry yet. The caller must then pass the mod event bus to register,
 * so the deferred register hands every queued supplier to the registry when its registration event
 * fires. Only after that event do the RegistryObject fields resolve to their AbilityCore.
 */
package com.galvalix.init;

import com.galvalix.GalvaLix;
import com.galvalix.abilities.bomu.BombCoatingAbility;
import com.galvalix.abilities.bomu.BombEnergyPassive;
import com.galvalix.abilities.bomu.BombStepAbility;
import com.galvalix.abilities.bomu.ExplosiveBodyCoatingAbility;
import com.galvalix.abilities.bomu.ExplosivePunchReworkAbility;
import com.galvalix.abilities.giraffe.GiraffeNeckStrikeAbility;
import com.galvalix.abilities.gura.GekishinReworkAbility;
import com.galvalix.abilities.gura.GuraCoatingAbility;
import com.galvalix.abilities.gura.GuraDestructionToggleAbility;
import com.galvalix.abilities.gura.GuraImmunityReworkAbility;
import com.galvalix.abilities.gura.GureppoAbility;
import com.galvalix.abilities.gura.KabutowariReworkAbility;
import com.galvalix.abilities.gura.ShimaYurashiReworkAbility;
import com.galvalix.abilities.gura.ShingenNoIchigekiReworkAbility;
import com.galvalix.abilities.gura.TenchiMeidoReworkAbility;
import com.galvalix.abilities.hito.AnalystFormAbility;
import com.galvalix.abilities.hito.BruteFormAbility;
import com.galvalix.abilities.hito.HardeningAbility;
import com.galvalix.abilities.hito.MartialFormAbility;
import com.galvalix.abilities.hito.PerfectHumanPassive;
import com.galvalix.abilities.hito.SprinterFormAbility;
import com.galvalix.abilities.hito.StrainPassive;
import com.galvalix.abilities.hito.TitanFormAbility;
import com.galvalix.abilities.ice.IceAgeReworkAbility;
import com.galvalix.abilities.ice.IceBallReworkAbility;
import com.galvalix.abilities.ice.IceBlockPartisanReworkAbility;
import com.galvalix.abilities.ice.IceBlockPheasantReworkAbility;
import com.galvalix.abilities.ice.IceMeterPassive;
import com.galvalix.abilities.ice.IceSaberReworkAbility;
import com.galvalix.abilities.ice.IceTimeReworkAbility;
import com.galvalix.abilities.ito.BlackKnightReworkAbility;
import com.galvalix.abilities.ito.FullbrightReworkAbility;
import com.galvalix.abilities.ito.KumoNoSugakiReworkAbility;
import com.galvalix.abilities.ito.OverheatReworkAbility;
import com.galvalix.abilities.ito.ParasiteReworkAbility;
import com.galvalix.abilities.ito.RazorFlossWhirlwindAbility;
import com.galvalix.abilities.ito.SoraNoMichiReworkAbility;
import com.galvalix.abilities.ito.StringCoatingAbility;
import com.galvalix.abilities.ito.StringMeterPassive;
import com.galvalix.abilities.ito.StringWhipAbility;
import com.galvalix.abilities.ito.TamaitoReworkAbility;
import com.galvalix.abilities.ito.TorikagoReworkAbility;
import com.galvalix.abilities.kira.BrilliantPunkReworkAbility;
import com.galvalix.abilities.kira.DiamondBodyReworkAbility;
import com.galvalix.abilities.leopard.ClawStrikeAbility;
import com.galvalix.abilities.leopard.LeopardAwakeningHeavyAbility;
import com.galvalix.abilities.leopard.LeopardAwakeningPassive;
import com.galvalix.abilities.leopard.LeopardAwakeningWalkAbility;
import com.galvalix.abilities.leopard.LeopardHeavyPointReworkAbility;
import com.galvalix.abilities.leopard.LeopardWalkPointReworkAbility;
import com.galvalix.abilities.mera.DaiEnkaiReworkAbility;
import com.galvalix.abilities.mera.FlameMeterPassive;
import com.galvalix.abilities.mera.HeatDashReworkAbility;
import com.galvalix.abilities.mera.HibashiraReworkAbility;
import com.galvalix.abilities.mera.HidarumaReworkAbility;
import com.galvalix.abilities.mera.HiganReworkAbility;
import com.galvalix.abilities.mera.HikenReworkAbility;
import com.galvalix.abilities.mera.JujikaReworkAbility;
import com.galvalix.abilities.mera.KyokaenReworkAbility;
import com.galvalix.abilities.mera.MementoMoriPassive;
import com.galvalix.abilities.phoenix.AwakenedBlueBirdAbility;
import com.galvalix.abilities.phoenix.AwakenedFlamesOfRegenerationAbility;
import com.galvalix.abilities.phoenix.AwakenedFujiazamiAbility;
import com.galvalix.abilities.phoenix.AwakenedPhoenixGoenAbility;
import com.galvalix.abilities.phoenix.AwakenedSaiseiNoHonoAbility;
import com.galvalix.abilities.phoenix.AwakenedTenseiNoSoenAbility;
import com.galvalix.abilities.phoenix.BlueKickAbility;
import com.galvalix.abilities.phoenix.BlueScytheAbility;
import com.galvalix.abilities.phoenix.BlueSeekerAbility;
import com.galvalix.abilities.phoenix.HooinAbility;
import com.galvalix.abilities.phoenix.NagiAbility;
import com.galvalix.abilities.phoenix.OngulAbility;
import com.galvalix.abilities.phoenix.PhoenixAwakenedAbility;
import com.galvalix.abilities.phoenix.PhoenixAwakenedFlightAbility;
import com.galvalix.abilities.phoenix.PhoenixBrandAbility;
import com.galvalix.abilities.phoenix.PhoenixDiveAbility;
import com.galvalix.abilities.phoenix.PhoenixHealingAuraPassive;
import com.galvalix.abilities.ryuallosaurus.AllosaurusHeavyReworkAbility;
import com.galvalix.abilities.ryuallosaurus.AllosaurusWalkReworkAbility;
import com.galvalix.abilities.ryuallosaurus.GalvanizedPassive;
import com.galvalix.abilities.ryuallosaurus.ZoanHungerPassive;
import com.galvalix.abilities.ryubrachiosaurus.BrachiosaurusGuardReworkAbility;
import com.galvalix.abilities.ryubrachiosaurus.BrachiosaurusHeavyReworkAbility;
import com.galvalix.abilities.suna.BarjanReworkAbility;
import com.galvalix.abilities.suna.DesatoStormAbility;
import com.galvalix.abilities.suna.DesertGirasoleReworkAbility;
import com.galvalix.abilities.suna.GroundDeathReworkAbility;
import com.galvalix.abilities.suna.HookGrabReworkAbility;
import com.galvalix.abilities.suna.SunaImmunityReworkAbility;
import com.galvalix.abilities.supa.AtomicRushAbility;
import com.galvalix.abilities.supa.AtomicSpurtAbility;
import com.galvalix.abilities.supa.SparClawAbility;
import com.galvalix.abilities.supa.SparklingDaisyAbility;
import com.galvalix.abilities.supa.SpiderAbility;
import com.galvalix.abilities.supa.SpiralHollowAbility;
import com.galvalix.abilities.supa.SteelMeterPassive;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Every member is static and the class keeps no other state. The fields serve as constants, so
 * code can reach an ability through a handle such as ModAbilities.ICE_METER instead of spelling
 * its id.
 */
public class ModAbilities {

    /**
     * Every name below gets the "galvalix" namespace, so "ice_meter" becomes
     * "galvalix:ice_meter". Each name has to be unique in this register. A repeat throws while
     * the class initialises, which stops every entry here from loading. Names also have to meet
     * resource path rules: lowercase letters, digits, '_', '-', '.' and '/'. Changing this
     * namespace or a name changes the id that the registry looks the ability up by.
     */
    public static final DeferredRegister<AbilityCore<?>> ABILITIES =
            DeferredRegister.create(ModRegistries.ABILITIES, "galvalix");

    /**
     * ABILITIES must stay declared above this and every later field, because static initialisers
     * run in source order. An entry moved above it would call register on a null field, and class
     * initialisation would fail with a NullPointerException. The lambda reads
     * IceMeterPassive.INSTANCE only when the registry calls it, so loading ModAbilities does not
     * by itself initialise IceMeterPassive.
     */
    public static final RegistryObject<AbilityCore<IceMeterPassive>> ICE_METER =
            ABILITIES.register("ice_meter", () -> IceMeterPassive.INSTANCE);

    /**
     * Each field's type argument has to agree with its supplier. register takes its type from the
     * declared RegistryObject<AbilityCore<FlameMeterPassive>>, so this line compiles only if
     * FlameMeterPassive.INSTANCE can be assigned to AbilityCore<FlameMeterPassive>.
     */
    public static final RegistryObject<AbilityCore<FlameMeterPassive>> FLAME_METER =
            ABILITIES.register("flame_meter", () -> FlameMeterPassive.INSTANCE);

    /**
     * steel_meter is declared beside the other meter passives although SteelMeterPassive comes
     * from the supa package. Lookups go by id, so where a field sits in this class does not change
     * how the ability is found.
     */
    public static final RegistryObject<AbilityCore<SteelMeterPassive>> STEEL_METER =
            ABILITIES.register("steel_meter", () -> SteelMeterPassive.INSTANCE);

    /**
     * A RegistryObject is only a handle, and calling get on it before the registry event has run
     * finds no ability. Code that runs at class load time, such as another static initialiser,
     * should keep the handle and resolve it later.
     */
    public static final RegistryObject<AbilityCore<MementoMoriPassive>> MEMENTO_MORI =
            ABILITIES.register("memento_mori", () -> MementoMoriPassive.INSTANCE);

    /**
     * The mera entries from here down to dai_enkai_rework all end in _rework, and that suffix is
     * part of the key. hiken_rework is stored as galvalix:hiken_rework, so a bare galvalix:hiken
     * does not match it.
     */
    public static final RegistryObject<AbilityCore<HikenReworkAbility>> HIKEN_REWORK =
            ABILITIES.register("hiken_rework", () -> HikenReworkAbility.INSTANCE);

    /**
     * Each supplier returns the ability class's shared INSTANCE instead of building a new core.
     * The object stored under higan_rework is therefore the one HiganReworkAbility.INSTANCE held
     * when the event called this lambda.
     */
    public static final RegistryObject<AbilityCore<HiganReworkAbility>> HIGAN_REWORK =
            ABILITIES.register("higan_rework", () -> HiganReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<HidarumaReworkAbility>> HIDARUMA_REWORK =
            ABILITIES.register("hidaruma_rework", () -> HidarumaReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<JujikaReworkAbility>> JUJIKA_REWORK =
            ABILITIES.register("jujika_rework", () -> JujikaReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<KyokaenReworkAbility>> KYOKAEN_REWORK =
            ABILITIES.register("kyokaen_rework", () -> KyokaenReworkAbility.INSTANCE);

    /**
     * Reordering these lines only changes the order in which entries are queued. The id each
     * handle resolves to is fixed by its own string, not by its position.
     */
    public static final RegistryObject<AbilityCore<HibashiraReworkAbility>> HIBASHIRA_REWORK =
            ABILITIES.register("hibashira_rework", () -> HibashiraReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<HeatDashReworkAbility>> HEAT_DASH_REWORK =
            ABILITIES.register("heat_dash_rework", () -> HeatDashReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<DaiEnkaiReworkAbility>> DAI_ENKAI_REWORK =
            ABILITIES.register("dai_enkai_rework", () -> DaiEnkaiReworkAbility.INSTANCE);
    /**
     * The ice rework entries start here and run to ice_age_rework. IceMeterPassive, from the same
     * package, is registered near the top with the other meters. No class in this register appears
     * under two ids.
     */
    public static final RegistryObject<AbilityCore<IceBallReworkAbility>> ICE_BALL_REWORK =
            ABILITIES.register("ice_ball_rework", () -> IceBallReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceBlockPartisanReworkAbility>> ICE_BLOCK_PARTISAN_REWORK =
            ABILITIES.register("ice_block_partisan_rework", () -> IceBlockPartisanReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceBlockPheasantReworkAbility>> ICE_BLOCK_PHEASANT_REWORK =
            ABILITIES.register("ice_block_pheasant_rework", () -> IceBlockPheasantReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceTimeReworkAbility>> ICE_TIME_REWORK =
            ABILITIES.register("ice_time_rework", () -> IceTimeReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceSaberReworkAbility>> ICE_SABER_REWORK =
            ABILITIES.register("ice_saber_rework", () -> IceSaberReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceAgeReworkAbility>> ICE_AGE_REWORK =
            ABILITIES.register("ice_age_rework", () -> IceAgeReworkAbility.INSTANCE);

    /**
     * These two leopard rework ids differ from leopard_awakening_walk and leopard_awakening_heavy
     * below, which register other classes. An id is matched as a whole string, so similar names
     * never share an entry.
     */
    public static final RegistryObject<AbilityCore<LeopardHeavyPointReworkAbility>> LEOPARD_HEAVY_POINT_REWORK =
            ABILITIES.register("leopard_heavy_point_rework", () -> LeopardHeavyPointReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<LeopardWalkPointReworkAbility>> LEOPARD_WALK_POINT_REWORK =
            ABILITIES.register("leopard_walk_point_rework", () -> LeopardWalkPointReworkAbility.INSTANCE);

    // Leopard
    public static final RegistryObject<AbilityCore<LeopardAwakeningPassive>> LEOPARD_AWAKENING_PASSIVE =
            ABILITIES.register("leopard_awakening_passive", () -> LeopardAwakeningPassive.INSTANCE);

    /**
     * claw_strike carries no leopard prefix. Its key is galvalix:claw_strike, so it cannot collide
     * with a claw_strike under another mod's namespace, only with a repeat inside this class.
     */
    public static final RegistryObject<AbilityCore<ClawStrikeAbility>> CLAW_STRIKE =
            ABILITIES.register("claw_strike", () -> ClawStrikeAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<LeopardAwakeningWalkAbility>> LEOPARD_AWAKENING_WALK =
            ABILITIES.register("leopard_awakening_walk", () -> LeopardAwakeningWalkAbility.INSTANCE);

    /**
     * The handle resolves by the string alone. A typo here would still compile and register the
     * ability under the misspelt key, while the field name LEOPARD_AWAKENING_HEAVY kept looking
     * right.
     */
    public static final RegistryObject<AbilityCore<LeopardAwakeningHeavyAbility>> LEOPARD_AWAKENING_HEAVY =
            ABILITIES.register("leopard_awakening_heavy", () -> LeopardAwakeningHeavyAbility.INSTANCE);

    /**
     * The phoenix entries run from here to phoenix_dive, all built from classes in the phoenix
     * package. Some ids start with awakened_, others with phoenix_ or neither; the registry stores
     * each as a plain name and does not group them by prefix.
     */
    public static final RegistryObject<AbilityCore<PhoenixHealingAuraPassive>> PHOENIX_HEALING_AURA =
            ABILITIES.register("phoenix_healing_aura", () -> PhoenixHealingAuraPassive.INSTANCE);

    public static final RegistryObject<AbilityCore<BlueKickAbility>> BLUE_KICK =
            ABILITIES.register("blue_kick", () -> BlueKickAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BlueSeekerAbility>> BLUE_SEEKER =
            ABILITIES.register("blue_seeker", () -> BlueSeekerAbility.INSTANCE);

    /**
     * phoenix_awakened is a prefix of the next id, phoenix_awakened_flight, yet they are two
     * separate keys, each tied to its own class's INSTANCE.
     */
    public static final RegistryObject<AbilityCore<PhoenixAwakenedAbility>> PHOENIX_AWAKENED =
            ABILITIES.register("phoenix_awakened", () -> PhoenixAwakenedAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<PhoenixAwakenedFlightAbility>> PHOENIX_AWAKENED_FLIGHT =
            ABILITIES.register("phoenix_awakened_flight", () -> PhoenixAwakenedFlightAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BlueScytheAbility>> BLUE_SCYTHE =
            ABILITIES.register("blue_scythe", () -> BlueScytheAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OngulAbility>> ONGUL =
            ABILITIES.register("ongul", () -> OngulAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AwakenedBlueBirdAbility>> AWAKENED_BLUE_BIRD =
            ABILITIES.register("awakened_blue_bird", () -> AwakenedBlueBirdAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AwakenedPhoenixGoenAbility>> AWAKENED_PHOENIX_GOEN =
            ABILITIES.register("awakened_phoenix_goen", () -> AwakenedPhoenixGoenAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AwakenedFujiazamiAbility>> AWAKENED_FUJIAZAMI =
            ABILITIES.register("awakened_fujiazami", () -> AwakenedFujiazamiAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AwakenedTenseiNoSoenAbility>> AWAKENED_TENSEI_NO_SOEN =
            ABILITIES.register("awakened_tensei_no_soen", () -> AwakenedTenseiNoSoenAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AwakenedSaiseiNoHonoAbility>> AWAKENED_SAISEI_NO_HONO =
            ABILITIES.register("awakened_saisei_no_hono", () -> AwakenedSaiseiNoHonoAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AwakenedFlamesOfRegenerationAbility>> AWAKENED_FLAMES_OF_REGENERATION =
            ABILITIES.register("awakened_flames_of_regeneration", () -> AwakenedFlamesOfRegenerationAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<PhoenixBrandAbility>> PHOENIX_BRAND =
            ABILITIES.register("phoenix_brand", () -> PhoenixBrandAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<NagiAbility>> NAGI =
            ABILITIES.register("nagi", () -> NagiAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<HooinAbility>> HOOIN =
            ABILITIES.register("hooin", () -> HooinAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<PhoenixDiveAbility>> PHOENIX_DIVE =
            ABILITIES.register("phoenix_dive", () -> PhoenixDiveAbility.INSTANCE);

    // Hito Hito
    public static final RegistryObject<AbilityCore<PerfectHumanPassive>> PERFECT_HUMAN =
            ABILITIES.register("perfect_human", () -> PerfectHumanPassive.INSTANCE);

    /**
     * The hito entries open with two passives, perfect_human on the line above and strain here,
     * followed by the form abilities. Their ids carry no hito prefix, so the package of each
     * imported class is the only grouping the code shows.
     */
    public static final RegistryObject<AbilityCore<StrainPassive>> STRAIN =
            ABILITIES.register("strain", () -> StrainPassive.INSTANCE);

    public static final RegistryObject<AbilityCore<AnalystFormAbility>> ANALYST_FORM =
            ABILITIES.register("analyst_form", () -> AnalystFormAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<SprinterFormAbility>> SPRINTER_FORM =
            ABILITIES.register("sprinter_form", () -> SprinterFormAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BruteFormAbility>> BRUTE_FORM =
            ABILITIES.register("brute_form", () -> BruteFormAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<HardeningAbility>> HARDENING =
            ABILITIES.register("hardening", () -> HardeningAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<MartialFormAbility>> MARTIAL_FORM =
            ABILITIES.register("martial_form", () -> MartialFormAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<TitanFormAbility>> TITAN_FORM =
            ABILITIES.register("titan_form", () -> TitanFormAbility.INSTANCE);

    // Bomu
    public static final RegistryObject<AbilityCore<BombEnergyPassive>> BOMB_ENERGY =
            ABILITIES.register("bomb_energy", () -> BombEnergyPassive.INSTANCE);

    public static final RegistryObject<AbilityCore<ExplosivePunchReworkAbility>> EXPLOSIVE_PUNCH_REWORK =
            ABILITIES.register("explosive_punch_rework", () -> ExplosivePunchReworkAbility.INSTANCE);

    /**
     * The field and id say bomb_dash while the supplier returns BombStepAbility.INSTANCE. Both
     * BOMB_DASH and galvalix:bomb_dash reach that core. Renaming the class leaves the id alone,
     * but changing this string changes the key the core is stored under.
     */
    public static final RegistryObject<AbilityCore<BombStepAbility>> BOMB_DASH =
            ABILITIES.register("bomb_dash", () -> BombStepAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BombCoatingAbility>> BOMB_COATING =
            ABILITIES.register("bomb_coating", () -> BombCoatingAbility.INSTANCE);

    /**
     * bomb_coating and explosive_body_coating are separate keys. The word coating also appears in
     * gura_coating and string_coating further down, yet each of those belongs to its own class and
     * key.
     */
    public static final RegistryObject<AbilityCore<ExplosiveBodyCoatingAbility>> EXPLOSIVE_BODY_COATING =
            ABILITIES.register("explosive_body_coating", () -> ExplosiveBodyCoatingAbility.INSTANCE);

    // Giraffa Giraffe
    public static final RegistryObject<AbilityCore<GiraffeNeckStrikeAbility>> GIRAFFE_NECK_STRIKE =
            ABILITIES.register("giraffe_neck_strike", () -> GiraffeNeckStrikeAbility.INSTANCE);

    // Gura
    public static final RegistryObject<AbilityCore<GekishinReworkAbility>> GEKISHIN_REWORK =
            ABILITIES.register("gekishin_rework", () -> GekishinReworkAbility.INSTANCE);

    /**
     * The gura entries continue from gekishin_rework above to gura_destruction_toggle. gureppo,
     * gura_coating and the toggle have no _rework suffix, so a gura key cannot be formed by adding
     * _rework to every base name.
     */
    public static final RegistryObject<AbilityCore<ShingenNoIchigekiReworkAbility>> SHINGEN_NO_ICHIGEKI_REWORK =
            ABILITIES.register("shingen_no_ichigeki_rework", () -> ShingenNoIchigekiReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<TenchiMeidoReworkAbility>> TENCHI_MEIDO_REWORK =
            ABILITIES.register("tenchi_meido_rework", () -> TenchiMeidoReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShimaYurashiReworkAbility>> SHIMA_YURASHI_REWORK =
            ABILITIES.register("shima_yurashi_rework", () -> ShimaYurashiReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<KabutowariReworkAbility>> KABUTOWARI_REWORK =
            ABILITIES.register("kabutowari_rework", () -> KabutowariReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<GuraImmunityReworkAbility>> GURA_IMMUNITY_REWORK =
            ABILITIES.register("gura_immunity_rework", () -> GuraImmunityReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<GureppoAbility>> GUREPPO =
            ABILITIES.register("gureppo", () -> GureppoAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<GuraCoatingAbility>> GURA_COATING =
            ABILITIES.register("gura_coating", () -> GuraCoatingAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<GuraDestructionToggleAbility>> GURA_DESTRUCTION_TOGGLE =
            ABILITIES.register("gura_destruction_toggle", () -> GuraDestructionToggleAbility.INSTANCE);

    // Ito
    public static final RegistryObject<AbilityCore<StringMeterPassive>> STRING_METER =
            ABILITIES.register("string_meter", () -> StringMeterPassive.INSTANCE);

    /**
     * The ito entries follow string_meter above: string_coating, the reworks, and then string_whip
     * and razor_floss_whirlwind, which again lack the suffix.
     */
    public static final RegistryObject<AbilityCore<StringCoatingAbility>> STRING_COATING =
            ABILITIES.register("string_coating", () -> StringCoatingAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<SoraNoMichiReworkAbility>> SORA_NO_MICHI_REWORK =
            ABILITIES.register("sora_no_michi_rework", () -> SoraNoMichiReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<TamaitoReworkAbility>> TAMAITO_REWORK =
            ABILITIES.register("tamaito_rework", () -> TamaitoReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OverheatReworkAbility>> OVERHEAT_REWORK =
            ABILITIES.register("overheat_rework", () -> OverheatReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<FullbrightReworkAbility>> FULLBRIGHT_REWORK =
            ABILITIES.register("fullbright_rework", () -> FullbrightReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<KumoNoSugakiReworkAbility>> KUMO_NO_SUGAKI_REWORK =
            ABILITIES.register("kumo_no_sugaki_rework", () -> KumoNoSugakiReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<TorikagoReworkAbility>> TORIKAGO_REWORK =
            ABILITIES.register("torikago_rework", () -> TorikagoReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ParasiteReworkAbility>> PARASITE_REWORK =
            ABILITIES.register("parasite_rework", () -> ParasiteReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BlackKnightReworkAbility>> BLACK_KNIGHT_REWORK =
            ABILITIES.register("black_knight_rework", () -> BlackKnightReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<StringWhipAbility>> STRING_WHIP =
            ABILITIES.register("string_whip", () -> StringWhipAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<RazorFlossWhirlwindAbility>> RAZOR_FLOSS_WHIRLWIND =
            ABILITIES.register("razor_floss_whirlwind", () -> RazorFlossWhirlwindAbility.INSTANCE);

    // Kira
    public static final RegistryObject<AbilityCore<DiamondBodyReworkAbility>> DIAMOND_BODY_REWORK =
            ABILITIES.register("diamond_body_rework", () -> DiamondBodyReworkAbility.INSTANCE);

    /**
     * The kira group holds two entries, diamond_body_rework above and this one.
     */
    public static final RegistryObject<AbilityCore<BrilliantPunkReworkAbility>> BRILLIANT_PUNK_REWORK =
            ABILITIES.register("brilliant_punk_rework", () -> BrilliantPunkReworkAbility.INSTANCE);

    // Suna
    public static final RegistryObject<AbilityCore<SunaImmunityReworkAbility>> SUNA_IMMUNITY_REWORK =
            ABILITIES.register("suna_immunity_rework", () -> SunaImmunityReworkAbility.INSTANCE);

    /**
     * The suna entries continue from suna_immunity_rework above. desato_storm at the end is the
     * only one of the six without _rework.
     */
    public static final RegistryObject<AbilityCore<GroundDeathReworkAbility>> GROUND_DEATH_REWORK =
            ABILITIES.register("ground_death_rework", () -> GroundDeathReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<DesertGirasoleReworkAbility>> DESERT_GIRASOLE_REWORK =
            ABILITIES.register("desert_girasole_rework", () -> DesertGirasoleReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BarjanReworkAbility>> BARJAN_REWORK =
            ABILITIES.register("barjan_rework", () -> BarjanReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<HookGrabReworkAbility>> HOOK_GRAB_REWORK =
            ABILITIES.register("hook_grab_rework", () -> HookGrabReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<DesatoStormAbility>> DESATO_STORM =
            ABILITIES.register("desato_storm", () -> DesatoStormAbility.INSTANCE);

    // Supa
    public static final RegistryObject<AbilityCore<SparClawAbility>> SPAR_CLAW_REWORK =
            ABILITIES.register("spar_claw_rework", () -> SparClawAbility.INSTANCE);

    /**
     * In the supa group the fields and ids say _rework but the classes, such as
     * SpiralHollowAbility, do not. Only the id string is stored, so field and class names can
     * change without changing the key.
     */
    public static final RegistryObject<AbilityCore<SpiralHollowAbility>> SPIRAL_HOLLOW_REWORK =
            ABILITIES.register("spiral_hollow_rework", () -> SpiralHollowAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<SparklingDaisyAbility>> SPARKLING_DAISY_REWORK =
            ABILITIES.register("sparkling_daisy_rework", () -> SparklingDaisyAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AtomicSpurtAbility>> ATOMIC_SPURT_REWORK =
            ABILITIES.register("atomic_spurt_rework", () -> AtomicSpurtAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AtomicRushAbility>> ATOMIC_RUSH_REWORK =
            ABILITIES.register("atomic_rush_rework", () -> AtomicRushAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<SpiderAbility>> SPIDER_REWORK =
            ABILITIES.register("spider_rework", () -> SpiderAbility.INSTANCE);

    /**
     * This entry, galvalix:galvanized_passive and the two allosaurus entries below are built from
     * classes in the ryuallosaurus package, though they follow the supa fields under the Supa
     * heading.
     */
    public static final RegistryObject<AbilityCore<ZoanHungerPassive>> ZOAN_HUNGER_PASSIVE =
            ABILITIES.register("zoan_hunger_passive", () -> ZoanHungerPassive.INSTANCE);

    public static final RegistryObject<AbilityCore<GalvanizedPassive>> GALVANIZED_PASSIVE =
            ABILITIES.register("galvanized_passive", () -> GalvanizedPassive.INSTANCE);

    public static final RegistryObject<AbilityCore<AllosaurusHeavyReworkAbility>> ALLOSAURUS_HEAVY_REWORK =
            ABILITIES.register("allosaurus_heavy_rework", () -> AllosaurusHeavyReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AllosaurusWalkReworkAbility>> ALLOSAURUS_WALK_REWORK =
            ABILITIES.register("allosaurus_walk_rework", () ->  AllosaurusWalkReworkAbility.INSTANCE);

    // Ryubrachiosaurus
    public static final RegistryObject<AbilityCore<BrachiosaurusHeavyReworkAbility>> BRACHIOSAURUS_HEAVY_REWORK =
            ABILITIES.register("brachiosaurus_heavy_rework", () -> BrachiosaurusHeavyReworkAbility.INSTANCE);

    /**
     * This is the last entry. A new ability is added as another static field anywhere below
     * ABILITIES. register can only be reached after class initialisation has queued every field,
     * so such a field is queued before the bus hookup with no further change.
     */
    public static final RegistryObject<AbilityCore<BrachiosaurusGuardReworkAbility>> BRACHIOSAURUS_GUARD_REWORK =
            ABILITIES.register("brachiosaurus_guard_rework", () -> BrachiosaurusGuardReworkAbility.INSTANCE);

    /**
     * Calling this static method first triggers class initialisation, which runs every field
     * initialiser above. That way all entries are queued before ABILITIES is attached to the bus.
     * Pass the mod event bus while the mod is being constructed, before the registry events fire.
     */
    public static void register(IEventBus eventBus) {

        // This is written through the mod's shared logger before the bus hookup. If this line
        // appears without the next one, ABILITIES.register threw.
        GalvaLix.LOGGER.info("Registering Ice Rework abilities...");

        // Registry events are posted on the mod event bus, so this must be that bus. Given the
        // general Forge bus, the suppliers would never run and every handle here would stay empty.
        ABILITIES.register(eventBus);

        // This prints as soon as the listener is attached, not when the entries reach the
        // registry. That happens later, when the registry event calls each supplier, so a problem
        // inside a supplier or an INSTANCE initialiser surfaces after this message.
        GalvaLix.LOGGER.info("Ice Rework abilities registered successfully!");

    }

}
