// Stand-in for the game's shader program (ShaderProgram).
package net.minecraft;

public class class_5944 {
}
