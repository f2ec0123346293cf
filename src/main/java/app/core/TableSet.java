/*
 * Groups one PrimaryTable, one SecondaryTable and 256 Block slots, all created in the constructor,
 * so every slot holds its own Block rather than null.
 */
package app.core;

public class TableSet {
    public PrimaryTable primaryTable;
    public SecondaryTable secondaryTable;
    public Block[] slots;

    public TableSet() {
        this.primaryTable = new PrimaryTable();
        this.secondaryTable = new SecondaryTable();
        Block[] blockArr = new Block[256];
        this.slots = blockArr;
        int i = 0;
        while (true) {
            Block[] blockArr2 = this.slots;
            if (i < blockArr2.length) {
                blockArr2[i] = new Block();
                i++;
            } else {
                return;
            }
        }
    }
}
