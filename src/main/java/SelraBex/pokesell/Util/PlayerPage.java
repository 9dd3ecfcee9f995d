/*
 * Names the two sell menus a session can be showing.
 */
package SelraBex.pokesell.Util;

public enum PlayerPage {
    PartyMenu,
    PcMenu
}
