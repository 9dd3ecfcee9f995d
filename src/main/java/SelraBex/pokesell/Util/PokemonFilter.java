/*
 * Keeps a per-session protection level that decides which Pokemon may be sold. The level is one of
 * an ordered set of rules that can be stepped up or down with wrap-around. canAdd applies the
 * current rule together with every rule declared after it, so the first level checks everything
 * and the last allows everything.
 */
package SelraBex.pokesell.Util;

import SelraBex.pokesell.Config.ConfigManager;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;

import net.minecraft.class_5455;

public class PokemonFilter {

    /**
     * Starts at the first level, where every rule is checked.
     */
    private Strength filterStrength = Strength.ShiniesBps;

    public Strength getFilterStrength() {
        return filterStrength;
    }

    public void strengthenFilterStrength() {
        filterStrength = filterStrength.next();
    }

    public void weakenFilterStrength() {
        filterStrength = filterStrength.previous();
    }

    /**
     * Declaration order matters: canAdd walks ordinals upward from the chosen level, and next and
     * previous step by ordinal.
     */
    public enum Strength {
        // Protect shinies and BPS
        ShiniesBps {
            @Override
            public Strength previous() {
                // Wraps backwards from the first level to the last.
                return Arrays.asList(Strength.values()).getLast();
            }

            @Override
            public boolean canSell(Pokemon pokemon) {
                return !isHighBp(pokemon) && !pokemon.getShiny();
            }

            // Counts stats whose IV is exactly 31, and four or more marks the Pokemon as
            // protected; perfect HP, Speed, Attack and Special Attack give 4. A null stat value
            // makes the sum throw, and the forced total of 100 then treats the Pokemon as
            // protected.
            private boolean isHighBp(Pokemon pokemon) {
                int total = 0;
                try {
                    total += pokemon.getIvs().get(Stats.HP) == 31 ? 1 : 0;
                    total += pokemon.getIvs().get(Stats.SPEED) == 31 ? 1 : 0;
                    total += pokemon.getIvs().get(Stats.DEFENCE) == 31 ? 1 : 0;
                    total += pokemon.getIvs().get(Stats.SPECIAL_DEFENCE) == 31 ? 1 : 0;
                    total += pokemon.getIvs().get(Stats.ATTACK) == 31 ? 1 : 0;
                    total += pokemon.getIvs().get(Stats.SPECIAL_ATTACK) == 31 ? 1 : 0;
                } catch (NullPointerException e) {
                    total = 100;
                }
                return total >= 4;
            }
        },
        // Protect Pokemon with a high base stat total
        HighBST {
            @Override
            public boolean canSell(Pokemon pokemon) {
                // Sums the six base stats of a clone's species; a total of 500 or more blocks the
                // sale, whatever the level.
                return getBst(pokemon) < 500;
            }

            private int getBst(Pokemon pokemonOriginal) {
                Pokemon pokemon = pokemonOriginal.clone(true, class_5455.field_40585);

                return pokemon.getSpecies().getBaseStats().get(Stats.HP)
                        + pokemon.getSpecies().getBaseStats().get(Stats.SPEED)
                        + pokemon.getSpecies().getBaseStats().get(Stats.DEFENCE)
                        + pokemon.getSpecies().getBaseStats().get(Stats.SPECIAL_DEFENCE)
                        + pokemon.getSpecies().getBaseStats().get(Stats.ATTACK)
                        + pokemon.getSpecies().getBaseStats().get(Stats.SPECIAL_ATTACK);
            }
        },
        // Protect Ultra beasts
        UltraBeast {
            @Override
            public boolean canSell(Pokemon pokemon) {
                return !pokemon.isUltraBeast();
            }
        },
        // Protect Legendary pokemon
        Legendary {
            @Override
            public boolean canSell(Pokemon pokemon) {
                return !pokemon.isLegendary();
            }
        },
        // Protect mythical pokemon
        Mythical {
            @Override
            public boolean canSell(Pokemon pokemon) {
                return !pokemon.isMythical();
            }
        },
        // Protect Skins and Aspects
        Skins {
            @Override
            public boolean canSell(Pokemon pokemon) {
                // Blocks the sale if any aspect equals a configured filtered aspect ignoring case,
                // so an aspect "Winter" matches a configured "winter".
                return pokemon.getAspects().stream().noneMatch(aspect -> ConfigManager.getConfig().getFilteredAspects().stream().anyMatch(bannedAspect -> bannedAspect.equalsIgnoreCase(aspect)));
            }
        },
        // No Filter
        NoFilter {
            @Override
            public Strength next() {
                // Wraps forward from the last level back to the first.
                return Strength.values()[0];
            }

            @Override
            public boolean canSell(Pokemon pokemon) {
                return true;
            }
        };

        public abstract boolean canSell(Pokemon pokemon);

        public Strength next() {
            // Default stepping; the first and last constants override the direction that would run
            // off the array.
            return Strength.values()[ordinal() + 1];
        }

        public Strength previous() {
            return Strength.values()[ordinal() - 1];
        }
    }

    // Checks the current strength and every one after it; returns true only if all of them allow the sale.
    public boolean canAdd(Pokemon pokemon) {
        // Example: at UltraBeast the loop checks UltraBeast, Legendary, Mythical, Skins and
        // NoFilter, while at NoFilter only the always-true rule runs.
        for (int i = this.filterStrength.ordinal(); i < Strength.values().length; i++) {
            if (!Strength.values()[i].canSell(pokemon)) return false;
        }
        return true;
    }
}
