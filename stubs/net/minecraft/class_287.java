// Stand-in for the game's buffer builder (BufferBuilder): keeps the position of each vertex.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private final List<Vector3f> vertices = new ArrayList<>();

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        vertices.add(new Vector3f(x, y, z));
        return this;
    }

    /**
     * Gives an empty mesh where the game throws.
     */
    public class_9801 method_60800() {
        return new class_9801(vertices);
    }
}
