package SelraBex.pokesell.Util;

import SelraBex.pokesell.Pokesell;

import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Queue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

/**
 * Tracks players on cooldown. The queue orders entries by action tick so expiry can stop early,
 * and the map gives a direct lookup by player.
 */
public class CooldownCounter {

    private static final Queue<TickPlayer> cooldownPlayerQueue = new PriorityQueue<>();
    private static final HashMap<class_3222, Integer> COOLDOWN_PLAYERS = new HashMap<>();

    public static boolean contains(class_3222 player) {
        return COOLDOWN_PLAYERS.containsKey(player);
    }

    /**
     * Call only when contains(player) is true, because a missing key makes the int unboxing throw.
     * Example at 20 ticks per second: 70800 ticks left gives 3540 s, 59 m and 0 h, so "59m 0s".
     */
    public static String getRemainingTimeString(class_3222 player) {
        int tickAdded = COOLDOWN_PLAYERS.get(player);
        int currentTick = getTick(player);
        int timeElapsed = currentTick - tickAdded;
        int totalWaitTime = Pokesell.config.getCooldownTickTime();
        int timeLeft = totalWaitTime - timeElapsed;

        // Convert remaining time to hours, minutes, seconds
        int seconds = timeLeft / 20;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        // Format the output string based on the remaining time
        String remainingTime;
        if (hours > 0) {
            remainingTime = String.format("%dh %dm %ds", hours, minutes % 60, seconds % 60);
        } else if (minutes > 0) {
            remainingTime = String.format("%dm %ds", minutes % 60, seconds % 60);
        } else {
            remainingTime = String.format("%ds", seconds);
        }
        return remainingTime;
    }

    public static void addPlayer(class_3222 player) {
        // Set the action tick to make a TickPlayer Object
        Integer tick = getTick(player);

        // Add the tick and the player where the player action happened to the cooldown queue
        addToQueueAndSet(new TickPlayer(tick, player));
    }

    private static Integer getTick(class_3222 player) {
        return player.method_37908().method_8503().method_3780();
    }

    private static void addToQueueAndSet(TickPlayer player) {
        // Add the player to the queue
        cooldownPlayerQueue.add(player);
        // Add the player to the map for quicker look up
        COOLDOWN_PLAYERS.put(player.getPlayer(), getTick(player.getPlayer()));
    }

    public static void registerCooldownCounter() {
        // Remove players whose cooldown has expired at the end of every server tick
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Use a while loop to pop all players whose cooldown has expired
            while (!cooldownPlayerQueue.isEmpty()
                    && (cooldownPlayerQueue.peek().getActionTick() < (server.method_3780() - Pokesell.config.getCooldownTickTime()))) {
                TickPlayer player = cooldownPlayerQueue.remove();
                COOLDOWN_PLAYERS.remove(player.getPlayer());
            }
        });
    }
}
