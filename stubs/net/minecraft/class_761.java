// Stand-in for the game's world renderer (WorldRenderer).
package net.minecraft;

public class class_761 {
}
