/*
 * Registers a command callback that builds the /pokesell tree each time it fires. It creates the
 * root and reload nodes, then the autosell branch. That branch holds an add chain of species,
 * minimum_price, sell_shinies and max_perfect_ivs, and a remove node taking a species. Nodes come
 * from PokesellCommand, ReloadCommand and AutoSellPokemon and are linked only here by addChild, so
 * the argument order is set by this wiring alone.
 */
package SelraBex.pokesell.Commands;

import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;

public class CommandRegistration {

    public static void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LiteralCommandNode<class_2168> pokesellCommand = PokesellCommand.registerPokesellCommand();
            LiteralCommandNode<class_2168> reloadCommand = ReloadCommand.registerReloadCommand();

            // /pokesell
            dispatcher.getRoot().addChild(pokesellCommand);

            // /pokesell reload
            pokesellCommand.addChild(reloadCommand);

            LiteralCommandNode<class_2168> autoSellCommand = AutoSellPokemon.autoSellCommand();

            // The player and permission checks on autosell apply to both add and remove beneath
            // it.
            pokesellCommand.addChild(autoSellCommand);

            LiteralCommandNode<class_2168> addCommand = AutoSellPokemon.addRuleCommand();
            ArgumentCommandNode<class_2168, Species> addSpeciesArgument = AutoSellPokemon.addSpeciesArgument();
            ArgumentCommandNode<class_2168, Integer> minimumPriceArgument = AutoSellPokemon.amountMinimumArgument();
            ArgumentCommandNode<class_2168, Boolean> sellShiniesArgument = AutoSellPokemon.sellShiniesArgument();
            ArgumentCommandNode<class_2168, Integer> maxPerfectIvsArgument = AutoSellPokemon.maxIvArgument();

            // The chain order fixes the typed order add species minimum_price sell_shinies
            // max_perfect_ivs; only the last node executes, so a command that stops early is
            // incomplete.
            autoSellCommand.addChild(addCommand);
            addCommand.addChild(addSpeciesArgument);
            addSpeciesArgument.addChild(minimumPriceArgument);
            minimumPriceArgument.addChild(sellShiniesArgument);
            sellShiniesArgument.addChild(maxPerfectIvsArgument);

            LiteralCommandNode<class_2168> removeCommand = AutoSellPokemon.removeRuleCommand();
            ArgumentCommandNode<class_2168, String> removeSpeciesArgument = AutoSellPokemon.removeSpeciesArgument();

            autoSellCommand.addChild(removeCommand);
            removeCommand.addChild(removeSpeciesArgument);
        });
    }
}
