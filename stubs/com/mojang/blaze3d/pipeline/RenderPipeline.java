package com.mojang.blaze3d.pipeline;

/**
 * Stand-in for Minecraft's render pipeline: only its name, which the stand-in renderer prints.
 */
public record RenderPipeline(String location) {
}
