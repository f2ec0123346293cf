/*
 * Declares one method creating a SessionFacet from an ExecutionContext.
 */
package app.core;

public interface SessionFactory {

    SessionFacet create(ExecutionContext filter);

}
