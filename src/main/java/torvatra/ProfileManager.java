/*
 * Saves the game's settings as named profile directories under a torvatra folder of the client run
 * directory, and copies them back. Capturing copies the three CORE_FILES and the config directory
 * into a profile and records in ProfileConfiguration which options.txt keys to load; restoring
 * merges only those keys into the live options.txt, copies the rest back and then queues an
 * options reload on the client thread. Display order is kept in profiles.json beside the profile
 * directories and is updated after each create, delete, rename and move, while listProfiles
 * reconciles it with the directories on disk. Every Async method runs on one daemon thread, so
 * those operations run one at a time in submission order; the plain methods run on the caller's
 * thread.
 */
package torvatra;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_310;

import org.slf4j.Logger;

import torvatra.profile.ProfileConfiguration;

public final class ProfileManager {
    private static final Logger LOGGER = TorvaTra.LOGGER;
    /**
     * Paths are relative so each file keeps the same name under the run directory and under a
     * profile; restoreProfile skips options.txt from this list because it is merged key by key
     * instead of copied.
     */
    private static final List<Path> CORE_FILES = List.of(Path.of("options.txt"), Path.of("sodium-options.json"), Path.of("optionsLC.txt"));
    private static final Path CONFIG_DIR = Path.of("config");
    /**
     * Stored in the profiles root next to the profile directories; listProfiles keeps only
     * directories, so this file is never taken for a profile.
     */
    private static final Path ORDER_FILE = Path.of("profiles.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type ORDER_TYPE = new TypeToken<List<String>>() {}.getType();
    /**
     * One worker thread means queued profile operations never overlap on the same files, and the
     * daemon flag keeps a pending task from holding the JVM open at exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TorvaTra-IO");
        thread.setDaemon(true);
        return thread;
    });

    private ProfileManager() {
    }

    /**
     * Resolved from field_1697 of the method_1551() client on every call, so it needs that client
     * to exist; the directory is not created here.
     */
    public static Path profilesRoot() {
        return class_310.method_1551().field_1697.toPath().resolve("torvatra");
    }

    /**
     * Returns the names listed in profiles.json that still exist as directories, in file order,
     * followed by unlisted directories in Files.list order. Stale names are dropped and a repeated
     * name counts once, since remove succeeds only the first time. For example, file [B, X, A]
     * with directories A, B and C gives [B, A, C]. Any IOException, including one from rewriting
     * the order file, yields an empty list.
     */
    public static List<String> listProfiles() {
        try {
            Path root = profilesRoot();
            Files.createDirectories(root);
            List<String> directories;
            try (Stream<Path> stream = Files.list(root)) {
                directories = stream
                    .filter(Files::isDirectory)
                    .map(path -> path.getFileName().toString())
                    .collect(Collectors.toList());
            }

            List<String> order = readProfileOrder(root);
            Set<String> remaining = new LinkedHashSet<>(directories);
            List<String> result = new ArrayList<>();
            for (String name : order) {
                if (remaining.remove(name)) {
                    result.add(name);
                }
            }
            result.addAll(remaining);
            // The file is rewritten only when reconciliation changed the list, so a plain listing
            // normally leaves profiles.json untouched.
            if (!order.equals(result)) {
                writeProfileOrder(root, result);
            }
            return result;
        } catch (IOException e) {
            LOGGER.error("Failed listing profiles", e);
            return List.of();
        }
    }

    /**
     * Runs on the caller's thread; returns the chosen name, or null if creating or capturing
     * failed.
     */
    public static String createProfile() {
        return createProfileBlocking();
    }

    public static CompletableFuture<String> createProfileAsync() {
        return CompletableFuture.supplyAsync(ProfileManager::createProfileBlocking, EXECUTOR);
    }

    public static CompletableFuture<String> createProfileAsync(String desiredName) {
        return CompletableFuture.supplyAsync(() -> createProfileBlocking(desiredName), EXECUTOR);
    }

    public static CompletableFuture<Boolean> loadProfileAsync(String profileName) {
        return CompletableFuture.supplyAsync(() -> loadProfileBlocking(profileName), EXECUTOR);
    }

    public static CompletableFuture<Boolean> deleteProfileAsync(String profileName) {
        return CompletableFuture.supplyAsync(() -> deleteProfileBlocking(profileName), EXECUTOR);
    }

    public static CompletableFuture<String> renameProfileAsync(String oldName, String newName) {
        return CompletableFuture.supplyAsync(() -> renameProfileBlocking(oldName, newName), EXECUTOR);
    }

    public static CompletableFuture<Boolean> updateProfileAsync(String profileName) {
        return CompletableFuture.supplyAsync(() -> updateProfileBlocking(profileName), EXECUTOR);
    }

    public static void loadProfile(String profileName) {
        loadProfileBlocking(profileName);
    }

    public static void deleteProfile(String profileName) {
        deleteProfileBlocking(profileName);
    }

    /**
     * Queues the task on the client via execute; when method_1551() returns null the task is
     * dropped without a log line.
     */
    public static void onClient(Runnable runnable) {
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.execute(runnable);
        }
    }

