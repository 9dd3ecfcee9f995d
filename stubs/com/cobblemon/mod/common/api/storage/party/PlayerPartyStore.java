// Stand-in for Cobblemon's PlayerPartyStore: a player's party, which sends a Pokémon to the PC when full.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

public class PlayerPartyStore extends PartyStore {
    public PlayerPartyStore(class_3222 player) {
        super(player);
    }

    @Override
    public boolean add(Pokemon pokemon) {
        return super.add(pokemon) || Cobblemon.INSTANCE.getStorage().getPC(player).add(pokemon);
    }
}
