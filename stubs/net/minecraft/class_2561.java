package net.minecraft;

/**
 * Stand-in for Minecraft's Text. No language files are loaded, so a translatable text reads as its
 * key, e.g. "menu.disconnect".
 */
public interface class_2561 {
    String getString();

    static class_2561 method_43470(String literal) {
        return () -> literal;
    }

    static class_2561 method_43471(String key) {
        return () -> key;
    }

    static class_2561 method_43473() {
        return () -> "";
    }
}
