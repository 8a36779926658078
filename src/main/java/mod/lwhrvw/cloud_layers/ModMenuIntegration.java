package mod.lwhrvw.cloud_layers;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;

import mod.lwhrvw.cloud_layers.config.CloudLayersConfig;

/**
 * Opens the config screen from Mod Menu; each save there rebuilds the layers through the save
 * listener that CloudLayers registers.
 */
public class ModMenuIntegration implements ModMenuApi {
    /**
     * Builds a new screen on each open, editing the holder that CloudLayers registered, so
     * registration must come first.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> AutoConfig.getConfigScreen(CloudLayersConfig.class, parent).get();
    }
}
