// Stand-in for the game's built mesh (BuiltBuffer): holds the positions of the vertices written.
package net.minecraft;

import java.util.List;

import org.joml.Vector3f;

public record class_9801(List<Vector3f> vertices) {
}
