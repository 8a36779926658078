// Stand-in for the game's vertex buffer (VertexBuffer): draws nothing, but keeps the mesh uploaded
// to it and records each draw in DRAWS, for the example and the tests to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_291 implements AutoCloseable {
    public static final List<Draw> DRAWS = new ArrayList<>();

    private class_9801 mesh;

    public class_291(class_8555 usage) {
    }

    // Bind
    public void method_1353() {
    }

    // Upload
    public void method_1352(class_9801 mesh) {
        this.mesh = mesh;
    }

    // Unbind
    public static void method_1354() {
    }

    // Draw
    public void method_34427(Matrix4f modelView, Matrix4f projection, class_5944 shader) {
        DRAWS.add(new Draw(class_1921.drawing, mesh, new Matrix4f(modelView)));
    }

    @Override
    public void close() {
    }

    public enum class_8555 {
        field_44793
    }

    // The render layer started at the time, the mesh drawn and the model-view matrix
    public record Draw(class_1921 layer, class_9801 mesh, Matrix4f modelView) {
    }
}
