package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen: its title, client, size, children and drawables. Drawing a
 * screen draws its drawables in the order they were added.
 */
public abstract class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return this.field_22785;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        // Each init makes a new text renderer here, whereas the game's screen reuses the client's
        // own, so widgets built in init never share one.
        this.field_22793 = new class_327();
        this.field_22789 = width;
        this.field_22790 = height;
        this.method_41843();
    }

    protected void method_41843() {
        this.children.clear();
        this.drawables.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    public List<? extends class_364> method_25396() {
        return this.children;
    }

    protected <T extends class_364 & class_4068> T method_37063(T drawableElement) {
        this.drawables.add(drawableElement);
        this.children.add(drawableElement);
        return drawableElement;
    }

    protected <T extends class_4068> T method_37060(T drawable) {
        this.drawables.add(drawable);
        return drawable;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : this.drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }
}
