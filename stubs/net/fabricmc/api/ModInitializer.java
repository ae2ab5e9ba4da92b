package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's main entrypoint interface: the launcher calls onInitialize on each
 * "main" entrypoint that fabric.mod.json names.
 */
public interface ModInitializer {
    void onInitialize();
}
