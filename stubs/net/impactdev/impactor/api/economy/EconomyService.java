// Stand-in for Impactor's EconomyService: one primary currency and an account per player UUID.
package net.impactdev.impactor.api.economy;

import net.impactdev.impactor.api.economy.accounts.Account;
import net.impactdev.impactor.api.economy.currency.CurrencyProvider;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts exist only in memory here, and each future is already complete; Impactor loads accounts
 * from its storage.
 */
public class EconomyService {
    private static final EconomyService INSTANCE = new EconomyService();

    private final CurrencyProvider currencies = new CurrencyProvider();
    private final Map<UUID, Account> accounts = new ConcurrentHashMap<>();

    public static EconomyService instance() {
        return INSTANCE;
    }

    public CurrencyProvider currencies() {
        return currencies;
    }

    public CompletableFuture<Account> account(UUID uuid) {
        return CompletableFuture.completedFuture(accounts.computeIfAbsent(uuid, id -> new Account()));
    }
}
