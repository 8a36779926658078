// Stand-in for the game's RenderSystem: no GPU runs here, so no shader is bound.
package com.mojang.blaze3d.systems;

import net.minecraft.class_5944;

public class RenderSystem {
    /**
     * Always null here, unlike the game's, which gives the shader last set.
     */
    public static class_5944 getShader() {
        return null;
    }
}
