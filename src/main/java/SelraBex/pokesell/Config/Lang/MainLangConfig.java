/*
 * Loads message templates from lang.json in the pokesell config folder, writing a default set
 * first when the file is absent. It keeps them in a static map keyed by the public key constants.
 * Callers pick a key and get a TextBuilder, then call setters that swap {placeholder} tokens for
 * values such as species, level, stats, multipliers and prices. Finally they build MiniMessage
 * components. Builders read only the shared map, so load must run before any builder is made. Each
 * builder owns its own LangEntry, and its setters edit that entry in place, so one builder yields
 * one message.
 */
package SelraBex.pokesell.Config.Lang;

import SelraBex.pokesell.Pokesell;
import SelraBex.pokesell.Util.PlayerPage;
import SelraBex.pokesell.Util.PokemonFilter;
import SelraBex.pokesell.Util.PriceCalculator;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.kyori.adventure.text.Component;
import net.minecraft.class_5250;

public class MainLangConfig {
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir();
    private static final Path CONFIG_DIR = CONFIG_PATH.resolve("pokesell");
    /**
     * Resolves to the Fabric config directory, then pokesell/lang.json; load both writes and reads
     * only this file.
     */
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("lang.json");
    /**
     * Disabling HTML escaping lets Gson write the MiniMessage angle-bracket tags as plain < and >
     * instead of unicode escapes, so the default file stays readable and editable.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Holds only string/number/boolean primitives and arrays from the file, keyed by lang key;
     * load fills it, and TextBuilder and getTitle read it. load never clears it, so a key dropped
     * from the file keeps any value stored by an earlier load in the same run.
     */
    private static final Map<String, JsonElement> langStrings = new HashMap<>();

    /**
     * These values are the literal keys in lang.json; renaming one means an existing file no
     * longer supplies that text, and the builder falls back to an empty string.
     */
    public static final String POKESELL_PC_TITLE = "pokesell.pc.title";
    public static final String POKESELL_PARTY_TITLE = "pokesell.party.title";

    public static final String FILTER_ITEM_NAME = "pokesell.filter.item.name";
    public static final String FILTER_ITEM_DESCRIPTION = "pokesell.filter.item.description";
    public static final String FILTER_SELL_PREVENT = "pokesell.filter.prevents";
    public static final String SELECTED_FILTER = "pokesell.filter.selected";
    public static final String UNSELECTED_FILTER_NAME = "pokesell.filter.unselected";

    public static final String PARTY_CHANGE_MENU_NAME = "pokesell.party.change_menu.item.name";
    public static final String PARTY_CHANGE_MENU_LORE = "pokesell.party.change_menu.item.lore";

    public static final String PC_CHANGE_MENU_NAME = "pokesell.pc.change_menu.item.name";
    public static final String PC_CHANGE_MENU_LORE = "pokesell.pc.change_menu.item.lore";

    public static final String PAGE_DISPLAY_NAME = "pokesell.pc.page.name";
    public static final String CLEAR_BUTTON_NAME = "pokesell.clear.item.name";
    public static final String SELECT_ALL_BUTTON_NAME = "pokesell.select_all.item.name";
    public static final String NEXT_PAGE_BUTTON = "pokesell.next_page.item.name";
    public static final String PREVIOUS_PAGE_BUTTON = "pokesell.previous_page.item.name";

    public static final String CONFIRM_BUTTON_ITEM_NAME = "pokesell.confirm.item.name";
    public static final String CONFIRM_BUTTON_ITEM_LORE = "pokesell.confirm.item.lore";
    public static final String CONFIRM_BUTTON_POKEMON = "pokesell.confirm.item.pokemon";

    public static final String POKEMON_BUTTON_NAME = "pokesell.pokemon.item.name";
    public static final String POKEMON_BUTTON_LORE = "pokesell.pokemon.item.lore";

