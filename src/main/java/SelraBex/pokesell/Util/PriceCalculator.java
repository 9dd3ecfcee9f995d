/*
 * Computes what a Pokemon sells for. A base price comes from a custom entry or the Pokemon's
 * rarity and may be lowered by how many of that kind were already sold. IV, shiny, EV and level
 * bonuses are added as fractions of that base, and the sum is scaled by the best permission
 * multiplier the owner holds.
 */
package SelraBex.pokesell.Util;

import SelraBex.pokesell.Config.ConfigManager;
import SelraBex.pokesell.Config.CustomPokemonPrices;
import SelraBex.pokesell.Config.MainConfig;
import SelraBex.pokesell.Config.PokemonSold;
import SelraBex.pokesell.Pokesell;

import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Map;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.class_3222;

public class PriceCalculator {

    /**
     * Set through setConfig and read by getBasePrice and the decay helpers, so setConfig must run
     * first; the bonus methods read their config elsewhere.
     */
    private static MainConfig config;

    public static void setConfig(MainConfig config) {
        PriceCalculator.config = config;
    }

    public static int getSellPrice(Pokemon pokemon) {
        double basePrice = getBasePrice(pokemon);

        if(basePrice==0) return 0;

        double finalPrice = basePrice;

        // Example: base 1000, IV bonus 0.5 and level bonus 0.2 give 1000 + 500 + 200 = 1700, which
        // a 1.5 permission multiplier raises to 2550 before truncation to int.
        finalPrice += getIVBonus(pokemon.getIvs()) * basePrice;
        finalPrice += getShinyBonus(pokemon.getShiny()) * basePrice;
        finalPrice += getEVBonus(pokemon.getEvs()) * basePrice;
        finalPrice += getLevelMultiplier(pokemon) * basePrice;
        finalPrice *= getPermissionBonus(pokemon.getOwnerPlayer());

        return (int) finalPrice;
    }

    public static double getPermissionBonus(class_3222 player) {
        Double multiplier = 1.00;
        // Keeps the largest multiplier among nodes the player holds, never going below 1.0; a node
        // whose check throws is logged and skipped.
        for (Map.Entry<String, Double> entry: Pokesell.config.getPermissionMultipliers().entrySet()) {
            try {
                if(hasPermission(player, entry.getKey()) && entry.getValue() > multiplier) {
                    multiplier = entry.getValue();
                }
            } catch (Exception e) {
                Pokesell.LOGGER.error("Problem checking permission.");
            }
        }
        return multiplier;
    }

    private static boolean hasPermission(class_3222 player, String permissionNode) {
        LuckPerms api = LuckPermsProvider.get();
        User user = api.getUserManager().getUser(player.method_5667());
        return user.getCachedData().getPermissionData().checkPermission(permissionNode).asBoolean();
    }

    public static double getBasePrice(Pokemon pokemon) {
        double basePrice;
        // Custom prices win and are truncated to a whole number; mythical is tested before
        // legendary.
        if(CustomPokemonPrices.contains(pokemon)) {
            basePrice = CustomPokemonPrices.getPrice(pokemon).intValue();
        } else if(pokemon.isMythical()) {
            basePrice = config.getMythicalPrice();
        } else if(pokemon.isLegendary()) {
            basePrice = config.getLegendaryPrice();
        } else {
            basePrice = config.getNonLegendaryPrice();
        }
        if (config.isEnableDecayingPrices()) {
            basePrice = getDecayedPrice(pokemon, basePrice);
        }

        // Decay can push the price below zero, so it is clamped to 0, which makes getSellPrice
        // return 0.
        return basePrice >= 0 ? basePrice : 0;
    }

    private static double getDecayedPrice(Pokemon pokemon, double basePrice) {
        // Coefficient to adjust the rate of decay.
        double coefficient;
        if (config.isEnableDynamicCoefficient()) {
            coefficient = calculateCoefficient(basePrice);
        } else {
            coefficient = config.getStaticCoefficient();
        }

        int amountSold;
        if(PokemonSold.contains(pokemon)) {
            amountSold=PokemonSold.getAmountSold(pokemon);
        }else {
            amountSold = 0;
        }

        // Example: base 1000, coefficient 5, decay 1.0 and 100 sold gives 1000 - 5 × 100 = 500.
        return basePrice - (coefficient * Math.pow(amountSold, config.getDecayPercentage()));
    }

    private static double calculateCoefficient(double basePrice) {
        double target = config.getTargetZeroValue();
        double percentage = config.getDecayPercentage();
        // Chosen so the decayed price reaches zero at the target number of sales: base 1000,
        // target 200 and exponent 1 give a coefficient of 5, and 1000 - 5 × 200 = 0.
        return basePrice / Math.pow(target, percentage);
    }

    public static double getLevelMultiplier(Pokemon pokemon) {
        return (pokemon.getLevel()/100.0) * Pokesell.config.getLevelMultiplier();
    }

    public static double getShinyBonus(Boolean isShiny) {
        return isShiny ? Pokesell.config.getShinyMultiplier() : 0;
    }

    public static double getEVBonus(EVs pokemonEVs) {
        // Scales by the share of the 510 EV maximum, so 255 total EVs give half the multiplier.
        return (pokemonEVs.total() / 510.00) * ConfigManager.getConfig().getEVMultiplier();
    }

    public static double getIVBonus(IVs pokemonIVs) {
        // 186 is six stats times a maximum IV of 31, so the total becomes a 0 to 1 fraction.
        return (pokemonIVs.total() / 186.00) * ConfigManager.getConfig().getIVMultiplier();
    }
}
