/*
 * Drives the PC side of the sell menu as a player. The settings written before the start turn on
 * multi-sell and the cooldown, and give two multi-sell nodes: vip with a limit of 25 and basic
 * with 5. Before each test, storage is emptied and six Magikarp fill the party, so the Pokémon a
 * test catches land in the PC's first box. The PC screen shows that box from slot 9 on.
 */
package SelraBex.pokesell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;

import net.minecraft.class_1802;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The PC screen, with multi-sell and the cooldown on; the party is full, so caught Pokémon go to the PC. */
class PcScreenTest extends ServerTest {

    @BeforeAll
    static void startServer() throws Exception {
        start("{\"allowMultiSell\": true, \"cooldownActive\": true, \"multiSellNodes\": {\"vip\": 25, \"basic\": 5}}");
        // Granted once for the whole class, because permissions added by any test carry over to
        // the tests after it.
        act("perm pokesell.sell");
    }

    @BeforeEach
    void fillParty() {
        emptyStorage();
        // Six catches fill every party slot, so each later catch in the test goes to the PC.
        for (int i = 0; i < 6; i++) {
            console.run("catch magikarp");
        }
    }

    @Test
    void changeMenuButtonSwitchesBetweenPartyAndPc() {
        // Slot 17 of the party screen opens the PC. In the PC, slot 52 switches back, and slot 17
        // then shows the party screen's Open PC button again.
        act("/pokesell", "click 17");
        assertEquals("View Party", slot(52).name().getString());
        assertEquals("Select All", slot(26).name().getString());

        act("click 52");
        assertEquals("Open PC", slot(17).name().getString());
    }

    @Test
    void pageButtonsWrapAroundTheBoxes() {
        act("catch caterpie", "/pokesell", "click 17");
        assertEquals("Current Page: 1", slot(44).name().getString());
        assertEquals("Caterpie", slot(9).name().getString());

        // Slot 51 steps back and slot 53 steps forward. Going back from page 1 lands on page 30,
        // the last box, and going forward from there returns to page 1.
        act("click 51");
        assertEquals("Current Page: 30", slot(44).name().getString());
        // Box 30 is empty, so its first slot shows nothing to hover over.
        assertTrue(slot(9).hideTooltip());

        act("click 53");
        assertEquals("Current Page: 1", slot(44).name().getString());
    }

    @Test
    void selectAllTakesTheBoxUpToTheLimitOfTheLargestMultisellNode() {
        for (int i = 0; i < 12; i++) {
            console.run("catch caterpie");
        }
        act("/pokesell", "click 17", "click 26");
        // The 13 lines are the header plus the 12 Caterpie, well under the vip limit of 25.
        assertEquals(13, lore(17).size());

        act("perm basic", "/pokesell", "click 17", "click 26");
        assertEquals(6, lore(17).size());
        // With basic's limit of 5, only 5 of the 12 get in: 6 lore lines. Each of the other 7 is
        // refused with its own chat message.
        assertEquals(7, player.chat.stream().filter("You cannot add more Pokemon! The Multi Sell Limit is 5"::equals).count());

        // The map holds basic last, so the largest limit must win over the order.
        act("perm vip", "click 35", "click 26");
        // Slot 35 empties the cart first, so the 13 lines are the 12 Caterpie again and not a sum
        // with the earlier five.
        assertEquals(13, lore(17).size());
    }

    @Test
    void clearCartEmptiesTheCheckout() {
        act("catch caterpie", "/pokesell", "click 17", "click 9");
        // A selected Pokémon's slot shows this marker item in place of its own.
        assertEquals(class_1802.field_8656, slot(9).item().method_7909());

        act("click 35");
        assertEquals(1, lore(17).size());
        assertEquals("Caterpie", slot(9).name().getString());
        assertTrue(slot(9).item().method_7909() != class_1802.field_8656);
    }

    @Test
    void afterASaleTheSellScreenWaitsForTheCooldown() {
        act("catch caterpie", "/pokesell", "click 17", "click 9", "click 17");
        assertEquals("Your pokemon sold for a total of 106$", chat());
        // The sold Caterpie is taken out of the PC, not just left unselected.
        assertNull(Cobblemon.INSTANCE.getStorage().getPC(player).getBoxes().getFirst().get(0));

        act("/pokesell");
        assertEquals("You are on cooldown. You can sell again in 9s", chat());
        assertNull(player.screen);

        // Counting the three ticks act adds after each line, this /pokesell comes 199 ticks after
        // the sale and is still refused. The next one comes 212 ticks after and opens the menu.
        act("sprint 190", "/pokesell");
        assertNull(player.screen);
        act("sprint 10", "/pokesell");
        assertEquals("Open PC", slot(17).name().getString());
    }
}
