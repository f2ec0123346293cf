/*
 * Holds integer resource identifiers grouped by resource type, one nested class per type, plus
 * styleable arrays of attribute ids and index constants for positions in them. The outer class and
 * every nested class have private constructors, so they serve only as namespaces. The int fields
 * are compile-time constants, so Java copies their values into each class that reads them, and a
 * change here reaches those classes only after they are recompiled. Within each nested class the
 * values share their upper sixteen bits, for example 0x7F04 in attr and 0x7F06 in color.
 */
package app.core;

public final class ResourceIds4 {

    private ResourceIds4() {
    }

    /**
     * Attribute ids, several of which reappear inside the styleable arrays below. For example,
     * attrResourceC equals the single entry of styleableSpinner, so changing one without the other
     * makes them disagree.
     */
    public static final class attr {

        /**
         * Also position 3 of styleableAttrs.
         */
        public static final int attrResourceA = 0x7F04002F;
        public static final int attrResourceB = 0x7F040171;
        public static final int attrResourceC = 0x7F040179;
        /**
         * Also position 5 of styleableTextAppearance, its first entry after the five 0x0101 ids.
         */
        public static final int attrResourceD = 0x7F0401D8;
        /**
         * attrResourceE through attrResourceJ are positions 0 to 5 of styleableSwitch, in the same
         * order.
         */
        public static final int attrResourceE = 0x7F0401DA;
        public static final int attrResourceF = 0x7F0401DB;
        public static final int attrResourceG = 0x7F0401DC;
        public static final int attrResourceH = 0x7F0401DD;
        public static final int attrResourceI = 0x7F0401DE;
        public static final int attrResourceJ = 0x7F0401DF;
        /**
         * attrResourceK, L, M and N are positions 6 to 9 of styleableTextAppearance. The value
         * 0x7F0401E0, skipped between J and K, appears only in styleableSwitch.
         */
        public static final int attrResourceK = 0x7F0401E1;
        public static final int attrResourceL = 0x7F0401E2;
        public static final int attrResourceM = 0x7F0401E3;
        public static final int attrResourceN = 0x7F0404A6;

        private attr() {
        }
    }

    /**
     * Color ids in two adjacent pairs: colorResourceA and B differ by one, as do colorResourceC
     * and D.
     */
    public static final class color {

        public static final int colorResourceA = 0x7F06001B;

        public static final int colorResourceB = 0x7F06001C;

        public static final int colorResourceC = 0x7F060263;

        public static final int colorResourceD = 0x7F060264;

        private color() {
        }
    }

    /**
     * Dimension ids whose values rise with the letters but are not one continuous run. They skip
     * 0x7F07006A between G and H and jump to 0x7F07029E at I, then run consecutively through W.
     */
    public static final class dimen {

        public static final int dimenResourceA = 0x7F070063;
        public static final int dimenResourceB = 0x7F070064;
        public static final int dimenResourceC = 0x7F070065;
        public static final int dimenResourceD = 0x7F070066;
        public static final int dimenResourceE = 0x7F070067;
        public static final int dimenResourceF = 0x7F070068;
        public static final int dimenResourceG = 0x7F070069;
        public static final int dimenResourceH = 0x7F07006B;
        public static final int dimenResourceI = 0x7F07029E;
        public static final int dimenResourceJ = 0x7F07029F;
        public static final int dimenResourceK = 0x7F0702A0;
        public static final int dimenResourceL = 0x7F0702A1;
        public static final int dimenResourceM = 0x7F0702A2;
        public static final int dimenResourceN = 0x7F0702A3;
        public static final int dimenResourceO = 0x7F0702A4;
        public static final int dimenResourceP = 0x7F0702A5;
        public static final int dimenResourceQ = 0x7F0702A6;
        public static final int dimenResourceR = 0x7F0702A7;
        public static final int dimenResourceS = 0x7F0702A8;
        public static final int dimenResourceT = 0x7F0702A9;
        public static final int dimenResourceU = 0x7F0702AA;
        public static final int dimenResourceV = 0x7F0702AB;
        public static final int dimenResourceW = 0x7F0702AC;

        private dimen() {
        }
    }

    /**
     * Twelve drawable ids with consecutive values, from 0x7F0802E7 at A to 0x7F0802F2 at L.
     */
    public static final class drawable {

        public static final int drawableResourceA = 0x7F0802E7;
        public static final int drawableResourceB = 0x7F0802E8;
        public static final int drawableResourceC = 0x7F0802E9;
        public static final int drawableResourceD = 0x7F0802EA;
        public static final int drawableResourceE = 0x7F0802EB;
        public static final int drawableResourceF = 0x7F0802EC;
        public static final int drawableResourceG = 0x7F0802ED;
        public static final int drawableResourceH = 0x7F0802EE;
        public static final int drawableResourceI = 0x7F0802EF;
        public static final int drawableResourceJ = 0x7F0802F0;
        public static final int drawableResourceK = 0x7F0802F1;
        public static final int drawableResourceL = 0x7F0802F2;

