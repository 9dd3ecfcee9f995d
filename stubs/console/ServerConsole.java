// Stand-in for the Fabric server that hosts the mod: a short console that loads the mod from fabric.mod.json,
// joins one player, ticks 20 times a second and runs each typed line on the server thread between ticks.
package console;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import eu.pb4.sgui.api.ClickType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import luckperms.LuckPermsMod;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.impactdev.impactor.api.economy.EconomyService;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

public class ServerConsole {
    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_3222 player = new class_3222(server, UUID.nameUUIDFromBytes("Player".getBytes()), "Player");

    public ServerConsole() throws Exception {
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(ServerConsole.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        // Only plain class names listed under the main entrypoints are started here; Fabric also
        // runs the server entrypoints and accepts entries given as objects naming a language
        // adapter.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        LuckPermsMod.register();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25419);
        // The player counts as joined without any connection event firing, whereas Fabric fires
        // ServerPlayConnectionEvents.JOIN when a player really joins.
        System.out.println("[server] " + player.method_5477().getString() + " joined");
    }

    // Runs one typed line; false once it asks the server to stop.
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.stripLeading().substring(words[0].length()).stripLeading();
        switch (words[0]) {
            case "console" -> command(null, rest.trim());
            case "click" -> click(Integer.parseInt(words[1]), words.length > 2 && words[2].equals("right") ? ClickType.MOUSE_RIGHT : ClickType.MOUSE_LEFT);
            case "catch" -> capture(words);
            case "perm" -> {
                LuckPermsMod.grant(player.method_5667(), rest.trim());
                System.out.println("[perm] granted " + rest.trim());
            }
            case "balance" -> System.out.println("[balance] $" + EconomyService.instance().account(player.method_5667()).join().balance());
            case "suggest" -> System.out.println("[suggest] " + String.join(", ", dispatcher.getCompletionSuggestions(rest.replaceFirst("^/", ""), new class_2168(player))));
            case "sprint" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.tick();
                }
                System.out.println("[sprint] now at tick " + server.method_3780());
            }
            case "stop" -> {
                return false;
            }
            case "" -> { }
            default -> {
                if (words[0].startsWith("/")) {
                    command(player, line.trim());
                } else {
                    System.out.println("[console] Lines: /<command>, console /<command>, click <slot> [left|right], catch <species> [level] [shiny] [ivs], perm <node>, balance, suggest <command>, sprint <ticks>, stop");
                }
            }
        }
        return true;
    }

    private void command(class_1297 entity, String command) {
        class_2168 source = new class_2168(entity);
        try {
            dispatcher.execute(command.replaceFirst("^/", ""), source);
        } catch (CommandSyntaxException e) {
            source.method_45068(class_2561.method_30163(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.method_45068(class_2561.method_30163("An unexpected error occurred trying to execute that command"));
        }
    }

    private void click(int slot, ClickType type) {
        if (player.screen == null) {
            System.out.println("[console] No screen is open");
        } else {
            player.screen.click(slot, type);
        }
    }

    // catch <species> [level] [shiny] [ivs as six numbers, comma-separated]
    private void capture(String[] words) {
        Species species = PokemonSpecies.getByName(words.length > 1 ? words[1].toLowerCase() : "");
        if (species == null) {
            System.out.println("[console] Unknown species");
            return;
        }
        int level = 5;
        boolean shiny = false;
        String ivs = null;
        for (int i = 2; i < words.length; i++) {
            if (words[i].equals("shiny")) {
                shiny = true;
            } else if (words[i].contains(",")) {
                ivs = words[i];
            } else {
                level = Integer.parseInt(words[i]);
            }
        }
        Pokemon pokemon = new Pokemon(species, level, shiny);
        if (ivs != null) {
            String[] values = ivs.split(",");
            for (Stats stat : Stats.values()) {
                pokemon.getIvs().set(stat, Integer.parseInt(values[stat.ordinal()].trim()));
            }
        }
        if (!Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon)) {
            System.out.println("[console] Party and PC are full");
            return;
        }
        System.out.println("[catch] " + player.method_5477().getString() + " caught " + species.getName() + " (level " + level + (shiny ? ", shiny" : "") + ")");
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, player));
    }

    public void stop() {
        // Stopping fires SERVER_STOPPING and nothing after it; Fabric's server also fires
        // SERVER_STOPPED once shutdown is done.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        // Saves run on the common pool; the server waits for them before it exits.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        System.out.println("[server] stopped");
    }

    public static void main(String[] args) throws Exception {
        ServerConsole console = new ServerConsole();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        boolean echo = System.console() == null;
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.put(line);
                }
                lines.put("stop");
            } catch (Exception e) {
                lines.add("stop");
            }
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        int nextLineTick = 0;
        while (true) {
            console.server.tick();
            // A line waits until the screen changes queued by the one before have run, as they would for a person.
            String line = console.server.method_3780() >= nextLineTick ? lines.poll() : null;
            if (line != null) {
                nextLineTick = console.server.method_3780() + 3;
                if (echo) {
                    System.out.println("> " + line);
                }
                try {
                    if (!console.run(line)) {
                        console.stop();
                        return;
                    }
                } catch (RuntimeException e) {
                    System.out.println("[console] Could not run that line: " + e);
                }
            }
            nextTick += 50_000_000L;
            Thread.sleep(Math.max(0, (nextTick - System.nanoTime()) / 1_000_000));
        }
    }
}
