// Stand-in for Cobblemon's Stats: the six permanent stats and their identifiers.
package com.cobblemon.mod.common.api.pokemon.stats;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.class_2960;

public enum Stats {
    HP("hp"), ATTACK("attack"), DEFENCE("defence"), SPECIAL_ATTACK("special_attack"), SPECIAL_DEFENCE("special_defence"), SPEED("speed");

    public static final Companion Companion = new Companion();

    private final class_2960 identifier;

    Stats(String path) {
        this.identifier = new class_2960("cobblemon", path);
    }

    public class_2960 getIdentifier() {
        return identifier;
    }

    public static class Companion {
        public Set<Stats> getPERMANENT() {
            // Returns every constant here, as this stub lacks Cobblemon's battle-only accuracy and
            // evasion stats.
            return EnumSet.allOf(Stats.class);
        }
    }
}