        private drawable() {
        }
    }

    /**
     * View ids whose name order does not follow value order. idResourceLowerA to idResourceLowerZ
     * hold the consecutive block 0x7F090014 to 0x7F09002D, and idResourceA to G continue it at
     * 0x7F09002E to 0x7F090034. The LowerA0 to LowerO0 constants sit near the top of the range, so
     * callers must use the constants, never a position or a sort of names.
     */
    public static final class id {

        public static final int idResourceA = 0x7F09002E;
        public static final int idResourceB = 0x7F09002F;
        public static final int idResourceC = 0x7F090030;
        public static final int idResourceD = 0x7F090031;
        public static final int idResourceE = 0x7F090032;
        public static final int idResourceF = 0x7F090033;
        public static final int idResourceG = 0x7F090034;
        public static final int idResourceH = 0x7F090040;
        public static final int idResourceI = 0x7F090042;
        public static final int idResourceJ = 0x7F090045;
        public static final int idResourceK = 0x7F09004B;
        public static final int idResourceL = 0x7F09004C;
        public static final int idResourceM = 0x7F09006A;
        public static final int idResourceN = 0x7F09007D;
        public static final int idResourceO = 0x7F09011E;
        public static final int idResourceP = 0x7F090168;
        public static final int idResourceQ = 0x7F0901AE;
        public static final int idResourceR = 0x7F0901D3;
        public static final int idResourceS = 0x7F0901D4;
        public static final int idResourceT = 0x7F0901FD;
        public static final int idResourceU = 0x7F090202;
        public static final int idResourceV = 0x7F09028D;
        public static final int idResourceW = 0x7F09028E;
        public static final int idResourceX = 0x7F0902FD;
        public static final int idResourceY = 0x7F090300;
        public static final int idResourceZ = 0x7F090301;
        public static final int idResourceLowerA0 = 0x7F090302;
        public static final int idResourceLowerA = 0x7F090014;
        public static final int idResourceLowerB0 = 0x7F0903B1;
        public static final int idResourceLowerB = 0x7F090015;
        public static final int idResourceLowerC0 = 0x7F0903B2;
        public static final int idResourceLowerC = 0x7F090016;
        public static final int idResourceLowerD0 = 0x7F090425;
        public static final int idResourceLowerD = 0x7F090017;
        public static final int idResourceLowerE0 = 0x7F090426;
        public static final int idResourceLowerE = 0x7F090018;
        public static final int idResourceLowerF0 = 0x7F090427;
        public static final int idResourceLowerF = 0x7F090019;
        public static final int idResourceLowerG0 = 0x7F090428;
        public static final int idResourceLowerG = 0x7F09001A;
        public static final int idResourceLowerH0 = 0x7F09042C;
        public static final int idResourceLowerH = 0x7F09001B;
        public static final int idResourceLowerI0 = 0x7F09042E;
        public static final int idResourceLowerI = 0x7F09001C;
        public static final int idResourceLowerJ0 = 0x7F09042F;
        public static final int idResourceLowerJ = 0x7F09001D;
        public static final int idResourceLowerK0 = 0x7F090430;
        public static final int idResourceLowerK = 0x7F09001E;
        public static final int idResourceLowerL0 = 0x7F090434;
        public static final int idResourceLowerL = 0x7F09001F;
        public static final int idResourceLowerM0 = 0x7F090435;
        public static final int idResourceLowerM = 0x7F090020;
        public static final int idResourceLowerN0 = 0x7F090450;
        public static final int idResourceLowerN = 0x7F090021;
        public static final int idResourceLowerO0 = 0x7F090451;
        public static final int idResourceLowerO = 0x7F090022;
        public static final int idResourceLowerP = 0x7F090023;
        public static final int idResourceLowerQ = 0x7F090024;
        public static final int idResourceLowerR = 0x7F090025;
        public static final int idResourceLowerS = 0x7F090026;
        public static final int idResourceLowerT = 0x7F090027;
        public static final int idResourceLowerU = 0x7F090028;
        public static final int idResourceLowerV = 0x7F090029;
        public static final int idResourceLowerW = 0x7F09002A;
        public static final int idResourceLowerX = 0x7F09002B;
        public static final int idResourceLowerY = 0x7F09002C;
        public static final int idResourceLowerZ = 0x7F09002D;

        private id() {
        }
    }

    public static final class integer {
        public static final int integerResourceA = 0x7F0A0116;
        private integer() {
        }
    }

    public static final class layout {
        public static final int layoutResourceA = 0x7F0C0046;
        public static final int layoutResourceB = 0x7F0C00B5;
        public static final int layoutResourceC = 0x7F0C00B6;
        public static final int layoutResourceD = 0x7F0C00BD;
        public static final int layoutResourceE = 0x7F0C00BE;
        public static final int layoutResourceF = 0x7F0C00C2;
        public static final int layoutResourceG = 0x7F0C00C3;

        private layout() {
        }
    }

    public static final class string {
        public static final int stringResourceA = 0x7F120302;
        private string() {
        }
    }

