/*
 * Holds one player's sell-menu session: the pending action and its tick, which menu and PC box is
 * shown, a protection filter, and the Pokemon picked for sale with their amounts. Sessions order
 * by action tick, so a priority queue yields the earliest first.
 */
package SelraBex.pokesell.Util;

import SelraBex.pokesell.Config.Lang.MainLangConfig;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import eu.pb4.sgui.api.ClickType;

import java.util.HashMap;

import net.minecraft.class_3222;

import org.jetbrains.annotations.NotNull;

public class TickPlayer implements Comparable<TickPlayer> {

    private PlayerAction action;
    private int actionTick;
    private PlayerPage page;

    private final PokemonFilter filter = new PokemonFilter();
    private int pageNumber;

    private class_3222 player;
    private HashMap<Pokemon, Double> pokemonCheckout;
    /**
     * Used for cooldown entries; page stays null, which the page checks handle like the party
     * menu.
     */
    public TickPlayer(int actionTick, class_3222 player) {
        this.actionTick = actionTick;
        this.player = player;
        this.pokemonCheckout = new HashMap<>();
    }

    public void addToPokemonCheckout(Pokemon pokemon, Double amount) {
        // A Pokemon the filter rejects is left out and the player is told its species; adding one
        // already present replaces its amount.
        if (filter.canAdd(pokemon)) {
            pokemonCheckout.put(pokemon, amount);
        } else {
            player.sendMessage(MainLangConfig.getTextBuilder("pokesell.filter.strength.prevents").setSpeciesName(pokemon.getSpecies().getName()).buildSingleLine());
        }
    }

    public void updateFilterStrength(ClickType clickType) {
        // Left click steps the filter to the next level and right click to the previous one, both
        // wrapping at the ends; other click types change nothing.
        switch (clickType) {
            case MOUSE_LEFT:
                filter.strengthenFilterStrength();
                break;
            case MOUSE_RIGHT:
                filter.weakenFilterStrength();
                break;
        }
    }
    public void removeFromPokemonCheckout(Pokemon pokemon) {
        pokemonCheckout.remove(pokemon);
    }

    public void clearPokemonCheckout() {
        pokemonCheckout.clear();
    }

    public TickPlayer(class_3222 player) {
        this.player=player;
        this.pokemonCheckout=new HashMap<>();
        this.page = PlayerPage.PartyMenu;
        pageNumber = 0;
    }

    public void incrementPageNumber(class_3222 player) {
        pageNumber++;
        // Wraps past the last PC box to 0, so with 30 boxes 29 becomes 0; the box count comes from
        // the argument, not the stored player.
        if(pageNumber >= Cobblemon.INSTANCE.getStorage().getPC(player).getBoxes().size()) {
            pageNumber = 0;
        }
    }

    public void decrementPageNumber(class_3222 player) {
        pageNumber--;
        if(pageNumber < 0) {
            // Going below 0 wraps to the last box, so 0 becomes 29 with 30 boxes.
            pageNumber = Cobblemon.INSTANCE.getStorage().getPC(player).getBoxes().size() - 1;
        }
    }

    public void changePage() {
        if (this.page == PlayerPage.PcMenu) {
            this.page = PlayerPage.PartyMenu;
        } else
            this.page = PlayerPage.PcMenu;
    }

    public void setActionTick() {
        this.actionTick = player.method_5682().method_3780();
    }

    @Override
    public int compareTo(@NotNull TickPlayer other){
        // Ascending by tick, so the oldest action sorts first.
        return this.actionTick - other.actionTick;
    }

    public void setAction(PlayerAction action) {
        this.action = action;
    }

    public PlayerAction getAction() {
        return this.action;
    }

    public int getActionTick() {
        return this.actionTick;
    }
    public PlayerPage getPage() {
        return page;
    }

    public PokemonFilter getFilter() {
        return this.filter;
    }

    public int getPageNumber() {
        return pageNumber;
    }


    public class_3222 getPlayer() {
        return this.player;
    }

    /**
     * Returns the live map, so callers' changes alter the checkout.
     */
    public HashMap<Pokemon, Double> getPokemonCheckout() {
        return pokemonCheckout;
    }

}
