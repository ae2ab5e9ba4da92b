/*
 * Adds the same square profiles button to the target screen at the end of its method_25426, but at
 * a fixed spot computed from the screen size rather than by finding another button. Pressing it
 * opens a ProfilesScreen with this screen as parent, and an IconOverlay carrying MAIN_ICON is
 * registered alongside it.
 */
package torvatra.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_7919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import torvatra.IconOverlay;
import torvatra.ProfilesScreen;

@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {
    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void torvatra$addProfileButton(CallbackInfo ci) {
        int size = 20;
        // Example: with field_22789 of 427 and field_22790 of 240, baseX is 113, x is 317 and y is
        // 60 + 48 + 24 = 132.
        int baseX = this.field_22789 / 2 - 100;
        int x = baseX + 200 + 4;
        int y = this.field_22790 / 4 + 48 + 24;
        class_4185 button = class_4185.method_46430(class_2561.method_43473(), pressed -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new ProfilesScreen(this));
            }
        }).method_46434(x, y, size, size).method_46436(class_7919.method_47407(class_2561.method_43470("TorvaTra"))).method_46431();
        this.method_37063(button);
        this.method_37060(new IconOverlay(button, ProfilesScreen.MAIN_ICON));
    }
}
