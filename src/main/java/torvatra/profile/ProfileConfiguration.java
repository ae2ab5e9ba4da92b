/*
 * Holds two per-profile settings, a startup flag and a list of option names, stored as
 * pretty-printed JSON in configuration.json inside the given profile directory. load writes a
 * default file when none exists, and returns defaults without saving when reading or parsing
 * fails. save overwrites the file and only logs write errors, so callers get no failure signal.
 */
package torvatra.profile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

import torvatra.TorvaTra;

public class ProfileConfiguration {
    private static final Logger LOGGER = TorvaTra.LOGGER;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * These defaults survive for keys absent from the JSON, because Gson builds the object through
     * the no-argument constructor before filling fields.
     */
    private boolean loadOnStartup = false;
    private List<String> optionsToLoad = new ArrayList<>();

    public static ProfileConfiguration load(Path profileDir) {
        Path file = profileDir.resolve("configuration.json");
        if (Files.notExists(file)) {
            ProfileConfiguration configuration = new ProfileConfiguration();
            // Writing defaults at once means the file exists on the next load.
            configuration.save(profileDir);
            return configuration;
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            ProfileConfiguration configuration = GSON.fromJson(reader, ProfileConfiguration.class);
            // Gson returns null for an empty file, which is replaced with defaults here.
            return configuration == null ? new ProfileConfiguration() : configuration;
        } catch (IOException | JsonParseException e) {
            LOGGER.warn("Failed to read configuration.json for profile {}", profileDir.getFileName(), e);
            // A malformed file stays on disk unchanged, since the defaults are returned but not
            // saved.
            return new ProfileConfiguration();
        }
    }

    public void save(Path profileDir) {
        Path file = profileDir.resolve("configuration.json");
        try (Writer writer = Files.newBufferedWriter(file)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            LOGGER.warn("Failed to write configuration.json for profile {}", profileDir.getFileName(), e);
        }
    }

    public boolean isLoadOnStartup() {
        return this.loadOnStartup;
    }

    public void setLoadOnStartup(boolean loadOnStartup) {
        this.loadOnStartup = loadOnStartup;
    }

    public List<String> getOptionsToLoad() {
        // The live list is returned, so edits through it change this object and are written by the
        // next save.
        return this.optionsToLoad;
    }

    public void setOptionsToLoad(List<String> optionsToLoad) {
        this.optionsToLoad = optionsToLoad;
    }
}
