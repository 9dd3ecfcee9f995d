/*
 * Turns a session's pending action into a task that reopens a sell menu: ChangePage opens the
 * other menu and flips the stored page, while Refresh reopens the current one.
 */
package SelraBex.pokesell.Util;

import SelraBex.pokesell.Screen.PCMenu;
import SelraBex.pokesell.Screen.PartyMenu;

public enum PlayerAction {
    ChangePage,
    Refresh;


    /**
     * Branches on the action stored in the given session rather than on this constant; an action
     * that is neither value, such as an unset one, yields null.
     */
    public Runnable getRunnable(TickPlayer player) {
        if(player.getAction() == PlayerAction.ChangePage) {
            return () -> {
                if (player.getPage() == PlayerPage.PcMenu) {
                    PartyMenu menu = new PartyMenu();
                    menu.openSellPage(player.getPlayer());
                    player.changePage();
                } else {
                    PCMenu menu = new PCMenu();
                    menu.openSellPage(player.getPlayer());
                    player.changePage();
                }
            };
        } else if(player.getAction() == Refresh) {
            return () -> {
                if (player.getPage() == PlayerPage.PcMenu) {
                    PCMenu menu = new PCMenu();
                    menu.openSellPage(player.getPlayer());
                } else {
                    PartyMenu menu = new PartyMenu();
                    menu.openSellPage(player.getPlayer());
                }
            };
        }
        return null;
    }
}
