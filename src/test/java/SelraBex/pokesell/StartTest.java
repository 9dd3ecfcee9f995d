/*
 * Checks the first start in an empty folder and the files it writes. ConfigManager.load must
 * return true and read a changed settings file. On a file it cannot parse, it must return false,
 * keep the defaults and leave the file as it was. /pokesell must be refused both to the console
 * and to a player without the sell node.
 */
package SelraBex.pokesell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import SelraBex.pokesell.Config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
    private static final Path SETTINGS = Path.of("config/pokesell/pokesell.json");
    private static String writtenSettings;

    @BeforeAll
    static void startServer() throws Exception {
        start(null);
        // Read right after the start, before a test rewrites the file.
        writtenSettings = Files.readString(SETTINGS);
    }

    @Test
    void firstStartWritesTheFilesThatLaterLoadsRead() throws Exception {
        for (String file : List.of("pokesell.json", "lang.json", "customPrices.json", "soldPokemon/soldPokemon.json")) {
            assertTrue(Files.exists(Path.of("config/pokesell", file)), file);
        }
        assertTrue(Files.readString(Path.of("config/pokesell/lang.json")).contains("Your pokemon sold for a total of"));

        assertTrue(writtenSettings.contains("\"nonLegendaryPrice\": 200.0"));
        Files.writeString(SETTINGS, "{\"nonLegendaryPrice\": 300.0}");
        assertTrue(ConfigManager.load());
        assertEquals(300.0, ConfigManager.getConfig().getNonLegendaryPrice());
    }

    @Test
    void malformedSettingsGiveDefaultsAndStayOnDisk() throws Exception {
        Files.writeString(SETTINGS, "{ \"nonLegendaryPrice\": 1000, oops");

        assertFalse(ConfigManager.load());
        // The 1000 in the broken file is not used; the default 200 stays.
        assertEquals(200.0, ConfigManager.getConfig().getNonLegendaryPrice());
        assertEquals("{ \"nonLegendaryPrice\": 1000, oops", Files.readString(SETTINGS));
    }

    @Test
    void sellScreenOpensOnlyForPlayersWithTheSellNode() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Console output goes to System.out, so it is captured by swapping the stream. The finally
        // block puts the real one back even if the command throws.
        System.setOut(new PrintStream(console, true));
        try {
            act("console /pokesell");
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString().contains("[console] This is a player-only command."));

        act("catch caterpie", "/pokesell");
        // Without the node, the command is hidden altogether, so Brigadier answers as for an
        // unknown command.
        assertTrue(chat().startsWith("Unknown or incomplete command"));
        assertNull(player.screen);

        act("perm pokesell.sell", "catch pidgey", "catch rattata", "catch magikarp", "/pokesell");
        // The first three party Pokémon fill slots 3 to 5, and the fourth starts the next row at
        // slot 12.
        assertEquals(List.of("Caterpie", "Pidgey", "Rattata", "Magikarp", "Pokemon Filter", "Confirm Sale", "Open PC"),
                List.of(3, 4, 5, 12, 7, 8, 17).stream().map(slot -> slot(slot).name().getString()).toList());
    }
}
