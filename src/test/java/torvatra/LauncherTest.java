package torvatra;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the launcher as the README does, in its own JVM, since Mixin can start only once in one.
 */
class LauncherTest {
    @TempDir
    Path run;

    private String launch(String classPathFirst, String... lines) throws IOException, InterruptedException {
        String classPath = classPathFirst + File.pathSeparator + System.getProperty("java.class.path");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
            "net.fabricmc.loader.launch.Launcher", this.run.toString()).redirectErrorStream(true).start();
        try (Writer input = process.outputWriter()) {
            input.write(String.join("\n", lines) + "\n");
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return output + "exit " + process.exitValue();
    }

    @Test
    void buttonsOnTitleScreenAndGameMenuOpenTheProfilesScreen() throws Exception {
        Files.writeString(this.run.resolve("options.txt"), "fov:70\n");
        String output = this.launch("", "click TorvaTra", "click Done", "menu", "click TorvaTra", "type Work", "click Create", "quit");
        assertTrue(output.contains("== narrator.screen.title (class_442)\n  button \"\" at (344,132) 20x20, tooltip \"TorvaTra\"\n  draw torvatra:icon.png at (346,134) 16x16"), output);
        assertTrue(output.contains("== TorvaTra (ProfilesScreen)"), output);
        assertTrue(output.contains("  button \"menu.disconnect\" at (138,164) 204x20\n  button \"\" at (346,164) 20x20, tooltip \"TorvaTra\""), output);
        assertTrue(output.endsWith("exit 0"), output);
        assertTrue(Files.exists(this.run.resolve("torvatra/Work/options.txt")));
    }

    @Test
    void wrongMixinTargetFailsTheStart(@TempDir Path mod) throws Exception {
        Files.writeString(mod.resolve("fabric.mod.json"), "{\"entrypoints\": {\"main\": []}, \"mixins\": [\"broken.mixins.json\"]}");
        Files.writeString(mod.resolve("broken.mixins.json"), "{\"required\": true, \"package\": \"torvatra.mixin\", \"client\": [\"BrokenTargetMixin\"], \"injectors\": {\"defaultRequire\": 1}}");
        String output = this.launch(mod.toString(), "quit");
        assertTrue(output.contains("method_99999"), output);
        assertNotEquals("exit 0", output.substring(output.lastIndexOf("exit")), output);
    }
}
