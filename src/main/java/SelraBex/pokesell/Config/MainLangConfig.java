/*
 * Loads a JSON map of message keys to text from the mod's config folder into a static map and
 * serves those messages to the selling screens and the sell results. Default messages are written
 * to disk first when the lang folder does not exist. load must run before any getter, because
 * until then the map is empty and each lookup falls back to its key or a hard-coded text. The
 * formatted lookup parses MiniMessage tags and then fills {pokemon}, {currency} and {money}, while
 * the unformatted one swaps the same placeholders as plain text.
 */
package SelraBex.pokesell.Config;

import SelraBex.pokesell.Pokesell;
import SelraBex.pokesell.Util.PlayerPage;
import SelraBex.pokesell.Util.PokemonFilter;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.impactdev.impactor.api.economy.EconomyService;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.minecraft.class_2561;

public class MainLangConfig {
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir(); // A path which points to the .minecraft/config directory
    private static final Path CONFIG_DIR = CONFIG_PATH.resolve("pokesell"); // A path which points to an individual mod's folder in the config directory
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("lang"); // The folder holding our config file
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create(); // A re-usable instance of the GSON library
    /**
     * Filled by load from lang.json; a repeated load overwrites matching keys but keeps keys that
     * are no longer in the file.
     */
    private static final Map<String, String> langStrings = new HashMap<>();
    private static final String POKEMON_PLACEHOLDER = "{pokemon}";
    private static final String CURRENCY_PLACEHOLDER = "{currency}";
    private static final String MONEY_PLACEHOLDER = "{money}";

    /**
     * Loads some example lang file into memory for the mod to use or creates it if it doesn't already exist
     */
    public static void load() {
        // The defaults are written only when the lang folder itself is missing; an existing folder
        // is read as it is.
        if(CONFIG_FILE.toFile().exists() == false) {
            var dir = CONFIG_FILE.toFile();
            dir.mkdirs();

            var defaultLang = loadDefaultLang();

            // A write failure is only logged, and the read below is still attempted.
            try(FileWriter fileWriter = new FileWriter(CONFIG_FILE.resolve("lang.json").toFile())){
                GSON.toJson(defaultLang, fileWriter);
            } catch (Exception e) {
                Pokesell.LOGGER.error("Trouble initializing lang file.", e);
            }
        }

        try(FileReader reader = new FileReader(CONFIG_FILE.resolve("lang.json").toFile())) {
            var fileJson = JsonParser.parseReader(reader);

            // A top-level array or primitive is ignored, leaving the map as it was.
            if(fileJson instanceof JsonObject langFile){
                for(var entry : langFile.entrySet()){
                    // Objects, arrays and JSON nulls are skipped; numbers and booleans are kept as
                    // their string form.
                    if(!entry.getValue().isJsonPrimitive()) continue;
                    langStrings.put(entry.getKey(), entry.getValue().getAsString());
                }
            }

        } catch (IOException | JsonParseException e) {
            Pokesell.LOGGER.error("Problems loading lang file.", e);
        }

    }

    /**
     * Templates mix MiniMessage tags such as <green> with section-sign colour codes, and they use
     * the same placeholders that the formatting methods replace.
     */
    private static JsonObject loadDefaultLang() {
        JsonObject lang = new JsonObject();

        lang.addProperty("cobblemon.pokesell.sold.successfully", "<green>You received {money} {currency} for selling your pokemon!");
        lang.addProperty("cobblemon.pokesell.sold.unsuccessfully", "<red>Could not sell all pokemon!");

        lang.addProperty("cobblemon.pokesell.confirm.sell", "Do you wish to sell the following pokemon?");

        lang.addProperty("cobblemon.pokesell.pokemon.sell.information", "§6{pokemon} §7for §a{money} {currency}");

        lang.addProperty("cobblemon.pokesell.pc.title", "Pokesell");
        lang.addProperty("cobblemon.pokesell.party.title", "Pokesell");
        lang.addProperty("cobblemon.pokesell.filter.item.name", "Pokemon Filter");
        lang.addProperty("cobblemon.pokesell.filter.description", "Click to change the filter ↕!");
        lang.addProperty("cobblemon.pokesell.filter.strength.prevents", "<red>Your filter prevents you from selling {pokemon}!");
        lang.addProperty("cobblemon.pokesell.filter.strength.selected", "-> {filter}");
        lang.addProperty("cobblemon.pokesell.filter.strength.unselected", "{filter}");


        return lang;
    }

