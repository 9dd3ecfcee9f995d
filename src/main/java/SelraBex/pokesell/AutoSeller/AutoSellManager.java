/*
 * Keeps per-player automatic sale rules keyed by species and sells newly caught Pokémon that match
 * them. The private constructor subscribes a capture listener, so the first getInstance call, made
 * at mod start, is what turns auto-selling on. On each capture the listener looks up the catcher's
 * rules and computes price, perfect-IV count and shininess. It asks the matching SalesRule to
 * validate them. A pass removes the Pokémon from PC or party, deposits the price and sends a sold
 * message, while a fail sends a validation-failed message. addRule and removeRule keep every
 * stored player map non-empty.
 */
package SelraBex.pokesell.AutoSeller;

import SelraBex.pokesell.Config.Lang.MainLangConfig;
import SelraBex.pokesell.Pokesell;
import SelraBex.pokesell.Util.PriceCalculator;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import net.impactdev.impactor.api.economy.EconomyService;
import net.kyori.adventure.text.Component;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class AutoSellManager {

    /**
     * Player UUID to species to rule, held only in memory in this private map; a player key exists
     * only while it maps at least one species, since addRule fills a new map at once and
     * removeRule drops emptied ones.
     */
    private final HashMap<UUID, HashMap<Species, SalesRule>> automaticSalesRules = new HashMap<>();
    private static AutoSellManager INSTANCE;

    private AutoSellManager() {
        registerCatchEvent();
    }

    /**
     * Empty when the player has no rules, otherwise a stream over the species they have rules for,
     * which the remove command uses for its suggestions.
     */
    public Optional<Stream<Species>> getSpecies(UUID player) {
        return Optional.ofNullable(
                automaticSalesRules.get(player))
                .map(speciesSalesRuleHashMap -> speciesSalesRuleHashMap.keySet().stream()
        );
    }

    private void registerCatchEvent() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe(pokemonCapturedEvent -> {
            class_3222 player = pokemonCapturedEvent.getPlayer();
            Pokemon pokemon = pokemonCapturedEvent.getPokemon();

            AutoSellManager manager = AutoSellManager.getInstance();

            // Rules are looked up by the catcher's UUID, so a player with no rules at all passes
            // through untouched.
            manager.getRules(player.method_5667()).ifPresent(ruleMap -> {
                //Does player have the species in their ruleMap?
                if (!ruleMap.containsKey(pokemon.getSpecies())) {
                    return;
                }

                SalesRule rule = ruleMap.get(pokemon.getSpecies());
                // The price is computed once and used for the rule check, the deposit and the
                // message, so all three agree.
                int amount = PriceCalculator.getSellPrice(pokemon);
                // Counts permanent stats whose IV is exactly 31; a Pokémon with 31 in three stats
                // and lower values elsewhere gives 3.
                int perfectIvs = Math.toIntExact(Stats.Companion.getPERMANENT()
                    .stream()
                    .filter(stat -> pokemon.getIvs().get(stat) == 31)
                    .count()
                );
                boolean shiny = pokemon.getShiny();

                //Does the pokemon pass the validation requirements?
                if (rule.validate(amount, perfectIvs, shiny)) {
                    PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
                    // The short-circuit below tries the PC first and the party only if that
                    // removal returns false; no money or message follows unless one of them
                    // reports a removal.
                    PartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);

                    //Remove pokemon from storage
                    if (pc.remove(pokemon) || party.remove(pokemon)) {
                        //Deposit money into player

                        EconomyService.instance().account(player.method_5667())
                                .thenApply(account -> account.deposit(BigDecimal.valueOf(amount)));

                        // The currency symbol comes from the primary currency and is converted
                        // through MiniMessage to plain text before insertion.
                        Component soldMessage = MainLangConfig.getTextBuilder("pokesell.autosell.sold")
                                .setAmountSoldFor(amount)
                                .setCurrencySymbol(Pokesell.convertMiniMessageComponent(EconomyService.instance().currencies().primary().symbol(), player.method_5682()).getString())
                                .setPokemon(pokemon)
                                .buildSingleLine();

                        class_2561 autosellText = Pokesell.convertMiniMessageComponent(soldMessage, player.method_5682());
                        // A language entry that renders to blank text sends nothing.
                        if(!autosellText.getString().isBlank()) {
                            player.method_43496(autosellText);
                        }
                    }
                }
                else {
                    //Does not pass the validation requirements message
                    class_2561 validationFailedMessage = Pokesell.convertMiniMessageComponent(MainLangConfig
                            .getTextBuilder("pokesell.autosell.validation.failed")
                            .setPokemon(pokemon)
                            .buildSingleLine(), player.method_5682());

                    // Sent whenever the species has a rule but the Pokémon fails it; the Pokémon
                    // is left in storage.
                    player.method_43496(validationFailedMessage);
                }
            });
        });
    }

    /**
     * Creates the instance on the first call, which also subscribes the capture listener once.
     */
    public static AutoSellManager getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new AutoSellManager();
        }

        return INSTANCE;
    }

    public Optional<HashMap<Species, SalesRule>> getRules(UUID player) {
        return Optional.ofNullable(automaticSalesRules.get(player));
    }

    public boolean hasRule(UUID player) {
        return automaticSalesRules.containsKey(player);
    }

    /**
     * A second rule for the same species replaces the earlier one, since the inner map holds one
     * rule per species.
     */
    public void addRule(UUID player, Species species, SalesRule rule) {
        if(!hasRule(player)) {
            automaticSalesRules.put(player, new HashMap<>());
        }

        automaticSalesRules.get(player).put(species, rule);
    }

    //Returns true if rule was removed
    public boolean removeRule(UUID player, Species species) {
        //If a player has rules
        if(automaticSalesRules.containsKey(player)) {

            HashMap<Species, SalesRule> rules = automaticSalesRules.get(player);

            //If remove returns null then rule did not exists
            SalesRule rule = rules.remove(species);

            //If rules is empty then remove player from map (Less memory)
            if(rules.isEmpty()) automaticSalesRules.remove(player);

            //Return true if rule was removed
            return !(rule == null);
        }
        return false;
    }

}
