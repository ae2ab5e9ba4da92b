package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.io.PrintStream;

/**
 * Stand-in for Minecraft's DrawContext: instead of rendering, each draw call is printed as one line.
 */
public class class_332 {
    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    public void method_25302(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        this.out.printf("  draw %s at (%d,%d) %dx%d, region %dx%d of %dx%d%n", texture, x, y, width, height, regionWidth, regionHeight, textureWidth, textureHeight);
    }
}
