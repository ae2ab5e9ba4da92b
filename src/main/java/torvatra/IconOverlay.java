/*
 * Draws an icon as a centered square over a button, only while the button's field_22764 is true;
 * the side is the smaller of method_25368() and method_25364() less padding on both sides, and
 * textureSize fills the last four size arguments of method_25302.
 */
package torvatra;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4068;
import net.minecraft.class_4185;

public class IconOverlay implements class_4068 {
    private final class_4185 button;
    private final class_2960 icon;
    private final int padding;
    private final int textureSize;

    public IconOverlay(class_4185 button, class_2960 icon) {
        this(button, icon, 2, 32);
    }

    public IconOverlay(class_4185 button, class_2960 icon, int padding, int textureSize) {
        this.button = button;
        this.icon = icon;
        this.padding = padding;
        this.textureSize = textureSize;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!this.button.field_22764) {
            return;
        }

        // With the defaults on a 20 by 20 button the side is 20 - 2 * 2 = 16 and the offset is (20
        // - 16) / 2 = 2; padding of half the smaller side or more gives zero or less and nothing
        // is drawn.
        int iconSize = Math.min(this.button.method_25368(), this.button.method_25364()) - this.padding * 2;
        if (iconSize <= 0) {
            return;
        }

        int x = this.button.method_46426() + (this.button.method_25368() - iconSize) / 2;
        int y = this.button.method_46427() + (this.button.method_25364() - iconSize) / 2;

        context.method_25302(class_10799.field_56883, this.icon, x, y, 0.0F, 0.0F, iconSize, iconSize, this.textureSize, this.textureSize, this.textureSize, this.textureSize);
    }
}
