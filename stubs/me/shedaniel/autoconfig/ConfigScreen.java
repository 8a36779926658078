// Plain stand-in for Cloth Config's config screen: it shows nothing, and save() does what its Save
// button does.
package me.shedaniel.autoconfig;

import net.minecraft.class_437;

public class ConfigScreen extends class_437 {
    private final ConfigHolder<?> holder;

    ConfigScreen(ConfigHolder<?> holder) {
        this.holder = holder;
    }

    public void save() {
        holder.save();
    }
}
