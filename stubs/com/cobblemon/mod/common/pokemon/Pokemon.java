// Stand-in for Cobblemon's Pokemon: one Pokémon, its stats and its owner.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5455;

public class Pokemon {
    private final Species species;
    private final int level;
    private final boolean shiny;
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private final Set<String> aspects = new HashSet<>();
    private class_5250 nickname;
    private class_3222 ownerPlayer;

    public Pokemon(Species species, int level, boolean shiny) {
        this.species = species;
        this.level = level;
        this.shiny = shiny;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public IVs getIvs() {
        return ivs;
    }

    public EVs getEvs() {
        return evs;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public class_5250 getNickname() {
        return nickname;
    }

    public class_3222 getOwnerPlayer() {
        return ownerPlayer;
    }

    public void setOwnerPlayer(class_3222 ownerPlayer) {
        this.ownerPlayer = ownerPlayer;
    }

    public boolean isLegendary() {
        return species.labels().contains("legendary");
    }

    public boolean isMythical() {
        return species.labels().contains("mythical");
    }

    public boolean isUltraBeast() {
        return species.labels().contains("ultra_beast");
    }

    /**
     * Both arguments are ignored and the copy is built field by field, sharing the nickname
     * object, whereas Cobblemon's clone goes through serialization.
     */
    public Pokemon clone(boolean useJson, class_5455 registries) {
        Pokemon copy = new Pokemon(species, level, shiny);
        Stats.Companion.getPERMANENT().forEach(stat -> {
            copy.ivs.set(stat, ivs.get(stat));
            copy.evs.set(stat, evs.get(stat));
        });
        copy.aspects.addAll(aspects);
        copy.nickname = nickname;
        copy.ownerPlayer = ownerPlayer;
        return copy;
    }
}
