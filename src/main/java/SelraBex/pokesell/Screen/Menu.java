/*
 * Builds chest-style sell screens in which a player marks Pokémon for sale and confirms to be paid
 * for them. Subclasses supply the screen type and the slot layout through setUpScreen, while this
 * base class builds the shared buttons: Pokémon toggles, filter, confirm and filler. Each player's
 * selections live in the checkout map of their TickPlayer, keyed by Pokémon and holding the sell
 * price. Buttons change that map and then queue the player with Pokesell.addRefreshPlayer so the
 * screen is rebuilt with the new state. Confirming hands the map to processPayment, which removes
 * each Pokémon from party or PC and deposits its price through the economy service.
 */
package SelraBex.pokesell.Screen;

import SelraBex.pokesell.Commands.CommandUtils;
import SelraBex.pokesell.Config.ConfigManager;
import SelraBex.pokesell.Config.Lang.MainLangConfig;
import SelraBex.pokesell.Config.PokemonSold;
import SelraBex.pokesell.Pokesell;
import SelraBex.pokesell.Util.CooldownCounter;
import SelraBex.pokesell.Util.PokemonFilter;
import SelraBex.pokesell.Util.PriceCalculator;
import SelraBex.pokesell.Util.TickPlayer;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import eu.pb4.sgui.api.elements.GuiElement;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGuiBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.impactdev.impactor.api.economy.EconomyService;
import net.kyori.adventure.text.Component;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public abstract class Menu {

    /**
     * Holds the confirm button last built by a subclass's addConfirmButton.
     */
    protected GuiElement confirmButton;
    /**
     * Holds the filter button last built by a subclass's addFilterButton.
     */
    protected GuiElement filterButton;
    /**
     * Subclasses set this in their openSellPage before calling the base version, which parses it
     * as MiniMessage for the screen title.
     */
    protected String title = "";

    /**
     * The lore starts with the multi-line description, then adds one line per filter strength in
     * enum order. The player's current strength uses the "selected" text and every other strength
     * uses "unselected". A click passes the click type to the TickPlayer to change the strength,
     * then queues a refresh so the lore is redrawn.
     */
    protected GuiElement getFilterButton(class_3222 player) {
        TickPlayer tickPlayer = Pokesell.getTickPlayer(player);

        List<Component> lore = new ArrayList<>(MainLangConfig
                .getTextBuilder("pokesell.filter.item.description").buildMultiLine());

        lore.addAll(Arrays.stream(PokemonFilter.Strength.values())
                .map(strength -> MainLangConfig.getTextBuilder(tickPlayer.getFilter().getFilterStrength() == strength ?
                                        "pokesell.filter.selected" : "pokesell.filter.unselected")
                                .setFilter(strength))
                .map(MainLangConfig.TextBuilder::buildSingleLine).toList());
        return new GuiElementBuilder()
                .setItem(class_1802.field_8448)
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig
                                .getTextBuilder("pokesell.filter.item.name").buildSingleLine()
                        , player.method_5682()))
                .setLore(lore.stream().map(component -> Pokesell.convertMiniMessageComponent(component
                        , player.method_5682())).toList())
                .setCallback(clickType -> {
                    tickPlayer.updateFilterStrength(clickType);
                    Pokesell.addRefreshPlayer(player);
                })
                .build();
    }

    /**
     * Clicking toggles the Pokémon: if it is already a checkout key it is removed, otherwise
     * addPokemonToCheckout prices it and applies the multisell limit. Both helpers already queue a
     * refresh, so the extra refresh here only repeats that request.
     */
    protected GuiElement getPokemonButton(Pokemon pokemon, class_3222 player) {
        return new GuiElementBuilder(getPokemonItem(pokemon))
                .setName(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.pokemon.item.name")
                        .setSpeciesName(pokemon.getSpecies().getName())
                        .buildSingleLine(), player.method_5682()))
                .setLore(MainLangConfig.getTextBuilder("pokesell.pokemon.item.lore")
                        .setPokemon(pokemon).buildMultiLine().stream().map(component -> Pokesell.convertMiniMessageComponent(component, player.method_5682())).toList())
                .setCallback(clickType -> {
                    // Add and remove the pokemon from the sold menu
                    TickPlayer tickPlayer = Pokesell.getTickPlayer(player);
                    if (tickPlayer.getPokemonCheckout().containsKey(pokemon))
                        removePokemonFromCheckout(pokemon, tickPlayer);
                    else
                        addPokemonToCheckout(pokemon, tickPlayer);
                    // refresh
                    Pokesell.addRefreshPlayer(player);
                })
                .build();
    }

    /**
     * Looks up the checkout through the Pokémon's owner rather than the viewing player. A Pokémon
     * already in the checkout is drawn as a fixed plain item instead of its own model, which marks
     * it as selected.
     */
    protected class_1799 getPokemonItem(Pokemon pokemon){

        TickPlayer player = Pokesell.getTickPlayer(pokemon.getOwnerPlayer());
        HashMap<Pokemon, Double> checkout = player.getPokemonCheckout();

        class_1799 pokemonItem;
        if (checkout.containsKey(pokemon))
            pokemonItem = new class_1799(class_1802.field_8656);
        else
            pokemonItem = PokemonItem.from(pokemon);
        return pokemonItem;
    }

    /**
     * The subclass fills the slots before the title is applied and the screen is built, so every
     * button reads the checkout and page state as it stands at open time.
     */
    public void openSellPage(class_3222 player) {
        // Creates the GUI builder
        SimpleGuiBuilder guiBuilder = new SimpleGuiBuilder(getScreenHandlerType(player),
                false);

        setUpScreen(guiBuilder, player);

        // Sets the title of the screen
        guiBuilder.setTitle(Pokesell.convertMiniMessageComponent(Pokesell.getMiniMessage()
                .deserialize(title), player.method_5682()));
        // Build and open the GUI
        guiBuilder.build(player).open();
    }
    /**
     * Each subclass returns the screen handler type whose slot count fits its layout.
     */
    protected abstract class_3917<class_1707> getScreenHandlerType(class_3222 player);

    /**
     * Places every element of the screen. Subclasses call addEmptySlots first and then overwrite
     * slots with real buttons.
     */
    protected abstract void setUpScreen(SimpleGuiBuilder guiBuilder, class_3222 player);

    protected abstract void addChangeMenuButton(SimpleGuiBuilder guiBuilder, class_3222 player);

    protected abstract GuiElement getChangeMenuButton(class_3222 player);

    protected PlayerPartyStore getPokemonParty(class_3222 player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    protected PCStore getPokemonPc(class_3222 player) {
        return Cobblemon.INSTANCE.getStorage().getPC(player);
    }

    // Fill all the remaining slots with empty button
    protected void addEmptySlots(SimpleGuiBuilder guiBuilder) {
        // Each pass fills the current first empty slot, so the loop ends once the builder reports
        // -1 because no empty slot is left.
        while (guiBuilder.getFirstEmptySlot() != -1) {
            guiBuilder.setSlot(guiBuilder.getFirstEmptySlot(), getEmptyButtons());
        }
    }

    /**
     * Stands in for an empty party or box position. It has an empty name and a hidden tooltip, and
     * no callback is set on it.
     */
    protected GuiElement getPlaceholderButton() {
        return new GuiElementBuilder(class_1802.field_8871)
                .setName(class_2561.method_43473())
                .hideTooltip()
                .build();
    }

    /**
     * Pays for every Pokémon in the player's checkout map. Any exception thrown while this runs
     * sends the failure message and logs the error instead of propagating.
     */
    private void processPayment(class_3222 player) {
        TickPlayer tickPlayer = Pokesell.getTickPlayer(player);
        try {
            HashMap<Pokemon, Double> checkout = tickPlayer.getPokemonCheckout();

            // Sums only the Pokémon that were actually removed, for the summary message. Prices
            // come from whole-number ints, so intValue keeps them exactly; for example, 250 and
            // 100 give 350.
            int total = 0;
            for (Map.Entry<Pokemon, Double> entry : checkout.entrySet()) {
                Pokemon pokemon = entry.getKey();
                BigDecimal moneyAmount = BigDecimal.valueOf(entry.getValue());

                // Removing Pokemon from the player's party or PC
                PlayerPartyStore party = getPokemonParty(player);
                PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);

                // The PC is searched only when removal from the party returns false. A Pokémon
                // found in neither place is not paid for and not counted; the player gets a
                // not-found message instead.
                if (party.remove(pokemon) || pc.remove(pokemon)) {
                    // keep track of the money earned from the sales
                    total += moneyAmount.intValue();

                    // If the removal was successful, process the payment
                    EconomyService.instance()
                            .account(player.method_5667())
                            .thenApply(account -> account.deposit(moneyAmount));
                    // Increment the tracker
                    PokemonSold.incrementAmountSold(pokemon);
                } else {
                    // Inform the player if the Pokémon was not found
                    player.method_43496(Pokesell.convertMiniMessageComponent(MainLangConfig
                            .getTextBuilder("pokesell.sold.not_found")
                            .setSpeciesName(pokemon.getSpecies().getName())
                            .buildSingleLine(), player.method_5682()));
                }

            }

            class_2561 soldText = Pokesell.convertMiniMessageComponent(MainLangConfig
                            .getTextBuilder("pokesell.sold.successfully")
                            .setAmountSoldFor(total)
                            .setCurrencySymbol(Pokesell.convertMiniMessageComponent(EconomyService.instance()
                                    .currencies()
                                    .primary()          // Returns the primary currency of the server
                                    .symbol(), player.method_5682()).getString())
                            .buildSingleLine(), player.method_5682());

            // A language entry set to blank text turns the summary message off.
            if (!soldText.getString().isBlank())
                player.method_43496(soldText);

            // The cooldown starts only after the whole loop has run, whatever number of Pokémon
            // were actually sold.
            if (Pokesell.config.isCooldownActive())
                CooldownCounter.addPlayer(player);
        } catch (Exception e) {
            player.sendMessage(MainLangConfig
                    .getTextBuilder("pokesell.sold.unsuccessfully")
                    .buildSingleLine());
            Pokesell.LOGGER.error(e.toString());
        }
    }

    private GuiElement getEmptyButtons() {
        return new GuiElementBuilder(class_1802.field_8879)
                .hideTooltip()
                .build();
    }

    /**
     * The lore is a header line followed by one line per Pokémon in the checkout at build time.
     * The click callback reads the checkout again when clicked, so an empty checkout at that
     * moment makes the click do nothing.
     */
    protected GuiElement getConfirmButton(class_3222 player) {
        TickPlayer tickPlayer = Pokesell.getTickPlayer(player);
        List<class_2561> lore = new ArrayList<>();
        lore.add(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.confirm.item.lore")
                .buildSingleLine(), player.method_5682()));
        tickPlayer.getPokemonCheckout().forEach((pokemon, aDouble) ->
                lore.add(Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.confirm.item.pokemon")
                        .setPokemon(pokemon).buildSingleLine(), player.method_5682()))
        );

        return new GuiElementBuilder(class_1802.field_19057)
                .setName(Pokesell.convertMiniMessageComponent(new MainLangConfig
                        .TextBuilder("pokesell.confirm.item.name").buildSingleLine(), player.method_5682()))
                .setLore(lore)
                .setCallback((index, clickType, slotActionType) -> {
                    if (!tickPlayer.getPokemonCheckout().isEmpty()) {
                        processPayment(player);
                        player.method_7346();
                    }
                })
                .hideDefaultTooltip()
                .build();
    }

    /**
     * Prices the Pokémon once, as an int, and stores it as a double. With multisell off, the
     * checkout is cleared first, so it holds at most one Pokémon. With multisell on, the limit is
     * the largest value among the configured permission nodes the player holds.
     */
    void addPokemonToCheckout(Pokemon pokemon, TickPlayer player) {

        int pokemonPrice = PriceCalculator.getSellPrice(pokemon);

        if (!Pokesell.config.isAllowMultiSell()) {
            player.clearPokemonCheckout();
            player.addToPokemonCheckout(pokemon, (double) pokemonPrice);
        } else {
            // Grab the player node from luckperms
            User user = LuckPermsProvider.get().getPlayerAdapter(class_3222.class).getUser(player.getPlayer());

            // Stays -1 when the player holds none of the nodes, and that value means no limit.
            int highestNode = -1;

            // Check if the player has any of the multisell nodes
            for (String node : ConfigManager.getConfig().getMultiSellNodes().keySet()) {
                if (CommandUtils.hasPermission(user, node))
                    highestNode = Math.max(highestNode, ConfigManager.getConfig().getMultiSellNodes().get(node));
            }

            // Adds while the checkout is still below the limit. For example, with a limit of 3, a
            // checkout of size 2 accepts the Pokémon and a size of 3 gets the exceeds message.
            if (highestNode > player.getPokemonCheckout().size() || highestNode < 0)
                player.addToPokemonCheckout(pokemon, (double) pokemonPrice);
            else {
                player.getPlayer().sendMessage(new MainLangConfig
                        .TextBuilder("pokesell.multisell.exceeds.amount")
                        .setInt("{max_multisell}", highestNode)
                        .buildSingleLine());
            }
        }
        Pokesell.addRefreshPlayer(player.getPlayer());
    }

    void removePokemonFromCheckout(Pokemon pokemon, TickPlayer player) {
        player.removeFromPokemonCheckout(pokemon);
        Pokesell.addRefreshPlayer(player.getPlayer());
    }

    protected abstract void addPokemonToPage(SimpleGuiBuilder guiBuilder, class_3222 player);

    protected abstract void addConfirmButton(SimpleGuiBuilder guiBuilder, class_3222 player);
}
