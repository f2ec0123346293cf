package app.core;

/**
 * A named callback of a transfer in the history's callback groups.
 */
public class TransferCallback {
    public String name = "";
}