    private static String createProfileBlocking() {
        return createProfileBlocking(null);
    }

    /**
     * The name is resolved before capture, so the directory is new and captureProfile with true
     * sets the options-to-load list to every key of the copied options.txt. Returns null when
     * creating the root or capturing throws.
     */
    private static String createProfileBlocking(String desiredName) {
        Path root = profilesRoot();
        try {
            Files.createDirectories(root);
            String profileName = resolveProfileName(root, desiredName);
            Path profileDir = root.resolve(profileName);
            LOGGER.info("Creating profile at {}", profileDir);
            captureProfile(profileDir, true);
            try {
                // An order-file failure is only logged because the profile directory already
                // exists; listProfiles appends unlisted directories to the order later.
                appendProfileOrder(root, profileName);
            } catch (IOException orderError) {
                LOGGER.warn("Failed updating profile order after creating {}", profileName, orderError);
            }
            LOGGER.info("Created profile {}", profileName);
            return profileName;
        } catch (IOException e) {
            LOGGER.error("Failed creating profile", e);
            return null;
        }
    }

    /**
     * Returns false when the directory is missing or restoring throws; files copied before a
     * failure stay copied.
     */
    private static boolean loadProfileBlocking(String profileName) {
        Path root = profilesRoot();
        Path profileDir = root.resolve(profileName);
        if (!Files.isDirectory(profileDir)) {
            LOGGER.warn("Profile {} does not exist", profileName);
            return false;
        }
        try {
            restoreProfile(profileDir);
            LOGGER.info("Loaded profile {}", profileName);
            return true;
        } catch (IOException e) {
            LOGGER.error("Failed loading profile {}", profileName, e);
            return false;
        }
    }

    /**
     * Failures on single entries are only logged inside deleteRecursively, so true means the walk
     * finished, not that every file is gone.
     */
    private static boolean deleteProfileBlocking(String profileName) {
        Path root = profilesRoot();
        Path profileDir = root.resolve(profileName);
        if (!Files.isDirectory(profileDir)) {
            return false;
        }
        try {
            deleteRecursively(profileDir);
            try {
                removeProfileOrder(root, profileName);
            } catch (IOException orderError) {
                LOGGER.warn("Failed updating profile order after deleting {}", profileName, orderError);
            }
            LOGGER.info("Deleted profile {}", profileName);
            return true;
        } catch (IOException e) {
            LOGGER.error("Failed deleting profile {}", profileName, e);
            return false;
        }
    }

