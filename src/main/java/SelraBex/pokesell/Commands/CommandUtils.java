package SelraBex.pokesell.Commands;

import net.luckperms.api.model.user.User;

/**
 * Shared by the command classes and the menus: whether a LuckPerms user holds a permission node.
 */
public class CommandUtils {

    public static boolean hasPermission(User user, String node) {
        return user.getCachedData().getPermissionData().checkPermission(node).asBoolean();
    }
}
