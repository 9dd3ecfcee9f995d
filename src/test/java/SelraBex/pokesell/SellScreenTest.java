/*
 * Drives the party side of the sell menu, the autosell commands and the sold-count file, as a
 * player. The server starts once with default settings and grants the sell and autosell nodes.
 * Storage is emptied before each test, so the first catch takes party slot 0, shown at menu slot
 * 3, and the second takes slot 4. Slot 7 is the filter, and slot 8 confirms the sale, with lore
 * listing the pick under a header line.
 */
package SelraBex.pokesell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import SelraBex.pokesell.AutoSeller.AutoSellManager;
import SelraBex.pokesell.AutoSeller.SalesRule;
import SelraBex.pokesell.Config.PokemonSold;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1802;
import net.minecraft.class_2168;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The party screen, auto-selling and sold counts, with the default settings; only auto-sell rules name Rattata. */
class SellScreenTest extends ServerTest {

    @BeforeAll
    static void startServer() throws Exception {
        start(null);
        act("perm pokesell.sell", "perm pokesell.autosell");
    }

    @BeforeEach
    void emptyParty() {
        emptyStorage();
    }

    @Test
    void clickingAPokemonTogglesItAndANewPickReplacesTheOld() {
        act("catch caterpie", "catch pidgey", "/pokesell", "click 3");
        assertEquals(class_1802.field_8656, slot(3).item().method_7909());
        assertEquals(List.of("Do you wish to sell the following pokemon?", "Caterpie Level 5"), lore(8));

        // Only one pick is kept: choosing Pidgey unmarks Caterpie and replaces it in the lore.
        act("click 4");
        assertNotEquals(class_1802.field_8656, slot(3).item().method_7909());
        assertEquals(class_1802.field_8656, slot(4).item().method_7909());
        assertEquals(List.of("Do you wish to sell the following pokemon?", "Pidgey Level 5"), lore(8));

        // Clicking the picked Pokémon again drops it, leaving only the header line.
        act("click 4");
        assertEquals(1, lore(8).size());
    }

    @Test
    void filterButtonMovesBetweenStrengthsAndRefusesProtectedPokemon() {
        act("catch mewtwo", "/pokesell", "click 3");
        assertEquals("You can't sell Mewtwo because your filter prevents it!", chat());
        assertEquals(1, lore(8).size());

        // A right click lowers the filter, to NoFilter. A left click raises it, to ShiniesBps.
        act("click 7 right");
        assertTrue(lore(7).contains("-> NoFilter"));
        act("click 7 left");
        assertTrue(lore(7).contains("-> ShiniesBps"));
        act("click 7 left", "click 7 left", "click 7 left", "click 7 left");
        // Four steps above ShiniesBps is Mythical, where the legendary Mewtwo can be picked.
        assertTrue(lore(7).contains("-> Mythical"));

        act("click 3");
        assertEquals(List.of("Do you wish to sell the following pokemon?", "Mewtwo Level 5"), lore(8));
    }

    @Test
    void confirmSellsPaysAndCountsTheSelectedPokemon() {
        int before = balance();
        act("catch caterpie", "catch pidgey", "/pokesell", "click 3");
        // Read before confirming, since the sale adds one to this count.
        int sold = PokemonSold.getAmountSold(pokemon("caterpie", 5));

        act("click 8");
        assertEquals("Your pokemon sold for a total of 106$", chat());
        assertEquals(before + 106, balance());
        // The party is not compacted: slot 0 is left empty and Pidgey stays in slot 1.
        assertNull(Cobblemon.INSTANCE.getStorage().getParty(player).get(0));
        assertEquals("Pidgey", Cobblemon.INSTANCE.getStorage().getParty(player).get(1).getSpecies().getName());
        assertEquals(sold + 1, PokemonSold.getAmountSold(pokemon("caterpie", 5)));
        assertNull(player.screen);
    }

    @Test
    void autosellAddStoresTheRuleAndSaysSo() {
        act("/pokesell autosell add rattata 50 false 3");
        assertEquals("A sales rule for Rattata has been added!", chat());
        // The command's order is price, flag, count, and the rule's constructor takes price,
        // count, flag. So "50 false 3" becomes SalesRule(50, 3, false).
        assertEquals(new SalesRule(50, 3, false),
                AutoSellManager.getInstance().getRules(player.method_5667()).orElseThrow().get(PokemonSpecies.getByName("rattata")));

        act("/pokesell autosell add rattata 50 false 7");
        // Brigadier's integer argument caps the count at 6 and answers with its own message.
        assertTrue(chat().startsWith("Integer must not be more than 6, found 7"));
    }

    @Test
    void autosellRemoveAnswersEachCaseAndCompletesRuleSpecies() {
        act("/pokesell autosell add rattata 50 false 3");
        // Completion offers only species that have a rule, by their display name.
        assertEquals(List.of("Rattata"), console.dispatcher.getCompletionSuggestions("pokesell autosell remove ", new class_2168(player)));

        act("/pokesell autosell remove Rattata");
        assertEquals("The sales rule for Rattata was removed!", chat());
        act("/pokesell autosell remove rattata");
        // After the rule is gone, the answer echoes the name as typed.
        assertEquals("There is no sales rule for rattata!", chat());
        act("/pokesell autosell remove missingno");
        assertEquals("The pokemon missingno does not exist", chat());
    }

    @Test
    void caughtPokemonWithARuleAreSoldWhenTheyPassIt() {
        int before = balance();
        act("/pokesell autosell add rattata 100 false 3", "catch rattata");
        // A plain level 5 Rattata passes the rule, is paid for at once and never stays in the
        // party.
        assertEquals("Rattata was sold for 212", chat());
        assertEquals(before + 212, balance());
        assertNull(Cobblemon.INSTANCE.getStorage().getParty(player).get(0));

        act("catch rattata 5 shiny");
        // The shiny fails the rule's false flag, so it is kept in party slot 0.
        assertEquals("Rattata was not sold because it did not match the auto sell rules!", chat());
        assertTrue(Cobblemon.INSTANCE.getStorage().getParty(player).get(0).getShiny());
    }

    @Test
    void soldCountsAreSavedDecayedAndReadBack() throws Exception {
        Path file = Path.of("config/pokesell/soldPokemon/soldPokemon.json");
        int caterpie = PokemonSold.getAmountSold(pokemon("caterpie", 5));
        PokemonSold.incrementAmountSold(pokemon("magikarp", 5));

        // Sprints up to the next multiple of 6000 ticks, where the counts are saved off the server
        // thread.
        act("sprint " + (6000 - console.server.method_3780() % 6000));
        awaitBackground();
        // A plain save writes the counts unchanged.
        assertEquals(caterpie, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("caterpie").getAsInt());

        act("sprint " + (72000 - console.server.method_3780() % 72000));
        awaitBackground();
        var saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // At a multiple of 72000 ticks each count loses a tenth, rounded down: 100 sold becomes
        // 90.
        assertEquals(caterpie - caterpie / 10, saved.get("caterpie").getAsInt());
        // For Magikarp, 1 / 10 is 0, so a count of 1 stays 1.
        assertEquals(1, saved.get("magikarp").getAsInt());

        PokemonSold.incrementAmountSold(pokemon("magikarp", 5));
        console.stop();
        // Stopping the server saves the count raised after the last timed save.
        assertEquals(2, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("magikarp").getAsInt());

        Files.writeString(file, "{\"pidgey\": 7}");
        PokemonSold.load();
        assertEquals(7, PokemonSold.getAmountSold(pokemon("pidgey", 5)));
    }
}
