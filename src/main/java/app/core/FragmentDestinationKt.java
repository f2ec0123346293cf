/*
 * Adds fragment destinations to a navigation graph under construction, keyed either by an integer
 * resource id (deprecated) or by a route string. Each helper looks up the FragmentNavigator from
 * the graph builder's navigator provider and turns the caller's Java Class into a Kotlin KClass.
 * It wraps both in a FragmentNavigatorDestinationBuilder and hands that builder to
 * graphBuilder.destination. The "With" variants first run the caller's configuration function on
 * the builder, so its settings are in place before the destination is registered.
 */
package app.core;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder;
import kotlin.Deprecated;
import kotlin.ReplaceWith;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class FragmentDestinationKt {
    @Deprecated(message = "Use routes to create your FragmentDestination instead", replaceWith = @ReplaceWith(expression = "fragment<F>(route = id.toString())", imports = {}))
    public static final <F extends Fragment> void fragmentById(NavGraphBuilder graphBuilder, @IdRes int id, Class<F> fragmentType) {
        // The graph builder plays the Kotlin receiver role, which is why a failed null check
        // reports the name "<this>".
        Intrinsics.checkNotNullParameter(graphBuilder, "<this>");
        // The navigator comes from the graph's own provider, so the destination uses whatever
        // FragmentNavigator that graph was set up with.
        FragmentNavigator navigator = graphBuilder.getProvider().getNavigator(FragmentNavigator.class);
        // The destination class is the fragmentType the caller names.
        KClass fragmentClass = Reflection.getOrCreateKotlinClass(fragmentType);
        // destination() builds the destination from the builder and adds it to the graph being
        // assembled.
        graphBuilder.destination(new FragmentNavigatorDestinationBuilder(navigator, id, fragmentClass));
    }

    @Deprecated(message = "Use routes to create your FragmentDestination instead", replaceWith = @ReplaceWith(expression = "fragment<F>(route = id.toString()) { builder.invoke() }", imports = {}))
    public static final <F extends Fragment> void fragmentByIdWith(NavGraphBuilder graphBuilder, @IdRes int id, Class<F> fragmentType, Function1<? super FragmentNavigatorDestinationBuilder, Unit> builder) {
        Intrinsics.checkNotNullParameter(graphBuilder, "<this>");
        // Only the object arguments are checked; the id is a primitive int and cannot be null.
        Intrinsics.checkNotNullParameter(builder, "builder");
        FragmentNavigator navigator = graphBuilder.getProvider().getNavigator(FragmentNavigator.class);
        KClass fragmentClass = Reflection.getOrCreateKotlinClass(fragmentType);
        FragmentNavigatorDestinationBuilder destinationBuilder = new FragmentNavigatorDestinationBuilder(navigator, id, fragmentClass);
        // The configuration must run before registration, because destination() builds from the
        // builder's state at that moment; changes made afterwards would not reach the graph.
        builder.invoke(destinationBuilder);
        graphBuilder.destination(destinationBuilder);
    }

    public static final <F extends Fragment> void fragmentByRoute(NavGraphBuilder graphBuilder, String route, Class<F> fragmentType) {
        Intrinsics.checkNotNullParameter(graphBuilder, "<this>");
        // Null is rejected, but an empty route string passes this check unchanged.
        Intrinsics.checkNotNullParameter(route, "route");
        FragmentNavigator navigator = graphBuilder.getProvider().getNavigator(FragmentNavigator.class);
        KClass fragmentClass = Reflection.getOrCreateKotlinClass(fragmentType);
        // Same flow as the id form, but the destination is identified by the route string instead
        // of a resource id.
        graphBuilder.destination(new FragmentNavigatorDestinationBuilder(navigator, route, fragmentClass));
    }

    public static final <F extends Fragment> void fragmentByRouteWith(NavGraphBuilder graphBuilder, String route, Class<F> fragmentType, Function1<? super FragmentNavigatorDestinationBuilder, Unit> builder) {
        Intrinsics.checkNotNullParameter(graphBuilder, "<this>");
        Intrinsics.checkNotNullParameter(route, "route");
        Intrinsics.checkNotNullParameter(builder, "builder");
        FragmentNavigator navigator = graphBuilder.getProvider().getNavigator(FragmentNavigator.class);
        KClass fragmentClass = Reflection.getOrCreateKotlinClass(fragmentType);
        FragmentNavigatorDestinationBuilder destinationBuilder = new FragmentNavigatorDestinationBuilder(navigator, route, fragmentClass);
        // As in fragmentByIdWith, the caller's settings are applied before destination() builds
        // the entry.
        builder.invoke(destinationBuilder);
        graphBuilder.destination(destinationBuilder);
    }
}
