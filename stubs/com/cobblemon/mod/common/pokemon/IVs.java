// Stand-in for Cobblemon's IVs.
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
}
