// Stand-in for Impactor's Account: a balance in the primary currency.
package net.impactdev.impactor.api.economy.accounts;

import java.math.BigDecimal;

public class Account {
    private BigDecimal balance = BigDecimal.ZERO;

    public synchronized BigDecimal balance() {
        return balance;
    }

    // Adds the amount and gives the new balance.
    public synchronized BigDecimal deposit(BigDecimal amount) {
        balance = balance.add(amount);
        return balance;
    }
}
