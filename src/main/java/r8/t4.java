/*
 * Declares an empty interface that carries only annotations.
 */
package r8;

@n6
@wf0(parent = f6.class)
public interface t4 {
}
