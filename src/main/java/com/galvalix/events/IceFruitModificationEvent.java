/*
 * Rewrites the ability lists of several devil fruits by handling the fruit mod's
 * ModifyDevilFruitEvent on the Forge bus. The one handler tests the event's fruit item against
 * each supported fruit in turn. For a match it removes base cores, by class or by core instance,
 * and appends this mod's cores through addAbilityIfNotPresent, which asks hasAbility first so that
 * a core already listed, or a null core, is not added again. For seven of the fruits the handler
 * first calls removeAddonAbilities, which drops cores whose registry namespace is neither galvalix
 * nor mineminenomi. The Leopard branch is gated by a config flag and runs its own name-based purge
 * of awakening cores.
 */
package com.galvalix.events;

import com.galvalix.GalvaLix;
import com.galvalix.abilities.hito.PerfectHumanPassive;
import com.galvalix.abilities.hito.StrainPassive;
import com.galvalix.abilities.ice.IceAgeReworkAbility;
import com.galvalix.abilities.ice.IceBallReworkAbility;
import com.galvalix.abilities.ice.IceBlockPartisanReworkAbility;
import com.galvalix.abilities.ice.IceBlockPheasantReworkAbility;
import com.galvalix.abilities.ice.IceMeterPassive;
import com.galvalix.abilities.ice.IceSaberReworkAbility;
import com.galvalix.abilities.ice.IceTimeReworkAbility;
import com.galvalix.abilities.leopard.LeopardAwakeningHeavyAbility;
import com.galvalix.abilities.leopard.LeopardAwakeningPassive;
import com.galvalix.abilities.leopard.LeopardAwakeningWalkAbility;
import com.galvalix.abilities.leopard.LeopardHeavyPointReworkAbility;
import com.galvalix.abilities.leopard.LeopardWalkPointReworkAbility;
import com.galvalix.abilities.phoenix.PhoenixHealingAuraPassive;
import com.galvalix.config.ModConfig;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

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
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.events.ability.ModifyDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class IceFruitModificationEvent {

    /**
     * Check if an ability core is already in the event's ability list
     */
    private static boolean hasAbility(ModifyDevilFruitEvent event, AbilityCore<?> abilityToCheck) {        
        // A null core is reported as already present, so addAbilityIfNotPresent skips it instead
        // of passing null to addAbilityCore. Callers cannot tell a skipped null from a real
        // duplicate, because both make addAbilityIfNotPresent return false.
        if (abilityToCheck == null) {
            return true; // Safety: don't add null abilities
        }
        
        // Linear scan of the list as getAbilities returns it at call time, compared with
        // AbilityCore.equals. Null entries in the list are stepped over rather than dereferenced.
        for (AbilityCore<?> existingAbility : event.getAbilities()) {
            if (existingAbility != null && existingAbility.equals(abilityToCheck)) {
                return true;
            }
        }
        // Reached only when no non-null entry equals the argument, which includes the case of an
        // empty list.
        return false;
    }
    
    /**
     * Add an ability only if it's not already present
     */
    private static boolean addAbilityIfNotPresent(ModifyDevilFruitEvent event, AbilityCore<?> ability) {
        // Returns true only when the core was actually appended. Every caller in this file ignores
        // the result. Example: if addAbilityCore makes the core visible to getAbilities, two calls
        // with IceMeterPassive.INSTANCE on the same event add it once, and the second call returns
        // false.
        if (!hasAbility(event, ability)) {
            // Only reached after hasAbility found no equal core, so a core added through this
            // helper appears at most once per fruit list, even if the base list or an earlier step
            // already held it.
            event.addAbilityCore(ability);
            return true;
        }
        return false;
    }

    /**
     * LOWEST priority makes Forge run this handler after the subscribers at every higher priority
     * for the same event, so cores those subscribers added are already in the list when the purges
     * below scan it. Each fruit check is a separate if rather than an else-if, and a branch runs
     * only when getFruitItem() equals that fruit's constant from the imported mineminenomi
     * ModAbilities. A fruit not listed here passes through untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFruitRegistered(ModifyDevilFruitEvent event) {
        
        // ===== ICE FRUIT (HIE HIE NO MI) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.HIE_HIE_NO_MI)) {
            
            // Remove any conflicting ability cores from other addons
            removeAddonAbilities(event);
            
            // removeAddonAbilities has already run for this fruit, so every core left in the list
            // has a null registry name or sits in the galvalix or mineminenomi namespace.
            GalvaLix.LOGGER.info("Modifying Hie Hie no Mi (Ice Ice Fruit) - Replacing with Ice Meter system");
            
            // Remove all original abilities
            event.removeAbilityCore(IceBallAbility.class);
            // Seven base Hie cores are removed by class and six reworks follow.
            // IceBlockAvalancheAbility is therefore dropped with no counterpart added in this
            // branch.
            event.removeAbilityCore(IceBlockPartisanAbility.class);
            event.removeAbilityCore(IceBlockPheasantAbility.class);
            event.removeAbilityCore(IceTimeAbility.class);
            event.removeAbilityCore(IceSaberAbility.class);
            event.removeAbilityCore(IceBlockAvalancheAbility.class);
            event.removeAbilityCore(IceAgeAbility.class);
            
            // Add the meter passive first
            addAbilityIfNotPresent(event, IceMeterPassive.INSTANCE);
            
            // Add the modified Ice abilities
            addAbilityIfNotPresent(event, IceBallReworkAbility.INSTANCE);
            addAbilityIfNotPresent(event, IceBlockPartisanReworkAbility.INSTANCE);
            addAbilityIfNotPresent(event, IceBlockPheasantReworkAbility.INSTANCE);
            addAbilityIfNotPresent(event, IceTimeReworkAbility.INSTANCE);
            addAbilityIfNotPresent(event, IceSaberReworkAbility.INSTANCE);
            addAbilityIfNotPresent(event, IceAgeReworkAbility.INSTANCE);
            
            // Keep the required passive abilities (Logia, Immunity, Travel) - add them if not already present
            addAbilityIfNotPresent(event, HieLogiaAbility.INSTANCE);
            // None of the class removals above touches logia, immunity or travel. If the incoming
            // list already holds them, these calls change nothing, and they add a core only when
            // the list arrived without it.
            addAbilityIfNotPresent(event, HieImmunityAbility.INSTANCE);
            addAbilityIfNotPresent(event, HieTravelAbility.INSTANCE);
            
            GalvaLix.LOGGER.info("Successfully replaced Hie Hie no Mi abilities with Ice Meter system!");
        }
        
        // ===== LEOPARD FRUIT (NEKO NEKO NO MI LEOPARD) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD)) {
            
            // Check if Leopard awakening is enabled in config
            boolean awakeningEnabled = ModConfig.INSTANCE.enableLeopardAwakening.get();
            
            // The flag is read when the event fires, not cached by this class. When it is false,
            // none of the removals or additions below happen, and the Leopard list keeps every
            // core it arrived with, including any Gomu cores.
            if (awakeningEnabled) {
                GalvaLix.LOGGER.info("Modifying Neko Neko no Mi, Model: Leopard - Replacing with reworked abilities and adding awakening features");
                
                // Remove Gear Fifth, Gigant, and DawnWhip abilities
                event.removeAbilityCore(GearFifthAbility.INSTANCE);
                // These three Gomu cores are removed by their INSTANCE objects rather than by
                // class. The Phoenix branch removes them the same way.
                event.removeAbilityCore(GomuGomuNoGigantAbility.INSTANCE);
                event.removeAbilityCore(GomuGomuNoDawnWhipAbility.INSTANCE);
                
                // Remove HeavyPoint and WalkPoint abilities - replace with reworked versions
                event.removeAbilityCore(LeopardHeavyPointAbility.class);
                // Heavy point and walk point are swapped for reworks before the awakening scan
                // runs, so the reworked cores are already in the list when that scan inspects it.
                event.removeAbilityCore(LeopardWalkPointAbility.class);
                
                // Add reworked HeavyPoint and WalkPoint abilities
                addAbilityIfNotPresent(event, LeopardHeavyPointReworkAbility.INSTANCE);
                addAbilityIfNotPresent(event, LeopardWalkPointReworkAbility.INSTANCE);
                
                // Remove the original ClawStrike ability (replaced by the reworked version below)
                event.removeAbilityCore(ClawStrikeAbility.class);
                
                // Remove any conflicting awakening abilities from other addons
                // This ensures only our awakening rework system works
                for (AbilityCore<?> abilityCore : event.getAbilities()) {
                    // Unlike removeAddonAbilities, this scan matches on the unlocalized name
                    // rather than the namespace. It leaves cores from any namespace in place
                    // unless their name mentions awakening, and null entries are skipped.
                    if (abilityCore != null) {
                        // A core with no registry name gets an empty string, which can never start
                        // with the galvalix prefix. Such a core counts as foreign and is removed
                        // if its name mentions awakening.
                        String registryName = abilityCore.getRegistryName() != null ? abilityCore.getRegistryName().toString() : "";
                        // The name is lowercased so the test below ignores case: a name such as
                        // Leopard_Awakening_X becomes leopard_awakening_x and matches. Testing for
                        // awaken alone would give the same result, since every name containing
                        // awakening also contains awaken.
                        String abilityName = abilityCore.getUnlocalizedName().toLowerCase();
                        
                        // Check if this is a conflicting awakening ability from another addon
                        boolean isAwakeningAbility = abilityName.contains("awaken") || abilityName.contains("awakening");
                        // The trailing colon limits the match to the exact "galvalix"
                        // namespace. A namespace such as "fruitreworksextra:" does not match.
                        boolean isFromOurMod = registryName.startsWith("galvalix:");
                        
                        // Remove if it's an awakening ability but NOT from our mod
                        if (isAwakeningAbility && !isFromOurMod) {
                            // This also catches the reworked heavy and walk cores added above if
                            // their names contain awaken and their registry names lack the
                            // galvalix: prefix. The four galvalix awakening cores are added only
                            // after this loop, so the scan cannot remove them.
                            GalvaLix.LOGGER.info("Removing conflicting awakening ability from another addon: " + abilityName + " (" + registryName + ")");
                            // Removal uses the core instance itself, because this code has no
                            // class object for a core that came from another addon.
                            event.removeAbilityCore(abilityCore);
                        }
                    }
                }
                
                // Add the awakening abilities (only if not already present)
                addAbilityIfNotPresent(event, LeopardAwakeningPassive.INSTANCE);
                // The galvalix ClawStrikeAbility is written with its full package name because the
                // imported ClawStrikeAbility is the base nekoleopard class removed above.
                addAbilityIfNotPresent(event, com.galvalix.abilities.leopard.ClawStrikeAbility.INSTANCE);
                addAbilityIfNotPresent(event, LeopardAwakeningWalkAbility.INSTANCE);
                addAbilityIfNotPresent(event, LeopardAwakeningHeavyAbility.INSTANCE);
                
                GalvaLix.LOGGER.info("Successfully replaced Leopard abilities with reworked versions and added awakening features!");
            } else {
                GalvaLix.LOGGER.info("Leopard awakening abilities are disabled in config. Using base game abilities.");
            }
        }
        
        // ===== PHOENIX FRUIT (TORI TORI NO MI PHOENIX) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.TORI_TORI_NO_MI_PHOENIX)) {
            // Phoenix gets no namespace purge and none of its own cores are removed. Only the
            // three Gomu instances are taken out, and the healing aura is appended.
            GalvaLix.LOGGER.info("Modifying Tori Tori no Mi, Model: Phoenix - Keeping base MMNM abilities and retaining healing aura only");

            // Remove Gomu-gear abilities that are not part of this fruit
            event.removeAbilityCore(GearFifthAbility.INSTANCE);
            event.removeAbilityCore(GomuGomuNoGigantAbility.INSTANCE);
            event.removeAbilityCore(GomuGomuNoDawnWhipAbility.INSTANCE);

            // Retain healing aura passive
            addAbilityIfNotPresent(event, PhoenixHealingAuraPassive.INSTANCE);

            // Note: Rework abilities are not added here
            // Base MMNM phoenix abilities will be used instead
            GalvaLix.LOGGER.info("Phoenix rework abilities are temporarily disabled; base phoenix abilities remain active with healing aura added.");
        }
        
        // ===== HITO FRUIT (HITO HITO NO MI) PASSIVE MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.HITO_HITO_NO_MI)) {
            // Hito only appends: no base core is removed and no namespace purge runs, so cores
            // already present, including ones from other addons, remain alongside the eight cores
            // added below.
            GalvaLix.LOGGER.info("Modifying Hito Hito no Mi (Human Human Fruit) - Adding Perfect Human passive, Strain system, and all form transformations");
            
            // Add the Perfect Human passive
            addAbilityIfNotPresent(event, PerfectHumanPassive.INSTANCE);
            
            // Add the Strain system passive
            addAbilityIfNotPresent(event, StrainPassive.INSTANCE);
            
            // Add form transformation abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.ANALYST_FORM.get());
            // Each form core is resolved through get() at the moment the event fires. The fully
            // qualified com.galvalix.init.ModAbilities keeps this mod's class apart from the
            // imported ModAbilities that supplies the fruit constants.
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SPRINTER_FORM.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BRUTE_FORM.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.HARDENING.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.MARTIAL_FORM.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.TITAN_FORM.get());
            
            GalvaLix.LOGGER.info("Successfully added Perfect Human passive, Strain system, and all form transformations to Hito Hito no Mi!");
        }
        
        // ===== BOMB FRUIT (BOMU BOMU NO MI) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.BOMU_BOMU_NO_MI)) {
            GalvaLix.LOGGER.info("Modifying Bomu Bomu no Mi (Bomb-Bomb Fruit) - Replacing with Bomb Energy system");
            
            // Remove old abilities
            event.removeAbilityCore(ExplosivePunchAbility.class);
            // Only ExplosivePunch and KickBomb are removed, so any other base Bomu cores stay.
            // Five galvalix cores are added beside them, with BOMB_ENERGY added ahead of the
            // moves.
            event.removeAbilityCore(KickBombAbility.class);
            
            // Add new Bomb Energy abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BOMB_ENERGY.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.EXPLOSIVE_PUNCH_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BOMB_DASH.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BOMB_COATING.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.EXPLOSIVE_BODY_COATING.get());
            
            GalvaLix.LOGGER.info("Successfully replaced Bomu Bomu no Mi abilities with Bomb Energy system!");
        }
        
        // ===== GIRAFFE FRUIT (USHI USHI NO MI GIRAFFE) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.USHI_USHI_NO_MI_GIRAFFE)) {
            GalvaLix.LOGGER.info("Modifying Ushi Ushi no Mi, Model: Giraffe - Adding Neck Strike ability");
            
            // Giraffe keeps its whole list: this branch removes nothing and adds a single core.
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GIRAFFE_NECK_STRIKE.get());
            GalvaLix.LOGGER.info("Successfully added Neck Strike ability to Giraffe Fruit!");
        }
        
        // ===== FLAME FRUIT (MERA MERA NO MI) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.MERA_MERA_NO_MI)) {
            
            // Remove any conflicting ability cores from other addons
            removeAddonAbilities(event);
            
            GalvaLix.LOGGER.info("Modifying Mera Mera no Mi (Flame-Flame Fruit) - Adding Flame Meter system");
            
            // Remove the original active abilities
            event.removeAbilityCore(HikenAbility.class);
            // Seven base Mera actives are removed by class. The rework list below has eight
            // entries because HEAT_DASH_REWORK has no removed base counterpart, and MEMENTO_MORI
            // adds a ninth active that is wholly new.
            event.removeAbilityCore(HiganAbility.class);
            event.removeAbilityCore(HidarumaAbility.class);
            event.removeAbilityCore(JujikaAbility.class);
            event.removeAbilityCore(KyokaenAbility.class);
            event.removeAbilityCore(HibashiraAbility.class);
            event.removeAbilityCore(DaiEnkaiAbility.class);
            
            // Add the meter passive and reworked abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.FLAME_METER.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.HIKEN_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.HIGAN_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.HIDARUMA_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.JUJIKA_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.KYOKAEN_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.HIBASHIRA_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.HEAT_DASH_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.DAI_ENKAI_REWORK.get());
            
            // Add new active abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.MEMENTO_MORI.get());
            
            // Keep the Logia passive and Immunity passive
            addAbilityIfNotPresent(event, MeraLogiaAbility.INSTANCE);
            // LogiaHeatImmunityAbility comes from the shared abilities package rather than the
            // mera one. Like MeraLogiaAbility, it is added again only if the list lacks it.
            addAbilityIfNotPresent(event, LogiaHeatImmunityAbility.INSTANCE);
            
            GalvaLix.LOGGER.info("Successfully replaced Mera Mera no Mi abilities with Flame Meter system!");
        }
        
        // ===== TREMOR FRUIT (GURA GURA NO MI) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.GURA_GURA_NO_MI)) {
            
            // Remove any conflicting ability cores from other addons
            removeAddonAbilities(event);
            
            GalvaLix.LOGGER.info("Modifying Gura Gura no Mi (Tremor-Tremor Fruit) - Replacing with Air Crack visual effects");
            
            // Remove the original abilities
            event.removeAbilityCore(GekishinAbility.class);
            // Five base Gura cores are removed and five reworks replace them one for one. The four
            // further galvalix cores added after them have no removed counterpart.
            event.removeAbilityCore(ShingenNoIchigekiAbility.class);
            event.removeAbilityCore(TenchiMeidoAbility.class);
            event.removeAbilityCore(ShimaYurashiAbility.class);
            event.removeAbilityCore(KabutowariAbility.class);
            
            // Add the modified abilities with Air Crack visuals
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GEKISHIN_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SHINGEN_NO_ICHIGEKI_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.TENCHI_MEIDO_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SHIMA_YURASHI_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.KABUTOWARI_REWORK.get());
            
            // Add the galvalix immunity passive, Gureppo and coating
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GURA_IMMUNITY_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GUREPPO.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GURA_COATING.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GURA_DESTRUCTION_TOGGLE.get());
            
            GalvaLix.LOGGER.info("Successfully replaced Gura Gura no Mi abilities with Air Crack visual effects!");
        }
        
        // ===== STRING FRUIT (ITO ITO NO MI) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.ITO_ITO_NO_MI)) {
            
            // Remove any conflicting ability cores from other addons
            removeAddonAbilities(event);
            
            GalvaLix.LOGGER.info("Modifying Ito Ito no Mi (String-String Fruit) - Replacing with String Meter system");
            
            // Remove ALL original abilities
            event.removeAbilityCore(ParasiteAbility.class);
            // Eight base Ito cores are removed by class. The meter and coating are added before
            // the eight one-for-one reworks, and STRING_WHIP and RAZOR_FLOSS_WHIRLWIND are extra
            // actives with no base equivalent.
            event.removeAbilityCore(SoraNoMichiAbility.class);
            event.removeAbilityCore(TamaitoAbility.class);
            event.removeAbilityCore(FullbrightAbility.class);
            event.removeAbilityCore(OverheatAbility.class);
            event.removeAbilityCore(KumoNoSugakiAbility.class);
            event.removeAbilityCore(TorikagoAbility.class);
            event.removeAbilityCore(BlackKnightAbility.class);
            
            // Add the string meter passive and coating
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.STRING_METER.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.STRING_COATING.get());
            
            // Add the reworked abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SORA_NO_MICHI_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.TAMAITO_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.OVERHEAT_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.FULLBRIGHT_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.KUMO_NO_SUGAKI_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.TORIKAGO_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.PARASITE_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BLACK_KNIGHT_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.STRING_WHIP.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.RAZOR_FLOSS_WHIRLWIND.get());
            
            GalvaLix.LOGGER.info("Successfully replaced Ito Ito no Mi abilities with String Meter system!");
        }
        
        // ===== DIAMOND FRUIT (KIRA KIRA NO MI) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.KIRA_KIRA_NO_MI)) {
            
            // Remove any conflicting ability cores from other addons
            removeAddonAbilities(event);
            
            GalvaLix.LOGGER.info("Modifying Kira Kira no Mi (Diamond Fruit) - Replacing with reworked abilities");
            
            // Remove ALL original abilities (passive and active)
            event.removeAbilityCore(DiamondBodyAbility.class);
            // Both the passive DiamondBodyAbility and the active BrilliantPunkAbility are removed,
            // and exactly two galvalix replacements are added in their place.
            event.removeAbilityCore(BrilliantPunkAbility.class);
            
            // Add the reworked abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.DIAMOND_BODY_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BRILLIANT_PUNK_REWORK.get());
            
            GalvaLix.LOGGER.info("Successfully replaced Kira Kira no Mi abilities with reworked versions!");
        }
        
        // ===== SUNA FRUIT (SUNA SUNA NO MI) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.SUNA_SUNA_NO_MI)) {

            // Remove any conflicting ability cores from other addons
            removeAddonAbilities(event);

            GalvaLix.LOGGER.info("Modifying Suna Suna no Mi (Sand-Sand Fruit) - Adding Suna rework abilities and immunities");

            // Remove the original active abilities
            event.removeAbilityCore(GroundDeathAbility.class);
            event.removeAbilityCore(DesertGirasoleAbility.class);
            event.removeAbilityCore(BarjanAbility.class);
            // HookGrabAbility is imported from the shared abilities package, not from suna.
            // Removing it inside this branch affects only the Suna fruit's list, where
            // HOOK_GRAB_REWORK takes its place.
            event.removeAbilityCore(HookGrabAbility.class);

            // Add the reworked immunity and actives

            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SUNA_IMMUNITY_REWORK.get());
            // SUNA_IMMUNITY_REWORK is added even though this branch removes no immunity core, and
            // DESATO_STORM has no removed base counterpart either.
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GROUND_DEATH_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.DESERT_GIRASOLE_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BARJAN_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.HOOK_GRAB_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.DESATO_STORM.get());

            // Keep fundamental Suna Logia/Travel/SunaFly

            addAbilityIfNotPresent(event, SunaLogiaAbility.INSTANCE);
            // Logia, travel and fly are not removed above, so these calls change nothing when the
            // incoming list already holds them.
            addAbilityIfNotPresent(event, SunaTravelAbility.INSTANCE);
            addAbilityIfNotPresent(event, SunaFlyAbility.INSTANCE);

            GalvaLix.LOGGER.info("Successfully replaced core Suna abilities with Fruit Reworks variants!");
        }
        
        // ===== DICE FRUIT (SUPA SUPA NO MI) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.SUPA_SUPA_NO_MI)) {
            
            // Remove any conflicting ability cores from other addons
            removeAddonAbilities(event);
            
            GalvaLix.LOGGER.info("Modifying Supa Supa no Mi (Dice-Dice Fruit) - Replacing with blade slash system");
            
            // Remove ALL original abilities (active combat abilities)
            event.removeAbilityCore(SparClawAbility.class);
            // Six base Supa actives are removed by class and matched one for one by reworks, with
            // STEEL_METER added ahead of them.
            event.removeAbilityCore(SpiralHollowAbility.class);
            event.removeAbilityCore(SparklingDaisyAbility.class);
            event.removeAbilityCore(AtomicSpurtAbility.class);
            event.removeAbilityCore(AtomicRushAbility.class);
            event.removeAbilityCore(SpiderAbility.class);
            
            // Add the steel meter passive and new rework abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.STEEL_METER.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SPAR_CLAW_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SPIRAL_HOLLOW_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SPARKLING_DAISY_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.ATOMIC_SPURT_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.ATOMIC_RUSH_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.SPIDER_REWORK.get());
            
            GalvaLix.LOGGER.info("Successfully replaced Supa Supa no Mi abilities with blade slash system!");
        }
        
        // ===== GALVANIZED (RYU RYU NO MI - ALLOSAURUS) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.RYU_RYU_NO_MI_ALLOSAURUS)) {
            GalvaLix.LOGGER.info("Modifying Ryu Ryu no Mi: Allosaurus - Replacing with reworked abilities");
            
            // Remove original active abilities
            event.removeAbilityCore(AllosaurusWalkPointAbility.class);
            event.removeAbilityCore(AllosaurusHeavyPointAbility.class);
            
            // Add new passive abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GALVANIZED_PASSIVE.get());
            // Allosaurus and Brachiosaurus receive the same GALVANIZED_PASSIVE and
            // ZOAN_HUNGER_PASSIVE cores. The duplicate check works within one event's list, so
            // each of the two fruits gets its own entry. Neither Ryu branch runs the namespace
            // purge or logs a closing message.
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.ZOAN_HUNGER_PASSIVE.get());
            
            // Add new active abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.ALLOSAURUS_WALK_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.ALLOSAURUS_HEAVY_REWORK.get());
        }
        
        // ===== BRACHIOSAURUS (RYU RYU NO MI - BRACHIOSAURUS) MODIFICATION =====
        if (event.getFruitItem().equals(ModAbilities.RYU_RYU_NO_MI_BRACHIOSAURUS)) {
            GalvaLix.LOGGER.info("Modifying Ryu Ryu no Mi: Brachiosaurus - Replacing with reworked abilities");
            
            // Remove original active abilities
            event.removeAbilityCore(BrachiosaurusGuardPointAbility.class);
            // Guard point and heavy point are removed here, in place of the walk and heavy pair
            // removed for Allosaurus, and each gets a matching rework below.
            event.removeAbilityCore(BrachiosaurusHeavyPointAbility.class);
            
            // Add new passive abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.GALVANIZED_PASSIVE.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.ZOAN_HUNGER_PASSIVE.get());
            
            // Add new active abilities
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BRACHIOSAURUS_GUARD_REWORK.get());
            addAbilityIfNotPresent(event, com.galvalix.init.ModAbilities.BRACHIOSAURUS_HEAVY_REWORK.get());
        }
    }
    
    /**
     * Removes conflicting ability cores from other addons when modifying a fruit.
     * Only keeps abilities from galvalix and mineminenomi mods.
     */
    private static void removeAddonAbilities(ModifyDevilFruitEvent event) {
        // Copy the ability list before modifying it
        ArrayList<AbilityCore<?>> existing = new ArrayList<>(Arrays.asList(event.getAbilities()));
        
        // The loop walks an ArrayList copied from the array, so each removeAbilityCore call
        // changes the event's list, not the collection being iterated. Example: with one core each
        // from galvalix, mineminenomi and a third namespace, only the third-namespace core is
        // removed.
        for (AbilityCore<?> abilityCore : existing) {
            // Cores with a null registry name are skipped and therefore kept, since no namespace
            // can be read from them.
            if (abilityCore != null && abilityCore.getRegistryName() != null) {
                // The tests below are exact, case-sensitive string matches with the literal on the
                // left, so a null namespace compares unequal instead of throwing. A null namespace
                // therefore leads to removal.
                String namespace = abilityCore.getRegistryName().func_110624_b();
                
                // Only keep abilities from galvalix and mineminenomi
                if (!"galvalix".equals(namespace) && !"mineminenomi".equals(namespace)) {
                    event.removeAbilityCore(abilityCore);
                    // Logged at debug level, unlike the info messages in the fruit branches, so
                    // these per-core removals appear only where debug output is enabled for this
                    // logger.
                    GalvaLix.LOGGER.debug("Removed conflicting ability from namespace: " + namespace + " -> " + abilityCore.getUnlocalizedName());
                }
            }
        }
    }
}
