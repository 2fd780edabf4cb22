/*
 * Rewrites the tooltip of selected fruit items into a fixed list of gray ability names. The first
 * line stays on top, and when the tooltip has two or more lines its last line is kept as a type
 * line at the bottom. Reworked names from REWORK_TOOLTIPS come first. Remaining original lines
 * follow them after clean() normalises them and empty, hidden or duplicate names are dropped.
 */
package com.galvalix.events.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.init.ModAbilities;

@Mod.EventBusSubscriber(modid = "galvalix", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ReworkTooltipEventHandler {

    /**
     * The map is keyed by Item instance and filled once in the static block. Afterwards it is only
     * read, and its names are copied as strings into a fresh set for each tooltip.
     */
    private static final Map<Item, List<ITextComponent>> REWORK_TOOLTIPS = new HashMap<>();
    /**
     * Entries are compared against the output of clean(), so a match is exact and case-sensitive
     * on the trimmed name with any "(Rework)" suffix removed.
     */
    private static final Set<String> HIDDEN_ABILITIES = new LinkedHashSet<>(Arrays.asList(
            "Phoenix Flight",
            "Phoenix Awakened Flight"
    ));

    static {
        // Each list sets the order in which its names open the rebuilt tooltip. A second put for
        // the same Item would replace the list, not merge with it.
        REWORK_TOOLTIPS.put(ModAbilities.HIE_HIE_NO_MI, Arrays.asList(
                text("Ice Meter"), text("Ice Ball"), text("Ice Block: Partisan"), text("Ice Block: Pheasant"),
                text("Ice Time"), text("Ice Saber"), text("Ice Age")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.MERA_MERA_NO_MI, Arrays.asList(
                text("Flame Meter"), text("Hiken"), text("Higan"), text("Hidaruma"), text("Jujika"),
                text("Kyokaen"), text("Hibashira"), text("Heat Dash"), text("Dai Enkai"), text("Memento Mori")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.BOMU_BOMU_NO_MI, Arrays.asList(
                text("Bomb Energy"), text("Explosive Punch"), text("Bomb Dash"), text("Bomb Coating"),
                text("Explosive Body Coating")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.HITO_HITO_NO_MI, Arrays.asList(
                text("Perfect Human"), text("Strain"), text("Analyst Form"), text("Sprinter Form"),
                text("Brute Form"), text("Hardening"), text("Martial Form"), text("Titan Form")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.GURA_GURA_NO_MI, Arrays.asList(
                text("Gekishin"), text("Shingen no Ichigeki"), text("Tenchi Meido"), text("Shima Yurashi"),
                text("Kabutowari"), text("Gura Immunities Rework"), text("Gureppo"), text("Gura Coating")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.ITO_ITO_NO_MI, Arrays.asList(
                text("String Meter"), text("String Coating"), text("Sora no Michi"), text("Tamaito"),
                text("Overheat"), text("Fullbright"), text("Kumo no Sugaki"), text("Torikago"),
                text("Parasite"), text("Black Knight"), text("String Whip"), text("Razor Floss Whirlwind")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.SUPA_SUPA_NO_MI, Arrays.asList(
                text("Steel Meter"), text("Spar Claw"), text("Spiral Hollow"), text("Sparkling Daisy"),
                text("Atomic Spurt"), text("Atomic Rush"), text("Spider")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD, Arrays.asList(
                text("Leopard Heavy Point"), text("Leopard Walk Point"), text("Leopard Awakening Passive"),
                text("Claw Strike"), text("Leopard Awakening Walk"), text("Leopard Awakening Heavy")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.TORI_TORI_NO_MI_PHOENIX, Arrays.asList(
                text("Phoenix Healing Aura"), text("Phoenix Assault Point"), text("Phoenix Fly Point"),
                text("Blue Bird"), text("Flames of Regeneration"), text("Saisei No Hono"), text("Phoenix Goen"),
                text("Fujiazami"), text("Tensei no Soen")
        ));
        REWORK_TOOLTIPS.put(ModAbilities.KIRA_KIRA_NO_MI, Arrays.asList(
                text("Diamond Body"), text("Brilliant Punk"), text("Cabochon Knuckle")
        ));
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.func_190926_b()) return;
        // Items without an entry, or with an empty list, keep their tooltip unchanged.
        List<ITextComponent> extra = REWORK_TOOLTIPS.get(stack.func_77973_b());
        if (extra == null || extra.isEmpty()) return;
        List<ITextComponent> tooltip = event.getToolTip();
        // With exactly two lines, the loop below reads nothing, and the second line is removed and
        // then re-added at the bottom.
        ITextComponent typeLine = tooltip.size() > 1 ? tooltip.get(tooltip.size() - 1) : null;
        // The set keeps insertion order and collapses duplicates, so the reworked names stay first
        // and an original line matching one of them is not repeated.
        Set<String> finalNames = new LinkedHashSet<>();
        extra.forEach(line -> finalNames.add(clean(line.getString())));
        // The loop scans indices 1 through size-2, skipping the first line and the type line. For
        // example, for MERA_MERA_NO_MI with lines [name, "Hiken (Rework)", "Fire Fist", type],
        // "Hiken" is already in the set and "Fire Fist" is appended, giving 11 names and a 13-line
        // tooltip.
        for (int i = 1; i < tooltip.size() - 1; i++) {
            String cleaned = clean(tooltip.get(i).getString());
            if (!cleaned.isEmpty() && !HIDDEN_ABILITIES.contains(cleaned)) {
                finalNames.add(cleaned);
            }
        }
        // Repeatedly removing index 1 clears everything after the first line, while the saved
        // typeLine reference survives.
        while (tooltip.size() > 1) {
            tooltip.remove(1);
        }
        for (String name : finalNames) {
            // Each name is rebuilt as gray text, so styling on the original middle lines is lost,
            // while the type line keeps its original component.
            tooltip.add(new StringTextComponent(name).func_240699_a_(TextFormatting.GRAY));
        }
        if (typeLine != null) {
            tooltip.add(typeLine);
        }
    }

    private static ITextComponent text(String name) {
        return new StringTextComponent(name).func_240699_a_(TextFormatting.GRAY);
    }

    private static String clean(String raw) {
        // An empty string is returned for null and for any trimmed text starting with "ability.",
        // and the loop then drops it. Otherwise a trailing "(Rework)" is removed and the rest
        // re-trimmed, so "  Ice Saber (Rework) " becomes "Ice Saber".
        if (raw == null) return "";
        String trimmed = raw.trim();
        if (trimmed.startsWith("ability.") && trimmed.contains(".")) return "";
        if (trimmed.endsWith("(Rework)")) {
            trimmed = trimmed.substring(0, trimmed.length() - "(Rework)".length()).trim();
        }
        return trimmed;
    }
}
