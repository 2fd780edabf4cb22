// Stand-in host glue for Mine Mine no Mi: the ability runtime on the game bus and the host's devil fruit, ability and status commands.
package standin;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ConsumptionComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent;
import xyz.pixelatedw.mineminenomi.api.events.ability.ModifyDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public final class MineMine {
    // Each fruit's abilities as registered, before ModifyDevilFruitEvent changed them.
    private static final Map<String, List<AbilityCore<?>>> ORIGINAL_ABILITIES = new LinkedHashMap<>();
    // Damage a landed punch sets on the hit it belongs to, by target.
    private static final Map<LivingEntity, Float> PUNCH_DAMAGE = new IdentityHashMap<>();

    private MineMine() {
    }

    public static void init() {
        xyz.pixelatedw.mineminenomi.init.ModAbilities.register(net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.get().getModEventBus());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingUpdateEvent.class, MineMine::onLivingUpdate);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, false, LivingAttackEvent.class, MineMine::onLivingAttack);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, false, LivingHurtEvent.class, MineMine::onLivingHurt);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEntityUseItemEvent.Finish.class, MineMine::onFoodEaten);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RenderGameOverlayEvent.Post.class, MineMine::onHudDrawn);
    }

    // Each fruit's ability list goes through ModifyDevilFruitEvent; ModRegistries.DEVIL_FRUIT_ABILITIES then holds the result.
    public static void serverStarted() {
        for (Map.Entry<String, AkumaNoMiItem> fruit : ModRegistries.DEVIL_FRUITS.entrySet()) {
            List<AbilityCore<?>> original = ORIGINAL_ABILITIES.computeIfAbsent(fruit.getKey(), id -> new ArrayList<>(ModRegistries.DEVIL_FRUIT_ABILITIES.get(id)));
            ModifyDevilFruitEvent event = new ModifyDevilFruitEvent(fruit.getValue(), original);
            MinecraftForge.EVENT_BUS.post(event);
            List<AbilityCore<?>> modified = new ArrayList<>(Arrays.asList(event.getAbilities()));
            ModRegistries.DEVIL_FRUIT_ABILITIES.put(fruit.getKey(), modified);
            if (!modified.equals(original)) {
                List<AbilityCore<?>> added = new ArrayList<>(modified);
                added.removeAll(original);
                List<AbilityCore<?>> removed = new ArrayList<>(original);
                removed.removeAll(modified);
                HostLog.print("[fruit] " + fruit.getKey() + " modified: " + modified.size() + " abilities, added " + added + ", removed " + removed);
            }
        }
        HostLog.print("[fruit] " + ModRegistries.DEVIL_FRUITS.size() + " devil fruits ready");
    }

    public static String eatFruit(PlayerEntity player, String fruitId) {
        AkumaNoMiItem fruit = ModRegistries.DEVIL_FRUITS.get(fruitId);
        if (fruit == null) return "unknown devil fruit " + fruitId;
        IDevilFruit fruitData = DevilFruitCapability.get(player);
        IAbilityData data = AbilityDataCapability.get(player);
        String previous = fruitData.getDevilFruit();
        if (!previous.isEmpty()) {
            for (AbilityCore<?> core : fruitAbilities(previous)) {
                if (core != null) data.removeUnlockedAbility(core);
            }
        }
        fruitData.setDevilFruit(fruitId);
        fruitData.setAwakenedFruit(false);
        List<String> unlocked = new ArrayList<>();
        List<String> locked = new ArrayList<>();
        for (AbilityCore<?> core : fruitAbilities(fruitId)) {
            if (core == null) continue;
            if (!core.canUnlock(player)) {
                locked.add(core.toString());
                continue;
            }
            data.addUnlockedAbility(core);
            data.equipAbility(core);
            unlocked.add(core.toString());
        }
        return "ate " + fruitId + (previous.isEmpty() ? "" : " (lost " + previous + ")") + ": " + unlocked.size() + " abilities " + unlocked + (locked.isEmpty() ? "" : ", not unlocked yet " + locked);
    }

    public static String giveAbility(LivingEntity player, String abilityId) {
        AbilityCore<?> core = findAbility(abilityId);
        if (core == null) return "unknown ability " + abilityId;
        IAbilityData data = AbilityDataCapability.get(player);
        boolean had = data.hasUnlockedAbility(core);
        data.addUnlockedAbility(core);
        data.equipAbility(core);
        return (had ? "already had " : "unlocked ") + core + (core.getType() == AbilityType.PASSIVE ? " (passive)" : " (equipped)");
    }

    // The key press of an ability: a passive is paused or resumed; an active one is used, and when it was
    // running already and its use leaves it running, it is stopped.
    public static String use(LivingEntity player, String abilityId) {
        AbilityCore<?> core = findAbility(abilityId);
        if (core == null) return "unknown ability " + abilityId;
        IAbilityData data = AbilityDataCapability.get(player);
        IAbility found = data.getUnlockedAbility(core);
        if (!(found instanceof Ability)) return core + " is not unlocked";
        Ability ability = (Ability) found;
        String name = ability.getDisplayName().getString();
        if (core.getType() == AbilityType.PASSIVE) {
            if (!(ability instanceof PassiveAbility2)) return name + " is passive";
            PassiveAbility2 passive = (PassiveAbility2) ability;
            passive.setPause(!passive.isPaused());
            return name + (passive.isPaused() ? " paused" : " resumed");
        }
        if (data.getEquippedAbility(core) == null) return name + " is not equipped";
        boolean modeSwitch = player.func_213453_ef() && ability.getComponents().stream().anyMatch(c -> c instanceof AltModeComponent);
        boolean wasRunning = ability.isContinuous();
        AbilityUseResult result = ability.use(player);
        if (result.isFail()) {
            return name + " refused" + (result.getMessage() != null ? ": " + result.getMessage().getString() : "");
        }
        if (modeSwitch) return name + ": mode " + modeOf(ability);
        if (wasRunning && ability.isContinuous()) {
            for (AbilityComponent component : ability.getComponents()) {
                if (component instanceof ContinuousComponent) ((ContinuousComponent) component).stopContinuity(player);
            }
        }
        return name + " used: " + state(ability);
    }

    public static String setDoriki(PlayerEntity player, double doriki) {
        EntityStatsCapability.get(player).setDoriki(doriki);
        MinecraftForge.EVENT_BUS.post(new DorikiEvent.Post(player, doriki));
        return "doriki " + EntityStatsCapability.get(player).getDoriki();
    }

    public static String setHaki(PlayerEntity player, float busoshoku, float kenbunshoku) {
        IHakiData haki = HakiDataCapability.get(player);
        haki.setBusoshokuHakiExp(busoshoku);
        haki.setKenbunshokuHakiExp(kenbunshoku);
        MinecraftForge.EVENT_BUS.post(new HakiExpEvent.Post(player));
        return "haki busoshoku " + haki.getBusoshokuHakiExp() + ", kenbunshoku " + haki.getKenbunshokuHakiExp();
    }

    // One line for the entity's fruit and stats, then one per ability with its state and cooldown.
    public static String describe(LivingEntity entity) {
        IDevilFruit fruit = DevilFruitCapability.get(entity);
        StringBuilder sb = new StringBuilder();
        sb.append("fruit ").append(fruit.getDevilFruit().isEmpty() ? "none" : fruit.getDevilFruit()).append(fruit.hasAwakenedFruit() ? " (awakened)" : "");
        fruit.getCurrentMorph().ifPresent(m -> sb.append(", morph ").append(m.getForm()));
        sb.append(", doriki ").append(EntityStatsCapability.get(entity).getDoriki());
        IHakiData haki = HakiDataCapability.get(entity);
        sb.append(", haki ").append(haki.getBusoshokuHakiExp()).append("/").append(haki.getKenbunshokuHakiExp());
        IAbilityData data = AbilityDataCapability.get(entity);
        for (IAbility ability : data.getUnlockedAbilities()) {
            if (!(ability instanceof Ability)) continue;
            Ability a = (Ability) ability;
            boolean passive = a.getCore().getType() == AbilityType.PASSIVE;
            String slot = passive ? "passive" : data.getEquippedAbility(a.getCore()) != null ? "equipped" : "unlocked";
            sb.append("\n  ").append(a.getCore()).append(" \"").append(a.getDisplayName().getString()).append("\" [").append(slot).append("] ").append(state(a));
        }
        return sb.toString();
    }

    private static String state(Ability ability) {
        List<String> parts = new ArrayList<>();
        if (ability instanceof PassiveAbility2 && ((PassiveAbility2) ability).isPaused()) parts.add("paused");
        for (AbilityComponent c : ability.getComponents()) {
            if (c instanceof ContinuousComponent && ((ContinuousComponent) c).isContinuous()) {
                ContinuousComponent cc = (ContinuousComponent) c;
                parts.add("active " + (int) cc.getContinueTime() + (cc.getThresholdTime() > 0 ? "/" + (int) cc.getThresholdTime() : "") + " ticks");
            } else if (c instanceof ChargeComponent && ((ChargeComponent) c).isCharging()) {
                parts.add("charging " + (int) ((ChargeComponent) c).getChargeTime() + "/" + (int) ((ChargeComponent) c).getMaxChargeTime());
            } else if (c instanceof RepeaterComponent && ((RepeaterComponent) c).isRepeating()) {
                parts.add("repeating, " + ((RepeaterComponent) c).getTriggersLeft() + " left");
            } else if (c instanceof StackComponent) {
                parts.add("stacks " + ((StackComponent) c).getStacks() + "/" + ((StackComponent) c).getDefaultStacks());
            } else if (c instanceof AltModeComponent) {
                parts.add("mode " + ((AltModeComponent<?>) c).getCurrentMode());
            } else if (c instanceof MorphComponent && ((MorphComponent) c).isMorphed()) {
                parts.add(((MorphComponent) c).getMorphInfo() != null ? "morphed " + ((MorphComponent) c).getMorphInfo().getForm() : "morphed");
            } else if (c instanceof SkinOverlayComponent && ((SkinOverlayComponent) c).isShown()) {
                parts.add("overlay " + ((SkinOverlayComponent) c).getOverlay().getOverlayPart());
            } else if (c instanceof AnimationComponent && ((AnimationComponent) c).getAnimationId() != null) {
                parts.add("animation " + ((AnimationComponent) c).getAnimationId());
            } else if (c instanceof CooldownComponent && ((CooldownComponent) c).isOnCooldown()) {
                parts.add(String.format("cooldown %.0f/%.0f ticks", ((CooldownComponent) c).getCooldown(), ((CooldownComponent) c).getMaxCooldown()));
            }
        }
        return parts.isEmpty() ? "ready" : String.join(", ", parts);
    }

    private static Object modeOf(Ability ability) {
        for (AbilityComponent c : ability.getComponents()) {
            if (c instanceof AltModeComponent) return ((AltModeComponent<?>) c).getCurrentMode();
        }
        return null;
    }

    private static List<AbilityCore<?>> fruitAbilities(String fruitId) {
        List<AbilityCore<?>> list = ModRegistries.DEVIL_FRUIT_ABILITIES.get(fruitId);
        return list == null ? new ArrayList<>() : list;
    }

    private static AbilityCore<?> findAbility(String id) {
        for (AbilityCore<?> core : ModRegistries.ABILITIES.getValues()) {
            ResourceLocation key = ModRegistries.ABILITIES.getKey(core);
            if (key != null && (key.toString().equals(id) || key.toString().equals("mineminenomi:" + id))) return core;
        }
        return null;
    }

    // The pose the entity's abilities play now (the client's registered animation for its id), or null.
    public static xyz.pixelatedw.mineminenomi.api.animations.Animation<?, ?> playingAnimation(LivingEntity entity) {
        for (Ability ability : running(entity)) {
            for (AbilityComponent c : ability.getComponents()) {
                if (c instanceof AnimationComponent && ((AnimationComponent) c).getAnimationId() != null) {
                    return ((AnimationComponent) c).getAnimationId().getAnimation();
                }
            }
        }
        return null;
    }

    // The abilities that run for the entity: its equipped ones and its passives.
    private static List<Ability> running(LivingEntity entity) {
        IAbilityData data = AbilityDataCapability.get(entity);
        List<Ability> list = new ArrayList<>();
        for (IAbility ability : data.getEquippedAbilities()) {
            if (ability instanceof Ability) list.add((Ability) ability);
        }
        for (IAbility ability : data.getPassiveAbilities()) {
            if (ability instanceof Ability) list.add((Ability) ability);
        }
        return list;
    }

    private static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K) return;
        PUNCH_DAMAGE.remove(entity);
        for (Ability ability : running(entity)) ability.tick(entity);
    }

    // A bare melee hit by an entity with abilities: its punches and hit triggers act on the target.
    private static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntityLiving();
        if (target.field_70170_p.field_72995_K) return;
        DamageSource source = event.getSource();
        if (MinecraftForge.EVENT_BUS.post(new WyLivingAttackEvent(target, source, event.getAmount()))) {
            event.setCanceled(true);
            return;
        }
        Entity attacker = source.func_76346_g();
        String type = source.func_76355_l();
        if (!(attacker instanceof LivingEntity) || attacker == target || !("player".equals(type) || "mob".equals(type))) return;
        LivingEntity owner = (LivingEntity) attacker;
        boolean damage = true;
        for (Ability ability : running(owner)) {
            if (ability instanceof PunchAbility2) {
                PunchAbility2 punch = (PunchAbility2) ability;
                if (punch.punch(owner, target, ModDamageSource.causeAbilityDamage(owner, ability.getCore())) && punch.getPunchDamage() > 0) {
                    PUNCH_DAMAGE.put(target, punch.getPunchDamage());
                }
            }
            for (AbilityComponent c : ability.getComponents()) {
                if (!(c instanceof HitTriggerComponent)) continue;
                HitTriggerComponent trigger = (HitTriggerComponent) c;
                ModDamageSource abilitySource = ModDamageSource.causeAbilityDamage(owner, ability.getCore());
                if (trigger.tryHit(owner, target, abilitySource) == HitTriggerComponent.HitResult.HIT) {
                    damage &= trigger.onHit(owner, target, abilitySource);
                }
            }
        }
        if (!damage) event.setCanceled(true);
    }

    // Damage taken by an entity with abilities goes through their damage listeners; a landed punch sets its damage.
    private static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntityLiving();
        if (target.field_70170_p.field_72995_K) return;
        Float punch = PUNCH_DAMAGE.remove(target);
        if (punch != null) event.setAmount(punch);
        float amount = event.getAmount();
        List<Ability> abilities = running(target);
        for (Ability ability : abilities) {
            for (AbilityComponent c : ability.getComponents()) {
                if (c instanceof DamageTakenComponent) amount = ((DamageTakenComponent) c).onAttack(target, event.getSource(), amount);
            }
        }
        for (Ability ability : abilities) {
            for (AbilityComponent c : ability.getComponents()) {
                if (c instanceof DamageTakenComponent) amount = ((DamageTakenComponent) c).onHurt(target, event.getSource(), amount);
            }
        }
        if (amount <= 0) {
            event.setCanceled(true);
        } else if (amount != event.getAmount()) {
            event.setAmount(amount);
        }
    }

    private static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        LivingEntity entity = event.getEntityLiving();
        ItemStack stack = event.getItem();
        if (entity.field_70170_p.field_72995_K || !stack.func_222117_E()) return;
        Food food = stack.func_77973_b().func_219967_s();
        for (Ability ability : running(entity)) {
            for (AbilityComponent c : ability.getComponents()) {
                if (c instanceof ConsumptionComponent) ((ConsumptionComponent) c).consume(entity, food.func_221466_a(), food.func_221469_b());
            }
        }
    }

    // The gauges of the client player's abilities, drawn along the bottom left of the HUD.
    private static void onHudDrawn(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        PlayerEntity player = mc.field_71439_g;
        if (player == null) return;
        MatrixStack matrixStack = event.getMatrixStack();
        int posY = mc.func_228018_at_().func_198087_p() - 5;
        int slot = 0;
        for (Ability ability : running(player)) {
            for (AbilityComponent c : ability.getComponents()) {
                if (c instanceof GaugeComponent) ((GaugeComponent) c).renderGauge(player, matrixStack, 5 + 25 * slot++, posY);
            }
        }
    }
}
