/*
 * Handler labelled "discard": accept passes every cookie, process checks nothing, and handle sets
 * discard on a yk3 cookie whatever the value, leaving other types untouched.
 */
package app.core;

@l60(threading = o14.IMMUTABLE)
public class DiscardHandler implements Labeled2 {
    @Override
    public boolean accept(Cookie cookie, j70 origin) {
        return true;
    }

    @Override
    public void process(Cookie cookie, j70 origin) throws bv1 {
    }

    @Override
    public void handle(zk3 cookie, String value) throws bv1 {
        if (cookie instanceof yk3) {
            ((yk3) cookie).setDiscard(true);
        }
    }

    @Override
    public String getLabel() {
        return "discard";
    }
}
