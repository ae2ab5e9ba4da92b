package torvatra;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric entry point; it only provides the shared logger and mod id used by the other classes.
 */
public class TorvaTra implements ModInitializer {
    public static final String MOD_ID = "torvatra";
    public static final Logger LOGGER = LoggerFactory.getLogger("torvatra");

    @Override
    public void onInitialize() {
        LOGGER.info("Hello Fabric world!");
    }
}
