// Replacement for Cloth Config's ConfigSerializeEvent: the save listener.
package me.shedaniel.autoconfig.event;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.ConfigHolder;

import net.minecraft.class_1269;

public final class ConfigSerializeEvent {
    @FunctionalInterface
    public interface Save<T extends ConfigData> {
        class_1269 onSave(ConfigHolder<T> holder, T config);
    }
}
