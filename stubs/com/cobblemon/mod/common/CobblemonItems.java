// Stand-in for Cobblemon's items: those the menus show.
package com.cobblemon.mod.common;

import net.minecraft.class_1792;

public class CobblemonItems {
    public static final class_1792 PC = new class_1792("cobblemon:pc");
    public static final class_1792 POKE_BALL = new class_1792("cobblemon:poke_ball");
}
