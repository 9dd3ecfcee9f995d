/*
 * Checks prices, reload, the filter, sales rules, the cooldown and the text builder, through the
 * server and through direct calls to the mod's static helpers. The server starts once with default
 * settings. Before each test, custom prices are emptied and reloaded, and pokesell.json is deleted
 * and loaded again. The new config object then goes to both Pokesell.config and PriceCalculator.
 * So settings a test changes through setters last only until the next test.
 */
package SelraBex.pokesell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import SelraBex.pokesell.AutoSeller.SalesRule;
import SelraBex.pokesell.Config.ConfigManager;
import SelraBex.pokesell.Config.CustomPokemonPrices;
import SelraBex.pokesell.Config.Lang.MainLangConfig;
import SelraBex.pokesell.Config.PokemonSold;
import SelraBex.pokesell.Util.CooldownCounter;
import SelraBex.pokesell.Util.PokemonFilter;
import SelraBex.pokesell.Util.PriceCalculator;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Prices, reload, and the rules that selling rests on. */
class RulesTest extends ServerTest {
    /**
     * The folder the mod reads and writes. It is relative to the working directory, and
     * ServerTest.start clears it.
     */
    private static final Path DIR = Path.of("config/pokesell");

    @BeforeAll
    static void startServer() throws Exception {
        start(null);
    }

    /** Default settings and no custom prices, loaded as the start loads them. */
    @BeforeEach
    void defaultSettings() throws Exception {
        // Reloading from an empty object keeps a custom price written by an earlier test from
        // leaking in.
        Files.writeString(DIR.resolve("customPrices.json"), "{}");
        CustomPokemonPrices.loadPrices();
        // Deleting rather than rewriting the file makes the load take the same path a first start
        // takes.
        Files.delete(DIR.resolve("pokesell.json"));
        ConfigManager.load();
        Pokesell.config = ConfigManager.getConfig();
        // The same object goes to PriceCalculator, so setters called on Pokesell.config in a test
        // change the prices it computes.
        PriceCalculator.setConfig(Pokesell.config);
    }

    private static String plain(Component text) {
        return PlainTextComponentSerializer.plainText().serialize(text);
    }

    private static Pokemon owned(Pokemon pokemon) {
        // Attaches a fresh player with a random UUID as owner. The tests that price or describe a
        // whole Pokémon pass it through here first.
        pokemon.setOwnerPlayer(new class_3222(console.server, UUID.randomUUID(), "Owner"));
        return pokemon;
    }

    @Test
    void sellPriceAddsEachBonusAndTakesTheLargestMultiplier() {
        act("perm pokesell.sell", "perm pokesell.multiplier.2x", "perm pokesell.multiplier.3x");
        // A right click on slot 7 lowers the filter to NoFilter so the shiny can be picked. Slot 3
        // selects it and slot 8 confirms.
        act("catch caterpie 50 shiny 31,31,31,31,31,31", "/pokesell", "click 7 right", "click 3", "click 8");
        // 2400 is three times the summed price, not six times: only the larger of the two
        // multiplier nodes applies.
        assertEquals("Your pokemon sold for a total of 2400$", chat());
    }

    @Test
    void reloadRereadsSettingsLangAndCustomPrices() throws Exception {
        act("perm pokesell.sell", "perm pokesell.reload");
        // A long file keeps the reload's load busy for a while, as a slow disk would.
        Files.writeString(DIR.resolve("pokesell.json"), "{\"nonLegendaryPrice\": 500.0" + " ".repeat(30_000_000) + "}");
        Files.writeString(DIR.resolve("customPrices.json"), "{\"pidgey\": 77}");
        Files.writeString(DIR.resolve("lang.json"), Files.readString(DIR.resolve("lang.json")).replace("<red>Clear Cart", "Empty Cart"));

        // The reload runs off the server thread, so awaitBackground must come before the asserts,
        // or they would read the old values.
        act("/pokesell reload");
        awaitBackground();
        // Decay is off by default, so the base price is the non-legendary price just loaded.
        assertEquals(500.0, PriceCalculator.getBasePrice(pokemon("caterpie", 5)));
        // A custom price takes the place of the 200 a regular species gets by default.
        assertEquals(77.0, PriceCalculator.getBasePrice(pokemon("pidgey", 5)));
        assertEquals("Empty Cart", plain(MainLangConfig.getTextBuilder("pokesell.clear.item.name").buildSingleLine()));
    }

