// Stand-in for the game's math helper (MathHelper).
package net.minecraft;

public class class_3532 {
    // Floor
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }
}
