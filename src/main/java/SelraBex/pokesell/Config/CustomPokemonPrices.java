/*
 * Maps species names to fixed sale prices read from pokesell/customPrices.json under the Fabric
 * config directory. loadPrices writes a one-entry default file when none exists and then rebuilds
 * the static map from the file. contains and getPrice look a Pokémon up by its species name in
 * lower case, so loadPrices must have run for either to find anything.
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
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Fixed prices per species, read from customPrices.json. Keys are species names in lower case, as
 * in PokemonSold.
 */
public class CustomPokemonPrices {

    private static final HashMap<String, Integer> priceMap = new HashMap<>();

    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir();
    private static final Path CONFIG_DIR = CONFIG_PATH.resolve("pokesell");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("customPrices.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static boolean contains(Pokemon pokemon) {
        // File keys are stored exactly as written, so a key with upper-case letters never matches
        // here.
        return priceMap.containsKey(pokemon.getSpecies().getName().toLowerCase());
    }

    public static Integer getPrice(Pokemon pokemon) {
        // Null for a species not in the map; contains answers that first.
        return priceMap.get(pokemon.getSpecies().getName().toLowerCase());
    }

    public static void loadPrices() {
        if(!CONFIG_FILE.toFile().exists()) {
            JsonObject prices = loadDefaultPriceMap();
            try(final FileWriter writer = new FileWriter(CONFIG_FILE.toFile())) {
                GSON.toJson(prices, writer);
            } catch(Exception e) {
                Pokesell.LOGGER.error("Trouble initializing lang file.", e);
            }
        }
        // Cleared before parsing so entries removed from the file disappear. If reading or parsing
        // fails, the map keeps only the entries read before the failure.
        priceMap.clear();
        try(final FileReader reader = new FileReader(CONFIG_FILE.toFile())) {
            JsonElement json = JsonParser.parseReader(reader);
            if(json instanceof JsonObject jsonPriceMap) {
                for(Map.Entry<String, JsonElement> entry : jsonPriceMap.entrySet()) {
                    // Objects, arrays and JSON null are skipped. A non-numeric string makes
                    // getAsInt throw, which the catch below turns into a logged error that ends
                    // the loop.
                    if(entry.getValue().isJsonPrimitive()) {
                        priceMap.put(entry.getKey(), entry.getValue().getAsInt());
                    }
                }
            }
        } catch(IOException | JsonParseException | NumberFormatException e) {
            Pokesell.LOGGER.error("Problems loading lang file.", e);
        }
    }

    private static JsonObject loadDefaultPriceMap() {
        // Only used to seed a missing file, never merged into an existing one.
        JsonObject priceMap = new JsonObject();
        priceMap.addProperty("caterpie", 100);
        return priceMap;
    }

}
