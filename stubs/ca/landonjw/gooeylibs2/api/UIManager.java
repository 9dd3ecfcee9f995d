// Stand-in for GooeyLibs' UIManager: the page each player has open.
package ca.landonjw.gooeylibs2.api;

import ca.landonjw.gooeylibs2.api.page.GooeyPage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;

public class UIManager {
    private static final Map<class_3222, GooeyPage> OPEN_PAGES = new HashMap<>();

    public static void openUIForcefully(class_3222 player, GooeyPage page) {
        // Records the page only; GooeyLibs opens the menu.
        OPEN_PAGES.put(player, page);
    }

    public static void closeUI(class_3222 player) {
        OPEN_PAGES.remove(player);
    }
}
