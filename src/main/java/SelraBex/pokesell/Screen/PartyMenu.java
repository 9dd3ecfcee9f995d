/*
 * Lays out the party sell screen: the six party positions in a 3-by-2 block, with the filter and
 * confirm buttons and a switch to the PC screen. The screen is filled with filler first, and each
 * button then overwrites its slot, numbered row * 9 + column.
 */
package SelraBex.pokesell.Screen;

import SelraBex.pokesell.Config.Lang.MainLangConfig;
import SelraBex.pokesell.Pokesell;
import SelraBex.pokesell.Util.PlayerPage;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import eu.pb4.sgui.api.elements.GuiElement;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGuiBuilder;

import java.util.List;

import net.minecraft.class_1707;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class PartyMenu extends Menu {

    @Override
    public void openSellPage(class_3222 player) {
        // The title must be set before super.openSellPage, which reads it.
        title = Pokesell.convertMiniMessageComponent(MainLangConfig
                .getTitle(PlayerPage.PartyMenu).getText(Pokesell.getMiniMessage()), player.method_5682()).getString();
        super.openSellPage(player);
    }

    @Override
    protected void setUpScreen(SimpleGuiBuilder guiBuilder, class_3222 player) {
        addEmptySlots(guiBuilder);
        addPokemonToPage(guiBuilder, player);
        addConfirmButton(guiBuilder, player);
        addFilterButton(guiBuilder, player);
        addChangeMenuButton(guiBuilder, player);
    }

    @Override
    protected class_3917<class_1707> getScreenHandlerType(class_3222 player) {
        return class_3917.field_18665;
    }

    @Override
    protected void addConfirmButton(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int confirmButtonColumn = 8;
        confirmButton = getConfirmButton(player);
        guiBuilder.setSlot(confirmButtonColumn,
                confirmButton);
    }

    protected void addFilterButton(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int filterButtonColumn = 7;

        filterButton = getFilterButton(player);

        guiBuilder.setSlot(filterButtonColumn,
                filterButton);
    }

    @Override
    protected void addPokemonToPage(SimpleGuiBuilder guiBuilder, class_3222 player) {
        PartyStore party = getPokemonParty(player);

        int startColumn = 3;

        int columnCounter = startColumn;
        int row = 0;

        // Fills columns 3 to 5, wrapping to the next row after column 5. Party positions 0 to 2 go
        // to slots 3, 4 and 5, and positions 3 to 5 go to slots 12, 13 and 14.
        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = party.get(i);
            GuiElement button;
            if (pokemon == null) {
                button = getPlaceholderButton();
            } else {
                button = getPokemonButton(pokemon, player);
            }
            guiBuilder.setSlot(row * 9 + columnCounter, button);
            // Increment the column and check our column number
            columnCounter++;
            if (columnCounter > 5) {
                columnCounter = startColumn;
                row++;  // Move to the next row
            }
        }
    }

    @Override
    protected void addChangeMenuButton(SimpleGuiBuilder guiBuilder, class_3222 player) {
        int changeMenuRow = 1;
        int changeMenuColumn = 8;
        // Slot 1 * 9 + 8 = 17, below the confirm button in slot 8.
        guiBuilder.setSlot(changeMenuRow * 9 + changeMenuColumn
                , getChangeMenuButton(player));
    }

    @Override
    protected GuiElement getChangeMenuButton(class_3222 player) {
        return new GuiElementBuilder(CobblemonItems.PC)
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.party.change_menu.item.name")
                        .buildSingleLine(), player.method_5682()))
                .setLore(List.of(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.party.change_menu.item.lore")
                        .buildSingleLine(), player.method_5682())))
                .setCallback(clickType -> {
                    // Queues the player for a screen change, handled outside this click callback.
                    Pokesell.addChangePagePlayer(player);
                })
                .build();
    }
}