    @Test
    void malformedPriceLangAndSoldFilesAreLoggedAndSkipped() throws Exception {
        // Kept so it can be written back at the end, since the reset before each test does not
        // restore lang.json.
        String lang = Files.readString(DIR.resolve("lang.json"));
        // The three files are broken three ways: a price that is a string, a lang file cut off
        // after a key, and a sold file missing its closing brace.
        Files.writeString(DIR.resolve("customPrices.json"), "{\"pidgey\": \"many\"}");
        Files.writeString(DIR.resolve("lang.json"), "{\"pokesell.clear.item.name\": ");
        Files.writeString(DIR.resolve("soldPokemon/soldPokemon.json"), "{\"pidgey\": 7");

        // Each load must return without throwing for the test to reach its assert.
        CustomPokemonPrices.loadPrices();
        MainLangConfig.load();
        PokemonSold.load();
        // The bad Pidgey price is skipped, so Pidgey keeps the regular 200.
        assertEquals(200.0, PriceCalculator.getBasePrice(pokemon("pidgey", 5)));
        Files.writeString(DIR.resolve("lang.json"), lang);
    }

    @Test
    void salesRuleBoundsAreStrict() {
        SalesRule rule = new SalesRule(100, 3, false);
        // The first bound needs a value above it: 101 passes, 100 fails. The second needs a value
        // below it: 2 passes, 3 fails. The flag must match: a rule made with false refuses true,
        // and one made with true accepts true.
        assertTrue(rule.validate(101, 2, false));
        assertFalse(rule.validate(100, 2, false));
        assertFalse(rule.validate(101, 3, false));
        assertFalse(rule.validate(101, 2, true));
        assertTrue(new SalesRule(100, 3, true).validate(101, 2, true));
    }

    @Test
    void filterAppliesTheCurrentStrengthAndEveryLaterOneAndWraps() {
        Pokemon fourPerfect = pokemon("caterpie", 5);
        List.of(Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPEED).forEach(stat -> fourPerfect.getIvs().set(stat, 31));
        Pokemon strong = pokemon("dragonite", 5);
        Pokemon skinned = pokemon("pidgey", 5);
        skinned.getAspects().add("Shadow");
        // The aspect is added as "Shadow" but filtered as "shadow", so the match cannot depend on
        // case.
        Pokesell.config.getFilteredAspects().add("shadow");

        PokemonFilter filter = new PokemonFilter();
        // The filter starts one step above NoFilter, at ShiniesBps. There a Pokémon with four
        // perfect IVs, the ultra beast and the one with a filtered aspect are all refused.
        assertFalse(filter.canAdd(fourPerfect));
        assertFalse(filter.canAdd(pokemon("nihilego", 5)));
        assertFalse(filter.canAdd(skinned));
        filter.strengthenFilterStrength();
        // One step stronger, the four-IV Pokémon and a level 100 Rattata pass, but Dragonite is
        // refused.
        assertTrue(filter.canAdd(fourPerfect));
        assertFalse(filter.canAdd(strong));
        assertTrue(filter.canAdd(pokemon("rattata", 100)));
        filter.strengthenFilterStrength();
        assertTrue(filter.canAdd(strong));
        // At the next step Dragonite passes and the mythical Mew is refused.
        assertFalse(filter.canAdd(pokemon("mew", 5)));

        filter.weakenFilterStrength();
        filter.weakenFilterStrength();
        filter.weakenFilterStrength();
        // Three steps down from the third strength reach NoFilter, where even the filtered aspect
        // passes. One step up from there is ShiniesBps again.
        assertEquals(PokemonFilter.Strength.NoFilter, filter.getFilterStrength());
        assertTrue(filter.canAdd(skinned));
        filter.strengthenFilterStrength();
        assertEquals(PokemonFilter.Strength.ShiniesBps, filter.getFilterStrength());
    }

