// Stand-in host glue: loads a mod as Forge does (scan, construct, subscribers, registry events, setup, commands).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.command.CommandSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Runs a whole mod load in one call to loadMod, in the order the existing comments describe, and
 * returns the mod instance. Unlike Forge, which loads many mods at once, it loads only the named
 * mod. Also unlike Forge, which loads language files through the client's resource packs, it reads
 * the mod's en_us.json from the mod's class loader. It registers commands on one static dispatcher
 * that outlives the call, and dispatcher() returns that same dispatcher.
 */
public final class Loader {
    private static final CommandDispatcher<CommandSource> DISPATCHER = new CommandDispatcher<>();

    private Loader() {
    }

    // The dispatcher the mods' commands were registered on.
    public static CommandDispatcher<CommandSource> dispatcher() {
        return DISPATCHER;
    }

    public static Object loadMod(String modClassName) throws Exception {
        Configurator.setRootLevel(Level.INFO); // Forge logs at INFO, so the mods' log lines show
        Class<?> modClass = Class.forName(modClassName, false, Loader.class.getClassLoader());
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClassName + " is not annotated with @Mod");
        String modId = mod.value();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        String pkg = modClass.getPackage().getName();
        URL location = modClass.getProtectionDomain().getCodeSource().getLocation();
        List<String> subscriberNames = new ArrayList<>();
        int scanned = 0;
        for (String name : classNames(location, pkg)) {
            scanned++;
            if (hasAnnotation(modClass.getClassLoader(), name, "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscriberNames.add(name);
        }
        HostLog.print("[loader] scanned " + scanned + " classes of " + pkg + " in " + location + ": " + subscriberNames.size() + " event bus subscribers");

        // The game's bootstrap registers the vanilla items and effects before any mod loads.
        Class.forName("net.minecraft.item.Items", true, Loader.class.getClassLoader());
        Class.forName("net.minecraft.potion.Effects", true, Loader.class.getClassLoader());
        new ForgeMod();
        HostLog.print("[loader] constructed forge");

        ModLoadingContext.get().setActiveModId(modId);
        Object instance = modClass.getConstructor().newInstance();
        HostLog.print("[loader] constructed " + modId + " (" + modClass.getName() + ")");

        int onForge = 0;
        int onMod = 0;
        for (String name : subscriberNames) {
            Class<?> c = Class.forName(name, true, modClass.getClassLoader());
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            // One process runs both the client and the server, so both dists' subscribers apply.
            if (sub.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                modBus.register(c);
                onMod++;
            } else {
                MinecraftForge.EVENT_BUS.register(c);
                onForge++;
            }
        }
        HostLog.print("[loader] registered event bus subscribers of " + modId + ": " + onForge + " on the FORGE bus, " + onMod + " on the MOD bus");

        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            StringBuilder sb = new StringBuilder();
            for (ForgeConfigSpec.ConfigValue<?> v : config.getSpec().getValues()) {
                sb.append(sb.length() == 0 ? "" : ", ").append(String.join(".", v.getPath())).append('=').append(v.get());
            }
            HostLog.print("[loader] config " + config.getType() + " of " + config.getModId() + " loaded with defaults: " + sb);
        }

        MineMine.init();
        HostLog.print("[loader] Mine Mine no Mi stand-in started");

        // As Forge orders them: items first, then every other registry by name (attributes before effects and entities).
        List<ForgeRegistry<?>> registries = ForgeRegistry.all();
        registries.sort(Comparator.comparing((ForgeRegistry<?> r) -> r != ForgeRegistries.ITEMS).thenComparing(r -> r.getRegistryName().toString()));
        for (ForgeRegistry<?> registry : registries) {
            Set<String> before = new HashSet<>();
            for (ResourceLocation key : registry.getKeys()) before.add(key.toString());
            modBus.post(new RegistryEvent.Register<>(registry));
            List<String> added = new ArrayList<>();
            for (ResourceLocation key : registry.getKeys()) {
                if (!before.contains(key.toString())) added.add(key.toString());
            }
            HostLog.print("[loader] registry " + registry.getRegistryName() + ": " + added.size() + " added" + (added.isEmpty() ? "" : ": " + String.join(", ", added)));
        }

        modBus.post(new FMLCommonSetupEvent());
        HostLog.print("[loader] common setup done");

        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        // Forge fires FMLClientSetupEvent only on a physical client, while here it always follows
        // common setup, so client-only handlers and queued work run in the same process that later
        // registers commands.
        modBus.post(clientSetup);
        int work = clientSetup.runEnqueuedWork();
        HostLog.print("[loader] client setup done (" + work + " queued tasks ran)");

        // The client's resource load: the mod's assets/<modid>/lang/en_us.json fills the language table.
        try (InputStream in = modClass.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                JsonObject lang = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : lang.entrySet()) TranslationTextComponent.define(e.getKey(), e.getValue().getAsString());
                HostLog.print("[loader] language en_us of " + modId + ": " + lang.entrySet().size() + " keys");
            }
        }

        // Forge posts RegisterCommandsEvent each time a server builds its command tree, on that
        // server's own dispatcher, while here it is posted once, on the static DISPATCHER.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
        HostLog.print("[loader] commands registered: " + DISPATCHER.getRoot().getChildren().stream().map(n -> n.getName()).collect(Collectors.joining(", ")));

        MineMine.serverStarted();
        HostLog.print("[loader] server started");
        return instance;
    }

    private static List<String> classNames(URL location, String pkg) throws Exception {
        String prefix = pkg.replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        File file = new File(location.toURI());
        if (file.isDirectory()) {
            Path root = file.toPath();
            Path dir = root.resolve(prefix);
            if (!Files.isDirectory(dir)) return names;
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) walk::iterator) {
                    String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                    if (rel.endsWith(".class")) names.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                }
            }
        } else {
            try (JarFile jar = new JarFile(file)) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith(prefix) && n.endsWith(".class")) names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                }
            }
        }
        names.sort(null);
        return names;
    }

    private static boolean hasAnnotation(ClassLoader loader, String className, String desc) throws IOException {
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) return false;
            ClassNode cn = new ClassNode();
            new ClassReader(in).accept(cn, ClassReader.SKIP_CODE);
            if (cn.visibleAnnotations == null) return false;
            for (AnnotationNode a : cn.visibleAnnotations) {
                if (a.desc.equals(desc)) return true;
            }
            return false;
        }
    }
}