    /**
     * Style ids: A to E fall within 0x7F1301D5 to 0x7F1301DD with gaps, while F and G are adjacent
     * at 0x7F130344 and 0x7F130345.
     */
    public static final class style {
        public static final int styleResourceA = 0x7F1301D5;
        public static final int styleResourceB = 0x7F1301D6;
        public static final int styleResourceC = 0x7F1301D8;
        public static final int styleResourceD = 0x7F1301DB;
        public static final int styleResourceE = 0x7F1301DD;

        public static final int styleResourceF = 0x7F130344;

        public static final int styleResourceG = 0x7F130345;

        private style() {
        }
    }

    /**
     * Attribute arrays and positions within them. Each array lists its ids in ascending order,
     * with the 0x0101 ids before the 0x7F04 ids. Each run of index constants counts 0 up to one
     * less than an array's length, so inserting an entry would shift the attribute that every
     * later index refers to.
     */
    public static final class styleable {

        /**
         * Five entries, the same span as styleableIndexLowerB through LowerF (0 to 4); position 3
         * is attrResourceA.
         */
        public static final int[] styleableAttrs = {0x010101A5, 0x0101031F, 0x01010647,
                0x7F04002F, 0x7F04023E};

        /**
         * One entry, attrResourceC, so the only valid position is 0, the value of
         * styleableIndexLowerH.
         */
        public static final int[] styleableSpinner = {0x7F040179};

        /**
         * Seven entries: attrResourceE through J, then 0x7F0401E0, which has no attr constant
         * here. styleableIndexLowerJ through LowerP count 0 to 6 across them.
         */
        public static final int[] styleableSwitch = {0x7F0401DA, 0x7F0401DB,
                0x7F0401DC, 0x7F0401DD, 0x7F0401DE,
                0x7F0401DF, 0x7F0401E0};

        /**
         * Ten entries: five 0x0101 ids, then attrResourceD, K, L, M and N. styleableIndexLowerR
         * through LowerZ give 0 to 8 and styleableIndexA gives 9, the position holding
         * attrResourceN.
         */
        public static final int[] styleableTextAppearance = {0x01010532, 0x01010533, 0x0101053F,
                0x0101056F, 0x01010570, 0x7F0401D8, 0x7F0401E1,
                0x7F0401E2, 0x7F0401E3, 0x7F0404A6};

        /**
         * Twelve entries, all 0x0101 ids, the same span as styleableIndexC through styleableIndexN
         * (0 to 11).
         */
        public static final int[] styleableToolbar = {0x0101019D, 0x0101019E, 0x010101A1,
                0x010101A2, 0x010101A3, 0x010101A4, 0x01010201,
                0x0101020B, 0x01010510, 0x01010511, 0x01010512,
                0x01010513};

        /**
         * Two entries, matching styleableIndexP and Q at 0 and 1; its first id equals the first
         * entry of styleableAttrs.
         */
        public static final int[] styleableView = {0x010101A5, 0x01010514};

        /**
         * styleableIndexA and styleableIndexL both equal 9, yet the attribute depends on the array
         * used. Position 9 of styleableToolbar is 0x01010511, while position 9 of
         * styleableTextAppearance is attrResourceN.
         */
        public static final int styleableIndexA = 9;
        public static final int styleableIndexC = 0;
        public static final int styleableIndexD = 1;
        public static final int styleableIndexE = 2;
        public static final int styleableIndexF = 3;
        public static final int styleableIndexG = 4;
        public static final int styleableIndexH = 5;
        public static final int styleableIndexI = 6;
        public static final int styleableIndexJ = 7;
        public static final int styleableIndexK = 8;
        public static final int styleableIndexL = 9;
        public static final int styleableIndexM = 10;
        public static final int styleableIndexN = 11;
        public static final int styleableIndexP = 0;
        public static final int styleableIndexQ = 1;
        public static final int styleableIndexLowerB = 0;
        public static final int styleableIndexLowerC = 1;
        public static final int styleableIndexLowerD = 2;
        public static final int styleableIndexLowerE = 3;
        public static final int styleableIndexLowerF = 4;
        public static final int styleableIndexLowerH = 0;
        public static final int styleableIndexLowerJ = 0;
        public static final int styleableIndexLowerK = 1;
        public static final int styleableIndexLowerL = 2;
        public static final int styleableIndexLowerM = 3;
        public static final int styleableIndexLowerN = 4;
        public static final int styleableIndexLowerO = 5;
        public static final int styleableIndexLowerP = 6;
        public static final int styleableIndexLowerR = 0;
        public static final int styleableIndexLowerS = 1;
        public static final int styleableIndexLowerT = 2;
        public static final int styleableIndexLowerU = 3;
        public static final int styleableIndexLowerV = 4;
        public static final int styleableIndexLowerW = 5;
        public static final int styleableIndexLowerX = 6;
        public static final int styleableIndexLowerY = 7;
        public static final int styleableIndexLowerZ = 8;

        private styleable() {
        }
    }
}