    public static final String POKEMON_FAILED_VALIDATION = "pokesell.autosell.validation.failed";
    public static final String POKEMON_AUTOSOLD = "pokesell.autosell.sold";
    public static final String AUTOSELL_REMOVE_INVALID_SPECIES = "pokesell.autosell.remove.invalid";
    public static final String AUTOSELL_REMOVED = "pokesell.autosell.remove.valid";
    public static final String AUTOSELL_REMOVE_NON_INCLUDED = "pokesell.autosell.remove.not_included";
    public static final String AUTOSELL_ADDED = "pokesell.autosell.add";
    public static final String EXCEEDS_MULTISELL_AMOUNT = "pokesell.multisell.exceeds.amount";

    public static final String POKEMON_SOLD_SUCCESSFULLY = "pokesell.sold.successfully";
    public static final String POKEMON_SOLD_UNSUCCESSFULLY = "pokesell.sold.unsuccessfully";

    public static final String POKEMON_NOT_FOUND = "pokesell.sold.not_found";
    public static final String FILTER_PREVENTS = "pokesell.filter.strength.prevents";

    /**
     * Tokens are matched by plain text, braces included, and a token missing from a template is
     * simply left alone by its setter.
     */
    private static final String POKEMON_SPECIES_PLACEHOLDER = "{pokemon_species}";
    private static final String POKEMON_NICKNAME_PLACEHOLDER = "{pokemon_nickname}";
    private static final String POKEMON_LEVEL_PLACEHOLDER = "{pokemon_level}";
    private static final String POKEMON_IV_MULTIPLIER = "{iv_multiplier}";
    private static final String POKEMON_EV_MULTIPLIER = "{ev_multiplier}";
    private static final String POKEMON_LEVEL_MULTIPLIER = "{level_multiplier}";
    private static final String POKEMON_SHINY_MULTIPLIER = "{shiny_multiplier}";
    private static final String POKEMON_PERMISSION_MULTIPLIER = "{permission_multiplier}";
    private static final String POKEMON_BASE_PRICE = "{base_price}";
    private static final String POKEMON_SELL_PRICE = "{final_price}";
    private static final String PAGE_NUMBER = "{page_number}";
    private static final String MONEY_AMOUNT_PLACEHOLDER = "{currency_amount}";
    private static final String MONEY_SYMBOL_PLACEHOLDER = "{currency_symbol}";
    private static final String CURRENCY_PLACEHOLDER = "{currency_name}";
    private static final String FILTER_PLACEHOLDER = "{filter}";
    /**
     * Public because TextBuilder has no dedicated setter for it; callers fill it through setInt
     * with this token.
     */
    public static final String MULTI_SELL_LIMIT_PLACEHOLDER = "{max_multisell}";


