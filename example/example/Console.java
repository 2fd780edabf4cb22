// The example: plays the host. Loads GalvaLix as Forge does, makes a world and a player, and runs the
// console lines that shared/JOBS.md lists, one a line, from standard input.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityAnchorArgument;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Client;
import standin.HostLog;
import standin.Loader;
import standin.MineMine;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public final class Console {
    /**
     * Static, so it is shared by every Console in the process. The first constructor loads the mod
     * and later ones skip it.
     */
    private static boolean loaded;
    /**
     * The one world each console owns; the player joins it and tick() advances it.
     */
    public final ServerWorld world = new ServerWorld();
    /**
     * The current player object. relog and respawn replace it with a new one, so every command
     * reads this field afresh instead of keeping an earlier reference.
     */
    public ServerPlayerEntity player;
    /**
     * The permission level given to the CommandSource of each slash command. It starts at 4, and
     * only the op command changes it.
     */
    private int permission = 4;

    // Loads the mod once, then makes a world with the named player in it.
    public Console(String name) throws Exception {
        if (!loaded) {
            Loader.loadMod("com.galvalix.GalvaLix");
            loaded = true;
        }
        // UUID.nameUUIDFromBytes makes a name-based UUID, so the same name gives the same id on
        // every run. relog and respawn reuse this id for their new player objects.
        ServerPlayerEntity first = new ServerPlayerEntity(world, UUID.nameUUIDFromBytes(name.getBytes()), name);
        // The starting point at the centre of block column 0,0, height 64; respawn uses the same
        // point.
        first.func_70634_a(0.5D, 64.0D, 0.5D);
        join(first);
    }

    /**
     * Reads standard input until it ends. Blank lines and lines starting with # are skipped
     * without being echoed. Each other line is echoed with "> " and run. A RuntimeException, such
     * as an ArrayIndexOutOfBoundsException from a missing argument or a NumberFormatException, is
     * printed as an error line and the next line still runs.
     */
    public static void main(String[] args) throws Exception {
        Console console = new Console("Player");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            HostLog.print("> " + line);
            try {
                console.run(line);
            } catch (RuntimeException e) {
                HostLog.print("[error] " + e);
            }
        }
    }

    // One console line; the game handles a player's input within a tick, which then runs to its end.
    public void run(String line) {
        perform(line.trim());
        // One tick follows the command unless the line is tick, status or frame. matches() needs
        // the whole line to fit, and \b needs the word to end there, so "tick 5" and "status" skip
        // the extra tick but "ticker" does not. tick already advances time itself, and status and
        // frame only report.
        if (!line.trim().matches("(tick|status|frame)\\b.*")) tick();
    }

    /**
     * The field is set and the player is added to the world and mirrored before the login event is
     * posted, so handlers of that event find the player in place.
     */
    private void join(ServerPlayerEntity joining) {
        this.player = joining;
        this.world.func_217376_c(this.player);
        Client.mirror(this.player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(this.player));
    }

    private void perform(String line) {
        // Splits on runs of whitespace; a[0] is the command word. A missing argument throws an
        // index exception, which main reports.
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "fruit": print(MineMine.eatFruit(player, a[1])); break;
            // `ability <id> target`: the mob the player looks at gets it, as the host's NPCs hold abilities of their own.
            case "ability": print(MineMine.giveAbility(a.length > 2 ? lookedAt() : player, a[1])); break;
            // As with ability, any third word makes the looked-at mob the user; lookedAt throws
            // when none is in sight.
            case "use": print(MineMine.use(a.length > 2 ? lookedAt() : player, a[1])); break;
            // The optional distance defaults to 3 blocks.
            case "spawn": spawn(a[1], a.length > 2 ? Double.parseDouble(a[2]) : 3.0D); break;
            case "attack": attack(); break;
            // The new stack is built before the hand is set, so an unknown item id throws from
            // item() and leaves the hand as it was.
            case "hold": player.func_184611_a(Hand.MAIN_HAND, a.length > 1 ? new ItemStack(item(a[1])) : ItemStack.field_190927_a); print("holding " + player.func_184614_ca()); break;
            // Runs the given number of ticks, 1 by default. Zero or a negative count runs none,
            // and run adds no tick after it.
            case "tick": for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick(); break;
            case "tp": player.func_70634_a(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])); break;
            // The first number is written to two fields so they agree, and the second to a third.
            // spawn, lookedAt and attack aim along the facing this sets.
            case "look": player.field_70177_z = Float.parseFloat(a[1]); player.field_70759_as = player.field_70177_z; player.field_70125_A = Float.parseFloat(a[2]); break;
            // Any word other than "on" turns sneaking off.
            case "sneak": player.func_226284_e_("on".equals(a[1])); break;
            // The double jump that starts or ends flying; the server keeps it only when flight is allowed.
            case "fly": player.field_71075_bZ.field_75100_b = "on".equals(a[1]) && player.field_71075_bZ.field_75101_c; print("flying " + player.field_71075_bZ.field_75100_b); break;
            case "eat": player.finishUsingItem(new ItemStack(item(a[1]))); break;
            // The minecraft: prefix is stripped before the potion lookup, so "drink
            // minecraft:healing" and "drink healing" give the same bottle.
            case "drink": player.finishUsingItem(PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), Potion.func_185168_a(a[1].replace("minecraft:", "")))); break;
            case "sleep": player.func_225652_a_(false, true); break;
            case "doriki": print(MineMine.setDoriki(player, Double.parseDouble(a[1]))); break;
            case "haki": print(MineMine.setHaki(player, Float.parseFloat(a[1]), Float.parseFloat(a[2]))); break;
            // The fighting style the player picked at character creation: `style black_leg` or `style none`.
            case "style": xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.get(player).setBlackLeg("black_leg".equals(a[1])); print("style " + a[1]); break;
            // As the host's `/effect give @s <id> <seconds>`: `effect mineminenomi:frozen 10`.
            case "effect": player.func_195064_c(new net.minecraft.potion.EffectInstance(ForgeRegistries.POTIONS.getValue(new ResourceLocation(a[1])), Integer.parseInt(a[2]) * 20, 0)); break;
            // As the host's `/attribute @s minecraft:generic.armor base set <n>`: `armor 40`.
            case "armor": player.func_110148_a(net.minecraft.entity.ai.attributes.Attributes.field_233826_i_).func_111128_a(Double.parseDouble(a[1])); print("armor " + player.func_70658_aO()); break;
            // Only later slash commands see the new level.
            case "op": permission = Integer.parseInt(a[1]); print("permission level " + permission); break;
            case "relog": relog(); break;
            case "setblock": setBlock(a); break;
            // The respawn screen's button: a new player object takes the old one's place at the spawn.
            case "respawn": respawn(); break;
            case "status": status(); break;
            case "frame": Client.frame(); break;
            default:
                // A line starting with / goes to the mod's dispatcher, with the current player and
                // permission level as its source, wrapped in a new Commands object each time.
                if (line.startsWith("/")) {
                    new Commands(Loader.dispatcher()).func_197059_a(new CommandSource(player, permission), line);
                } else {
                    print("unknown command: " + a[0]);
                }
        }
    }

    /**
     * Posts the server and world tick events in nested order around world.tick(): server start,
     * world start, the world's own tick, world end, server end. The client side ticks last, after
     * the whole server tick has run.
     */
    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, world));
        world.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, world));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        Client.tick();
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        // An unknown id throws instead of returning null, so no caller builds a stack from null,
        // and main prints the error.
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    // `setblock <x> <y> <z> <block id>`, as the host's /setblock does: any of the blocks the host knows.
    private void setBlock(String[] a) {
        // A bare name gets the minecraft namespace, so "stone" becomes "minecraft:stone".
        String id = a[4].contains(":") ? a[4] : "minecraft:" + a[4];
        // Scans the public fields of Blocks by reflection and compares each block's registry name
        // with the id. The first match is placed and the method returns.
        for (java.lang.reflect.Field f : Blocks.class.getFields()) {
            try {
                Block block = (Block) f.get(null);
                if (id.equals(String.valueOf(block.getRegistryName()))) {
                    world.func_180501_a(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), block.func_176223_P(), 3);
                    return;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No field matched, so only a message is printed and the world is left unchanged.
        print("unknown block " + a[4]);
    }

    /**
     * Places a new entity distance blocks ahead of the player on the horizontal plane, at the
     * player's own height, facing the player.
     */
    private void spawn(String id, double distance) {
        Optional<EntityType<?>> type = EntityType.func_220327_a(id);
        // An unknown id prints a message instead of throwing.
        if (!type.isPresent()) {
            print("unknown entity " + id);
            return;
        }
        Entity entity = type.get().func_200721_a(world);
        Vector3d look = player.func_70040_Z();
        // Only the horizontal part of the look vector is normalized, so pitch does not shorten the
        // distance. The floor of 1.0E-4 keeps the division finite: looking straight down gives x
        // and z of 0, so the offsets are 0 and the entity appears at the player. Example: look
        // (0.6, -0.8, 0) gives len 0.6, so with distance 3 the entity goes 3 blocks along +X.
        double len = Math.max(1.0E-4D, Math.sqrt(look.field_72450_a * look.field_72450_a + look.field_72449_c * look.field_72449_c));
        entity.func_70012_b(player.func_226277_ct_() + look.field_72450_a / len * distance, player.func_226278_cu_(), player.func_226281_cx_() + look.field_72449_c / len * distance, 0.0F, 0.0F);
        // Turned toward the player only after it is positioned, so it ends up facing the player.
        entity.func_200602_a(EntityAnchorArgument.Type.EYES, player.func_213303_ch());
        // Added to the world once its position and facing are set.
        world.func_217376_c(entity);
    }

    // Melee reach: 4.5 blocks plus Mine Mine no Mi's attack range attribute (longer necks and limbs).
    private LivingEntity lookedAt() {
        // Searches up to 32 blocks. A block in the way, a non-living entity or nothing at all ends
        // in the exception below, which main prints as an error.
        RayTraceResult hit = WyHelper.rayTraceBlocksAndEntities(player, 32.0D);
        if (hit instanceof EntityRayTraceResult && ((EntityRayTraceResult) hit).func_216348_a() instanceof LivingEntity) {
            return (LivingEntity) ((EntityRayTraceResult) hit).func_216348_a();
        }
        throw new IllegalArgumentException("no mob in sight");
    }

    private void attack() {
        // Reach is 4.5 plus the player's ATTACK_RANGE attribute value; with an attribute value of
        // 2 the trace reaches 6.5 blocks.
        RayTraceResult hit = WyHelper.rayTraceBlocksAndEntities(player, 4.5D + player.func_233637_b_(xyz.pixelatedw.mineminenomi.init.ModAttributes.ATTACK_RANGE.get()));
        // The swing happens before the hit check, so a miss still swings.
        player.func_226292_a_(Hand.MAIN_HAND, true);
        // Unlike lookedAt, this attacks any entity hit, living or not.
        if (hit instanceof EntityRayTraceResult) {
            // The client is told of the attack before the server-side attack call.
            Client.attack(((EntityRayTraceResult) hit).func_216348_a());
            player.func_71059_n(((EntityRayTraceResult) hit).func_216348_a());
        } else {
            print("nothing to attack");
        }
    }

    private void relog() {
        // The logout event is posted while the old player is still in the world, before
        // func_70106_y is called on it.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.func_70106_y();
        // The new object keeps the old UUID and name. Only the persistent data and position below
        // are copied, so anything else starts as a new ServerPlayerEntity has it.
        ServerPlayerEntity back = new ServerPlayerEntity(world, player.func_110124_au(), player.logName());
        // What the save keeps: the persistent data and the position.
        back.getPersistentData().func_197643_a(player.getPersistentData());
        back.func_70634_a(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_());
        // join posts the login event for the new object.
        join(back);
    }

    private void respawn() {
        ServerPlayerEntity back = new ServerPlayerEntity(world, player.func_110124_au(), player.logName());
        // The Clone event gets both objects while the old one is still present, so handlers can
        // read from it. Its flag is the negation of the old player's func_70089_S, taken before
        // func_70106_y.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(back, player, !player.func_70089_S()));
        player.func_70106_y();
        // No login: the connection stays; the new player is placed and mirrored as join does.
        this.player = back;
        // Placed at the constructor's starting point, not where the old player stood.
        back.func_70634_a(0.5D, 64.0D, 0.5D);
        this.world.func_217376_c(back);
        Client.mirror(back);
    }

    /**
     * Prints a snapshot without ticking, so repeated status lines show the same state. It prints
     * the player's line, its changed attributes, the mod's description, the last packet of each
     * entry sent to the client and the other entities near the player.
     */
    private void status() {
        print(String.format("player %s health %.1f/%.1f food %d at %.2f %.2f %.2f effects %s",
            player.logName(), player.func_110143_aJ(), player.func_110138_aP(), player.func_71024_bL().func_75116_a(),
            player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), player.func_70651_bq()));
        print(attributes(player));
        print(MineMine.describe(player));
        for (Object packet : SimpleChannel.lastToClient().values()) print("last received " + SimpleChannel.describe(packet));
        for (Entity e : world.getAllEntities()) {
            // The player itself is skipped, and so is any entity whose func_70068_e value exceeds
            // 64 × 64 = 4096, which keeps entities within 64 blocks.
            if (e == player || e.func_70068_e(player) > 64.0D * 64.0D) continue;
            // Living entities also show health and effects; other entities show only their
            // position.
            if (e instanceof LivingEntity) {
                LivingEntity l = (LivingEntity) e;
                print(String.format("  %s health %.1f/%.1f at %.2f %.2f %.2f effects %s", l.logName(), l.func_110143_aJ(), l.func_110138_aP(),
                    l.func_226277_ct_(), l.func_226278_cu_(), l.func_226281_cx_(), l.func_70651_bq()));
            } else {
                print(String.format("  %s at %.2f %.2f %.2f", e.logName(), e.func_226277_ct_(), e.func_226278_cu_(), e.func_226281_cx_()));
            }
        }
    }

    // The player's attributes whose value is not their default (the sum of their modifiers).
    private static String attributes(LivingEntity entity) {
        // The four listed attributes come first, followed by every attribute in the Forge
        // registry.
        java.util.List<net.minecraft.entity.ai.attributes.Attribute> all = new java.util.ArrayList<>(java.util.Arrays.asList(
            net.minecraft.entity.ai.attributes.Attributes.field_233821_d_, net.minecraft.entity.ai.attributes.Attributes.field_233826_i_,
            net.minecraft.entity.ai.attributes.Attributes.field_233827_j_, net.minecraft.entity.ai.attributes.Attributes.field_233820_c_));
        all.addAll(ForgeRegistries.ATTRIBUTES.getValues());
        StringBuilder sb = new StringBuilder("attributes");
        for (net.minecraft.entity.ai.attributes.Attribute attr : all) {
            net.minecraft.entity.ai.attributes.ModifiableAttributeInstance inst = entity.func_110148_a(attr);
            // An attribute the entity lacks gives a null instance and is skipped. Any other
            // attribute is printed only when its current value differs exactly from its default.
            if (inst != null && inst.func_111126_e() != attr.func_111110_b()) {
                // The regex is greedy, so everything up to the last dot is dropped. A key ending
                // in ".armor" prints as "armor", with three decimals, such as "armor 40.000".
                sb.append(String.format(" %s %.3f", attr.func_233754_c_().replaceFirst(".*\\.", ""), inst.func_111126_e()));
            }
        }
        return sb.toString();
    }

    /**
     * All output goes through HostLog, the same place main echoes input and errors.
     */
    private static void print(String s) {
        HostLog.print(s);
    }
}