    /**
     * Returns the final name, which can differ from newName: it is sanitized and, if taken by
     * another profile, suffixed, so renaming A to B while B exists gives B (2). Null means a
     * missing source, a blank name or a failed move.
     */
    private static String renameProfileBlocking(String oldName, String newName) {
        Path root = profilesRoot();
        Path oldDir = root.resolve(oldName);
        if (!Files.isDirectory(oldDir)) {
            LOGGER.warn("Cannot rename missing profile {}", oldName);
            return null;
        }
        String sanitized = sanitizeName(newName);
        if (sanitized == null) {
            LOGGER.warn("Invalid profile name provided for rename");
            return null;
        }
        try {
            // Renaming to the current name keeps it, rather than finding its own directory taken
            // and moving it to a suffixed name.
            String unique = sanitized.equals(oldName) ? oldName : ensureUniqueName(root, sanitized);
            if (unique.equals(oldName)) {
                LOGGER.info("Profile {} already has desired name", oldName);
                return unique;
            }
            Files.createDirectories(root);
            Path target = root.resolve(unique);
            // Files.move without options throws if the target exists; ensureUniqueName picked a
            // name with no existing entry just before this.
            Files.move(oldDir, target);
            try {
                renameProfileOrder(root, oldName, unique);
            } catch (IOException orderError) {
                LOGGER.warn("Failed updating profile order while renaming {} -> {}", oldName, unique, orderError);
            }
            LOGGER.info("Renamed profile {} -> {}", oldName, unique);
            return unique;
        } catch (IOException e) {
            LOGGER.error("Failed renaming profile {} -> {}", oldName, newName, e);
            return null;
        }
    }

    /**
     * Captures with initializeOptions false, so a non-empty options-to-load list chosen for the
     * profile survives the refresh; only an empty list is refilled.
     */
    private static boolean updateProfileBlocking(String profileName) {
        Path root = profilesRoot();
        Path profileDir = root.resolve(profileName);
        if (!Files.isDirectory(profileDir)) {
            LOGGER.warn("Cannot update missing profile {}", profileName);
            return false;
        }
        try {
            captureProfile(profileDir, false);
            LOGGER.info("Updated profile {}", profileName);
            return true;
        } catch (IOException e) {
            LOGGER.error("Failed updating profile {}", profileName, e);
            return false;
        }
    }

    public static CompletableFuture<Boolean> moveProfileAsync(String profileName, boolean up) {
        // up maps to -1, toward the front of profiles.json, and down maps to +1.
        return CompletableFuture.supplyAsync(() -> moveProfileBlocking(profileName, up ? -1 : 1), EXECUTOR);
    }

    /**
     * Only profiles.json changes; directories are untouched, and a profile missing from the file
     * cannot be moved.
     */
    private static boolean moveProfileBlocking(String profileName, int delta) {
        Path root = profilesRoot();
        try {
            return moveProfileOrder(root, profileName, delta);
        } catch (IOException e) {
            LOGGER.error("Failed moving profile {}", profileName, e);
            return false;
        }
    }

    /**
     * Picks the lowest free number starting at 1, so gaps are reused: with Profile #1 and Profile
     * #3 present the result is Profile #2.
     */
    private static String nextProfileName(Path root) throws IOException {
        int counter = 1;
        while (Files.exists(root.resolve("Profile #" + counter))) {
            counter++;
        }
        return "Profile #" + counter;
    }

