// Stand-in for the LuckPerms mod: registers with the real LuckPerms API and holds the nodes granted to each player.
package luckperms;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.platform.PlayerAdapter;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_3222;

public class LuckPermsMod {
    private static final Map<UUID, Set<String>> GRANTED = new ConcurrentHashMap<>();

    // The API's provider takes its instance through a method kept from plug-in code, so it is reached by reflection.
    public static void register() throws ReflectiveOperationException {
        LuckPerms api = implement(LuckPerms.class, Map.of(
                "getPlayerAdapter", args -> implement(PlayerAdapter.class, Map.of("getUser", user -> user(((class_3222) user[0]).method_5667()))),
                "getUserManager", args -> implement(UserManager.class, Map.of("getUser", user -> user((UUID) user[0])))));
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api);
    }

    public static void grant(UUID player, String node) {
        GRANTED.computeIfAbsent(player, uuid -> ConcurrentHashMap.newKeySet()).add(node);
    }

    private static User user(UUID player) {
        CachedPermissionData permissions = implement(CachedPermissionData.class, Map.of("checkPermission", node ->
                GRANTED.getOrDefault(player, Set.of()).contains((String) node[0]) ? Tristate.TRUE : Tristate.UNDEFINED));
        CachedDataManager data = implement(CachedDataManager.class, Map.of("getPermissionData", args -> permissions));
        return implement(User.class, Map.of("getCachedData", args -> data));
    }

    // Implements only the named methods of an API interface; any other call fails.
    private static <T> T implement(Class<T> type, Map<String, Function<Object[], Object>> methods) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Function<Object[], Object> body = methods.get(method.getName());
            if (body == null) {
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            }
            return body.apply(args);
        }));
    }
}
