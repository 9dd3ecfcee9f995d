package SelraBex.pokesell.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class MainConfig {
    // boolean values for if we allow players to sell multiple pokemon at a time
    private boolean allowMultiSell = false;
    // boolean values for determine if our cooldown system is going to be used
    private boolean cooldownActive = false;
    // how long our cooldown lasts for, the default value is 200 ticks (10 seconds)
    private int cooldownTickTime = 200;
    // defining our prices on the various pokemon
    private double nonLegendaryPrice = 200.0D;
    private double legendaryPrice = 400.0D;
    private double mythicalPrice = 800.0D;
    // enable or disable a system of having the price of the pokemon decay over time
    private boolean enableDecayingPrices = false;
    // decay percentage
    private double decayPercentage = 1.02D;
    // static coefficient
    private double staticCoefficient = 1.0D;
    // toggle for the behavior, where the decay rate can become dynamic
    private boolean enableDynamicCoefficient = false;
    // the number of pokemon sold needed for prices to reach a low of zero
    private double targetZeroValue = 1000;
    // fraction of each sold count removed on every decay pass
    private double hourlySoldDecay = 0.1d;

    /**
     * Keys are permission node strings. A map present in the file replaces this whole default
     * rather than merging into it.
     */
    private Map<String, Double> permissionMultipliers = new HashMap<String, Double>() {{
        put("pokesell.multiplier.2x", 2.0);
        put("pokesell.multiplier.3x", 3.0);
    }};

    private Map<String, Integer> multiSellNodes = new HashMap<String, Integer>() {{
        put("pokesell.multisell.10", 10);
        put("pokesell.multisell.20", 20);
    }};

    private double levelMultiplier = 1.2d;
    private double EVMultiplier = 1.2d;
    private double IVMultiplier = 1.2d;
    private double shinyMultiplier = 1.2d;

    private ArrayList<String> filteredAspects = new ArrayList<>();

}