    /**
     * Replaces the profile's files with copies of the live ones while keeping its
     * ProfileConfiguration. initializeOptions true always rebuilds the options-to-load list from
     * the copied options.txt; false rebuilds it only when it is empty.
     */
    private static void captureProfile(Path profileDir, boolean initializeOptions) throws IOException {
        Path runDir = class_310.method_1551().field_1697.toPath();
        ProfileConfiguration configuration;
        if (Files.exists(profileDir)) {
            // The configuration is read before the directory is wiped, so its settings are written
            // back by save at the end; wiping first means files removed from the live config do
            // not linger in the snapshot.
            configuration = ProfileConfiguration.load(profileDir);
            deleteRecursively(profileDir);
            Files.createDirectories(profileDir);
        } else {
            Files.createDirectories(profileDir);
            // For a new profile the configuration is loaded from the freshly created, empty
            // directory.
            configuration = ProfileConfiguration.load(profileDir);
        }

        for (Path relative : CORE_FILES) {
            copyFileIfPresent(runDir.resolve(relative), profileDir.resolve(relative));
        }

        copyDirectory(runDir.resolve(CONFIG_DIR), profileDir.resolve(CONFIG_DIR), "snapshot");

        Path profileOptions = profileDir.resolve("options.txt");
        if (Files.exists(profileOptions)) {
            if (initializeOptions || configuration.getOptionsToLoad().isEmpty()) {
                // Keys keep their options.txt order because readOptions returns a LinkedHashMap.
                Map<String, String> options = readOptions(profileOptions);
                configuration.setOptionsToLoad(new ArrayList<>(options.keySet()));
            }
        }

        // Saved last, after the wipe and the copies, so it lands in the rebuilt directory.
        configuration.save(profileDir);
    }

    /**
     * options.txt is merged rather than replaced, the other core files overwrite live ones only
     * when the profile has them, and config is copied over the live config without removing extra
     * live files. The reload is only queued on the client thread, so it may run after this method
     * returns.
     */
    private static void restoreProfile(Path profileDir) throws IOException {
        Path runDir = class_310.method_1551().field_1697.toPath();
        ProfileConfiguration configuration = ProfileConfiguration.load(profileDir);
        Path profileOptions = profileDir.resolve("options.txt");
        Path liveOptions = runDir.resolve("options.txt");
        applyOptionsFile(profileDir.getFileName().toString(), profileOptions, liveOptions, configuration);

        for (Path relative : CORE_FILES) {
            if (relative.toString().equals("options.txt")) {
                continue;
            }
            copyFileIfPresent(profileDir.resolve(relative), runDir.resolve(relative));
        }

        copyDirectory(profileDir.resolve(CONFIG_DIR), runDir.resolve(CONFIG_DIR), "restore");
        refreshClientState();
    }

    /**
     * A missing source leaves the target untouched, and a copy failure is logged rather than
     * thrown so the remaining files are still copied.
     */
    private static void copyFileIfPresent(Path source, Path target) {
        if (Files.notExists(source)) {
            return;
        }
        try {
            Path parent = target.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            LOGGER.info("Copied {} -> {}", source, target);
        } catch (IOException e) {
            LOGGER.warn("Failed copying {} -> {}", source, target, e);
        }
    }

    public static CompletableFuture<String> detectMatchingProfileAsync() {
        return CompletableFuture.supplyAsync(ProfileManager::detectMatchingProfileBlocking, EXECUTOR);
    }

    /**
     * Returns the first profile, in profiles.json order, whose selected options equal the live
     * ones, or null. The directory listing is used only when the order list is empty or
     * unreadable, so with a non-empty file unlisted profiles are not checked. A missing live
     * options.txt reads as an empty map rather than an error.
     */
    private static String detectMatchingProfileBlocking() {
        Path root = profilesRoot();
        Path runDir = class_310.method_1551().field_1697.toPath();
        Map<String, String> liveOptions;
        try {
            liveOptions = readOptions(runDir.resolve("options.txt"));
        } catch (IOException e) {
            LOGGER.warn("Failed reading live options for detection", e);
            return null;
        }

        try {
            List<String> order = readProfileOrder(root);
            if (order.isEmpty()) {
                try (Stream<Path> stream = Files.list(root)) {
                    order = stream
                        .filter(Files::isDirectory)
                        .map(path -> path.getFileName().toString())
                        .collect(Collectors.toList());
                }
            }
            for (String profileName : order) {
                Path profileDir = root.resolve(profileName);
                if (!Files.isDirectory(profileDir)) {
                    continue;
                }
                if (matchesProfile(profileDir, liveOptions)) {
                    LOGGER.info("Detected matching profile {}", profileName);
                    return profileName;
                }
            }
        } catch (IOException e) {
            LOGGER.warn("Failed inspecting profiles for detection", e);
        }

        return null;
    }

