package torvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import org.junit.jupiter.api.Test;

class IconOverlayTest {
    private final ByteArrayOutputStream drawn = new ByteArrayOutputStream();
    private final class_332 context = new class_332(new PrintStream(this.drawn, true));

    private void draw(int width, int height, boolean visible) {
        class_4185 button = class_4185.method_46430(class_2561.method_43473(), pressed -> {
        }).method_46434(10, 20, width, height).method_46431();
        button.field_22764 = visible;
        new IconOverlay(button, ProfilesScreen.MAIN_ICON).method_25394(this.context, 0, 0, 0.0F);
    }

    @Test
    void drawsNothingOnAHiddenOrTooSmallButtonAndSizesToTheShorterSide() {
        this.draw(20, 20, false);
        this.draw(30, 4, true);
        assertEquals("", this.drawn.toString());
        this.draw(30, 5, true);
        assertEquals("draw torvatra:icon.png at (24,22) 1x1, region 32x32 of 32x32", this.drawn.toString().strip());
    }
}
