// Small working replacement for Cloth Config's AutoConfig: one holder for each registered config
// class, and a stand-in config screen.
package me.shedaniel.autoconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.event.ConfigSerializeEvent;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

import net.minecraft.class_437;

public class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> serializerFactory) {
        ConfigHolder<T> holder = new Holder<>(serializerFactory.create(configClass.getAnnotation(Config.class), configClass));
        // Registering a class again replaces its holder here; Cloth Config throws for a class
        // already registered.
        HOLDERS.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        return (ConfigHolder<T>) HOLDERS.get(configClass);
    }

    public static <T extends ConfigData> Supplier<class_437> getConfigScreen(Class<T> configClass, class_437 parent) {
        // The parent is ignored here, unlike Cloth Config, whose screen returns to it.
        return () -> new ConfigScreen(getConfigHolder(configClass));
    }

    private static class Holder<T extends ConfigData> implements ConfigHolder<T> {
        private final ConfigSerializer<T> serializer;
        private final T config;
        private final List<ConfigSerializeEvent.Save<T>> saveListeners = new ArrayList<>();

        Holder(ConfigSerializer<T> serializer) {
            this.serializer = serializer;
            this.config = serializer.deserialize();
        }

        @Override
        public T getConfig() {
            return config;
        }

        @Override
        public void registerSaveListener(ConfigSerializeEvent.Save<T> listener) {
            saveListeners.add(listener);
        }

        // Writes the file, then runs the save listeners
        @Override
        public void save() {
            serializer.serialize(config);
            for (ConfigSerializeEvent.Save<T> listener : saveListeners)
                listener.onSave(this, config);
        }
    }
}
