/*
 * Auto-sell thresholds; validate needs price above minimum, perfect IVs below limit, shiny
 * allowed.
 */
package SelraBex.pokesell.AutoSeller;

public record SalesRule(int minimumPrice, int maxIvs, boolean sellShinies) {

    public boolean validate(int price, int ivs, boolean isShiny) {
        return price > minimumPrice && ivs < maxIvs && (sellShinies || !isShiny);
    }
}
