// Stand-in for Cobblemon's species registry: a small table by lowercase id, base stats HP, Atk, Def, SpA, SpD, Spe.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PokemonSpecies {
    private static final Map<String, Species> SPECIES = new LinkedHashMap<>();

    static {
        // Only these nine species exist here, while Cobblemon's registry holds every species its
        // data loads.
        add("Caterpie", 45, 30, 35, 20, 20, 45);
        add("Pidgey", 40, 45, 40, 35, 35, 56);
        add("Rattata", 30, 56, 35, 25, 35, 72);
        add("Magikarp", 20, 10, 55, 15, 20, 80);
        add("Pikachu", 35, 55, 40, 50, 50, 90);
        add("Dragonite", 91, 134, 95, 100, 100, 80);
        add("Mewtwo", 106, 110, 90, 154, 90, 130, "legendary");
        add("Mew", 100, 100, 100, 100, 100, 100, "mythical");
        add("Nihilego", 109, 53, 47, 127, 131, 103, "ultra_beast");
    }

    private static void add(String name, int hp, int attack, int defence, int specialAttack, int specialDefence, int speed, String... labels) {
        Map<Stats, Integer> baseStats = new EnumMap<>(Stats.class);
        int[] values = {hp, attack, defence, specialAttack, specialDefence, speed};
        for (Stats stat : Stats.values()) {
            baseStats.put(stat, values[stat.ordinal()]);
        }
        SPECIES.put(name.toLowerCase(), new Species(name, baseStats, Set.of(labels)));
    }

    public static Species getByName(String name) {
        return SPECIES.get(name);
    }
}
