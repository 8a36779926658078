/*
 * Holds the cloud settings that the config library stores under "cloud-layers", and turns each
 * list entry into a Layer via genLayer.
 */
package mod.lwhrvw.cloud_layers.config;

import java.util.List;
import java.util.Random;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

import mod.lwhrvw.cloud_layers.Layer;

@Config(name = "cloud-layers")
public class CloudLayersConfig implements ConfigData {
    public boolean enableMod = true;

    /**
     * The two default layers use fixed seeds 11 and 12, so default clouds come out the same on
     * every install.
     */
    public List<ConfigurableLayer> layers = List.of(
        new ConfigurableLayer(11, "", 180, 100, Direction.WEST, 4, 12),
        new ConfigurableLayer(12, "", 256, 80, Direction.NORTH, 0, 12)
    );

    public boolean useClientTime = false;

    public enum Direction { WEST, NORTH, EAST, SOUTH }

    public static class ConfigurableLayer {
        @ConfigEntry.Gui.Tooltip
        public String name;

        public int height;
        @ConfigEntry.Gui.Tooltip
        public int thickness;
        @ConfigEntry.BoundedDiscrete(min = 0, max = 250)
        public int speed;

        @ConfigEntry.Gui.EnumHandler(option = ConfigEntry.Gui.EnumHandler.EnumDisplayOption.BUTTON)
        public Direction direction;

        /**
         * Scale and seed are hidden from the settings screen and can only be changed in the saved
         * file.
         */
        @ConfigEntry.Gui.Excluded
        @ConfigEntry.BoundedDiscrete(min = 6, max = 60)
        public int scale;

        @ConfigEntry.Gui.Excluded
        public long seed;

        /**
         * Argument order differs from field order: seed comes first, and thickness and scale come
         * after direction.
         */
        public ConfigurableLayer(long seed, String name, int height, int speed, Direction direction, int thickness, int scale) {
            this.name = name;
            this.height = height;
            this.speed = speed;
            this.direction = direction;
            this.thickness = thickness;
            this.scale = scale;
            this.seed = seed;
        }

        public ConfigurableLayer() {
            // A layer added without arguments gets a random seed, so its pattern differs from the
            // other layers.
            this(new Random().nextLong(), "", 192, 100, Direction.WEST, 4, 12);
        }

        public Layer genLayer() {
            // Directions map to quarter turns: NORTH 0, EAST 90, SOUTH 180, WEST 270.
            float angle = switch(direction) {
                case WEST -> 270.0f;
                case NORTH -> 0.0f;
                case EAST -> 90.0f;
                case SOUTH -> 180.0f;
            };
            // Speed is stored as a percentage, so 80 becomes 0.8f and the default 100 becomes
            // 1.0f.
            return new Layer(seed, height, thickness, scale, speed / 100.0f, angle);
        }
    }
}
