package mod.lwhrvw.cloud_layers.mixin;

import mod.lwhrvw.cloud_layers.CloudLayers;

import net.minecraft.class_4587;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the world renderer's cloud method, so that the layers are drawn in place of the vanilla
 * clouds while the mod is enabled.
 */
@Mixin(class_761.class)
public class WorldRendererMixin {
    /**
     * The parameters must follow the target's own list, with CallbackInfo last, or Mixin rejects
     * the injector.
     */
    @Inject(method = "method_3259", at = @At("HEAD"), cancellable = true)
    private void renderClouds(class_4587 matrixStack, Matrix4f modelViewMatrix, Matrix4f projectionMatrix, float tickDelta, double x, double y, double z, CallbackInfo ci) {
        if (CloudLayers.CONFIG.enableMod) {
            CloudLayers.renderClouds((class_761) (Object) this, matrixStack, modelViewMatrix, projectionMatrix, tickDelta, x, y, z);
            // Cancelling returns from the vanilla method before it draws; while disabled the hook
            // falls through and the vanilla clouds draw.
            ci.cancel();
        }
    }
}
