package net.minecraft;

/**
 * Stand-in for Minecraft's Element: anything a screen holds as a child.
 */
public interface class_364 {
}
