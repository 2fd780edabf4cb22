// Stand-in for Mine Mine no Mi's component keys (the type of ModAbilityKeys' constants): a key names one component type of an ability.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public final class AbilityComponentKey<C extends AbilityComponent> {
    private final String id;
    private final Class<C> type;

    private AbilityComponentKey(String id, Class<C> type) {
        this.id = id;
        this.type = type;
    }

    public static <C extends AbilityComponent> AbilityComponentKey<C> key(String id, Class<C> type) {
        return new AbilityComponentKey<>(id, type);
    }

    public Class<C> getType() {
        return this.type;
    }

    public String toString() {
        return this.id;
    }
}
