package torvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torvatra.profile.ProfileConfiguration;

/**
 * Presses the profiles screen's own buttons on a stand-in client whose run directory is a
 * temporary folder.
 */
class ProfilesScreenTest {
    @TempDir
    Path run;
    private class_310 client;
    private final class_437 parent = new class_442();

    @BeforeEach
    void startClient() throws Exception {
        Files.writeString(this.run.resolve("options.txt"), "fov:70\nguiScale:2");
        Files.writeString(this.run.resolve("sodium-options.json"), "{\"quality\": 1}");
        Files.createDirectories(this.run.resolve("config"));
        Files.writeString(this.run.resolve("config/mod.json"), "{\"on\": true}");
        this.client = new class_310(this.run.toFile());
        this.client.field_1690 = new class_315(this.client, this.run.toFile());
    }

    private void open(String... profiles) throws Exception {
        for (String profile : profiles) {
            ProfileManager.createProfileAsync(profile).join();
        }
        this.client.method_1507(new ProfilesScreen(this.parent));
        this.settle();
    }

    /**
     * Profile operations run one at a time on ProfileManager's thread, so a detection joined there
     * waits for every earlier one; the results they queued are then run on this, the client, thread.
     */
    private void settle() throws Exception {
        do {
            ProfileManager.detectMatchingProfileAsync().join();
        } while (this.client.runTask(0));
    }

    private void click(String label) throws Exception {
        for (class_364 child : this.client.field_1755.method_25396()) {
            if (child instanceof class_4185 button && button.method_25369().getString().equals(label)) {
                assertTrue(button.field_22763, label + " is inactive");
                button.method_25306();
                this.settle();
                return;
            }
        }
        throw new AssertionError("No button " + label);
    }

    private void type(String text) {
        this.client.field_1755.method_25396().stream().filter(class_342.class::isInstance).map(class_342.class::cast).findFirst().orElseThrow().method_1852(text);
    }

    /**
     * The labels of the profile buttons, which come before the name field.
     */
    private List<String> shown() {
        List<String> labels = new ArrayList<>();
        for (class_364 child : this.client.field_1755.method_25396()) {
            if (child instanceof class_342) {
                break;
            }
            labels.add(((class_4185) child).method_25369().getString());
        }
        return labels;
    }

    private List<String> order() throws Exception {
        return new Gson().fromJson(Files.readString(this.run.resolve("torvatra/profiles.json")), List.class);
    }

    @Test
    void listsInSavedOrderMarksTheMatchAndDoneReturns() throws Exception {
        ProfileManager.createProfileAsync("Zed").join();
        ProfileManager.createProfileAsync("Alpha").join();
        Files.writeString(this.run.resolve("options.txt"), "fov:90\nguiScale:2");
        this.open("Wide");
        assertEquals(List.of("Zed", "Alpha", "Wide (current)"), this.shown());
        this.click("Done");
        assertSame(this.parent, this.client.field_1755);
    }

    @Test
    void createSnapshotsTheFilesAndSelectsTheNewProfile() throws Exception {
        this.open();
        this.type("Work");
        this.click("Create");
        this.click("Create");
        Path work = this.run.resolve("torvatra/Work");
        for (String file : List.of("options.txt", "sodium-options.json", "config/mod.json", "configuration.json")) {
            assertTrue(Files.exists(work.resolve(file)), file);
        }
        assertEquals(List.of("fov", "guiScale"), ProfileConfiguration.load(work).getOptionsToLoad());
        // A blank name gives "Profile #1", which is then the selected, inactive button.
        assertEquals(List.of("Work (current)", "Profile #1"), this.shown());
        assertFalse(((class_4185) this.client.field_1755.method_25396().get(1)).field_22763);
        assertEquals(List.of("Work", "Profile #1"), this.order());
    }

    @Test
    void loadMergesOptionsCopiesTheRestAndReloadsTheClient() throws Exception {
        this.open("Work");
        Files.writeString(this.run.resolve("options.txt"), "fov:110\nguiScale:4\nlang:en_us");
        Files.writeString(this.run.resolve("sodium-options.json"), "{}");
        Files.writeString(this.run.resolve("config/mod.json"), "{\"on\": false}");
        this.click("Work (current)");
        this.click("Load");
        assertEquals(List.of("fov:70", "guiScale:2", "lang:en_us"), Files.readAllLines(this.run.resolve("options.txt")));
        assertEquals("{\"quality\": 1}", Files.readString(this.run.resolve("sodium-options.json")));
        assertEquals("{\"on\": true}", Files.readString(this.run.resolve("config/mod.json")));
        assertEquals("70", this.client.field_1690.get("fov"));
        assertEquals(List.of("Work (current)"), this.shown());
    }

    @Test
    void updateOverwritesTheSnapshotAndKeepsTheChosenKeys() throws Exception {
        this.open("Work");
        Path work = this.run.resolve("torvatra/Work");
        ProfileConfiguration configuration = ProfileConfiguration.load(work);
        configuration.setOptionsToLoad(new ArrayList<>(List.of("fov")));
        configuration.save(work);
        Files.writeString(this.run.resolve("options.txt"), "fov:90\nguiScale:3");
        this.click("Work (current)");
        this.click("Update");
        assertEquals("fov:90\nguiScale:3", Files.readString(work.resolve("options.txt")));
        assertEquals(List.of("fov"), ProfileConfiguration.load(work).getOptionsToLoad());
    }

    @Test
    void renameKeepsTheOrderAndSelectsTheNewName() throws Exception {
        this.open("A", "B", "C");
        this.click("B");
        this.type("Beta");
        this.click("Rename");
        assertEquals(List.of("A (current)", "Beta", "C"), this.shown());
        assertEquals(List.of("A", "Beta", "C"), this.order());
        assertTrue(Files.isDirectory(this.run.resolve("torvatra/Beta")));
        assertFalse(Files.exists(this.run.resolve("torvatra/B")));
    }

    @Test
    void deleteRemovesTheFolderAndTheOrderEntry() throws Exception {
        this.open("A", "B");
        this.click("A (current)");
        this.click("Delete");
        assertFalse(Files.exists(this.run.resolve("torvatra/A")));
        assertEquals(List.of("B"), this.order());
        assertEquals(List.of("B (current)"), this.shown());
    }

    @Test
    void moveUpAndDownChangeTheSavedOrder() throws Exception {
        this.open("A", "B", "C");
        this.click("C");
        this.click("Move up");
        assertEquals(List.of("A", "C", "B"), this.order());
        this.click("A (current)");
        this.click("Move down");
        assertEquals(List.of("C (current)", "A", "B"), this.shown());
        assertEquals(List.of("C", "A", "B"), this.order());
    }
}
