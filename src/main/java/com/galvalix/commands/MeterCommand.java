/*
 * Registers the /meter command, whose refill subcommand pushes a huge amount into each of four
 * meter helpers for the calling player, then messages the source. Control runs register, then
 * Brigadier, then executeRefill, which acts only on the source's own player.
 */
package com.galvalix.commands;

import com.galvalix.util.FlameMeterHelper;
import com.galvalix.util.IceMeterHelper;
import com.galvalix.util.SteelMeterHelper;
import com.galvalix.util.StringMeterHelper;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

/**
 * Command: /meter
 * Main command for managing meters (admin only)
 */
public class MeterCommand {
    
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // The requires predicate sits on the root node, so refill inherits it: a source that fails
        // the check with argument 2 cannot run any form of /meter.
        dispatcher.register(Commands.func_197057_a("meter")
            .requires(source -> source.func_197034_c(2))
            .then(Commands.func_197057_a("refill").executes(MeterCommand::executeRefill))
        );
    }
    
    private static int executeRefill(CommandContext<CommandSource> context) throws CommandSyntaxException {
        // There is no target argument, so only the command source's own player is refilled.
        ServerPlayerEntity player = context.getSource().func_197035_h();
        // Add far more than any meter can hold so every meter ends up full
        SteelMeterHelper.add(player, 1E06F);
        FlameMeterHelper.add(player, 1E06F);
        IceMeterHelper.add(player, 1E06F);
        StringMeterHelper.add(player, 1E06F);
        context.getSource().func_197030_a(new StringTextComponent("All meters refilled!"), true);
        // Returns 1, which Brigadier counts as a single success.
        return 1;
    }
}
