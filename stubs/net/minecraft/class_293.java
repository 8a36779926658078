// Stand-in for the game's vertex format (VertexFormat) and its draw mode.
package net.minecraft;

public class class_293 {
    public enum class_5596 {
        field_27382
    }
}
