// Stand-in for the game's render layer (RenderLayer): the two cloud layers, and which one is
// started.
package net.minecraft;

public class class_1921 {
    private static final class_1921 PASS_0 = new class_1921("clouds pass 0");
    private static final class_1921 PASS_1 = new class_1921("clouds pass 1");

    static class_1921 drawing;

    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    public static class_1921 method_56850() {
        return PASS_0;
    }

    public static class_1921 method_56849() {
        return PASS_1;
    }

    // Start drawing
    public void method_23516() {
        drawing = this;
    }

    // End drawing
    public void method_23518() {
        drawing = null;
    }

    @Override
    public String toString() {
        return name;
    }
}
