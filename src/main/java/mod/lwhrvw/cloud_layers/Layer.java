/*
 * Draws one horizontal band of clouds at a fixed world height, moving over time. The constructor
 * turns speed and direction into per-axis velocities and seeds random horizontal offsets. Each
 * frame, render maps camera position and time into wrapped cloud-texel coordinates. It rebuilds a
 * cached vertex buffer through buildCloudsBuffer only when the camera enters a new cell or the
 * color shifts; otherwise it just translates the existing mesh. close frees that buffer and must
 * run before a layer is discarded.
 */
package mod.lwhrvw.cloud_layers;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5944;
import net.minecraft.class_758;
import net.minecraft.class_9801;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class Layer {
    private float height; // The height this layer will render at, in world y-coord
    private float thickness; // The vertical thickness of the clouds; a near-zero thickness renders flat clouds
    private float scale; // The horizontal scale; one cloud texel spans this many blocks
    private double speedX; // The X-axis speed
    private double speedZ; // The Z-axis speed; both are set from speed & direction
    private double offsetX; // A random offset along the X-axis
    private double offsetZ; // A random offset along the Z-axis; see offsetX
    @Nullable
	private class_291 cloudsBuffer;
	/**
	 * Starting at MIN_VALUE keeps the first computed cell from matching, so the first render
	 * always rebuilds.
	 */
	private int lastCloudsBlockX = Integer.MIN_VALUE;
	private int lastCloudsBlockY = Integer.MIN_VALUE;
	private int lastCloudsBlockZ = Integer.MIN_VALUE;
	private class_243 lastCloudsColor = class_243.field_1353;
	private boolean cloudsDirty = true;
    // Very simple constructor
    public Layer(long seed, float height, float thickness, float scale, float speed, float direction) {
        Random random = new Random(seed);
        this.height = height;
        this.thickness = thickness;
        this.scale = scale;
        // direction in degrees
        speedX = speed * -Math.sin(Math.toRadians(direction));
        speedZ = speed * Math.cos(Math.toRadians(direction));
        // A given seed always yields the same offsets, so a layer's pattern is repeatable; the int
        // may be negative.
        offsetX = random.nextInt(); // 2^32 possible values, way more than 2048
        offsetZ = random.nextInt();
    }
    // Empty constructor for defaults
    public Layer() {
        // Defaults are seed 0, height 192, thickness 4, scale 12, speed 1 and direction 0, so the
        // layer drifts along +Z.
        this(0l, 192f, 4f, 12.0f, 1.0f, 0.0f);
    }

    // Thicknesses below the smallest normal float are drawn as a flat plane
    private boolean isFancy() {
        // Because the test is negated, a NaN thickness counts as fancy, while zero, negative or
        // subnormal thickness gives the flat plane.
        return !(thickness < Float.MIN_NORMAL);
    }

    public void render(class_4587 matrixStack, Matrix4f modelViewMatrix, Matrix4f projectionMatrix, double time, double x, double y, double z, class_243 color) {
        // A NaN height disables the layer: nothing is drawn and the buffer is left as is.
        if (!Float.isNaN(height)) {
            // Time is in ticks; speed 1 over 1000 ticks moves the clouds 30 blocks.
            double moveX = time * speedX * 0.03;
            double moveZ = time * speedZ * 0.03;
            // Dividing by scale turns blocks into texels: x 120 with no offset or movement at
            // scale 12 gives 10.
            double cloudX = (offsetX + x + moveX) / scale;
            // Vertical distance from the camera to the layer stays in blocks, because render
            // scales Y by 1.
            double cloudY = height - (float)y + 0.33f;
            double cloudZ = (offsetZ + z + moveZ) / scale + 0.33f;
            // Wrap the horizontal cloud coordinates into a 2048-texel range
            cloudX -= class_3532.method_15357(cloudX / 2048.0D) * 2048;
            cloudZ -= class_3532.method_15357(cloudZ / 2048.0D) * 2048;
            // Fractional parts drive the per-frame translation: cloudX 52.7 gives fracX 0.7.
            // Vertically the steps are 4 blocks, so cloudY 10.5 gives 10.5/4 = 2.625, fraction
            // 0.625, times 4 = 2.5.
            float fracX = (float)(cloudX - class_3532.method_15357(cloudX));
            float fracY = (float)(cloudY / 4.0D - class_3532.method_15357(cloudY / 4.0D)) * 4.0F;
            float fracZ = (float)(cloudZ - class_3532.method_15357(cloudZ));
            // Integer cells; for cloudY 10.5, blockY is 2. A change in any of them marks the mesh
            // for rebuilding.
            int blockX = (int)Math.floor(cloudX);
            int blockY = (int)Math.floor(cloudY / 4.0D);
            int blockZ = (int)Math.floor(cloudZ);
            // A color that differs from the last built one by more than 0.0002, as measured by
            // method_1025, also forces a rebuild.
            if (blockX != lastCloudsBlockX || blockY != lastCloudsBlockY || blockZ != lastCloudsBlockZ || lastCloudsColor.method_1025(color) > 0.0002) {
                lastCloudsBlockX = blockX;
                lastCloudsBlockY = blockY;
                lastCloudsBlockZ = blockZ;
                lastCloudsColor = color;
                cloudsDirty = true;
            }
            if (cloudsDirty) {
                // The old buffer is closed before it is replaced, so only one buffer per layer is
                // held. The new one is bound, filled from the current coordinates and then
                // unbound.
                cloudsDirty = false;
                if (cloudsBuffer != null)
                    cloudsBuffer.close();
                cloudsBuffer = new class_291(class_291.class_8555.field_44793);
                cloudsBuffer.method_1353();
                cloudsBuffer.method_1352(buildCloudsBuffer(class_289.method_1348(), cloudX, cloudY, cloudZ, color));
                class_291.method_1354();
            }
            class_758.method_3212();
            // Pushed here and popped at the end, so the scale and translation below do not reach
            // the caller's stack or the next layer.
            matrixStack.method_22903();
            matrixStack.method_34425(modelViewMatrix);
            // Only X and Z are scaled, so one texel spans scale blocks horizontally while height
            // and thickness stay in blocks.
            matrixStack.method_22905(scale, 1.0F, scale);
            // The mesh is built at whole-cell coordinates and slid by the fraction. When fracX
            // passes from 0.99 to 0.01, blockX rises by one and the rebuilt mesh takes shifted
            // UVs, so the clouds move without a jump.
            matrixStack.method_46416(-fracX, fracY, -fracZ);
            if (cloudsBuffer != null) {
                cloudsBuffer.method_1353();
                // Fancy layers draw pass 0 and then pass 1, each with its own render type; flat
                // layers draw only pass 1.
                int firstPass = isFancy() ? 0 : 1;
                for (int pass = firstPass; pass < 2; ++pass) {
                    class_1921 rendertype = (pass == 0 ? class_1921.method_56850() : class_1921.method_56849());
                    rendertype.method_23516();
                    class_5944 shaderInstance = RenderSystem.getShader();
                    // Drawn with the stack's current top matrix, so the model-view, scale and
                    // translation above all apply.
                    cloudsBuffer.method_34427(matrixStack.method_23760().method_23761(), projectionMatrix, shaderInstance);
                    rendertype.method_23518();
                }
                class_291.method_1354();
            }
            matrixStack.method_22909();
        }
    }

    // Closes the GPU buffer of a layer that is being discarded
    public void close() {
        if (cloudsBuffer != null)
            cloudsBuffer.close();
    }
    
    // Builds the cloud quads, using this layer's thickness for the box height
    private class_9801 buildCloudsBuffer(class_289 tessellator, double x, double y, double z, class_243 color) {
		// 0.00390625 is 1/256, so each texel is 1/256 of the texture width; cloudX 52.7 gives
		// 52/256 = 0.203.
		float uOffset = class_3532.method_15357(x) * 0.00390625F;
		float vOffset = class_3532.method_15357(z) * 0.00390625F;
		float red = (float)color.field_1352;
		float green = (float)color.field_1351;
		float blue = (float)color.field_1350;
		// Faces are shaded by direction: X-facing sides at 0.9 of the color, Z-facing sides at
		// 0.8, bottoms at 0.7 and tops at full, so red 1.0 becomes 0.7 underneath.
		float xSideRed = red * 0.9F;
		float xSideGreen = green * 0.9F;
		float xSideBlue = blue * 0.9F;
		float bottomRed = red * 0.7F;
		float bottomGreen = green * 0.7F;
		float bottomBlue = blue * 0.7F;
		float zSideRed = red * 0.8F;
		float zSideGreen = green * 0.8F;
		float zSideBlue = blue * 0.8F;
		// Each vertex gets a position, a texture coordinate, a color with alpha 0.8 and a
		// direction vector.
		class_287 bufferbuilder = tessellator.method_60827(class_293.class_5596.field_27382, class_290.field_1577);
		// Rounds down to a multiple of 4 to match blockY in render: y 10.5 gives 8, and the
		// remaining 2.5 comes from fracY.
		float baseY = (float)Math.floor(y / 4.0D) * 4.0F;

		if (isFancy())
		{
			// An 8×8 grid of cells, each 8 texels square, with corners from -24 to 32, so it spans
			// 64 texels each way around the camera's cell.
			for (int cellX = -3; cellX <= 4; ++cellX)
			{
				for (int cellZ = -3; cellZ <= 4; ++cellZ)
				{
					float cornerX = (cellX * 8);
					float cornerZ = (cellZ * 8);

					// Undersides are emitted unless the layer's top lies more than one block below
					// the camera; with thickness 4, baseY -8 skips them.
					if (baseY > -1.0f - thickness)
					{
						bufferbuilder.method_22912(cornerX + 0.0f, baseY + 0.0f, cornerZ + 8.0f).method_22913((cornerX + 0.0f) * 0.00390625f + uOffset, (cornerZ + 8.0f) * 0.00390625f + vOffset).method_22915(bottomRed, bottomGreen, bottomBlue, 0.8f)
								.method_22914(0.0f, -1.0f, 0.0f);
						bufferbuilder.method_22912(cornerX + 8.0f, baseY + 0.0f, cornerZ + 8.0f).method_22913((cornerX + 8.0f) * 0.00390625f + uOffset, (cornerZ + 8.0f) * 0.00390625f + vOffset).method_22915(bottomRed, bottomGreen, bottomBlue, 0.8f)
								.method_22914(0.0f, -1.0f, 0.0f);
						bufferbuilder.method_22912(cornerX + 8.0f, baseY + 0.0f, cornerZ + 0.0f).method_22913((cornerX + 8.0f) * 0.00390625f + uOffset, (cornerZ + 0.0f) * 0.00390625f + vOffset).method_22915(bottomRed, bottomGreen, bottomBlue, 0.8f)
								.method_22914(0.0f, -1.0f, 0.0f);
						bufferbuilder.method_22912(cornerX + 0.0f, baseY + 0.0f, cornerZ + 0.0f).method_22913((cornerX + 0.0f) * 0.00390625f + uOffset, (cornerZ + 0.0f) * 0.00390625f + vOffset).method_22915(bottomRed, bottomGreen, bottomBlue, 0.8f)
								.method_22914(0.0f, -1.0f, 0.0f);
					}

					// Tops are emitted only when the layer's base is at most 5 blocks above the
					// camera; this bound ignores thickness.
					if (baseY <= 5.0f)
					{
						// The top sits 1/1024 (0.9765625E-3) below baseY + thickness, the upper
						// edge of the side walls.
						bufferbuilder.method_22912(cornerX + 0.0f, baseY + thickness - 0.9765625E-3f, cornerZ + 8.0f).method_22913((cornerX + 0.0f) * 0.00390625f + uOffset, (cornerZ + 8.0f) * 0.00390625f + vOffset).method_22915(red, green, blue, 0.8f)
								.method_22914(0.0f, 1.0f, 0.0f);
						bufferbuilder.method_22912(cornerX + 8.0f, baseY + thickness - 0.9765625E-3f, cornerZ + 8.0f).method_22913((cornerX + 8.0f) * 0.00390625f + uOffset, (cornerZ + 8.0f) * 0.00390625f + vOffset).method_22915(red, green, blue, 0.8f)
								.method_22914(0.0f, 1.0f, 0.0f);
						bufferbuilder.method_22912(cornerX + 8.0f, baseY + thickness - 0.9765625E-3f, cornerZ + 0.0f).method_22913((cornerX + 8.0f) * 0.00390625f + uOffset, (cornerZ + 0.0f) * 0.00390625f + vOffset).method_22915(red, green, blue, 0.8f)
								.method_22914(0.0f, 1.0f, 0.0f);
						bufferbuilder.method_22912(cornerX + 0.0f, baseY + thickness - 0.9765625E-3f, cornerZ + 0.0f).method_22913((cornerX + 0.0f) * 0.00390625f + uOffset, (cornerZ + 0.0f) * 0.00390625f + vOffset).method_22915(red, green, blue, 0.8f)
								.method_22914(0.0f, 1.0f, 0.0f);
					}

					// Each texel column gets its own wall quad, with u held at the column centre
					// (+0.5), so a wall takes its look from one texel. These -X-facing walls are
					// built only for cells 0 to 4.
					if (cellX > -1)
					{
						for (int texel = 0; texel < 8; ++texel)
						{
							bufferbuilder.method_22912(cornerX + texel + 0.0f, baseY + 0.0f, cornerZ + 8.0f).method_22913((cornerX + texel + 0.5f) * 0.00390625f + uOffset, (cornerZ + 8.0f) * 0.00390625f + vOffset).method_22915(xSideRed, xSideGreen, xSideBlue, 0.8f)
									.method_22914(-1.0f, 0.0f, 0.0f);
							bufferbuilder.method_22912(cornerX + texel + 0.0f, baseY + thickness, cornerZ + 8.0f).method_22913((cornerX + texel + 0.5f) * 0.00390625f + uOffset, (cornerZ + 8.0f) * 0.00390625f + vOffset).method_22915(xSideRed, xSideGreen, xSideBlue, 0.8f)
									.method_22914(-1.0f, 0.0f, 0.0f);
							bufferbuilder.method_22912(cornerX + texel + 0.0f, baseY + thickness, cornerZ + 0.0f).method_22913((cornerX + texel + 0.5f) * 0.00390625f + uOffset, (cornerZ + 0.0f) * 0.00390625f + vOffset).method_22915(xSideRed, xSideGreen, xSideBlue, 0.8f)
									.method_22914(-1.0f, 0.0f, 0.0f);
							bufferbuilder.method_22912(cornerX + texel + 0.0f, baseY + 0.0f, cornerZ + 0.0f).method_22913((cornerX + texel + 0.5f) * 0.00390625f + uOffset, (cornerZ + 0.0f) * 0.00390625f + vOffset).method_22915(xSideRed, xSideGreen, xSideBlue, 0.8f)
									.method_22914(-1.0f, 0.0f, 0.0f);
						}
					}

					// +X-facing walls are built for cells -3 to 1, each set 1/1024 inside the
					// texel's far edge; cells 0 and 1 get both directions.
					if (cellX <= 1)
					{
						for (int texel = 0; texel < 8; ++texel)
						{
							bufferbuilder.method_22912(cornerX + texel + 1.0f - 0.9765625E-3f, baseY + 0.0f, cornerZ + 8.0f).method_22913((cornerX + texel + 0.5f) * 0.00390625f + uOffset, (cornerZ + 8.0f) * 0.00390625f + vOffset).method_22915(xSideRed, xSideGreen, xSideBlue, 0.8f)
									.method_22914(1.0f, 0.0f, 0.0f);
							bufferbuilder.method_22912(cornerX + texel + 1.0f - 0.9765625E-3f, baseY + thickness, cornerZ + 8.0f).method_22913((cornerX + texel + 0.5f) * 0.00390625f + uOffset, (cornerZ + 8.0f) * 0.00390625f + vOffset).method_22915(xSideRed, xSideGreen, xSideBlue, 0.8f)
									.method_22914(1.0f, 0.0f, 0.0f);
							bufferbuilder.method_22912(cornerX + texel + 1.0f - 0.9765625E-3f, baseY + thickness, cornerZ + 0.0f).method_22913((cornerX + texel + 0.5f) * 0.00390625f + uOffset, (cornerZ + 0.0f) * 0.00390625f + vOffset).method_22915(xSideRed, xSideGreen, xSideBlue, 0.8f)
									.method_22914(1.0f, 0.0f, 0.0f);
							bufferbuilder.method_22912(cornerX + texel + 1.0f - 0.9765625E-3f, baseY + 0.0f, cornerZ + 0.0f).method_22913((cornerX + texel + 0.5f) * 0.00390625f + uOffset, (cornerZ + 0.0f) * 0.00390625f + vOffset).method_22915(xSideRed, xSideGreen, xSideBlue, 0.8f)
									.method_22914(1.0f, 0.0f, 0.0f);
						}
					}

					// Z walls follow the same scheme: -Z-facing walls for cells 0 to 4, with v at
					// the texel centre.
					if (cellZ > -1)
					{
						for (int texel = 0; texel < 8; ++texel)
						{
							bufferbuilder.method_22912(cornerX + 0.0f, baseY + thickness, cornerZ + texel + 0.0f).method_22913((cornerX + 0.0f) * 0.00390625f + uOffset, (cornerZ + texel + 0.5f) * 0.00390625f + vOffset).method_22915(zSideRed, zSideGreen, zSideBlue, 0.8f)
									.method_22914(0.0f, 0.0f, -1.0f);
							bufferbuilder.method_22912(cornerX + 8.0f, baseY + thickness, cornerZ + texel + 0.0f).method_22913((cornerX + 8.0f) * 0.00390625f + uOffset, (cornerZ + texel + 0.5f) * 0.00390625f + vOffset).method_22915(zSideRed, zSideGreen, zSideBlue, 0.8f)
									.method_22914(0.0f, 0.0f, -1.0f);
							bufferbuilder.method_22912(cornerX + 8.0f, baseY + 0.0f, cornerZ + texel + 0.0f).method_22913((cornerX + 8.0f) * 0.00390625f + uOffset, (cornerZ + texel + 0.5f) * 0.00390625f + vOffset).method_22915(zSideRed, zSideGreen, zSideBlue, 0.8f)
									.method_22914(0.0f, 0.0f, -1.0f);
							bufferbuilder.method_22912(cornerX + 0.0f, baseY + 0.0f, cornerZ + texel + 0.0f).method_22913((cornerX + 0.0f) * 0.00390625f + uOffset, (cornerZ + texel + 0.5f) * 0.00390625f + vOffset).method_22915(zSideRed, zSideGreen, zSideBlue, 0.8f)
									.method_22914(0.0f, 0.0f, -1.0f);
						}
					}

					// +Z-facing walls for cells -3 to 1, inset 9.765625E-4 (1/1024) from the far
					// texel edge.
					if (cellZ <= 1)
					{
						for (int texel = 0; texel < 8; ++texel)
						{
							bufferbuilder
									.method_22912(cornerX + 0.0f, baseY + thickness, cornerZ + texel + 1.0f - 9.765625E-4f).method_22913((cornerX + 0.0f) * 0.00390625f + uOffset, (cornerZ + texel + 0.5f) * 0.00390625f + vOffset)
									.method_22915(zSideRed, zSideGreen, zSideBlue, 0.8f).method_22914(0.0f, 0.0f, 1.0f);
							bufferbuilder
									.method_22912(cornerX + 8.0f, baseY + thickness, cornerZ + texel + 1.0f - 9.765625E-4f).method_22913((cornerX + 8.0f) * 0.00390625f + uOffset, (cornerZ + texel + 0.5f) * 0.00390625f + vOffset)
									.method_22915(zSideRed, zSideGreen, zSideBlue, 0.8f).method_22914(0.0f, 0.0f, 1.0f);
							bufferbuilder
									.method_22912(cornerX + 8.0f, baseY + 0.0f, cornerZ + texel + 1.0f - 9.765625E-4f).method_22913((cornerX + 8.0f) * 0.00390625f + uOffset, (cornerZ + texel + 0.5f) * 0.00390625f + vOffset)
									.method_22915(zSideRed, zSideGreen, zSideBlue, 0.8f).method_22914(0.0f, 0.0f, 1.0f);
							bufferbuilder
									.method_22912(cornerX + 0.0f, baseY + 0.0f, cornerZ + texel + 1.0f - 9.765625E-4f).method_22913((cornerX + 0.0f) * 0.00390625f + uOffset, (cornerZ + texel + 0.5f) * 0.00390625f + vOffset)
									.method_22915(zSideRed, zSideGreen, zSideBlue, 0.8f).method_22914(0.0f, 0.0f, 1.0f);
						}
					}
				}
			}
		} else {
			// tileX and tileZ each take only -32 and 0, giving four 32×32-texel quads that cover
			// -32 to 32 at full color with one downward direction.
			for (int tileX = -32; tileX < 32; tileX += 32)
			{
				for (int tileZ = -32; tileZ < 32; tileZ += 32)
				{
					bufferbuilder
							.method_22912(tileX + 0, baseY, tileZ + 32).method_22913((tileX + 0) * 0.00390625f + uOffset, (tileZ + 32) * 0.00390625f + vOffset).method_22915(red, green, blue, 0.8f).method_22914(0.0f, -1.0f, 0.0f);
					bufferbuilder
							.method_22912(tileX + 32, baseY, tileZ + 32).method_22913((tileX + 32) * 0.00390625f + uOffset, (tileZ + 32) * 0.00390625f + vOffset).method_22915(red, green, blue, 0.8f).method_22914(0.0f, -1.0f, 0.0f);
					bufferbuilder
							.method_22912(tileX + 32, baseY, tileZ + 0).method_22913((tileX + 32) * 0.00390625f + uOffset, (tileZ + 0) * 0.00390625f + vOffset).method_22915(red, green, blue, 0.8f).method_22914(0.0f, -1.0f, 0.0f);
					bufferbuilder
							.method_22912(tileX + 0, baseY, tileZ + 0).method_22913((tileX + 0) * 0.00390625f + uOffset, (tileZ + 0) * 0.00390625f + vOffset).method_22915(red, green, blue, 0.8f).method_22914(0.0f, -1.0f, 0.0f);
				}
			}
		}

		// The finished mesh data goes back to render, which uploads it into cloudsBuffer.
		return bufferbuilder.method_60800();
    }
}
