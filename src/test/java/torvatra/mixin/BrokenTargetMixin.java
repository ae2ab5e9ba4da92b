package torvatra.mixin;

import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A mixin whose target method the title screen does not have, for LauncherTest.
 */
@Mixin(class_442.class)
public abstract class BrokenTargetMixin {
    @Inject(method = "method_99999()V", at = @At("TAIL"))
    private void torvatra$missing(CallbackInfo ci) {
    }
}