    /**
     * Compares only the profile's options-to-load keys, or all of its snapshot keys when that list
     * is null or empty; other live options are ignored. A key absent from both maps compares null
     * to null and passes. For example, keys [a] with a:1 in both files match however much else
     * differs. A profile without options.txt, or any read error, never matches.
     */
    private static boolean matchesProfile(Path profileDir, Map<String, String> liveOptions) {
        try {
            Path optionsFile = profileDir.resolve("options.txt");
            if (Files.notExists(optionsFile)) {
                return false;
            }
            Map<String, String> snapshot = readOptions(optionsFile);
            ProfileConfiguration configuration = ProfileConfiguration.load(profileDir);
            List<String> keys = configuration.getOptionsToLoad();
            if (keys == null || keys.isEmpty()) {
                keys = new ArrayList<>(snapshot.keySet());
            }

            for (String key : keys) {
                String expected = snapshot.get(key);
                String actual = liveOptions.get(key);
                if (!Objects.equals(expected, actual)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            LOGGER.warn("Failed comparing profile {} for detection", profileDir.getFileName(), e);
            return false;
        }
    }

    /**
     * Selected keys present in the snapshot overwrite or add live values; every other live line is
     * kept. Existing keys keep their place and new ones go at the end, so live {a:1, b:2},
     * snapshot {b:5, c:9} and keys [b, c] give {a:1, b:5, c:9}. Selected keys absent from the
     * snapshot leave the live value as it is.
     */
    private static void applyOptionsFile(String profileName, Path profileOptions, Path liveOptions, ProfileConfiguration configuration) throws IOException {
        if (Files.notExists(profileOptions)) {
            LOGGER.info("Profile {} has no options.txt, skipping merge", profileName);
            return;
        }

        // A missing live file reads as empty, so the written file then holds only the applied
        // keys.
        Map<String, String> live = readOptions(liveOptions);
        Map<String, String> snapshot = readOptions(profileOptions);

        List<String> keys = configuration.getOptionsToLoad();
        if (keys == null || keys.isEmpty()) {
            keys = new ArrayList<>(snapshot.keySet());
        }
        // The set is only for lookup; values are applied in snapshot order, not in the order of
        // the key list.
        Set<String> keysToApply = new LinkedHashSet<>(keys);

        for (Map.Entry<String, String> entry : snapshot.entrySet()) {
            String key = entry.getKey();
            if (keysToApply.contains(key)) {
                live.put(key, entry.getValue());
            }
        }

        writeOptions(liveOptions, live);
        LOGGER.info("Merged options.txt for profile {}", profileName);
    }

    /**
     * Each non-empty line is split at its first colon, so a:b:c gives key a with value b:c, and a
     * line with no colon gets an empty value. A repeated key keeps its first position with the
     * last value. A missing file gives an empty map.
     */
    private static Map<String, String> readOptions(Path file) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (Files.notExists(file)) {
            return map;
        }
        try (Stream<String> lines = Files.lines(file)) {
            lines.forEach(line -> {
                if (line.isEmpty()) {
                    return;
                }
                String[] parts = line.split(":", 2);
                String key = parts[0];
                String value = parts.length > 1 ? parts[1] : "";
                map.put(key, value);
            });
        }
        return map;
    }

    /**
     * An empty map deletes the file instead of writing an empty one. Lines are joined with the
     * platform line separator and no trailing newline; an empty value is written as key: and
     * readOptions reads it back as the same empty value.
     */
    private static void writeOptions(Path file, Map<String, String> options) throws IOException {
        if (options.isEmpty()) {
            Files.deleteIfExists(file);
            return;
        }
        Path parent = file.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        try (BufferedWriter writer = Files.newBufferedWriter(file)) {
            boolean first = true;
            for (Map.Entry<String, String> entry : options.entrySet()) {
                if (!first) {
                    writer.newLine();
                }
                writer.write(entry.getKey());
                writer.write(":");
                writer.write(entry.getValue());
                first = false;
            }
        }
    }

    /**
     * Merges source into target: files already in target but not in source stay, existing ones are
     * replaced, and a file that fails to copy is logged and skipped. The walk's first entry is
     * source itself, whose empty relative path resolves to target. action only labels the log
     * lines, and a missing source does nothing.
     */
    private static void copyDirectory(Path source, Path target, String action) throws IOException {
        if (Files.notExists(source)) {
            return;
        }
        try (Stream<Path> stream = Files.walk(source)) {
            List<Path> paths = stream.collect(Collectors.toList());
            LOGGER.info("{} directory {} -> {} ({} entries)", action, source, target, paths.size());
            for (Path path : paths) {
                Path relative = source.relativize(path);
                Path destination = target.resolve(relative);
                if (Files.isDirectory(path)) {
                    Files.createDirectories(destination);
                } else {
                    try {
                        Path parent = destination.getParent();
                        if (parent != null) {
                            Files.createDirectories(parent);
                        }
                        Files.copy(path, destination, StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        LOGGER.warn("Failed copying {} -> {} during {}, skipping", path, destination, action, e);
                    }
                }
            }
        }
    }

    /**
     * Reverse path order puts each child before its parent, so directories are empty when their
     * turn comes. A failed entry is logged and the loop goes on; its parent directories then fail
     * as non-empty and are logged too.
     */
    private static void deleteRecursively(Path root) throws IOException {
        if (Files.notExists(root)) {
            return;
        }
        try (Stream<Path> stream = Files.walk(root)) {
            List<Path> paths = stream.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            for (Path path : paths) {
                try {
                    Files.deleteIfExists(path);
                } catch (IOException e) {
                    LOGGER.warn("Failed deleting {}", path, e);
                }
            }
        }
    }

    /**
     * A null or blank desiredName falls back to the next Profile #n; any other is sanitized and
     * suffixed if taken.
     */
    private static String resolveProfileName(Path root, String desiredName) throws IOException {
        String sanitized = sanitizeName(desiredName);
        if (sanitized == null) {
            return nextProfileName(root);
        }
        return ensureUniqueName(root, sanitized);
    }

    /**
     * Trims, replaces each backslash, slash, colon, asterisk, question mark, double quote, angle
     * bracket and vertical bar with an underscore, and cuts to 32 characters; null or blank input
     * returns null. For example, a/b with spaces around it becomes a_b.
     */
    private static String sanitizeName(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        String cleaned = trimmed.replaceAll("[\\\\/:*?\"<>|]", "_");
        if (cleaned.length() > 32) {
            cleaned = cleaned.substring(0, 32);
        }
        return cleaned;
    }

    /**
     * Tries baseName, then baseName (2), (3) and so on, each time shortening baseName so the
     * candidate fits in 32 characters. A 32-character base with the four-character suffix (2)
     * keeps its first 28 characters; Math.max keeps at least one.
     */
    private static String ensureUniqueName(Path root, String baseName) throws IOException {
        String candidate = baseName;
        int counter = 2;
        while (Files.exists(root.resolve(candidate))) {
            String suffix = " (" + counter + ")";
            int maxLength = 32;
            String prefix = baseName;
            if (prefix.length() + suffix.length() > maxLength) {
                int allowed = Math.max(1, maxLength - suffix.length());
                prefix = prefix.substring(0, Math.min(allowed, prefix.length()));
            }
            candidate = prefix + suffix;
            counter++;
        }
        return candidate;
    }

    /**
     * Runs later on the client thread. method_1636 and method_1640 of field_1690 are called inside
     * a catch so a failure there still lets the Sodium reload run.
     */
    private static void refreshClientState() {
        onClient(() -> {
            class_310 client = class_310.method_1551();
            if (client == null) {
                return;
            }
            try {
                client.field_1690.method_1636();
                client.field_1690.method_1640();
            } catch (Exception e) {
                LOGGER.warn("Failed refreshing Minecraft options", e);
            }
            tryReloadSodium();
        });
    }

    /**
     * Found by reflection so the mod runs with or without Sodium: without the class only a debug
     * line is logged, a missing notifyListeners is tolerated after load has already run, and other
     * reflective failures, including exceptions thrown by those methods, are logged as warnings.
     */
    private static void tryReloadSodium() {
        try {
            Class<?> sodium = Class.forName("me.jellysquid.mods.sodium.client.SodiumClientMod");
            // options is static, hence the null receiver.
            Object optionsInstance = sodium.getMethod("options").invoke(null);
            optionsInstance.getClass().getMethod("load").invoke(optionsInstance);
            try {
                optionsInstance.getClass().getMethod("notifyListeners").invoke(optionsInstance);
            } catch (NoSuchMethodException ignored) {
                LOGGER.debug("Sodium notifyListeners not present");
            }
        } catch (ClassNotFoundException e) {
            LOGGER.debug("Sodium not present, skip reload");
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("Failed reloading Sodium options", e);
        }
    }

    /**
     * Always returns a new mutable list so callers can edit it. A missing, empty, unreadable or
     * malformed file gives an empty list, and a bad file is only logged.
     */
    private static List<String> readProfileOrder(Path root) throws IOException {
        Path file = root.resolve(ORDER_FILE);
        if (Files.notExists(file)) {
            return new ArrayList<>();
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            List<String> order = GSON.fromJson(reader, ORDER_TYPE);
            if (order == null) {
                return new ArrayList<>();
            }
            return new ArrayList<>(order);
        } catch (IOException | JsonParseException e) {
            LOGGER.warn("Failed to read profile order file", e);
            return new ArrayList<>();
        }
    }

    /**
     * Rewrites the whole file as a pretty-printed JSON array of names.
     */
    private static void writeProfileOrder(Path root, List<String> order) throws IOException {
        Path file = root.resolve(ORDER_FILE);
        Files.createDirectories(file.getParent());
        try (Writer writer = Files.newBufferedWriter(file)) {
            GSON.toJson(order, ORDER_TYPE, writer);
        }
    }

    /**
     * Removing first keeps the name from appearing twice; an existing name moves to the end.
     */
    private static void appendProfileOrder(Path root, String profileName) throws IOException {
        List<String> order = readProfileOrder(root);
        order.remove(profileName);
        order.add(profileName);
        writeProfileOrder(root, order);
    }

    /**
     * Removes only the first occurrence and writes only when something was removed.
     */
    private static void removeProfileOrder(Path root, String profileName) throws IOException {
        List<String> order = readProfileOrder(root);
        if (order.remove(profileName)) {
            writeProfileOrder(root, order);
        }
    }

    /**
     * The new name takes the old one's position; if the old name was not listed, the new one is
     * appended instead.
     */
    private static void renameProfileOrder(Path root, String oldName, String newName) throws IOException {
        List<String> order = readProfileOrder(root);
        int index = order.indexOf(oldName);
        if (index >= 0) {
            order.set(index, newName);
            writeProfileOrder(root, order);
        } else {
            appendProfileOrder(root, newName);
        }
    }

    /**
     * The target index is clamped to the list, so moving the first entry up or the last down
     * returns false without writing. With [A, B, C], moving C up swaps indices 2 and 1 to give [A,
     * C, B]. A name not in the file also returns false.
     */
    private static boolean moveProfileOrder(Path root, String profileName, int delta) throws IOException {
        List<String> order = readProfileOrder(root);
        int index = order.indexOf(profileName);
        if (index < 0) {
            return false;
        }
        int newIndex = Math.max(0, Math.min(order.size() - 1, index + delta));
        if (newIndex == index) {
            return false;
        }
        Collections.swap(order, index, newIndex);
        writeProfileOrder(root, order);
        return true;
    }
}
