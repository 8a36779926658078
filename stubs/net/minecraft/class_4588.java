// Stand-in for the game's vertex consumer (VertexConsumer): texture, colour and normal are taken
// and dropped.
package net.minecraft;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    default class_4588 method_22913(float u, float v) {
        return this;
    }

    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return this;
    }

    default class_4588 method_22914(float x, float y, float z) {
        return this;
    }
}
