// Stand-in for the game's screen (Screen).
package net.minecraft;

public class class_437 {
}
