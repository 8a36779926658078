// Stand-in for the game's client world (ClientWorld): returns the times and cloud colour that the
// example or a test set.
package net.minecraft;

public class class_638 {
    public long time;
    public long timeOfDay;
    public class_243 cloudColor;

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    /**
     * Ignores tickDelta.
     */
    public class_243 method_23785(float tickDelta) {
        return cloudColor;
    }
}
