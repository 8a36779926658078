/*
 * Checks that starting the mod with no config file writes the default layers to it.
 */
package mod.lwhrvw.cloud_layers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mod.lwhrvw.cloud_layers.config.CloudLayersConfig;

import org.junit.jupiter.api.Test;

class DefaultConfigTest {
    @Test
    void writesTheDefaultLayersWhenThereIsNoConfigFile() throws IOException {
        Path file = Path.of("config", "cloud-layers.json");
        // Without the file, deserialize writes the defaults instead of reading.
        Files.deleteIfExists(file);
        new CloudLayers().onInitialize();
        CloudLayersConfig written = new Gson().fromJson(Files.readString(file), CloudLayersConfig.class);
        // The two default layers carry seeds 11 and 12.
        assertEquals(List.of(11L, 12L), written.layers.stream().map(layer -> layer.seed).toList());
    }
}
