// Stand-in for Cobblemon's SpeciesArgumentType: a species typed by its id; an unknown one is an error.
package com.cobblemon.mod.common.command.argument;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;

public class SpeciesArgumentType implements ArgumentType<Species> {
    public static final Companion Companion = new Companion();

    @Override
    public Species parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads a plain word and looks it up by lower-cased name, whereas Cobblemon's type reads a
        // namespaced identifier.
        String name = reader.readUnquotedString();
        Species species = PokemonSpecies.getByName(name.toLowerCase());
        if (species == null) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid species: " + name);
        }
        return species;
    }

    public static class Companion {
        public SpeciesArgumentType species() {
            return new SpeciesArgumentType();
        }

        public Species getPokemon(CommandContext<class_2168> context, String name) {
            return context.getArgument(name, Species.class);
        }
    }
}
