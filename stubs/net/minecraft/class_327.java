package net.minecraft;

/**
 * Stand-in for Minecraft's TextRenderer; text is not measured or drawn here.
 */
public class class_327 {
}
