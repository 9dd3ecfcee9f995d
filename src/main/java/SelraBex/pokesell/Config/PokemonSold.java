/*
 * Counts how many of each species have been sold, keyed by lower-cased species name, in a
 * ConcurrentHashMap persisted as pokesell/soldPokemon/soldPokemon.json under the Fabric config
 * directory. load reads the file into the map, and incrementAmountSold bumps a count on each sale.
 * removePokemonSold shrinks every count by the configured fraction, and save writes the whole map
 * back on a pool thread. removePokemonSold reads ConfigManager's settings, so those must be loaded
 * first.
 */
package SelraBex.pokesell.Config;

import SelraBex.pokesell.Pokesell;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class PokemonSold {

    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir();
    private static final Path CONFIG_DIR = CONFIG_PATH.resolve("pokesell");
    /**
     * A directory path, not the JSON file: the file lives inside it as soldPokemon.json.
     */
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("soldPokemon");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private static final Map<String, Integer> soldPokemon = new ConcurrentHashMap<>();

    public static boolean contains(Pokemon pokemon) {
        return soldPokemon.containsKey(pokemon.getSpecies().getName().toLowerCase());
    }

    public static Integer getAmountSold(Pokemon pokemon) {
        return soldPokemon.get(pokemon.getSpecies().getName().toLowerCase());
    }

    public static void load() {
        if(!CONFIG_FILE.toFile().exists()) {
            // Creates the soldPokemon directory along with any missing parent such as pokesell.
            CONFIG_FILE.toFile().mkdirs();
            JsonObject defaultSold = loadDefaultSoldPokemon();
            try(final FileWriter writer = new FileWriter(CONFIG_FILE.resolve("soldPokemon.json").toFile())) {
                GSON.toJson(defaultSold, writer);
            } catch(Exception e) {
                Pokesell.LOGGER.error("Trouble initializing lang file.", e);
            }
        }
        // The map is not cleared, so counts already held for species absent from the file stay as
        // they are.
        try(final FileReader reader = new FileReader(CONFIG_FILE.resolve("soldPokemon.json").toFile())) {
            JsonElement json = JsonParser.parseReader(reader);
            if(json instanceof JsonObject soldFile) {
                for(Map.Entry<String, JsonElement> entry : soldFile.entrySet()) {
                    if(!entry.getValue().isJsonPrimitive()) continue;
                    soldPokemon.put(entry.getKey(), entry.getValue().getAsInt());
                }
            }
        } catch(IOException | JsonParseException | NumberFormatException e) {
            Pokesell.LOGGER.error("Problems loading sold pokemon file.", e);
        }
    }

    public static void incrementAmountSold(Pokemon pokemon) {
        int amountSold;
        if(contains(pokemon)) {
            amountSold = getAmountSold(pokemon);
        } else {
            // A species never sold before starts at 0, so its first sale records 1.
            amountSold = 0;
        }
        soldPokemon.put(pokemon.getSpecies().getName().toLowerCase(), amountSold+1);
    }

    private static JsonObject loadDefaultSoldPokemon() {
        JsonObject defaultSold = new JsonObject();
        defaultSold.addProperty("caterpie", 100);
        return defaultSold;
    }

    public static void save() {
        // Returns before writing finishes. The map is read while the write runs, so a count
        // changed meanwhile may or may not be included, and a failure is only logged.
        CompletableFuture.runAsync(() -> {
            try(final FileWriter writer = new FileWriter(CONFIG_FILE.resolve("soldPokemon.json").toFile())) {
                JsonObject jsonFile = new JsonObject();
                soldPokemon.forEach(jsonFile::addProperty);
                String json = GSON.toJson(jsonFile);
                writer.write(json);
            } catch(IOException e) {
                Pokesell.LOGGER.error("Could not save pokemon sold map, potentially corrupted data: {}", e.toString());
            }
        });
    }

    public static void removePokemonSold() {
        try {
            // Each count loses floor(count × hourlySoldDecay): with 0.1, 25 becomes 25 − 2 = 23,
            // while any count below 10 stays unchanged because floor(9 × 0.1) is 0.
            soldPokemon.replaceAll((key, value) -> value - (int)Math.floor(value * ConfigManager.getConfig().getHourlySoldDecay()));
        } catch(Exception e) {
            Pokesell.LOGGER.error("Something went wrong while removing pokemon sold", e);
        }
    }
}
