// Stand-in for Cobblemon's PCBox: thirty slots of Pokémon, empty ones null.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;

public class PCBox implements Iterable<Pokemon> {
    final Pokemon[] slots = new Pokemon[30];

    public Pokemon get(int slot) {
        return slots[slot];
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return Arrays.asList(slots).iterator();
    }
}
