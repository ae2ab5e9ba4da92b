package net.minecraft;

/**
 * Stand-in for Minecraft's TitleScreen. Its own buttons are not stood in for; it declares init so
 * that mixins can inject into it.
 */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }

    @Override
    protected void method_25426() {
    }
}
