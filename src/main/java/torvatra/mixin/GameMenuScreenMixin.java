/*
 * Adds a square icon button beside the button whose label matches the "menu.disconnect"
 * translation, running at the end of the target screen's method_25426. The loop scans the screen's
 * children for that label. The new button takes that button's height for both sides and sits 4
 * pixels to its right. Pressing it opens a ProfilesScreen with this screen as parent, and an
 * IconOverlay built from the button and MAIN_ICON is registered alongside it.
 */
package torvatra.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import torvatra.IconOverlay;
import torvatra.ProfilesScreen;

@Mixin(class_433.class)
public abstract class GameMenuScreenMixin extends class_437 {
    protected GameMenuScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void torvatra$addIngameButton(CallbackInfo ci) {
        // Find the disconnect button by its label so the profiles button can sit to its right
        class_4185 disconnectButton = null;
        for (class_364 element : this.method_25396()) {
            // Labels are compared as resolved strings, so the match follows whichever language is
            // active.
            if (element instanceof class_4185 button && button.method_25369().getString().equals(class_2561.method_43471("menu.disconnect").getString())) {
                disconnectButton = button;
                break;
            }
        }
        // If no child carries that label, nothing is added at all.
        if (disconnectButton == null) {
            return;
        }
        // Height is reused as width, making the button square.
        int size = disconnectButton.method_25364();
        // Example: a disconnect button at x 10 with width 204 puts the new button at x 218.
        int x = disconnectButton.method_46426() + disconnectButton.method_25368() + 4;
        int y = disconnectButton.method_46427();
        class_4185 button = class_4185.method_46430(class_2561.method_43473(), pressed -> {
            // With no client reference, pressing the button does nothing.
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new ProfilesScreen(this));
            }
        }).method_46434(x, y, size, size).method_46436(class_7919.method_47407(class_2561.method_43470("TorvaTra"))).method_46431();
        this.method_37063(button);
        this.method_37060(new IconOverlay(button, ProfilesScreen.MAIN_ICON));
    }
}
