package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;

/**
 * Stand-in for the game client's start and its client thread, run by the launcher inside the
 * transforming class loader. Instead of a window and a mouse it reads lines from standard input:
 * "click LABEL" presses the button with that label or tooltip, "type TEXT" fills the screen's text
 * field, "menu" opens the game menu as Esc does in a world, and "quit" or the end of the input ends
 * it. After each line and each task the current screen is printed.
 */
public final class Main {
    // A task that follows within this time still belongs to the work of the line before.
    private static final long QUIET_MILLIS = 500;

    private Main() {
    }

    /**
     * Takes the run directory followed by the mod's main entrypoint classes.
     */
    public static void main(String[] args) throws Exception {
        File runDirectory = new File(args[0]);
        runDirectory.mkdirs();
        class_310 client = new class_310(runDirectory);
        // As in the game, the mods start once the client and its run directory exist, before the
        // options are read.
        for (int i = 1; i < args.length; i++) {
            ((ModInitializer) Class.forName(args[i]).getDeclaredConstructor().newInstance()).onInitialize();
        }
        client.field_1690 = new class_315(client, runDirectory);
        client.method_1507(new class_442());
        print(client.field_1755);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            // The game runs queued tasks every frame; here they run only between input lines,
            // until none arrives for 500 ms.
            while (client.runTask(QUIET_MILLIS)) {
                print(client.field_1755);
            }
            String line = input.readLine();
            if (line == null || line.strip().equals("quit")) {
                return;
            }
            run(client, line.strip());
            print(client.field_1755);
        }
    }

    private static void run(class_310 client, String line) {
        String[] parts = line.split(" ", 2);
        String argument = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "click" -> click(client.field_1755, argument);
            case "type" -> type(client.field_1755, argument);
            case "menu" -> client.method_1507(new class_433());
            default -> System.out.println("Commands: click LABEL, type TEXT, menu, quit");
        }
    }

    private static void click(class_437 screen, String label) {
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_4185 button && button.field_22764 && (label.equals(button.method_25369().getString()) || label.equals(tooltip(button)))) {
                if (button.field_22763) {
                    button.method_25306();
                } else {
                    System.out.println("\"" + label + "\" is inactive");
                }
                return;
            }
        }
        System.out.println("No button \"" + label + "\"");
    }

    private static void type(class_437 screen, String text) {
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_342 field) {
                field.method_1852(text);
                return;
            }
        }
        System.out.println("No text field");
    }

    private static String tooltip(class_339 widget) {
        return widget.tooltip() == null ? null : widget.tooltip().text().getString();
    }

    private static void print(class_437 screen) {
        System.out.println("== " + screen.method_25440().getString() + " (" + screen.getClass().getSimpleName() + ")");
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget) {
                String tooltip = tooltip(widget);
                System.out.printf("  %s \"%s\" at (%d,%d) %dx%d%s%s%s%n", widget instanceof class_342 ? "field" : "button", widget.method_25369().getString(),
                    widget.method_46426(), widget.method_46427(), widget.method_25368(), widget.method_25364(), widget.field_22763 ? "" : " inactive",
                    tooltip == null ? "" : ", tooltip \"" + tooltip + "\"", widget instanceof class_342 field ? ", text \"" + field.method_1882() + "\"" : "");
            }
        }
        // The mouse position and delta are fixed at zero, while the game passes the cursor and the
        // frame's progress.
        screen.method_25394(new class_332(System.out), 0, 0, 0.0F);
    }
}
