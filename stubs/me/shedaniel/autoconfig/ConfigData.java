// Replacement for Cloth Config's ConfigData, the type of every config class.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
