/*
 * Registers the config once when the class loads and keeps a static list of Layer objects built
 * from its layer entries. onInitialize builds the list, and every later config save closes all
 * current layers and rebuilds them. renderClouds takes a per-frame cloud color and a fractional
 * time and passes them, with the camera position and matrices, to each layer in list order.
 */
package mod.lwhrvw.cloud_layers;

import java.util.ArrayList;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import mod.lwhrvw.cloud_layers.config.CloudLayersConfig;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1269;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudLayers implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("cloud-layers");
    public static final class_310 MC = class_310.method_1551();
    public static final CloudLayersConfig CONFIG = AutoConfig.register(CloudLayersConfig.class, GsonConfigSerializer::new).getConfig();
    /**
     * Owned here; each Layer holds a GPU buffer, so entries must be closed before they are
     * dropped.
     */
    private static ArrayList<Layer> layers = new ArrayList<>();

    @Override
    public void onInitialize() {
        // Rebuild the layers whenever the config is saved
        AutoConfig.getConfigHolder(CloudLayersConfig.class).registerSaveListener((manager, data) -> {
            loadLayers();
            return class_1269.field_5812;
        });

        loadLayers();
    }

    private static void loadLayers() {
        // Closing before clearing releases every old buffer; clearing alone would drop the layers
        // without freeing their buffers.
        layers.forEach(Layer::close);
        layers.clear();
        for (CloudLayersConfig.ConfigurableLayer layer : CONFIG.layers) {
            layers.add(layer.genLayer());
        }
    }

    public static long getWorldTime() {
		// field_1687 is dereferenced with no null check, so this needs a loaded world.
		return CONFIG.useClientTime ? MC.field_1687.method_8510() : MC.field_1687.method_8532();
	}

    public static void renderClouds(class_761 worldRenderer, class_4587 matrixStack, Matrix4f modelViewMatrix, Matrix4f projectionMatrix, float tickDelta, double x, double y, double z) {
        class_243 cloudColor = MC.field_1687.method_23785(tickDelta);
        // Adding tickDelta gives smooth motion between ticks; world time 1000 with tickDelta 0.25
        // gives 1000.25.
        double time = getWorldTime() + tickDelta;
        for (Layer layer : layers)
            layer.render(matrixStack, modelViewMatrix, projectionMatrix, time, x, y, z, cloudColor);
    }
}
