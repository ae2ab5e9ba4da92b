package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's GameOptions: the key:value lines of options.txt in the run directory,
 * read when it is created.
 */
public class class_315 {
    private final Path file;
    private final Map<String, String> values = new LinkedHashMap<>();

    public class_315(class_310 client, File runDirectory) throws IOException {
        this.file = runDirectory.toPath().resolve("options.txt");
        this.method_1636();
    }

    /**
     * Read and write failures propagate as IOException here, unlike the game's options, which
     * catch and log them; lines without a colon are skipped.
     */
    public void method_1636() throws IOException {
        this.values.clear();
        if (Files.exists(this.file)) {
            for (String line : Files.readAllLines(this.file)) {
                String[] parts = line.split(":", 2);
                if (parts.length == 2) {
                    this.values.put(parts[0], parts[1]);
                }
            }
        }
    }

    public void method_1640() throws IOException {
        List<String> lines = this.values.entrySet().stream().map(entry -> entry.getKey() + ":" + entry.getValue()).toList();
        Files.write(this.file, lines);
    }

    public String get(String key) {
        return this.values.get(key);
    }
}
