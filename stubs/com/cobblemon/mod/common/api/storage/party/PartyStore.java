// Stand-in for Cobblemon's PartyStore: six slots of Pokémon.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

public class PartyStore {
    protected final class_3222 player;
    private final Pokemon[] slots = new Pokemon[6];

    public PartyStore(class_3222 player) {
        this.player = player;
    }

    public Pokemon get(int slot) {
        return slots[slot];
    }

    // Puts the Pokémon in the first free slot; false when the party is full.
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                pokemon.setOwnerPlayer(player);
                return true;
            }
        }
        return false;
    }

    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) {
                slots[i] = null;
                return true;
            }
        }
        return false;
    }
}
