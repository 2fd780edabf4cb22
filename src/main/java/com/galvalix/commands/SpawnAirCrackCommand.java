/*
 * Spawns a test air-crack effect at a point in front of the player running the command. A pattern
 * word and an optional size choose one of six GuraEffectHelper calls. register builds three entry
 * paths (no arguments, pattern only, pattern plus size), and each one calls spawnCrack with any
 * missing values filled in. spawnCrack calls the chosen helper and sends the source a message. It
 * returns 1 on success, and 0 for an unknown pattern or any exception.
 */
package com.galvalix.commands;

import com.galvalix.util.GuraEffectHelper;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;

/**
 * Command: /spawnaircrack [pattern] [size]
 * Debug command to spawn air cracks for testing
 * 
 * /spawnaircrack - Spawns medium crack at looking location
 * /spawnaircrack small - Spawns small crack
 * /spawnaircrack medium - Spawns medium crack
 * /spawnaircrack large - Spawns large crack
 * /spawnaircrack massive - Spawns massive crack
 * /spawnaircrack sphere 3 - Spawns 3-block radius sphere
 * /spawnaircrack directional 5 - Spawns 5-block directional wave
 */
public class SpawnAirCrackCommand {
    
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // The bare command falls back to the medium pattern with size 3.
        dispatcher.register(Commands.func_197057_a("spawnaircrack")
            .requires(source -> source.func_197034_c(2))
            .executes(context -> spawnCrack(
                context.getSource(), 
                "medium", 
                3
            ))
            .then(Commands.func_197056_a("pattern", StringArgumentType.word())
                .suggests((context, builder) -> {
                    // Suggestions only help with tab completion. word() still accepts any single
                    // word, and spawnCrack's default case rejects unknown ones.
                    builder.suggest("small");
                    builder.suggest("medium");
                    builder.suggest("large");
                    builder.suggest("massive");
                    builder.suggest("sphere");
                    builder.suggest("directional");
                    return builder.buildFuture();
                })
                .executes(context -> {
                    String pattern = StringArgumentType.getString(context, "pattern");
                    // A pattern without a size uses size 3, so /spawnaircrack sphere gives a
                    // radius-3 sphere according to the class doc.
                    return spawnCrack(context.getSource(), pattern, 3);
                })
                .then(Commands.func_197056_a("size", IntegerArgumentType.integer(1, 10))
                    .executes(context -> {
                        String pattern = StringArgumentType.getString(context, "pattern");
                        int size = IntegerArgumentType.getInteger(context, "size");
                        return spawnCrack(context.getSource(), pattern, size);
                    })
                )
            )
        );
    }
    
    /**
     * Only the sphere and directional helpers receive size; the four fixed impact helpers ignore
     * it. The success message still prints it, so /spawnaircrack small 7 reports "(size: 7)".
     */
    private static int spawnCrack(CommandSource source, String pattern, int size) {
        try {
            ServerPlayerEntity player = source.func_197035_h();
            Vector3d look = player.func_70040_Z();
            // The spawn point is the position from func_174824_e(1.0f) plus the look vector scaled
            // by 3.0, which puts the crack a fixed distance along the player's facing.
            Vector3d pos = player.func_174824_e(1.0f).func_178787_e(look.func_186678_a(3.0));
            
            // Lower-casing lets LARGE or Large match a case, while both messages echo the pattern
            // exactly as it was typed.
            switch (pattern.toLowerCase()) {
                case "small":
                    GuraEffectHelper.spawnSmallImpactAt(
                        player.field_70170_p, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, player
                    );
                    break;
                    
                case "medium":
                    GuraEffectHelper.spawnMediumImpactAt(
                        player.field_70170_p, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, player
                    );
                    break;
                    
                case "large":
                    GuraEffectHelper.spawnLargeImpactAt(
                        player.field_70170_p, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, player
                    );
                    break;
                    
                case "massive":
                    GuraEffectHelper.spawnMassiveImpactAt(
                        player.field_70170_p, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, player
                    );
                    break;
                    
                case "sphere":
                    GuraEffectHelper.spawnSphereCrack(
                        player.field_70170_p, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 
                        size, player
                    );
                    break;
                    
                case "directional":
                    // Beyond the shared position arguments, the directional helper also takes two
                    // more float fields of the player, followed by size.
                    GuraEffectHelper.spawnDirectionalCrack(
                        player.field_70170_p, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c,
                        player.field_70177_z, player.field_70125_A,
                        size, player
                    );
                    break;
                    
                // Any other word sends back the list of valid patterns and returns 0 without
                // spawning anything.
                default:
                    source.func_197021_a(new StringTextComponent(
                        "Unknown pattern: " + pattern + 
                        ". Use: small, medium, large, massive, sphere, directional"
                    ));
                    return 0;
            }
            
            source.func_197030_a(
                new StringTextComponent(
                    "Spawned " + pattern + " air crack (size: " + size + ")"
                ),
                true
            );
            return 1;
            
        } catch (Exception e) {
            // Catching Exception turns any failure, whether from the player lookup or from a
            // helper, into an error message and a 0 result, so nothing escapes to the dispatcher.
            source.func_197021_a(new StringTextComponent(
                "Error: " + e.getMessage()
            ));
            return 0;
        }
    }
}
