// Replacement for Cloth Config's ConfigHolder: the loaded config, saved on request.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.event.ConfigSerializeEvent;

public interface ConfigHolder<T extends ConfigData> {
    T getConfig();

    void registerSaveListener(ConfigSerializeEvent.Save<T> listener);

    void save();
}
