/*
 * Defines the /pokesell node, which opens the sell menu for a permitted player. The requirement
 * checks LuckPerms for players and refuses any other source with a reply. The executor tells a
 * player on cooldown how long remains. Otherwise it registers a TickPlayer with Pokesell and opens
 * the PartyMenu sell page.
 */
package SelraBex.pokesell.Commands;

import SelraBex.pokesell.Pokesell;
import SelraBex.pokesell.Screen.PartyMenu;
import SelraBex.pokesell.Util.CooldownCounter;
import SelraBex.pokesell.Util.TickPlayer;

import com.mojang.brigadier.tree.LiteralCommandNode;

import net.kyori.adventure.text.Component;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PokesellCommand extends CommandUtils {

    public static LiteralCommandNode<class_2168> registerPokesellCommand() {
        return class_2170
                .method_9247("pokesell")
                .requires(source -> {
                    LuckPerms api = LuckPermsProvider.get();

                    if(source.method_9228() instanceof class_3222  player) {
                        User user = api.getPlayerAdapter(class_3222.class).getUser(player);
                        return hasPermission(user, "pokesell.sell");
                    }

                    source.method_45068(class_2561.method_30163("This is a player-only command."));
                    return false;
                })
                .executes(context -> {
                    // Returns 1 when there is no player or no server, and 0 otherwise, the
                    // cooldown case included.
                    if (context.getSource().method_44023() == null) return 1;

                    class_3222 player = context.getSource().method_44023();
                    if (player == null || player.method_5682() == null) return 1;

                    // While on cooldown only the message is sent and no menu opens.
                    if (CooldownCounter.contains(player)) {
                        Component cooldownMessage = Pokesell.getMiniMessage().deserialize(
                                "<red>You are on cooldown. You can sell again in "
                                        + CooldownCounter.getRemainingTimeString(player)
                        );
                        player.sendMessage(cooldownMessage);
                    }
                    else {
                        execute(player);
                    }

                    return 0;
                })
                .build();
    }

    private static void execute(class_3222 player) {
        try {
            PartyMenu menu = new PartyMenu();
            // The TickPlayer is registered before the menu opens, so Pokesell.addRefreshPlayer and
            // addChangePagePlayer, which read that player map, find an entry for this player.
            TickPlayer tickPlayer = new TickPlayer(player);
            Pokesell.addTickPlayer(tickPlayer);
            menu.openSellPage(player);
        } catch (Exception e) {
            Pokesell.LOGGER.error("Error: ", e);
        }
    }
}
