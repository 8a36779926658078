// Stand-in for the game's background renderer (BackgroundRenderer): there is no fog to set here.
package net.minecraft;

public class class_758 {
    public static void method_3212() {
    }
}
