package torvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_315;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torvatra.profile.ProfileConfiguration;

class TorvaTraTest {
    @TempDir
    Path run;

    /**
     * Starts the mod as the launcher does: the client exists, the entry point runs, then the
     * options are read.
     */
    @Test
    void startLoadsOnlyTheProfileMarkedLoadOnStartup() throws Exception {
        Path options = this.run.resolve("options.txt");
        class_310 client = new class_310(this.run.toFile());
        Files.writeString(options, "fov:30");
        String low = ProfileManager.createProfile();
        Files.writeString(options, "fov:110");
        String wide = ProfileManager.createProfile();
        Files.writeString(options, "fov:70");
        // A truncated configuration reads as the defaults and does not stop the start.
        Files.writeString(ProfileManager.profilesRoot().resolve(wide).resolve("configuration.json"), "{\"loadOnStartup\": true,");

        new TorvaTra().onInitialize();
        assertEquals("fov:70", Files.readString(options));

        Path lowDir = ProfileManager.profilesRoot().resolve(low);
        ProfileConfiguration configuration = ProfileConfiguration.load(lowDir);
        configuration.setLoadOnStartup(true);
        configuration.save(lowDir);
        new TorvaTra().onInitialize();
        client.field_1690 = new class_315(client, this.run.toFile());
        assertEquals("fov:30", Files.readString(options));
        assertEquals("30", client.field_1690.get("fov"));

        ProfileManager.deleteProfile(wide);
        assertEquals(List.of(low), ProfileManager.listProfiles());
    }
}