    @Test
    void basePriceIsCustomThenMythicalThenLegendaryThenRegularAndDecays() throws Exception {
        Files.writeString(DIR.resolve("customPrices.json"), "{\"mew\": 50}");
        CustomPokemonPrices.loadPrices();
        // A custom price wins even over the mythical price. Without one, Mew takes 800, the
        // legendary Mewtwo 400, and Nihilego 200 like any regular species.
        assertEquals(50.0, PriceCalculator.getBasePrice(pokemon("mew", 5)));
        assertEquals(400.0, PriceCalculator.getBasePrice(pokemon("mewtwo", 5)));
        assertEquals(200.0, PriceCalculator.getBasePrice(pokemon("nihilego", 5)));
        Files.writeString(DIR.resolve("customPrices.json"), "{}");
        CustomPokemonPrices.loadPrices();
        assertEquals(800.0, PriceCalculator.getBasePrice(pokemon("mew", 5)));

        // caterpie starts at 100 sold: 200 - coefficient * 100^1.02, where 100^1.02 = 109.648;
        // pidgey was never sold and keeps its whole price
        Pokesell.config.setEnableDecayingPrices(true);
        assertEquals(200.0, PriceCalculator.getBasePrice(pokemon("pidgey", 5)));
        // 90.352 is 200 − 1 × 109.648, so the default static coefficient is 1.
        assertEquals(90.352, PriceCalculator.getBasePrice(pokemon("caterpie", 5)), 0.001);
        Pokesell.config.setEnableDynamicCoefficient(true);
        // The dynamic coefficient is 200 / 1000^1.02, about 0.1742. That takes 200 − 0.1742 ×
        // 109.648 to about 180.9.
        assertEquals(200 - 200 / Math.pow(1000, 1.02) * 109.648, PriceCalculator.getBasePrice(pokemon("caterpie", 5)), 0.001);
        Pokesell.config.setEnableDynamicCoefficient(false);
        Pokesell.config.setStaticCoefficient(100);
        // 200 − 100 × 109.648 is far below zero, and the base price stops at 0.
        assertEquals(0.0, PriceCalculator.getBasePrice(pokemon("caterpie", 5)));
    }

    @Test
    void sellPriceCountsEvsAndIsZeroForAZeroBase() {
        Pokemon trained = owned(pokemon("caterpie", 100));
        Stats.Companion.getPERMANENT().forEach(stat -> trained.getEvs().set(stat, 85));
        // 200 plus 1.2 times 200 for the full EV total and 1.2 times 200 for level 100
        assertEquals(680, PriceCalculator.getSellPrice(trained));

        Pokesell.config.setNonLegendaryPrice(0);
        // With a zero base, the EV and level bonuses, which are multiples of the base, add
        // nothing.
        assertEquals(0, PriceCalculator.getSellPrice(trained));
    }

    @Test
    void cooldownTellsTheTimeLeftAndExpires() {
        class_3222 seller = new class_3222(console.server, UUID.randomUUID(), "Seller");
        CooldownCounter.addPlayer(seller);
        Pokesell.config.setCooldownTickTime(80000);
        // The time left follows the tick time set after addPlayer, so it is worked out from the
        // current setting. 80000 ticks at 20 a second are 4000 s, which is 1h 6m 40s.
        assertEquals("1h 6m 40s", CooldownCounter.getRemainingTimeString(seller));
        Pokesell.config.setCooldownTickTime(1200);
        // 1200 ticks are 60 s. The seconds are still printed as 0 once minutes appear.
        assertEquals("1m 0s", CooldownCounter.getRemainingTimeString(seller));
        Pokesell.config.setCooldownTickTime(200);
        assertEquals("10s", CooldownCounter.getRemainingTimeString(seller));

        console.run("sprint 200");
        // With a tick time of 200, the player is still on cooldown after 200 ticks and is removed
        // after 201.
        assertTrue(CooldownCounter.contains(seller));
        console.run("sprint 1");
        assertFalse(CooldownCounter.contains(seller));
    }

    @Test
    void textBuilderFillsPlaceholdersEscapesTagsAndReadsLines() throws Exception {
        Files.writeString(DIR.resolve("lang.json"), "{\"test.pokemon\": \"{pokemon_species} {pokemon_level} {hp_iv} {iv_multiplier} {base_price} {final_price}\","
                + " \"test.lines\": [\"<green>one\", \"two\"]}");
        MainLangConfig.load();
        Pokemon pokemon = owned(pokemon("pidgey", 10));
        pokemon.getIvs().set(Stats.HP, 31);

        // The one perfect HP IV gives the 0.20 multiplier. The final 264 is the base 200 plus 0.20
        // × 200 = 40, plus 24 more.
        assertEquals("Pidgey 10 31 0.20 200 264", plain(MainLangConfig.getTextBuilder("test.pokemon").setPokemon(pokemon).buildSingleLine()));
        assertEquals(List.of("one", "two"), MainLangConfig.getTextBuilder("test.lines").buildMultiLine().stream().map(RulesTest::plain).toList());
        // A key that is not in the lang file gives empty text.
        assertEquals("", plain(MainLangConfig.getTextBuilder("test.missing").buildSingleLine()));
        // Tags inside a filled-in value come out as literal text instead of being read as
        // formatting.
        assertEquals("<red>Pidgey", plain(MainLangConfig.getTextBuilder("pokesell.pokemon.item.name").setSpeciesName("<red>Pidgey").buildSingleLine()));
    }
}
