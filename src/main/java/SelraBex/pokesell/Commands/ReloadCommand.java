/*
 * Defines the reload subcommand, which reloads the main config, the language file and the custom
 * prices. Players need the reload permission, and any other source passes the requirement.
 */
package SelraBex.pokesell.Commands;

import SelraBex.pokesell.Config.ConfigManager;
import SelraBex.pokesell.Config.CustomPokemonPrices;
import SelraBex.pokesell.Config.Lang.MainLangConfig;
import SelraBex.pokesell.Util.PriceCalculator;

import com.mojang.brigadier.tree.LiteralCommandNode;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

public class ReloadCommand extends CommandUtils {

    public static LiteralCommandNode<class_2168> registerReloadCommand() {
        return class_2170
                .method_9247("reload")
                .requires(source -> {
                    LuckPerms api = LuckPermsProvider.get();
                    if (source.method_9228() instanceof class_3222) {
                        class_3222 player = source.method_44023();
                        User user = api.getPlayerAdapter(class_3222.class).getUser(player);
                        return hasPermission(user, "pokesell.reload");
                    }
                    // Non-player sources are allowed without any permission check.
                    return true;
                })
                .executes(context -> {
                    reloadConfigFiles();
                    return 0;
                }).build();
    }

    private static void reloadConfigFiles() {
        // The config loads on another thread, so PriceCalculator is given the new instance only
        // once that load is done, and prices then use the fresh values.
        ConfigManager.reload().thenRun(() -> PriceCalculator.setConfig(ConfigManager.getConfig()));
        // The language file and prices load right away on this thread, without waiting for the
        // config future above.
        MainLangConfig.load();
        CustomPokemonPrices.loadPrices();
    }
}
