package app.core;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class RouteDirector implements RouteStrategy {

    public RouteDirector() {
        super();
    }


    @Override
    public int getDirection(final PlannedRoute plan, final PlannedRoute fact) {
        Args.notNull(plan, "Planned route");

        final int dir;
        if ((fact == null) ||  (fact.getHopCount() < 1)) {
            dir = getInitialDirection(plan);
        } else if (plan.getHopCount() > 1) {
            dir = matchRouteChain(plan, fact);
        } else {
            dir = matchSingleHop(plan, fact);
        }

        return dir;
    }


    protected int matchSingleHop(final PlannedRoute plan, final PlannedRoute fact) {

        final int dir;

        if (fact.getHopCount() > 1)
            dir = -1;
        else if (!plan.getTargetHost().equals(fact.getTargetHost()))
            dir = -1;
        else if (plan.isSecure() != fact.isSecure())
            dir = -1;
        else if ((plan.getLocalAddress() != null) &&
                 (!plan.getLocalAddress().equals(fact.getLocalAddress())))
            dir = -1;
        else
            dir = 0;

        return dir;
    }

    /**
     * Obtains the indicated direction when there is no valid fact route.
     * This will be either 2 (more than one hop planned) or 1.
     *
     * @param plan      the plan for the new route
     *
     * @return  the direction for connecting from fact to plan
     */
    protected int getInitialDirection(final PlannedRoute plan) {

        final int dir;

        if (plan.getHopCount() > 1)
            dir = 2;
        else
            dir = 1;

        return dir;
    }


    protected int matchRouteChain(final PlannedRoute plan, final PlannedRoute fact) {

        final int dir;

        if (fact.getHopCount() <= 1)
            dir = -1;
        else if (!plan.getTargetHost().equals(fact.getTargetHost()))
            dir = -1;
        else {
            final int pfh = plan.getHopCount();
            final int ffh = fact.getHopCount();
            if (pfh < ffh)
                // fact has more hops, need to disconnect
                dir = -1;
            else {
                // check the beginning of the chain
                boolean matching = true;
                for (int ffp = 0; matching && (ffp < ffh-1); ffp++) {
                    matching = plan.getHopTarget(ffp).
                        equals(fact.getHopTarget(ffp));
                }
                if (!matching) {
                    dir = -1;
                } else if (pfh > ffh) {
                    dir = 4;
                } else { // pfh == ffh
                    // is there a mismatch on the last hop?
                    if ((fact.isTunnelled() && !plan.isTunnelled()) ||
                        (fact.isLayered() && !plan.isLayered())) {
                        dir = -1;
                    } else if (plan.isTunnelled() && !fact.isTunnelled()) {
                        dir = 3;
                    } else if (plan.isLayered() && !fact.isLayered()) {
                        dir = 5;
                    } else if (plan.isSecure() != fact.isSecure()) {
                        dir = -1;
                    } else {
                        dir = 0;
                    }
                }
            }
        }

        return dir;
    }



}
