// Stand-in for Impactor's Currency: the dollar.
package net.impactdev.impactor.api.economy.currency;

import net.kyori.adventure.text.Component;

public class Currency {
    public Component symbol() {
        return Component.text("$");
    }
}
