package SelraBex.pokesell;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import console.ServerConsole;
import eu.pb4.sgui.api.elements.GuiElement;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.impactdev.impactor.api.economy.EconomyService;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Starts the mod as the server console does, in an empty folder, and drives it as the player.
 * Each test class runs in a JVM of its own, so each gets a first start.
 */
abstract class ServerTest {
    static ServerConsole console;
    static class_3222 player;

    /** Settings, when given, are written to pokesell.json before the start. */
    static void start(String settings) throws Exception {
        Path dir = Path.of("config", "pokesell");
        if (Files.exists(dir)) {
            try (var files = Files.walk(dir)) {
                files.map(Path::toFile).sorted((a, b) -> b.getPath().length() - a.getPath().length()).forEach(File::delete);
            }
        }
        if (settings != null) {
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("pokesell.json"), settings);
        }
        console = new ServerConsole();
        player = console.player;
    }

    /** Runs each line, then the ticks after which the menu changes it queued have run. */
    static void act(String... lines) {
        for (String line : lines) {
            console.run(line);
            console.run("sprint 3");
        }
    }

    static String chat() {
        return player.chat.getLast();
    }

    static GuiElement slot(int index) {
        return player.screen.getSlot(index);
    }

    static List<String> lore(int index) {
        return slot(index).lore().stream().map(class_2561::getString).toList();
    }

    static int balance() {
        return EconomyService.instance().account(player.method_5667()).join().balance().intValue();
    }

    static Pokemon pokemon(String species, int level) {
        return new Pokemon(PokemonSpecies.getByName(species), level, false);
    }

    /** Waits for the saves and reloads that run off the server thread. */
    static void awaitBackground() {
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
    }

    static void emptyStorage() {
        player.method_7346();
        console.run("sprint 3");
        for (int i = 0; i < 6; i++) {
            Cobblemon.INSTANCE.getStorage().getParty(player).remove(Cobblemon.INSTANCE.getStorage().getParty(player).get(i));
        }
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        for (PCBox box : pc.getBoxes()) {
            box.forEach(pc::remove);
        }
    }
}
