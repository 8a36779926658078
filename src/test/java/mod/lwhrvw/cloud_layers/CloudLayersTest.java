/*
 * Writes a two-layer config file and sets a white client world, then starts the mod once, so every
 * test shares one CloudLayers.CONFIG and one config holder. Draws are read from the DRAWS list
 * that the vertex buffer records, cleared before each frame. The order matters: the second test
 * toggles enableMod on the shared config, and the third replaces its layers and saves, which
 * changes what later frames draw.
 */
package mod.lwhrvw.cloud_layers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.autoconfig.ConfigScreen;

import mod.lwhrvw.cloud_layers.config.CloudLayersConfig;
import mod.lwhrvw.cloud_layers.mixin.WorldRendererMixin;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_291;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Starts the mod from its own config file, as Fabric does, then draws through the world renderer
 * hook and saves through the config screen; the tests run in order on the one started mod.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CloudLayersTest {
    /**
     * Relative to the working directory, where GsonConfigSerializer keeps config/<name>.json, so
     * the test writes and reads the file the mod itself loads and saves.
     */
    private static final Path CONFIG_FILE = Path.of("config", "cloud-layers.json");

    @BeforeAll
    static void start() throws IOException {
        Files.createDirectories(CONFIG_FILE.getParent());
        // One thick and one flat layer; the first test expects three draws from them, two of them
        // for the thick one.
        Files.writeString(CONFIG_FILE, "{\"layers\": [{\"thickness\": 4}, {\"thickness\": 0}]}");
        // The client world supplies the times and the cloud colour, and its times stay at tick 0
        // here.
        class_310.method_1551().field_1687 = new class_638();
        class_310.method_1551().field_1687.cloudColor = new class_243(1.0, 1.0, 1.0);
        // The file written just above already exists, so it is loaded instead of the defaults.
        new CloudLayers().onInitialize();
    }

    /**
     * Draws one frame at tick delta 0 with the camera at (0, 64, 0) and identity matrices, and
     * returns a copy so that a later clear cannot change it.
     */
    private static List<class_291.Draw> frame() {
        class_291.DRAWS.clear();
        CloudLayers.renderClouds(new class_761(), new class_4587(), new Matrix4f(), new Matrix4f(), 0.0f, 0.0, 64.0, 0.0);
        return List.copyOf(class_291.DRAWS);
    }

    @Test
    @Order(1)
    void drawsTheConfiguredLayersInOrder() {
        List<class_291.Draw> draws = frame();
        // Pass 0 then pass 1 for the thick layer, then pass 1 only for the flat one.
        assertEquals(List.of(class_1921.method_56850(), class_1921.method_56849(), class_1921.method_56849()), draws.stream().map(class_291.Draw::layer).toList());
        // Both passes of the thick layer reuse one mesh.
        assertSame(draws.get(0).mesh(), draws.get(1).mesh());
        assertNotEquals(16, draws.get(0).mesh().vertices().size());
        // A flat layer is four quads
        assertEquals(16, draws.get(2).mesh().vertices().size());
    }

    @Test
    @Order(2)
    void worldRendererHookReplacesTheVanillaCloudsOnlyWhenEnabled() throws Exception {
        // Merges the mixin into a world renderer, as Mixin does in the game
        ClassWriter writer = new ClassWriter(0);
        // Renaming java/lang/Object to class_761 makes the mixin extend the world renderer, so the
        // (class_761) (Object) this cast passes and its constructor calls class_761's.
        new ClassReader(WorldRendererMixin.class.getResourceAsStream("WorldRendererMixin.class")).accept(new ClassRemapper(writer, new SimpleRemapper("java/lang/Object", "net/minecraft/class_761")), 0);
        byte[] merged = writer.toByteArray();
        // A child loader defines the merged bytes under the same name, apart from the
        // WorldRendererMixin already loaded by the parent loader.
        Class<?> renderer = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() {
                return defineClass(null, merged, 0, merged.length);
            }
        }.define();
        Method hook = renderer.getDeclaredMethod("renderClouds", class_4587.class, Matrix4f.class, Matrix4f.class, float.class, double.class, double.class, double.class, CallbackInfo.class);
        hook.setAccessible(true);
        // Enabled first: three draws, as in the first test, and a cancelled call; then disabled:
        // no draw and no cancel, which leaves the vanilla method to run.
        for (boolean enabled : new boolean[] {true, false}) {
            CloudLayers.CONFIG.enableMod = enabled;
            class_291.DRAWS.clear();
            // Cancellable, so that ci.cancel() in the hook is allowed.
            CallbackInfo ci = new CallbackInfo("method_3259", true);
            hook.invoke(renderer.getDeclaredConstructor().newInstance(), new class_4587(), new Matrix4f(), new Matrix4f(), 0.0f, 0.0, 64.0, 0.0, ci);
            assertEquals(enabled ? 3 : 0, class_291.DRAWS.size());
            assertEquals(enabled, ci.isCancelled());
        }
    }

    @Test
    @Order(3)
    void savingTheConfigScreenRebuildsTheLayers() throws IOException {
        // The screen saves through the holder registered at start.
        ConfigScreen screen = (ConfigScreen) new ModMenuIntegration().getModConfigScreenFactory().create(null);
        // Replaces the layers with a single one whose height is 100, which the saved file is
        // checked for below.
        CloudLayers.CONFIG.layers = List.of(new CloudLayersConfig.ConfigurableLayer(1, "", 100, 100, CloudLayersConfig.Direction.WEST, 0, 12));
        // Writes the file first, then runs the save listener, so the next frame draws the new
        // single layer.
        screen.save();
        assertEquals(100, new Gson().fromJson(Files.readString(CONFIG_FILE), CloudLayersConfig.class).layers.get(0).height);
        assertEquals(1, frame().size());

        // An empty list rebuilds to no layers, so a frame records no draw.
        CloudLayers.CONFIG.layers = List.of();
        screen.save();
        assertEquals(List.of(), frame());
    }
}
