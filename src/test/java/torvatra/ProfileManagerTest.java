package torvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_315;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torvatra.profile.ProfileConfiguration;

/**
 * The rules that the profile jobs rest on.
 */
class ProfileManagerTest {
    @TempDir
    Path run;
    private Path options;
    private Path root;

    @BeforeEach
    void startClient() throws Exception {
        this.options = this.run.resolve("options.txt");
        Files.writeString(this.options, "fov:70\nguiScale:2");
        class_310 client = new class_310(this.run.toFile());
        client.field_1690 = new class_315(client, this.run.toFile());
        this.root = ProfileManager.profilesRoot();
    }

    private String create(String name) {
        return ProfileManager.createProfileAsync(name).join();
    }

    @Test
    void listingReconcilesTheOrderFileWithTheFolders() throws Exception {
        for (String name : List.of("a", "b", "c")) {
            Files.createDirectories(this.root.resolve(name));
        }
        Files.writeString(this.root.resolve("profiles.json"), "[\"b\", \"gone\", \"a\"]");
        assertEquals(List.of("b", "a", "c"), ProfileManager.listProfiles());
        assertEquals("[\"b\",\"a\",\"c\"]", Files.readString(this.root.resolve("profiles.json")).replaceAll("\\s", ""));
        // A truncated order file reads as an empty order.
        Files.writeString(this.root.resolve("profiles.json"), "[\"b\",");
        assertEquals(Set.of("a", "b", "c"), Set.copyOf(ProfileManager.listProfiles()));
    }

    @Test
    void namesAreCleanedCutAndMadeUnique() {
        assertEquals("a_b_c_", this.create("  a/b:c*  "));
        assertEquals("x".repeat(32), this.create("x".repeat(40)));
        assertEquals("x".repeat(28) + " (2)", this.create("x".repeat(40)));
        // Renaming a profile to its own name keeps it where it is.
        assertEquals("a_b_c_", ProfileManager.renameProfileAsync("a_b_c_", "a_b_c_").join());
        assertEquals(List.of("a_b_c_", "x".repeat(32), "x".repeat(28) + " (2)"), ProfileManager.listProfiles());
    }

    @Test
    void chosenKeysDecideDetectionAndLoadKeepsTheOthers() throws Exception {
        this.create("Keys");
        Path keys = this.root.resolve("Keys");
        ProfileConfiguration configuration = ProfileConfiguration.load(keys);
        configuration.setOptionsToLoad(List.of("fov"));
        configuration.save(keys);

        Files.writeString(this.options, "fov:90\nguiScale:4");
        assertNull(ProfileManager.detectMatchingProfileAsync().join());
        Files.writeString(this.options, "fov:70\nguiScale:4");
        assertEquals("Keys", ProfileManager.detectMatchingProfileAsync().join());

        Files.writeString(this.options, "fov:90\nguiScale:4\nlang:en_us");
        ProfileManager.loadProfile("Keys");
        assertEquals(List.of("fov:70", "guiScale:4", "lang:en_us"), Files.readAllLines(this.options));
    }

    @Test
    void movingPastEitherEndChangesNothing() {
        this.create("A");
        this.create("B");
        assertFalse(ProfileManager.moveProfileAsync("A", true).join());
        assertFalse(ProfileManager.moveProfileAsync("B", false).join());
        assertEquals(List.of("A", "B"), ProfileManager.listProfiles());
    }
}
