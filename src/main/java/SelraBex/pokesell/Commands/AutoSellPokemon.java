/*
 * Builds the Brigadier nodes for the autosell subcommand, each as a separate unlinked node that
 * CommandRegistration joins into a tree. The add path ends in four arguments whose last node
 * carries the executor, which reads all four by name, creates a SalesRule and stores it in
 * AutoSellManager. The remove path takes a species as free text, suggests the species the player
 * already has rules for, and reports one of three outcomes. Each reply is built from the language
 * config and is not sent if it renders blank.
 */
package SelraBex.pokesell.Commands;

import SelraBex.pokesell.AutoSeller.AutoSellManager;
import SelraBex.pokesell.AutoSeller.SalesRule;
import SelraBex.pokesell.Config.Lang.MainLangConfig;
import SelraBex.pokesell.Pokesell;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.command.argument.SpeciesArgumentType;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class AutoSellPokemon extends CommandUtils{

    public static LiteralCommandNode<class_2168> autoSellCommand() {
        return class_2170
                .method_9247("autosell")
                .requires(source -> {

                    //Requires a player
                    if(!source.method_43737()) {
                        return false;
                    }

                    LuckPerms api = LuckPermsProvider.get();
                    User user = api.getPlayerAdapter(class_3222.class).getUser(source.method_44023());

                    return hasPermission(user, "pokesell.autosell");
                    })
                .build();
    }

    public static LiteralCommandNode<class_2168> removeRuleCommand() {
        return class_2170
                .method_9247("remove")
                .build();
    }

    public static ArgumentCommandNode<class_2168, String> removeSpeciesArgument() {
        return class_2170
                .method_9244("species", StringArgumentType.string())
                .suggests((context, builder) -> {
                    // Suggests the names of species the player currently has rules for; with no
                    // rules nothing is suggested.
                    AutoSellManager.getInstance().getSpecies(context.getSource().method_44023().method_5667()).ifPresent(stream -> stream.forEach(species ->
                        builder.suggest(species.getName())));

                    return builder.buildFuture();
                })
                .executes(AutoSellPokemon::executeRemoveSpeciesRule)
                .build();

    }

    public static int executeRemoveSpeciesRule(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        String speciesString = StringArgumentType.getString(context, "species");
        // The lookup uses the lowercased name, but every message echoes the text as it was typed.
        Species species = PokemonSpecies.getByName(speciesString.toLowerCase());
        // Every branch below assigns this, so it is set by the time of the blank check.
        class_2561 commandResultText = null;

        if(species != null) {
            if(AutoSellManager.getInstance().removeRule(player.method_5667(), species)) {
                //If removal is successful message
                commandResultText = Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.autosell.remove.valid")
                        .setSpeciesName(speciesString)
                        .buildSingleLine(), player.method_5682());
            }
            else {
                //If species is not in rules for player message
                commandResultText = Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.autosell.remove.not_included")
                        .setSpeciesName(speciesString)
                        .buildSingleLine(), player.method_5682());
            }
        } else {
            //Invalid species name message
            commandResultText = Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.autosell.remove.invalid")
                    .setSpeciesName(speciesString)
                    .buildSingleLine(), player.method_5682());
        }

        if(!commandResultText.getString().isBlank()) {
            player.method_43496(commandResultText);
        }
        // Returns 0 for every outcome, including an unknown species.
        return 0;
    }

    public static LiteralCommandNode<class_2168> addRuleCommand() {
        return class_2170
                .method_9247("add")
                .build();
    }

    public static ArgumentCommandNode<class_2168, Species> addSpeciesArgument() {
        return class_2170
                .method_9244("species", SpeciesArgumentType.Companion.species())
                .build();
    }

    public static ArgumentCommandNode<class_2168, Integer> amountMinimumArgument() {
        // No bounds are set, so any int, negatives included, is accepted; SalesRule then needs a
        // price strictly above it, so a minimum of 0 sells only at prices of 1 or more.
        return class_2170
                .method_9244("minimum_price", IntegerArgumentType.integer())
                .build();
    }

    public static ArgumentCommandNode<class_2168, Boolean> sellShiniesArgument() {
        return class_2170
                .method_9244("sell_shinies", BoolArgumentType.bool())
                .build();
    }

    public static ArgumentCommandNode<class_2168, Integer> maxIvArgument() {
        // Accepts 0 to 6; SalesRule requires strictly fewer perfect IVs, so 3 sells Pokémon with 0
        // to 2 of them and 6 sells any count below 6.
        return class_2170
                .method_9244("max_perfect_ivs", IntegerArgumentType.integer(0, 6))
                .executes(AutoSellPokemon::executeAddRule)
                .build();
    }

    /**
     * Runs only when all four add arguments are present, since only the last node has an executor;
     * each value is read by its node name, so renaming a node means changing the matching getter
     * here.
     */
    private static int executeAddRule(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        Species species = SpeciesArgumentType.Companion.getPokemon(context, "species");
        int minimumPrice = IntegerArgumentType.getInteger(context, "minimum_price");
        boolean sellShinies = BoolArgumentType.getBool(context, "sell_shinies");
        int maxPerfectIvs = IntegerArgumentType.getInteger(context, "max_perfect_ivs");

        // Adding the same species again replaces the earlier rule.
        AutoSellManager.getInstance().addRule(player.method_5667(), species, new SalesRule(minimumPrice, maxPerfectIvs, sellShinies));

        class_2561 addedMessage = Pokesell.convertMiniMessageComponent(MainLangConfig.getTextBuilder("pokesell.autosell.add")
                .setSpeciesName(species.getName())
                .buildSingleLine(), player.method_5682());

        if(!addedMessage.getString().isBlank()) {
            player.method_43496(addedMessage);
        }

        return 0;
    }
}
