// Stand-in host glue: the client side in the same process; draws one frame and prints what each part drew.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public final class Client {
    private static final ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");
    private static final ResourceLocation WIDGETS = new ResourceLocation("minecraft", "textures/gui/widgets.png");
    private static final int FULL_LIGHT = 0xF000F0;
    private static final List<String[]> drawn = new ArrayList<>();

    private Client() {
    }

    public static ClientPlayerEntity mirror(PlayerEntity serverPlayer) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71441_e.server() != serverPlayer.field_70170_p) {
            mc.field_71441_e = new ClientWorld(serverPlayer.field_70170_p);
        }
        if (mc.field_71439_g == null || mc.field_71439_g.server() != serverPlayer) {
            mc.field_71439_g = new ClientPlayerEntity(mc.field_71441_e, serverPlayer);
            mc.field_71441_e.setLocalPlayer(mc.field_71439_g);
            HostLog.print("[client] local player " + serverPlayer.func_110124_au() + " mirrors the server player");
        }
        mc.field_71439_g.sync();
        return mc.field_71439_g;
    }

    public static void tick() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null) {
            mc.field_71439_g.sync();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.field_71439_g != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, mc.field_71439_g));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, mc.field_71439_g));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (mc.field_71441_e != null) {
            mc.field_71441_e.flushParticles();
        }
        mc.field_71452_i.func_78868_a();
    }

    // The client's half of the player's attack: in single-player the client's player also attacks
    // the client's copy of the target, where only the attack event gets through.
    public static void attack(Entity target) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null && mc.field_71441_e != null) {
            Entity copy = mc.field_71441_e.clientCopy(target);
            if (copy != target) {
                copy.func_70097_a(DamageSource.func_76365_a(mc.field_71439_g), (float) mc.field_71439_g.func_233637_b_(net.minecraft.entity.ai.attributes.Attributes.field_233823_f_));
            }
        }
    }

    public static void drew(String kind, String detail) {
        drawn.add(new String[] {kind, detail});
    }

    public static void frame() {
        Minecraft mc = Minecraft.func_71410_x();
        ClientPlayerEntity player = mc.field_71439_g;
        if (player == null || mc.field_71441_e == null) {
            HostLog.print("[frame] no client player yet");
            return;
        }
        player.sync();
        float partialTicks = mc.func_184121_ak();
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().newFrame();
        Vector3d cam = new Vector3d(player.func_226277_ct_(), player.func_226278_cu_() + player.func_70047_e(), player.func_226281_cx_());
        mc.field_71460_t.func_215316_n().setPosition(cam);
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.CameraSetup());
        MatrixStack world = new MatrixStack();
        drawEntities(mc, world, buffers, cam, partialTicks);
        drawHands(mc, player, world, buffers);
        int before = buffers.vertexCount();
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(world, partialTicks));
        HostLog.print("[frame] world last: " + (buffers.vertexCount() - before) + " vertices");
        checkStack("world", world);
        drawHud(mc, player, partialTicks);
        drawTooltip(player);
        buffers.func_228461_a_();
        HostLog.print("[frame] total: " + buffers.vertexCount() + " vertices " + buffers.verticesByType());
    }

    private static void drawEntities(Minecraft mc, MatrixStack matrixStack, IRenderTypeBuffer.Impl buffers, Vector3d cam, float partialTicks) {
        ClippingHelper clipping = new ClippingHelper(cam.field_72450_a, cam.field_72448_b, cam.field_72449_c, 128.0D);
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            EntityRenderer<? super Entity> renderer = mc.func_175598_ae().func_78713_a(entity);
            String name = entity.logName();
            if (renderer == null) {
                HostLog.print("[frame] no renderer for entity " + name);
                continue;
            }
            if (!renderer.func_225626_a_(entity, clipping, cam.field_72450_a, cam.field_72448_b, cam.field_72449_c)) {
                HostLog.print("[frame] entity " + name + " culled");
                continue;
            }
            int before = buffers.vertexCount();
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(entity.func_226277_ct_() - cam.field_72450_a, entity.func_226278_cu_() - cam.field_72448_b, entity.func_226281_cx_() - cam.field_72449_c);
            // Draws every entity at full brightness, where vanilla passes the light level at the
            // entity's position.
            renderer.func_225623_a_(entity, entity.field_70177_z, partialTicks, matrixStack, buffers, FULL_LIGHT);
            matrixStack.func_227865_b_();
            HostLog.print("[frame] renderer " + (renderer instanceof LivingRenderer ? renderer.toString() : renderer.getClass().getSimpleName()) + " for entity " + name + ": " + (buffers.vertexCount() - before) + " vertices");
            if (renderer instanceof LivingRenderer) {
                LivingRenderer<?, ?> living = (LivingRenderer<?, ?>) renderer;
                int silent = 0;
                for (Map.Entry<String, Integer> layer : living.lastLayerVertices.entrySet()) {
                    if (layer.getValue() > 0) {
                        HostLog.print("[frame]   layer " + layer.getKey() + ": " + layer.getValue() + " vertices");
                    } else {
                        silent++;
                    }
                }
                HostLog.print("[frame]   model: " + living.lastModelVertices + " vertices" + (living.lastAnimation != null ? ", posed by " + living.lastAnimation : "") + "; " + silent + " of " + living.layers().size() + " layers drew nothing");
            }
            checkStack(name, matrixStack);
        }
    }

    private static void drawHands(Minecraft mc, ClientPlayerEntity player, MatrixStack matrixStack, IRenderTypeBuffer.Impl buffers) {
        for (Hand hand : Hand.values()) {
            ItemStack stack = player.func_184586_b(hand);
            int before = buffers.vertexCount();
            RenderHandEvent event = new RenderHandEvent(hand, matrixStack, buffers, FULL_LIGHT, player.field_70733_aJ, 0.0F, stack);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                HostLog.print("[frame] hand " + hand + ": drawn by the mod's handler, " + (buffers.vertexCount() - before) + " vertices");
            } else if (!stack.func_190926_b()) {
                // Logs only the item's name and draws no vertices, where vanilla renders the held
                // item in first person.
                HostLog.print("[frame] hand " + hand + ": host draws item " + displayName(stack).getString());
            } else if (hand == Hand.MAIN_HAND) {
                EntityRenderer<? super ClientPlayerEntity> renderer = mc.func_175598_ae().func_78713_a(player);
                PlayerModel<?> model = ((PlayerRenderer) renderer).func_217764_d();
                model.field_178723_h.func_228309_a_(matrixStack, buffers.getBuffer(net.minecraft.client.renderer.RenderType.func_228638_b_(renderer.func_110775_a(player))),
                    FULL_LIGHT, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
                HostLog.print("[frame] hand " + hand + ": host draws the bare arm, " + (buffers.vertexCount() - before) + " vertices");
            }
            checkStack("hand " + hand, matrixStack);
        }
    }

    private static void drawHud(Minecraft mc, ClientPlayerEntity player, float partialTicks) {
        MatrixStack gui = new MatrixStack();
        ForgeIngameGui.left_height = 39;
        ForgeIngameGui.right_height = 39;
        drawn.clear();
        if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(gui, partialTicks, ElementType.ALL))) {
            HostLog.print("[frame] hud: canceled as a whole by the mod");
            return;
        }
        int width = mc.func_228018_at_().func_198107_o();
        int height = mc.func_228018_at_().func_198087_p();
        for (ElementType type : new ElementType[] {ElementType.HOTBAR, ElementType.HEALTH, ElementType.ARMOR, ElementType.FOOD, ElementType.AIR, ElementType.EXPERIENCE}) {
            drawn.clear();
            mc.func_110434_K().func_110577_a(ICONS);
            if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(gui, partialTicks, type))) {
                HostLog.print("[frame] hud " + type + ": drawn by the mod: " + summary());
            } else if (vanilla(mc, player, gui, type, width, height)) {
                HostLog.print("[frame] hud " + type + ": host: " + summary());
            } else {
                continue;
            }
            drawn.clear();
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(gui, partialTicks, type));
            if (!drawn.isEmpty()) {
                HostLog.print("[frame] hud " + type + " post: " + summary());
            }
        }
        drawn.clear();
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(gui, partialTicks, ElementType.ALL));
        if (!drawn.isEmpty()) {
            HostLog.print("[frame] hud overlay: " + summary());
        }
        checkStack("hud", gui);
    }

    private static boolean vanilla(Minecraft mc, ClientPlayerEntity player, MatrixStack gui, ElementType type, int width, int height) {
        int left = width / 2 - 91;
        int right = width / 2 + 91;
        switch (type) {
            case HOTBAR:
                mc.func_110434_K().func_110577_a(WIDGETS);
                // Draws only the bar itself; vanilla also draws the selected-slot frame and the
                // held items.
                AbstractGui.func_238463_a_(gui, left, height - 22, 0, 0, 182, 22, 256, 256);
                return true;
            case HEALTH:
                // Draws one icon per heart, full while its index is below half the health rounded
                // up, with no containers or half hearts as vanilla draws them: max health 20 and
                // health 15 give 10 hearts with ceil(7.5) = 8 full, where vanilla shows 7 full and
                // 1 half.
                int hearts = (int) Math.ceil(player.func_110138_aP() / 2.0F);
                int full = (int) Math.ceil(player.func_110143_aJ() / 2.0F);
                for (int i = 0; i < hearts; i++) {
                    AbstractGui.func_238463_a_(gui, left + (i % 10) * 8, height - ForgeIngameGui.left_height - (i / 10) * 10, i < full ? 52 : 16, 0, 9, 9, 256, 256);
                }
                ForgeIngameGui.left_height += 10 * ((hearts + 9) / 10);
                return true;
            case ARMOR:
                int armor = player.func_70658_aO();
                if (armor <= 0) {
                    return false;
                }
                // Uses only full and empty icons: with armor 5, slots 0 and 1 (points 1 and 3) are
                // full and slot 2 fails 5 < 5 and is empty, where vanilla draws it as a half icon.
                for (int i = 0; i < 10; i++) {
                    AbstractGui.func_238463_a_(gui, left + i * 8, height - ForgeIngameGui.left_height, i * 2 + 1 < armor ? 34 : 16, 9, 9, 9, 256, 256);
                }
                ForgeIngameGui.left_height += 10;
                return true;
            case FOOD:
                int food = player.func_71024_bL().func_75116_a();
                // Same rule as armor, right to left: food 7 fills three shanks and leaves the
                // fourth empty where vanilla draws a half shank, and no background icons go under
                // the full ones.
                for (int i = 0; i < 10; i++) {
                    AbstractGui.func_238463_a_(gui, right - i * 8 - 9, height - ForgeIngameGui.right_height, i * 2 + 1 < food ? 52 : 16, 27, 9, 9, 256, 256);
                }
                ForgeIngameGui.right_height += 10;
                return true;
            case AIR:
                // Never draws air bubbles, where vanilla draws them while the player is underwater
                // or short of air.
                return false;
            default:
                // Only EXPERIENCE reaches here from the list above; only the empty bar is drawn,
                // without vanilla's filled part or level number.
                mc.func_110434_K().func_110577_a(ICONS);
                AbstractGui.func_238463_a_(gui, left, height - 29, 0, 64, 182, 5, 256, 256);
                return true;
        }
    }

    private static String summary() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        // Each texture with the sizes it was drawn at, so a gauge's fill shows its height.
        Map<String, Set<String>> textures = new LinkedHashMap<>();
        List<String> texts = new ArrayList<>();
        for (String[] d : drawn) {
            counts.merge(d[0], 1, Integer::sum);
            if (d[0].equals("text")) {
                texts.add(d[1]);
            } else if (d[0].equals("blit")) {
                String size = d[1].replaceAll(".* at -?\\d+,-?\\d+ (\\d+x\\d+).*", "$1");
                textures.computeIfAbsent(d[1].substring(0, d[1].indexOf(" uv ")), t -> new LinkedHashSet<>()).add(size);
            }
        }
        if (counts.isEmpty()) {
            return "nothing";
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.append(out.length() == 0 ? "" : ", ").append(e.getValue()).append(' ').append(e.getKey());
        }
        if (!textures.isEmpty()) {
            out.append(" textures ").append(textures.entrySet().stream().map(e -> e.getKey() + " " + String.join(" ", e.getValue())).collect(Collectors.toList()));
        }
        if (!texts.isEmpty()) {
            out.append(" texts ").append(texts);
        }
        return out.toString();
    }

    private static void drawTooltip(ClientPlayerEntity player) {
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            HostLog.print("[frame] tooltip: empty hand");
            return;
        }
        List<ITextComponent> lines = new ArrayList<>();
        // Builds the fruit's lines from the ability registry instead of through the item's own
        // tooltip method, which vanilla's tooltip building calls.
        if (stack.func_77973_b() instanceof AkumaNoMiItem) {
            AkumaNoMiItem fruit = (AkumaNoMiItem) stack.func_77973_b();
            lines.add(new StringTextComponent(fruit.getFruitName()));
            List<AbilityCore<?>> cores = ModRegistries.DEVIL_FRUIT_ABILITIES.get(ModRegistries.getDevilFruitId(fruit));
            if (cores != null) {
                for (AbilityCore<?> core : cores) {
                    lines.add(new StringTextComponent(core.getName()));
                }
            }
            lines.add(new StringTextComponent("Devil Fruit"));
        } else {
            lines.add(displayName(stack));
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        StringBuilder out = new StringBuilder();
        for (ITextComponent line : lines) {
            out.append(out.length() == 0 ? "" : " | ").append(line.getString());
        }
        HostLog.print("[frame] tooltip: " + out);
    }

    private static ITextComponent displayName(ItemStack stack) {
        ResourceLocation id = stack.func_77973_b().getRegistryName();
        StringBuilder name = new StringBuilder();
        // Derives the name from the registry path, as "diamond_sword" gives "Diamond Sword", where
        // vanilla translates the item's language key.
        for (String word : (id == null ? "item" : id.func_110623_a()).split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return new StringTextComponent(name.toString());
    }

    private static void checkStack(String what, MatrixStack matrixStack) {
        if (matrixStack.depth() != 1) {
            HostLog.print("[frame] matrix stack left " + (matrixStack.depth() - 1) + " pushes open after " + what);
        }
    }
}
