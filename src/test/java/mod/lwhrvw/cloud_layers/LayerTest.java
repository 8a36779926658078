/*
 * Renders single Layer objects straight into the recording vertex buffer, without starting the
 * mod. It checks that nothing is drawn at NaN height, when the cached mesh is rebuilt and when it
 * is reused, and how far the model-view translation moves per tick.
 */
package mod.lwhrvw.cloud_layers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import mod.lwhrvw.cloud_layers.config.CloudLayersConfig.ConfigurableLayer;
import mod.lwhrvw.cloud_layers.config.CloudLayersConfig.Direction;

import net.minecraft.class_243;
import net.minecraft.class_291;
import net.minecraft.class_4587;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class LayerTest {
    private static final class_243 WHITE = new class_243(1.0, 1.0, 1.0);

    /**
     * Camera z is fixed at 0; returns a copy of the draws.
     */
    private static List<class_291.Draw> render(Layer layer, double time, double x, double y, class_243 color) {
        class_291.DRAWS.clear();
        layer.render(new class_4587(), new Matrix4f(), new Matrix4f(), time, x, y, 0.0, color);
        return List.copyOf(class_291.DRAWS);
    }

    private static class_9801 mesh(Layer layer, double time, double x, double y, class_243 color) {
        return render(layer, time, x, y, color).get(0).mesh();
    }

    /**
     * The model-view translation of the first draw, with the camera at (0, 64, 0) and white
     * clouds.
     */
    private static Vector3f translation(Layer layer, double time) {
        return render(layer, time, 0.0, 64.0, WHITE).get(0).modelView().getTranslation(new Vector3f());
    }

    @Test
    void nanHeightDrawsNothing() {
        assertEquals(List.of(), render(new Layer(1L, Float.NaN, 4.0f, 12.0f, 1.0f, 0.0f), 0.0, 0.0, 64.0, WHITE));
    }

    @Test
    void meshIsRebuiltOnlyInAnotherCellOrColour() {
        // At scale 12, speed 100 and WEST, a cell is 12 blocks, or 400 ticks
        Layer layer = new ConfigurableLayer(1L, "", 180, 100, Direction.WEST, 4, 12).genLayer();
        class_243 nearWhite = new class_243(0.99, 1.0, 1.0);
        class_9801 first = mesh(layer, 0.0, 0.0, 64.0, WHITE);
        // One tick and 0.1 blocks stay in the first cell, and 0.99 is 0.0001 squared from white,
        // so the mesh is reused.
        assertSame(first, mesh(layer, 1.0, 0.1, 64.1, nearWhite));
        // x 12.1 is past the first 12-block cell, so the mesh is rebuilt.
        class_9801 cameraMoved = mesh(layer, 1.0, 12.1, 64.1, nearWhite);
        assertNotSame(first, cameraMoved);
        // Tick 401 is past the first 400-tick cell, since 400 × 0.03 = 12 blocks.
        class_9801 timeMoved = mesh(layer, 401.0, 12.1, 64.1, nearWhite);
        assertNotSame(cameraMoved, timeMoved);
        // Raising the camera by 4 blocks also rebuilds the mesh.
        class_9801 cameraRaised = mesh(layer, 401.0, 12.1, 68.1, nearWhite);
        assertNotSame(timeMoved, cameraRaised);
        // 0.02 away is 0.0004 squared
        assertNotSame(cameraRaised, mesh(layer, 401.0, 12.1, 68.1, new class_243(0.97, 1.0, 1.0)));
    }

    @Test
    void timeMovesTheLayerAlongItsDirectionAtSpeedOverOneHundred() {
        // One tick at speed 1.0 is 0.03 blocks
        Layer west = new ConfigurableLayer(1L, "", 180, 100, Direction.WEST, 4, 12).genLayer();
        // Speed 100 gives 1.0 × 0.03 = 0.03 blocks per tick, toward negative x for WEST.
        Vector3f westMove = translation(west, 1.0).sub(translation(west, 0.0));
        assertEquals(-0.03f, westMove.x, 1e-4f);
        assertEquals(0.0f, westMove.z, 1e-4f);
        // Speed 50 halves that to 0.015 blocks per tick, toward negative z for NORTH.
        Layer north = new ConfigurableLayer(1L, "", 180, 50, Direction.NORTH, 4, 12).genLayer();
        Vector3f northMove = translation(north, 1.0).sub(translation(north, 0.0));
        assertEquals(0.0f, northMove.x, 1e-4f);
        assertEquals(-0.015f, northMove.z, 1e-4f);
    }
}
