/*
 * Stores credentials per authentication scope in a concurrent map. A lookup first tries the exact
 * scope and then falls back to the stored scope with the highest match score.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

@ThreadingContract(threading = ThreadingPolicy.SAFE)
public class BasicCredentialsProvider implements CredentialsProvider {
    private final ConcurrentHashMap<AuthScope, UserPrincipalHolder> credentialsMap = new ConcurrentHashMap<>();

    /**
     * Returns null when the map is empty or when every stored scope scores below zero, because the
     * search starts from a score of -1.
     */
    private static UserPrincipalHolder findMatchingCredentials(Map<AuthScope, UserPrincipalHolder> map, AuthScope authScope) {
        UserPrincipalHolder credentials = map.get(authScope);
        if (credentials == null) {
            int bestMatchScore = -1;
            AuthScope bestMatch = null;
            for (AuthScope current : map.keySet()) {
                int matchScore = authScope.matchScore(current);
                // The comparison is strict, so on a tie the first key met in the map's iteration
                // order is kept.
                if (matchScore > bestMatchScore) {
                    bestMatch = current;
                    bestMatchScore = matchScore;
                }
            }
            if (bestMatch != null) {
                credentials = map.get(bestMatch);
            }
        }
        return credentials;
    }

    @Override
    public void setCredentials(AuthScope authScope, UserPrincipalHolder credentials) {
        Args.notNull(authScope, "Authentication scope");
        // ConcurrentHashMap rejects null values, so null credentials throw NullPointerException
        // here; an existing entry for the same scope is replaced.
        this.credentialsMap.put(authScope, credentials);
    }

    @Override
    public UserPrincipalHolder getCredentials(AuthScope authScope) {
        Args.notNull(authScope, "Authentication scope");
        return findMatchingCredentials(this.credentialsMap, authScope);
    }

    @Override
    public void clear() {
        this.credentialsMap.clear();
    }

    @Override
    public String toString() {
        return this.credentialsMap.toString();
    }
}
