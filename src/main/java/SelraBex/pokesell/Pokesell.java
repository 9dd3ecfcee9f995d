/*
 * Mod entry point: on start it registers commands, loads config, language and price data, starts
 * the cooldown tracker and subscribes the auto-sell listener. Menu players are kept in a map by
 * player. Menu actions go through a queue that the end-of-tick handler drains once each action is
 * two ticks old. The same handler clears sold-Pokémon tracking and saves it at fixed tick
 * intervals, and it is saved again when the server stops.
 */
package SelraBex.pokesell;

import SelraBex.pokesell.AutoSeller.AutoSellManager;
import SelraBex.pokesell.Commands.CommandRegistration;
import SelraBex.pokesell.Config.ConfigManager;
import SelraBex.pokesell.Config.CustomPokemonPrices;
import SelraBex.pokesell.Config.Lang.MainLangConfig;
import SelraBex.pokesell.Config.MainConfig;
import SelraBex.pokesell.Config.PokemonSold;
import SelraBex.pokesell.Util.CooldownCounter;
import SelraBex.pokesell.Util.PlayerAction;
import SelraBex.pokesell.Util.PriceCalculator;
import SelraBex.pokesell.Util.TickPlayer;

import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Queue;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pokesell implements ModInitializer {
	private static final String MOD_ID = "pokesell";
	public static Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static MainConfig config;
	private static MiniMessage miniMessage;
	/**
	 * Ordered by TickPlayer's natural ordering; the tick loop checks only the head, so it stops at
	 * the first entry that is not yet due.
	 */
	private static Queue<TickPlayer> refreshPlayers;
	/**
	 * One TickPlayer per player, replaced each time /pokesell runs; the add methods below need an
	 * entry here.
	 */
	private static final HashMap<class_3222, TickPlayer> MENU_PLAYERS = new HashMap<>();

	@Override
	public void onInitialize() {

		miniMessage = MiniMessage.miniMessage();

		CommandRegistration.registerCommands();
		ConfigManager.load();
		config = ConfigManager.getConfig();
		MainLangConfig.load();
		CustomPokemonPrices.loadPrices();
		// PriceCalculator gets the config loaded just above; a reload later swaps in the new one
		// once that load finishes.
		PriceCalculator.setConfig(config);
		PokemonSold.load();

		CooldownCounter.registerCooldownCounter();

		// Created before the tick handler is registered, as that handler reads it on every tick.
		refreshPlayers = new PriorityQueue<>();
		registerTickEvent();
		registerServerCloseEvent();
		AutoSellManager.getInstance();

		LOGGER.info("Pokesell started up");
	}

	public static void addRefreshPlayer(class_3222 player) {
		// Needs a prior addTickPlayer for this player; otherwise the lookup is null and setAction
		// throws NullPointerException.
		TickPlayer refreshPlayer = MENU_PLAYERS.get(player);
		refreshPlayer.setAction(PlayerAction.Refresh);
		refreshPlayer.setActionTick();
		refreshPlayers.add(refreshPlayer);
	}

	public static void addChangePagePlayer(class_3222 player) {
		TickPlayer changePagePlayer = MENU_PLAYERS.get(player);
		changePagePlayer.setAction(PlayerAction.ChangePage);
		changePagePlayer.setActionTick();
		refreshPlayers.add(changePagePlayer);
	}

	public static class_2561 convertMiniMessageComponent(Component component, MinecraftServer server) {
		// Sets italic to false on the root style, so any text that does not set italic itself
		// shows upright.
		component = component.style(component.style().decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));

		return class_2561.class_2562.method_10877(
				GsonComponentSerializer.gson().serialize(component),
				server.method_30611()
		);
	}

	public static void addTickPlayer(TickPlayer player) {
		MENU_PLAYERS.put(player.getPlayer(), player);
	}

	public static TickPlayer getTickPlayer(class_3222 player) {

		return MENU_PLAYERS.get(player);
	}

	private static void registerTickEvent() {
		ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
			// Runs every queued action whose action tick is at least two ticks past, so one set at
			// tick 1000 runs at the end of tick 1002 or later.
			while(!refreshPlayers.isEmpty() && server.method_3780() >= refreshPlayers.peek().getActionTick() + 2) {
				// Removed before it runs, so an action that throws is logged and not retried.
				TickPlayer player = refreshPlayers.remove();

				try {
					PlayerAction action = player.getAction();
					if(action != null && action.getRunnable(player) != null) {
						action.getRunnable(player).run();
					}
				} catch (Exception e) {
					Pokesell.LOGGER.error("Something went wrong on button press from player {}: ", player.getPlayer().method_5477().getString(), e);
				}
			}

			//Remove the pokemon tracker every hour
			if (server.method_3780() % 72000 == 0) {
				PokemonSold.removePokemonSold();
			}

			//Save every 5 minutes
			if (server.method_3780() % 6000 == 0) {
				PokemonSold.save();
			}

		});
	}

	private static void registerServerCloseEvent() {
		// Saves again on shutdown, so changes made since the last 6000-tick save are kept.
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			PokemonSold.save();
		});
	}

	public static MiniMessage getMiniMessage() {
		return miniMessage;
	}
}