    /**
     *
     * @param strength the currently selected filter strength
     * @return A description line followed by each filter option with the currently selected option annotated
     */
    public static List<class_2561> getFilterLines(PokemonFilter.Strength strength) {
        ArrayList<class_2561> loreLines = new ArrayList<>();

        // A missing key shows the fallback text, which differs from the key that was looked up.
        loreLines.add(class_2561.method_30163(langStrings.getOrDefault("cobblemon.pokesell.filter.description", "cobblemon.pokesell.filter.strength.description")));

        // One line is added per constant in declaration order, so with the second constant
        // selected the lore reads: description, first name, "-> " plus second name, then the
        // remaining names.
        for(var value : PokemonFilter.Strength.values()){
            if(value.equals(strength)){
                loreLines.add(class_2561.method_30163(langStrings.getOrDefault("cobblemon.pokesell.filter.strength.selected", "cobblemon.pokesell.filter.strength.selected").replace("{filter}", value.toString())));
            }
            else{
                loreLines.add(class_2561.method_30163(langStrings.getOrDefault("cobblemon.pokesell.filter.strength.unselected", "cobblemon.pokesell.filter.strength.unselected").replace("{filter}", value.toString())));
            }
        }

        return loreLines;
    }

    /**
     * An unknown entry is used as its own template, so a raw key string can still have its
     * placeholders filled.
     */
    public static Component getLangString(String entry, Pokemon pokemon, Integer amount) {

        return formatString(langStrings.getOrDefault(entry, entry), pokemon, amount);
    }

    /**
     * Every page other than PcMenu, null included, gets the party title.
     */
    public static String getTitle(PlayerPage page) {
        if(page == PlayerPage.PcMenu) {
            return langStrings.getOrDefault("cobblemon.pokesell.pc.title", "Pokesell");
        }
        return langStrings.getOrDefault("cobblemon.pokesell.party.title", "Pokesell");
    }

    public static class_2561 getFilterName(){
        return class_2561.method_30163(langStrings.getOrDefault("cobblemon.pokesell.filter.item.name", "cobblemon.pokesell.filter.item.name"));
    }

    private static Component formatString(String langString, Pokemon pokemon, Integer amount) {
        MiniMessage miniMessage = Pokesell.getMiniMessage();
        // A null amount is shown as 0.
        int finalAmount = (amount != null) ? amount : 0;
        String currencySymbol;
        // The symbol's text is used only when it is a plain TextComponent; any other component
        // kind falls back to "$".
        if(EconomyService.instance().currencies().primary().symbol() instanceof TextComponent component){
            currencySymbol = component.content();
        }
        else{
            currencySymbol = "$";
        }

        // Without a Pokémon, the word "pokemon" fills the placeholder.
        String pokemonName = (pokemon != null) ? pokemon.getSpecies().getName() : "pokemon";

        // The template is parsed before replacement, so the placeholders must still be literal
        // text after parsing; the name and symbol are parsed as MiniMessage, but the amount is
        // inserted verbatim. For example, the sold template with amount 250 and symbol "$" gives
        // green "You received 250 $ for selling your pokemon!".
        return miniMessage.deserialize(langString)
            .replaceText(TextReplacementConfig.builder().matchLiteral(POKEMON_PLACEHOLDER).replacement(miniMessage.deserialize(pokemonName)).build())
            .replaceText(TextReplacementConfig.builder().matchLiteral(CURRENCY_PLACEHOLDER).replacement(miniMessage.deserialize(currencySymbol)).build())
            .replaceText(TextReplacementConfig.builder().matchLiteral(MONEY_PLACEHOLDER).replacement(String.valueOf(finalAmount)).build());
    }

    public static String getUnformattedLangString(String langEntry, Pokemon pokemon, Integer amount) {
        int finalAmount = (amount != null) ? amount : 0;
        // Starts as "$" and is replaced only when the symbol is a TextComponent.
        String currencySymbol = "$";
        if(EconomyService.instance().currencies().primary().symbol() instanceof TextComponent component){
            currencySymbol = component.content();
        }

        String pokemonName = (pokemon != null) ? pokemon.getSpecies().getName() : "pokemon";
        // Plain string replacement leaves any tags or colour codes in the template untouched, so
        // callers receive raw markup.
        return langStrings.getOrDefault(langEntry, langEntry)
            .replace(POKEMON_PLACEHOLDER, pokemonName)
            .replace(CURRENCY_PLACEHOLDER, currencySymbol)
            .replace(MONEY_PLACEHOLDER, String.valueOf(finalAmount));
    }
}
