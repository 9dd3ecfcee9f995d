// Stand-in for Cobblemon's Species: display name, base stats and labels such as legendary.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.Map;
import java.util.Set;

public record Species(String getName, Map<Stats, Integer> getBaseStats, Set<String> labels) {
}
