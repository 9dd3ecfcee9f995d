// Stand-in for Cobblemon's PCStore: a player's thirty PC boxes.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

public class PCStore {
    private final class_3222 player;
    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore(class_3222 player) {
        this.player = player;
        for (int i = 0; i < 30; i++) {
            boxes.add(new PCBox());
        }
    }

    public List<PCBox> getBoxes() {
        return boxes;
    }

    // Puts the Pokémon in the first free slot of the first box with room; false when all are full.
    public boolean add(Pokemon pokemon) {
        for (PCBox box : boxes) {
            for (int i = 0; i < box.slots.length; i++) {
                if (box.slots[i] == null) {
                    box.slots[i] = pokemon;
                    pokemon.setOwnerPlayer(player);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean remove(Pokemon pokemon) {
        for (PCBox box : boxes) {
            for (int i = 0; i < box.slots.length; i++) {
                if (box.slots[i] == pokemon) {
                    box.slots[i] = null;
                    return true;
                }
            }
        }
        return false;
    }
}
