/*
 * Builds and opens a two-row chest menu where a player picks Pokemon from their six party slots
 * and sells them for money. The `pokemonCheckout` map of selected Pokemon and prices is the state
 * shared between the party buttons, the confirm button's lore and the payment step. `openSellPage`
 * builds a fresh template each time: filler first, then one button per party slot, then the
 * confirm button. Clicking a party button toggles that Pokemon in the checkout, rewrites the
 * confirm lore and queues the player for a refresh through `Pokesell`. Clicking confirm removes
 * each selected Pokemon from the party and deposits its stored price.
 */
package SelraBex.pokesell.Screen;

import SelraBex.pokesell.Config.MainLangConfig;
import SelraBex.pokesell.Pokesell;
import SelraBex.pokesell.Util.CooldownCounter;
import SelraBex.pokesell.Util.PriceCalculator;

import ca.landonjw.gooeylibs2.api.UIManager;
import ca.landonjw.gooeylibs2.api.button.GooeyButton;
import ca.landonjw.gooeylibs2.api.page.GooeyPage;
import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.impactdev.impactor.api.economy.EconomyService;
import net.kyori.adventure.text.Component;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class PokesellMenu {
    /**
     * Keys are the selected Pokemon. Each value is the price captured when the Pokemon was added,
     * and that stored value is what gets paid.
     */
    private HashMap<Pokemon, Double> pokemonCheckout = new HashMap<Pokemon, Double>();
    /**
     * Only assigned while a template is being built, so `updateConfirmButtonLore` works only after
     * `openSellPage` has run.
     */
    private GooeyButton confirmButton;


    public void openSellPage(class_3222 player) {
        ChestTemplate menu = getChestTemplate(player);
        GooeyPage sellPage = getSellPage(menu);
        UIManager.openUIForcefully(player, sellPage);
    }
    public void openSellPage(class_3222 player, HashMap<Pokemon, Double> pokemonCheckout) {
        // Stores the caller's map itself, so later toggles change that same map and the rebuilt
        // buttons and confirm lore start from its contents.
        this.pokemonCheckout = pokemonCheckout;
        openSellPage(player);
    }

    private GooeyPage getSellPage(ChestTemplate template) {
        return GooeyPage.builder().template(template).title("Pokesell").build();
    }
    private ChestTemplate getChestTemplate(class_3222 player) {
        ChestTemplate.Builder builder = new ChestTemplate.Builder(2);

        PlayerPartyStore party = getPokemonParty(player);

        // The filler must come first, because the later `set` calls overwrite individual slots of
        // it.
        addEmptySlots(builder);
        addPokemonToPage(builder, party);
        // Built last, and its lore is read from the checkout as it stands at build time.
        addConfirmButton(builder, player);

        return builder.build();
    }

    private void addEmptySlots(ChestTemplate.Builder builder) {
        builder.fill(getEmptyButtons());
    }
    private GooeyButton getEmptyButtons() {
        return GooeyButton.builder()
                .display(new class_1799(class_2246.field_10118))
                .build();
    }

    private PlayerPartyStore getPokemonParty(class_3222 player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    private void addConfirmButton(ChestTemplate.Builder builder, class_3222 player) {
        int confirmButtonRow = 0;
        // Column 8 is the rightmost slot of the nine-wide top row.
        int confirmButtonColumn = 8;
        confirmButton = getConfirmButton(player);
        builder.set(confirmButtonRow, confirmButtonColumn, confirmButton);
    }

    /**
     * Lays the party out as a three-by-two block in columns 3 to 5 and keeps each button in its
     * party slot order.
     */
    private void addPokemonToPage(ChestTemplate.Builder builder, PlayerPartyStore party) {
        int startColumn = 3;
        int columnCounter = startColumn;
        int row = 0;
        int slotCounter = 0;
        while(slotCounter < 6) {
            Pokemon pokemon = party.get(slotCounter);

            GooeyButton button;
            if (pokemon == null) { //Add placeholder button if no pokemon found in slot
                button = getPlaceholderButton();
            }
            else {
                button = getPokemonButton(pokemon);
            }

            builder.set(row, columnCounter, button);

            slotCounter++;
            // After slot 2 the counter reaches 6, so it wraps to column 3 on row 1. Slots 3 to 5
            // then fill row 1, columns 3 to 5.
            if(++columnCounter > 5) {
                columnCounter = startColumn;
                row++;
            }
        }
    }

    private GooeyButton getConfirmButton(class_3222 player) {
        class_1799 confirmButtonItem = getConfirmButtonItem();
        return GooeyButton.builder()
                .display(confirmButtonItem)
                .onClick((buttonAction) -> {
                    // With nothing selected, a click does nothing and the menu stays open.
                    if(!pokemonCheckout.isEmpty()) {
                        processPayment(player);
                    }
                })
                .build();
    }
    private GooeyButton getPlaceholderButton() {
        return GooeyButton.builder()
                .display(new class_1799(class_2246.field_10077))
                .build();
    }

    private GooeyButton getPokemonButton(Pokemon pokemon) {
        class_1799 pokemonItem = getPokemonItemStack(pokemon);
        return GooeyButton.builder()
                .display(pokemonItem)
                .onClick((buttonAction) -> {
                    // The lambda captures this exact Pokemon, so the check matches the instance
                    // the button was built for.
                    if(pokemonCheckout.containsKey(pokemon)) {
                        removePokemonFromCheckout(pokemon);
                    }
                    else {
                        addPokemonToCheckout(pokemon);
                    }
                    // Clicking the same Pokemon twice toggles it in and out of the checkout, and
                    // the player's menu is then queued for a refresh.
                    Pokesell.addRefreshPlayer(buttonAction.getPlayer());
                })
                .build();
    }

    private class_1799 getPokemonItemStack(Pokemon pokemon) {
        List<class_2561> loreLines = new ArrayList<class_2561>();
        class_1799 pokemonItem;

        // Selected Pokemon show a substitute item whose lore names them by nickname, or by species
        // name when there is no nickname. Unselected ones show their own Pokemon item.
        if (pokemonCheckout.containsKey(pokemon)) {
            pokemonItem = new class_1799(class_1802.field_8656);
            loreLines.add(class_2561.method_30163(String.format("Pokemon: %s", pokemon.getNickname() != null ? pokemon.getNickname().toString() : pokemon.getSpecies().getName())));
        }
        else {
            pokemonItem = PokemonItem.from(pokemon);
        }
        // This price is recomputed for display and can differ from the value already stored in the
        // checkout.
        loreLines.add(class_2561.method_30163("Price: " + PriceCalculator.getSellPrice(pokemon)));
        class_9290 loreComponent = new class_9290(loreLines);
        pokemonItem.method_57379(class_9334.field_49632, loreComponent);

        return pokemonItem;
    }

    private void processPayment(class_3222 player) {
        // Closes the menu first, so the messages below arrive with no menu open.
        UIManager.closeUI(player);
        try {
            for (Map.Entry<Pokemon, Double> entry : pokemonCheckout.entrySet()) {
                Pokemon pokemon = entry.getKey();
                BigDecimal moneyAmount = BigDecimal.valueOf(entry.getValue());
                PlayerPartyStore party = getPokemonParty(player);
                // If the Pokemon is no longer in the party, it is skipped and nothing is deposited
                // for it.
                if (!party.remove(pokemon)) {
                    continue;
                }
                // `join` blocks the calling thread until the account lookup finishes.
                EconomyService.instance().account(player.method_5667()).join().deposit(moneyAmount);
                // `intValue` truncates the amount for the message, so 12.9 would show as 12.
                Component soldSuccessfullyComponent = MainLangConfig.getLangString("cobblemon.pokesell.sold.successfully", pokemon, moneyAmount.intValue());
                player.sendMessage(soldSuccessfullyComponent);
                // Runs once for each Pokemon sold, so a multi-sale adds the player several times.
                if(Pokesell.config.isCooldownActive()) {
                    CooldownCounter.addPlayer(player);
                }
            }
        } catch (Exception e) {
            Component errorSellingPokemon = MainLangConfig.getLangString("cobblemon.pokesell.sold.unsuccessfully", null, null);
            player.sendMessage(errorSellingPokemon);
        }
    }

    private class_1799 getConfirmButtonItem() {
        class_1799 confirmButtonItem = new class_1799(class_2246.field_10170);

        ArrayList<class_2561> loreArray = new ArrayList<>();
        loreArray.add(class_2561.method_30163(MainLangConfig.getUnformattedLangString("cobblemon.pokesell.confirm.sell", null, null)));



        // One lore line per selected Pokemon, each priced afresh instead of from the stored value.
        for (Pokemon pokemon : pokemonCheckout.keySet()) {
            int money = PriceCalculator.getSellPrice(pokemon);
            String sellForAmount = MainLangConfig.getUnformattedLangString("cobblemon.pokesell.pokemon.sell.information",pokemon, money);
            loreArray.add(class_2561.method_30163(sellForAmount));
        }

        // `toList` yields an unmodifiable copy of the lore lines.
        List<class_2561> loreLines = loreArray.stream().toList();
        class_9290 loreComponent = new class_9290(loreLines);
        confirmButtonItem.method_57379(class_9334.field_49632, loreComponent);

        return confirmButtonItem;
    }
    private void updateConfirmButtonLore() {
        confirmButton.setDisplay(getConfirmButtonItem());
    }

    private void addPokemonToCheckout(Pokemon pokemon) {
        int pokemonPrice = PriceCalculator.getSellPrice(pokemon);
        // With multi-sell off, the checkout is cleared first, so it holds at most one entry and a
        // new pick replaces the old one.
        if(Pokesell.config.isAllowMultiSell()) {
            pokemonCheckout.put(pokemon, (double) pokemonPrice);
        }
        else {
            pokemonCheckout.clear();
            pokemonCheckout.put(pokemon, (double) pokemonPrice);
        }
        // The confirm lore is rewritten in place. Party button items only change when the menu is
        // rebuilt after the queued refresh.
        updateConfirmButtonLore();
    }

    private void removePokemonFromCheckout(Pokemon pokemon) {
        pokemonCheckout.remove(pokemon);
        updateConfirmButtonLore();
    }

}
