/*
 * Keeps the main settings in one static MainConfig, stored as pretty-printed JSON in
 * pokesell/pokesell.json under the Fabric config directory. load fills that field from the file,
 * or writes defaults when the file is absent, and save writes the field back. reload runs load on
 * a pool thread and then hands the result to Pokesell.config.
 */
package SelraBex.pokesell.Config;

import SelraBex.pokesell.Pokesell;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {

    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir();
    private static final Path CONFIG_DIR = CONFIG_PATH.resolve("pokesell");
    private static final File CONFIG_FILE = CONFIG_DIR.resolve("pokesell.json").toFile();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private static MainConfig config;

    public static boolean load() {
        // If the file doesn't exist, create it
        if(!CONFIG_FILE.exists()) {
            // The field must hold defaults before save runs, since save serialises whatever it
            // holds; the result is then whether writing succeeded.
            config = new MainConfig();
            return save();
        }
        try(final FileReader reader = new FileReader(CONFIG_FILE)) {
            // Gson builds MainConfig through its no-argument constructor, so keys missing from the
            // file keep the defaults declared there.
            config = GSON.fromJson(reader, MainConfig.class);
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            // On a read or parse error the file is left as it is; only the in-memory settings fall
            // back to defaults.
            config = new MainConfig();
            return false;
        }
    }

    public static CompletableFuture<Void> reload() {
        // Runs off the calling thread, so reload returns before loading ends; the returned future
        // completes once it has. Pokesell.config is replaced even after a failed load, and then
        // holds defaults.
        return CompletableFuture.runAsync(() -> {
            if(ConfigManager.load()) {
                Pokesell.LOGGER.info("Reloaded Successfully!");
            } else {
                Pokesell.LOGGER.error("Did not reload successfully. Default values loaded.");
            }
            Pokesell.config = ConfigManager.config;
        });
    }

    public static boolean save() {
        if(!CONFIG_DIR.toFile().exists()) {
            CONFIG_DIR.toFile().mkdirs();
        }
        try(final FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(config, writer);
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null until load or reload has run.
     */
    public static MainConfig getConfig() {
        return config;
    }

}
