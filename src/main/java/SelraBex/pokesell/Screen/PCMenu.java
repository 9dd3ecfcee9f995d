/*
 * Lays out the PC sell screen, which shows one PC box at a time, indexed by the TickPlayer's page
 * number. The grid holds 30 box positions, and the right-hand columns hold the filter, confirm,
 * clear and add-all buttons, the page arrows, a page indicator and the switch to the party screen.
 * Slots are numbered row * 9 + column, and filler is placed first so that each later setSlot
 * replaces it. Arrow, clear, add-all and filter clicks change TickPlayer state and queue a
 * refresh, which redraws the screen from that state.
 */
package SelraBex.pokesell.Screen;

import SelraBex.pokesell.Config.ConfigManager;
import SelraBex.pokesell.Config.Lang.MainLangConfig;
import SelraBex.pokesell.Pokesell;
import SelraBex.pokesell.Util.PlayerPage;
import SelraBex.pokesell.Util.TickPlayer;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import eu.pb4.sgui.api.elements.GuiElement;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGuiBuilder;

import java.util.List;

import net.minecraft.class_1707;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class PCMenu extends Menu {

    @Override
    protected GuiElement getChangeMenuButton(class_3222 player) {
        return new GuiElementBuilder(CobblemonItems.POKE_BALL)
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.pc.change_menu.item.name")
                        .buildSingleLine(), player.method_5682()))
                .setLore(List.of(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.pc.change_menu.item.lore")
                        .buildSingleLine(), player.method_5682())))
                .setCallback(clickType -> {
                    // Queues the player for a screen change instead of opening the other menu
                    // directly from inside the click.
                    Pokesell.addChangePagePlayer(player);
                })
                .build();
    }

    @Override
    public void openSellPage(class_3222 player) {
        // The title must be set before super.openSellPage, which reads it. The rendered component
        // is flattened to plain text here.
        title = Pokesell.convertMiniMessageComponent(MainLangConfig.getTitle(PlayerPage.PcMenu)
                .getText(Pokesell.getMiniMessage()), player.method_5682()).getString();
        super.openSellPage(player);
    }

    @Override
    protected class_3917<class_1707> getScreenHandlerType(class_3222 player) {
        return class_3917.field_17327;
    }

    @Override
    protected void setUpScreen(SimpleGuiBuilder guiBuilder, class_3222 player) {
        // Runs first so that every slot holds filler, and each later call then overwrites its own
        // slots.
        addEmptySlots(guiBuilder);
        addPokemonToPage(guiBuilder, player);
        addClearButton(guiBuilder, player);
        addConfirmButton(guiBuilder, player);
        addFilterButton(guiBuilder, player);
        addAddAllButton(guiBuilder, player);
        addChangeMenuButton(guiBuilder, player);
        addChangePcPageButtons(guiBuilder, player);
        addPageDisplayItem(guiBuilder, player);
    }

    private void addPageDisplayItem(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int buttonRow = 4;     // Row 5
        int buttonColumn = 8;  // Each row is 9 columns wide (0-8)
        // Resolves to slot 4 * 9 + 8 = 44.
        guiBuilder.setSlot(buttonRow * 9 + buttonColumn,
                getPageDisplayButton(player));
    }

    private GuiElement getPageDisplayButton(class_3222 player) {
        return new GuiElementBuilder(class_1802.field_8407)
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.pc.page.name")
                        .setPageNumber(Pokesell.getTickPlayer(player).getPageNumber() + 1).buildSingleLine(), player.method_5682()))
                .build();
    }

    private void addChangePcPageButtons(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int leftButtonRow = 5;
        int rightButtonRow = 5;

        int leftButtonColumn = 6;
        int rightButtonColumn = 8;

        // The arrows land in slots 51 and 53, on either side of the change-menu button in slot 52.
        guiBuilder.setSlot(leftButtonRow * 9 + leftButtonColumn
                , getLeftMoveButton(player));
        guiBuilder.setSlot(rightButtonRow * 9 + rightButtonColumn
                , getRightMoveButton(player));
    }

    private GuiElement getLeftMoveButton(class_3222 player) {
        TickPlayer tickPlayer = Pokesell.getTickPlayer(player);

        return new GuiElementBuilder(class_1802.field_8107)
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.previous_page.item.name")
                        .buildSingleLine(), player.method_5682()))
                .setCallback(clickType -> {
                    // The TickPlayer receives the player and decides how far the page number can
                    // move. The refresh then redraws the grid from the new page.
                    tickPlayer.decrementPageNumber(player);
                    Pokesell.addRefreshPlayer(player);
                })
                .build();
    }

    private GuiElement getRightMoveButton(class_3222 player) {
        TickPlayer tickPlayer = Pokesell.getTickPlayer(player);

        return new GuiElementBuilder(class_1802.field_8107)
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.next_page.item.name")
                        .buildSingleLine(), player.method_5682()))
                .setCallback(clickType -> {
                    tickPlayer.incrementPageNumber(player);
                    Pokesell.addRefreshPlayer(player);
                })
                .build();
    }

    @Override
    protected void addChangeMenuButton(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int menuChangeButtonRow = 5;
        int menuChangeButtonColumn = 7;

        guiBuilder.setSlot(menuChangeButtonRow * 9 + menuChangeButtonColumn
                , getChangeMenuButton(player));
    }

    @Override
    protected void addPokemonToPage(SimpleGuiBuilder guiBuilder, class_3222 player) {
        PCStore pc = getPokemonPc(player);
        TickPlayer tickPlayer = Pokesell.getTickPlayer(player);

        // The page number is used directly as the index into the PC's box list.
        PCBox box = pc.getBoxes().get(tickPlayer.getPageNumber());

        int startColumn = 0;
        int startRow = 1;

        // The outer index i is the column (0 to 5) and the inner index j is the row (0 to 4), so
        // 30 positions are read. For example, i = 2 and j = 3 reads box index 20 and places it in
        // slot 4 * 9 + 2 = 38.
        for (int i = 0; i <= 5; i++) {
            for (int j = 0; j <= 4; j++) {
                // Box slots are stored row by row, six slots per row
                Pokemon pokemon = box.get(j * 6 + i);
                GuiElement button;
                if (pokemon == null) {
                    button = getPlaceholderButton();
                } else {
                    button = getPokemonButton(pokemon, player);
                }
                guiBuilder.setSlot((j + startRow) * 9 + (i + startColumn), button);
            }
        }
    }

    // Select all here
    protected void addAddAllButton(SimpleGuiBuilder guiBuilder, class_3222 player) {
        // The button is only placed when multisell is enabled; otherwise its slot keeps its
        // filler.
        if (ConfigManager.getConfig().isAllowMultiSell()) {
            int addAllButtonRow = 2;
            int addAllButtonColumn = 8;

            guiBuilder.setSlot(addAllButtonRow * 9 + addAllButtonColumn,
                    getAddAllButton(player));
        }
    }

    private GuiElement getAddAllButton(class_3222 player) {
        return new GuiElementBuilder(class_1802.field_8045)
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.select_all.item.name")
                        .buildSingleLine(), player.method_5682()))
                .setCallback(clickType -> {
                    TickPlayer tickPlayer = Pokesell.getTickPlayer(player);

                    int pageNumber = tickPlayer.getPageNumber();
                    // Walks the current box and skips empty positions. Each Pokémon goes through
                    // addPokemonToCheckout, so the multisell limit is checked per Pokémon, and
                    // those past the limit each trigger the exceeds message.
                    getPokemonPc(player).getBoxes().get(pageNumber).forEach(pokemon -> {
                        if (pokemon != null) {
                            addPokemonToCheckout(pokemon, tickPlayer);
                        }
                    });

                })
                .build();
    }

    protected void addClearButton(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int clearButtonRow = 3;
        int clearButtonColumn = 8;

        guiBuilder.setSlot(clearButtonRow * 9 + clearButtonColumn,
                getClearButton(player));
    }

    private GuiElement getClearButton(class_3222 player) {
        return new GuiElementBuilder(class_1802.field_8077)
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig
                        .getTextBuilder("pokesell.clear.item.name").buildSingleLine(), player.method_5682()))
                .setCallback(clickType -> {
                    TickPlayer tickPlayer = Pokesell.getTickPlayer(player);
                    // Empties the whole checkout, including Pokémon chosen on other box pages.
                    tickPlayer.clearPokemonCheckout();
                    Pokesell.addRefreshPlayer(player);
                })
                .build();
    }

    @Override
    protected void addConfirmButton(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int confirmButtonRow = 1;
        int confirmButtonColumn = 8;
        confirmButton = getConfirmButton(player);
        // Slot 1 * 9 + 8 = 17. The built element is also kept in the inherited confirmButton
        // field.
        guiBuilder.setSlot(confirmButtonRow * 9 + confirmButtonColumn,
                confirmButton);
    }

    protected void addFilterButton(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int filterButtonColumn = 8;

        filterButton = getFilterButton(player);

        // Row 0, so the slot is just the column, 8.
        guiBuilder.setSlot(filterButtonColumn,
                filterButton);
    }
}
