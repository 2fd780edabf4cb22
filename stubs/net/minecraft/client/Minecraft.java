// Stand-in for Minecraft's net.minecraft.client.Minecraft: only what this project calls, written from its callers.
package net.minecraft.client;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Minecraft {
    private static Minecraft instance;

    public ClientPlayerEntity field_71439_g;
    public ClientWorld field_71441_e;
    public final ParticleManager field_71452_i = new ParticleManager();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GameRenderer field_71460_t = new GameRenderer();
    private final TextureManager textureManager = new TextureManager();
    /**
     * A fixed 854x480 window at GUI scale 2, so the scaled size is always 427x240.
     */
    private final MainWindow window = new MainWindow(854, 480, 2);
    private final RenderTypeBuffers renderBuffers = new RenderTypeBuffers();
    private final ClientPlayNetHandler connection = new ClientPlayNetHandler();
    private final EntityRendererManager renderManager;
    private float partialTicks;

    private Minecraft() {
        this.renderManager = new EntityRendererManager();
    }

    /**
     * Creates the instance on the first call and posts ParticleFactoryRegisterEvent to the mod bus
     * then; the real getter only returns the existing instance.
     */
    public static Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
            FMLJavaModLoadingContext.get().getModEventBus().post(new ParticleFactoryRegisterEvent());
        }
        return instance;
    }

    public static boolean created() {
        return instance != null;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public MainWindow func_228018_at_() {
        return window;
    }

    public RenderTypeBuffers func_228019_au_() {
        return renderBuffers;
    }

    public EntityRendererManager func_175598_ae() {
        return renderManager;
    }

    public ClientPlayNetHandler func_147114_u() {
        return connection;
    }

    /**
     * Always the player here, where the real method returns the current view entity.
     */
    public Entity func_175606_aa() {
        return field_71439_g;
    }

    public float func_184121_ak() {
        return partialTicks;
    }

    public void setPartialTicks(float partialTicks) {
        this.partialTicks = partialTicks;
    }
}