    /**
     * Writes the defaults only when the file does not exist yet. After that, every load reads the
     * file and copies its usable top-level entries into langStrings.
     */
    public static void load() {
        // An existing file is never merged with new defaults, so a key added to loadDefaultLang
        // later stays absent for users who already have the file.
        if (!CONFIG_FILE.toFile().exists()) {
            JsonObject lang = loadDefaultLang();

            try (FileWriter writer = new FileWriter(CONFIG_FILE.toFile())) {
                GSON.toJson(lang, writer);
            } catch (Exception e) {
                Pokesell.LOGGER.error("Trouble initializing lang file.", e);
            }
        }
        try (FileReader reader = new FileReader(CONFIG_FILE.toFile())) {
            JsonElement json = JsonParser.parseReader(reader);
            // A top-level value that is not a JSON object is ignored, leaving the map as it was.
            if (json instanceof JsonObject langFile) {
                for (Map.Entry<String, JsonElement> entry : langFile.entrySet()) {
                    // Nested objects and JSON null values are skipped, which is why TextBuilder
                    // only has to handle arrays and primitives.
                    if (entry.getValue().isJsonPrimitive() || entry.getValue().isJsonArray()) {
                        MainLangConfig.langStrings.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            Pokesell.LOGGER.error("Problems loading lang file.", e);
        }
    }

    /**
     * Builds the defaults that load writes on first run; plain values become single-line entries
     * and arrays become multi-line ones.
     */
    private static JsonObject loadDefaultLang() {
        JsonObject lang = new JsonObject();

        lang.addProperty(PARTY_CHANGE_MENU_NAME, "<green>Open PC");
        lang.addProperty(PARTY_CHANGE_MENU_LORE, "<green>Click to sell pokemon from your PC!");
        lang.addProperty(PC_CHANGE_MENU_NAME, "<green>View Party");
        lang.addProperty(PC_CHANGE_MENU_LORE, "<green>Click to sell pokemon from your Party!");
        lang.addProperty(PAGE_DISPLAY_NAME, "<green>Current Page: " + PAGE_NUMBER);
        lang.addProperty(CLEAR_BUTTON_NAME, "<red>Clear Cart");
        lang.addProperty(SELECT_ALL_BUTTON_NAME, "<green>Select All");
        lang.addProperty(NEXT_PAGE_BUTTON, "<green>Next Page");
        lang.addProperty(PREVIOUS_PAGE_BUTTON, "<green>Previous Page");
        lang.addProperty(CONFIRM_BUTTON_ITEM_NAME, "<green>Confirm Sale");
        lang.addProperty(CONFIRM_BUTTON_ITEM_LORE, "<green>Do you wish to sell the following pokemon?");
        lang.addProperty(CONFIRM_BUTTON_POKEMON, "<green>" + POKEMON_SPECIES_PLACEHOLDER + " Level " + POKEMON_LEVEL_PLACEHOLDER);
        lang.addProperty(POKEMON_BUTTON_NAME, "<green>" + POKEMON_SPECIES_PLACEHOLDER);
        lang.addProperty(POKEMON_SOLD_SUCCESSFULLY, "<green>Your pokemon sold for a total of " + MONEY_AMOUNT_PLACEHOLDER + MONEY_SYMBOL_PLACEHOLDER);
        lang.addProperty(POKEMON_SOLD_UNSUCCESSFULLY, "<red>Couldn't sell " + POKEMON_SPECIES_PLACEHOLDER);
        lang.addProperty(POKEMON_NOT_FOUND, "<red>Couldn't find a pokemon from your cart in your pc or party.");
        lang.addProperty(FILTER_PREVENTS, "<red>You can't sell " + POKEMON_SPECIES_PLACEHOLDER + " because your filter prevents it!");

        // Stored as an array, so TextBuilder builds a MultiLineEntry and each element becomes one
        // lore line.
        JsonArray pokemonLoreArray = new JsonArray();
        pokemonLoreArray.add("Level: " + POKEMON_LEVEL_PLACEHOLDER);
        pokemonLoreArray.add("Placeholders...");
        lang.add(POKEMON_BUTTON_LORE, pokemonLoreArray);

        lang.addProperty(POKESELL_PC_TITLE, "Pokesell");
        lang.addProperty(POKESELL_PARTY_TITLE, "Pokesell");

        lang.addProperty(FILTER_ITEM_NAME, "Pokemon Filter");
        lang.addProperty(FILTER_ITEM_DESCRIPTION, "Click to change the filter ↕!");

        lang.addProperty(FILTER_SELL_PREVENT, "<red>Your filter prevents you from selling " + POKEMON_SPECIES_PLACEHOLDER + "!");
        lang.addProperty(SELECTED_FILTER, "<green>-> " + FILTER_PLACEHOLDER);
        lang.addProperty(UNSELECTED_FILTER_NAME, "<red>" + FILTER_PLACEHOLDER);

        // String.format only splices the tokens into the sentence, giving for example the stored
        // text "{pokemon_species} was sold for {currency_amount}"; the tokens are filled later by
        // a TextBuilder.
        lang.addProperty(POKEMON_AUTOSOLD, String.format("%s was sold for %s", POKEMON_SPECIES_PLACEHOLDER, MONEY_AMOUNT_PLACEHOLDER));
        lang.addProperty(POKEMON_FAILED_VALIDATION, String.format("%s was not sold because it did not match the auto sell rules!",
                POKEMON_SPECIES_PLACEHOLDER));
        lang.addProperty(AUTOSELL_ADDED, String.format("A sales rule for %s has been added!", POKEMON_SPECIES_PLACEHOLDER));
        lang.addProperty(AUTOSELL_REMOVED, String.format("The sales rule for %s was removed!", POKEMON_SPECIES_PLACEHOLDER));
        lang.addProperty(AUTOSELL_REMOVE_NON_INCLUDED, String.format("There is no sales rule for %s!", POKEMON_SPECIES_PLACEHOLDER));
        lang.addProperty(AUTOSELL_REMOVE_INVALID_SPECIES, String.format("The pokemon %s does not exist", POKEMON_SPECIES_PLACEHOLDER));
        lang.addProperty(EXCEEDS_MULTISELL_AMOUNT, String.format("You cannot add more Pokemon! The Multi Sell Limit is %s", MULTI_SELL_LIMIT_PLACEHOLDER));

        // Adds one display key per Strength constant, with the constant's name as the default
        // text; a constant named ABC gets key pokesell.filter.abc.display with value ABC.
        for (PokemonFilter.Strength strength : PokemonFilter.Strength.values()) {
            lang.addProperty(String.format("pokesell.filter.%s.display", strength.name().toLowerCase()), strength.name());
        }

        return lang;
    }

    /**
     * Must build exactly the same key format as the loop in loadDefaultLang, since setFilter looks
     * up the display text through this method.
     */
    public static String getFilterEntry(PokemonFilter.Strength strength) {
        return String.format("pokesell.filter.%s.display", strength.name().toLowerCase());
    }

    /**
     * Wraps one freshly created LangEntry for a single message. Setters replace every occurrence
     * of their token and return this for chaining. Once a token is replaced it is gone, so calling
     * the same setter twice changes nothing the second time.
     */
    public static class TextBuilder {
        private final LangEntry text;

        /**
         * An unknown key gives an empty single-line entry instead of failing. An array becomes a
         * MultiLineEntry with each element read as a string. Any other stored value is read as one
         * string.
         */
        public TextBuilder(String entry) {
            JsonElement element = MainLangConfig.langStrings.get(entry);
            if (element == null) {
                this.text = new SingleLineEntry("");
            } else {
                this.text = element instanceof JsonArray array ?
                        new MultiLineEntry(array.asList().stream().map(JsonElement::getAsString).toList()) :
                        new SingleLineEntry(element.getAsString());
            }
        }

        /**
         * The display text is not tag-escaped, so MiniMessage tags in it still format. The
         * filter's display key must be in langStrings, otherwise get returns null and getAsString
         * throws a NullPointerException.
         */
        public TextBuilder setFilter(PokemonFilter.Strength strength){
            text.replace(FILTER_PLACEHOLDER, MainLangConfig.langStrings.get(MainLangConfig.getFilterEntry(strength)).getAsString());
            return this;
        }

        public TextBuilder setSpeciesName(String name) {
            // escapeTags makes tag-like text in the name show literally instead of being parsed as
            // MiniMessage formatting.
            text.replace(POKEMON_SPECIES_PLACEHOLDER, Pokesell.getMiniMessage().escapeTags(name));
            return this;
        }

        /**
         * Fills every Pokemon token at once: level, species, nickname, each stat's IV and EV, the
         * five multipliers and both prices. Values are computed by PriceCalculator and the Pokemon
         * at call time, and tokens absent from the template are no-ops.
         */
        public TextBuilder setPokemon(Pokemon pokemon) {
            setPokemonLevel(pokemon.getLevel());
            setSpeciesName(pokemon.getSpecies().getName());
            setPokemonNickname(pokemon.getNickname());
            setPokemonIvs(pokemon.getIvs());
            setPokemonEvs(pokemon.getEvs());
            setMultiplier(POKEMON_IV_MULTIPLIER, PriceCalculator.getIVBonus(pokemon.getIvs()));
            setMultiplier(POKEMON_EV_MULTIPLIER, PriceCalculator.getEVBonus(pokemon.getEvs()));
            setMultiplier(POKEMON_LEVEL_MULTIPLIER, PriceCalculator.getLevelMultiplier(pokemon));
            setMultiplier(POKEMON_SHINY_MULTIPLIER, PriceCalculator.getShinyBonus(pokemon.getShiny()));
            setMultiplier(POKEMON_PERMISSION_MULTIPLIER, PriceCalculator.getPermissionBonus(pokemon.getOwnerPlayer()));
            // The cast truncates toward zero, so a base price of 12.9 is shown as 12.
            setInt(POKEMON_BASE_PRICE, (int) PriceCalculator.getBasePrice(pokemon));
            setInt(POKEMON_SELL_PRICE, PriceCalculator.getSellPrice(pokemon));
            return this;
        }

        public TextBuilder setAmountSoldFor(int amount) {
            this.text.replace(MONEY_AMOUNT_PLACEHOLDER, String.valueOf(amount));
            return this;
        }

        public TextBuilder setCurrencySymbol(String symbol) {
            this.text.replace(MONEY_SYMBOL_PLACEHOLDER, symbol);
            return this;
        }

        /**
         * A null nickname clears the token to an empty string, so templates never show the raw
         * {pokemon_nickname}.
         */
        public TextBuilder setPokemonNickname(class_5250 nickname) {
            String replacement = "";
            if (nickname != null) {
                // The nickname is converted to a string and tag-escaped, for the same reason as
                // the species name.
                replacement = Pokesell.getMiniMessage().escapeTags(nickname.getString());
            }
            text.replace(POKEMON_NICKNAME_PLACEHOLDER, replacement);
            return this;
        }

        /**
         * For each stat in Stats.Companion.getPERMANENT(), the token is the lowercased result of
         * method_12832 on the stat's identifier wrapped as {..._iv}, and it is replaced with that
         * stat's IV value.
         */
        public TextBuilder setPokemonIvs(IVs ivs) {
            Stats.Companion.getPERMANENT().forEach(stat
                    -> text.replace(String.format("{%s_iv}", stat.getIdentifier().method_12832().toLowerCase()), String.valueOf(ivs.get(stat))));
            return this;
        }

        /**
         * Same scheme as setPokemonIvs, but with the {..._ev} suffix and the EV value.
         */
        public TextBuilder setPokemonEvs(EVs evs) {
            Stats.Companion.getPERMANENT().stream().forEach(stat
                    -> text.replace(String.format("{%s_ev}", stat.getIdentifier().method_12832().toLowerCase()), String.valueOf(evs.get(stat))));
            return this;
        }

        public TextBuilder setPokemonLevel(int level) {
            text.replace(POKEMON_LEVEL_PLACEHOLDER, String.valueOf(level));
            return this;
        }

        /**
         * Always renders two decimals, so 1.5 becomes "1.50"; String.format uses the default
         * locale, so the decimal separator can differ by system.
         */
        public TextBuilder setMultiplier(String multiplierType, double multiplier) {
            text.replace(multiplierType, String.format("%.2f", multiplier));
            return this;
        }

        public TextBuilder setInt(String placeholder, int integer) {
            text.replace(placeholder, String.valueOf(integer));
            return this;
        }

        public TextBuilder setPageNumber(int pageNumber) {
            text.replace(PAGE_NUMBER, String.valueOf(pageNumber));
            return this;
        }

        /**
         * For a multi-line entry this returns only its first line.
         */
        public Component buildSingleLine() {
            return text.getText(Pokesell.getMiniMessage());
        }

        /**
         * For a single-line entry this returns a one-element list.
         */
        public List<Component> buildMultiLine() {
            return text.getMultiLineText(Pokesell.getMiniMessage());
        }

    }

    /**
     * Gives a new builder on every call, so concurrent messages never share placeholder state.
     */
    public static TextBuilder getTextBuilder(String entry) {
        return new TextBuilder(entry);
    }

    /**
     * Only PcMenu selects the PC title; every other page value, null included, gets the party
     * title. A key missing from the file falls back to "Pokesell". The LangEntry is returned
     * unparsed, so the caller can still replace tokens in it.
     */
    public static LangEntry getTitle(PlayerPage page){
        if (page == PlayerPage.PcMenu) {
            return new SingleLineEntry(langStrings.getOrDefault(MainLangConfig.POKESELL_PC_TITLE, new JsonPrimitive("Pokesell")).getAsString());
        }
        return new SingleLineEntry(langStrings.getOrDefault(MainLangConfig.POKESELL_PARTY_TITLE, new JsonPrimitive("Pokesell")).getAsString());
    }

}
