package torvatra;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Lists the profiles and runs the profile operations on the selected one. Each operation goes
 * through ProfileManager's async calls; its result comes back on the client thread, where the list
 * is rebuilt and the profile matching the live options is detected again.
 */
public class ProfilesScreen extends class_437 {
    public static final class_2960 MAIN_ICON = class_2960.method_60655(TorvaTra.MOD_ID, "icon.png");

    private final class_437 parent;
    private class_342 nameField;
    private String selected;
    private String matching;

    public ProfilesScreen(class_437 parent) {
        super(class_2561.method_43470("TorvaTra"));
        this.parent = parent;
        // Detection runs when the screen opens and after each change, not in init, which also runs
        // whenever the widgets are rebuilt.
        this.detectMatchingProfile();
    }

    @Override
    protected void method_25426() {
        List<String> profiles = ProfileManager.listProfiles();
        if (!profiles.contains(this.selected)) {
            this.selected = null;
        }

        // The profiles form a 200-pixel column left of the centre, a 20-pixel row every 22 pixels;
        // the selected one is inactive and the matching one is marked "(current)".
        int y = 20;
        for (String name : profiles) {
            String label = name.equals(this.matching) ? name + " (current)" : name;
            this.addButton(label, this.field_22789 / 2 - 210, y, 200, !name.equals(this.selected), () -> {
                this.selected = name;
                this.method_41843();
            });
            y += 22;
        }

        // The typed name survives a rebuild of the widgets.
        int x = this.field_22789 / 2 + 10;
        String typed = this.nameField == null ? "" : this.nameField.method_1882();
        this.nameField = new class_342(this.field_22793, x, 20, 200, 20, class_2561.method_43470("Profile name"));
        this.nameField.method_1852(typed);
        this.method_37063(this.nameField);

        boolean hasSelection = this.selected != null;
        this.addButton("Create", x, 44, 98, true, () -> this.afterChange(ProfileManager.createProfileAsync(this.takeTypedName())));
        this.addButton("Load", x + 102, 44, 98, hasSelection, () -> this.afterChange(ProfileManager.loadProfileAsync(this.selected)));
        this.addButton("Update", x, 68, 98, hasSelection, () -> this.afterChange(ProfileManager.updateProfileAsync(this.selected)));
        this.addButton("Rename", x + 102, 68, 98, hasSelection, () -> this.afterChange(ProfileManager.renameProfileAsync(this.selected, this.takeTypedName())));
        this.addButton("Move up", x, 92, 98, hasSelection, () -> this.afterChange(ProfileManager.moveProfileAsync(this.selected, true)));
        this.addButton("Move down", x + 102, 92, 98, hasSelection, () -> this.afterChange(ProfileManager.moveProfileAsync(this.selected, false)));
        this.addButton("Delete", x, 116, 98, hasSelection, () -> this.afterChange(ProfileManager.deleteProfileAsync(this.selected)));
        this.addButton("Done", this.field_22789 / 2 - 100, this.field_22790 - 28, 200, true, () -> this.field_22787.method_1507(this.parent));
    }

    private void addButton(String label, int x, int y, int width, boolean active, Runnable action) {
        class_4185 button = class_4185.method_46430(class_2561.method_43470(label), pressed -> action.run()).method_46434(x, y, width, 20).method_46431();
        button.field_22763 = active;
        this.method_37063(button);
    }

    private String takeTypedName() {
        String typed = this.nameField.method_1882();
        this.nameField.method_1852("");
        return typed;
    }

    /**
     * Create and rename give the profile's new name, which becomes the selection; the other
     * operations give a Boolean.
     */
    private void afterChange(CompletableFuture<?> operation) {
        operation.thenAccept(result -> ProfileManager.onClient(() -> {
            if (result instanceof String name) {
                this.selected = name;
            }
            this.method_41843();
            this.detectMatchingProfile();
        }));
    }

    private void detectMatchingProfile() {
        ProfileManager.detectMatchingProfileAsync().thenAccept(name -> ProfileManager.onClient(() -> {
            this.matching = name;
            this.method_41843();
        }));
    }
}
