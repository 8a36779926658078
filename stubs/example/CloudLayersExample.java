// The example: plays the game's part, since no game runs here. It sets the client world, starts
// the mod as Fabric does and draws a few frames as the hooked world renderer does; then it opens
// the config screen as Mod Menu does, edits and saves the config there, and draws again.
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.ConfigScreen;

import mod.lwhrvw.cloud_layers.CloudLayers;
import mod.lwhrvw.cloud_layers.ModMenuIntegration;
import mod.lwhrvw.cloud_layers.config.CloudLayersConfig;

import net.minecraft.class_243;
import net.minecraft.class_291;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class CloudLayersExample {
    public static void main(String[] args) throws Exception {
        class_638 world = new class_638();
        world.cloudColor = new class_243(1.0, 1.0, 1.0);
        class_310.method_1551().field_1687 = world;

        new CloudLayers().onInitialize();
        frame(world, 0, 0.0, 64.0, 0.0);
        frame(world, 400, 0.0, 64.0, 0.0);
        frame(world, 400, 30.0, 200.0, -30.0);

        ConfigScreen screen = (ConfigScreen) new ModMenuIntegration().getModConfigScreenFactory().create(null);
        List<CloudLayersConfig.ConfigurableLayer> layers = new ArrayList<>(CloudLayers.CONFIG.layers);
        layers.get(0).height = 150;
        layers.add(new CloudLayersConfig.ConfigurableLayer());
        CloudLayers.CONFIG.layers = layers;
        screen.save();
        System.out.println("Saved config/cloud-layers.json:");
        System.out.println(Files.readString(Path.of("config", "cloud-layers.json")));
        frame(world, 400, 0.0, 64.0, 0.0);
    }

    // Draws one frame with identity matrices and prints each draw
    private static void frame(class_638 world, long tick, double x, double y, double z) {
        world.time = tick;
        world.timeOfDay = tick;
        class_291.DRAWS.clear();
        CloudLayers.renderClouds(new class_761(), new class_4587(), new Matrix4f(), new Matrix4f(), 0.0f, x, y, z);
        System.out.printf("Tick %d, camera at (%.1f, %.1f, %.1f):%n", tick, x, y, z);
        for (class_291.Draw draw : class_291.DRAWS) {
            Vector3f translation = draw.modelView().getTranslation(new Vector3f());
            System.out.printf("  %s: %d vertices, translated by (%.3f, %.3f, %.3f)%n", draw.layer(), draw.mesh().vertices().size(), translation.x, translation.y, translation.z);
        }
    }
}
