package torvatra;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import torvatra.profile.ProfileConfiguration;

/**
 * Fabric entry point; it provides the shared logger and mod id used by the other classes, and loads
 * the profiles marked loadOnStartup.
 */
public class TorvaTra implements ModInitializer {
    public static final String MOD_ID = "torvatra";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The loader calls this once the client's run directory exists and before options.txt is read,
     * so the marked profiles, loaded in the profiles' order, give the options the game starts with.
     */
    @Override
    public void onInitialize() {
        for (String profileName : ProfileManager.listProfiles()) {
            if (ProfileConfiguration.load(ProfileManager.profilesRoot().resolve(profileName)).isLoadOnStartup()) {
                ProfileManager.loadProfile(profileName);
            }
        }
    }
}
