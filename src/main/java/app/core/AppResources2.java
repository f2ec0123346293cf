/*
 * Groups fixed int constants by kind into nested holders that cannot be instantiated: Attr, Bool,
 * Dimen, Drawable2, Id, IntegerRes, Layout, Mipmap, StringRes and Styleable. They hold no state
 * and no methods, so callers read the fields directly. Styleable pairs small index constants with
 * int arrays whose larger entries repeat Attr values as literals, so changing an Attr value leaves
 * the arrays unchanged. Every int field is static final with a literal initializer, so javac
 * copies its value into each class that reads it, and a changed value reaches only callers that
 * are recompiled; the arrays are ordinary fields read at run time.
 */
package app.core;

public final class AppResources2{
    /**
     * Private, as is the constructor of each nested holder, so nothing outside AppResources2 can
     * create an instance.
     */
    private AppResources2() {
    }

    /**
     * Twenty-two distinct constants, declared out of numeric order; attr2 to attr6 step by one
     * from 2130969006 to 2130969010, attr8 to attr13 from 2130969050 to 2130969055, and attr14 to
     * attr16 from 2130969057 to 2130969059.
     */
    public static final class Attr {
        public static final int attr1=2130968623;
        /**
         * attr18 is the only Attr value that appears in none of the Styleable arrays.
         */
        public static final int attr18=2130969478;
        public static final int attr13=2130969055;
        public static final int attr12=2130969054;
        public static final int attr11=2130969053;
        public static final int attr10=2130969052;
        public static final int attr17=2130969160;
        public static final int attr22=2130969766;
        public static final int attr9=2130969051;
        public static final int attr8=2130969050;
        public static final int attr3=2130969007;
        public static final int attr2=2130969006;
        public static final int attr21=2130969556;
        public static final int attr16=2130969059;
        public static final int attr15=2130969058;
        public static final int attr20=2130969540;
        public static final int attr14=2130969057;
        public static final int attr19=2130969485;
        public static final int attr7=2130969048;
        public static final int attr6=2130969010;
        public static final int attr5=2130969009;
        public static final int attr4=2130969008;

        private Attr(){
        }
    }

    /**
     * bool1 and bool2 are consecutive, as are bool3 and bool4, while bool5 and bool6 are two
     * apart.
     */
    public static final class Bool {
        public static final int bool1=2131099675;
        public static final int bool2=2131099676;
        public static final int bool3=2131100259;
        public static final int bool4=2131100260;
        public static final int bool5=2131100299;
        public static final int bool6=2131100301;

        private Bool(){
        }
    }

    /**
     * Twenty-eight constants out of numeric order; dimen3 to dimen9 step by one from 2131165283 to
     * 2131165289, and dimen16 to dimen28 run from 2131165854 to 2131165866, with dimen1 and dimen2
     * following at 2131165867 and 2131165868.
     */
    public static final class Dimen {
        public static final int dimen15=2131165366;
        public static final int dimen14=2131165365;
        public static final int dimen13=2131165364;
        public static final int dimen12=2131165351;
        public static final int dimen11=2131165350;
        public static final int dimen10=2131165349;
        public static final int dimen8=2131165288;
        public static final int dimen9=2131165289;
        public static final int dimen4=2131165284;
        public static final int dimen3=2131165283;
        public static final int dimen2=2131165868;
        public static final int dimen1=2131165867;
        public static final int dimen6=2131165286;
        public static final int dimen5=2131165285;
        public static final int dimen7=2131165287;
        public static final int dimen16=2131165854;
        public static final int dimen17=2131165855;
        public static final int dimen18=2131165856;
        public static final int dimen19=2131165857;
        public static final int dimen20=2131165858;
        public static final int dimen21=2131165859;
        public static final int dimen22=2131165860;
        public static final int dimen23=2131165861;
        public static final int dimen24=2131165862;
        public static final int dimen25=2131165863;
        public static final int dimen26=2131165864;
        public static final int dimen27=2131165865;
        public static final int dimen28=2131165866;

        private Dimen(){
        }
    }

    /**
     * drawable1 to drawable12 step by one from 2131231463 to 2131231474, although they are
     * declared in another order.
     */
    public static final class Drawable2 {
        public static final int drawable3=2131231465;
        public static final int drawable2=2131231464;
        public static final int drawable1=2131231463;
        public static final int drawable12=2131231474;
        public static final int drawable11=2131231473;
        public static final int drawable10=2131231472;
        public static final int drawable5=2131231467;
        public static final int drawable4=2131231466;
        public static final int drawable6=2131231468;
        public static final int drawable9=2131231471;
        public static final int drawable8=2131231470;
        public static final int drawable7=2131231469;

        private Drawable2(){
        }
    }

    /**
     * Sixty-eight distinct constants listed out of numeric order. The values 2131296276 to
     * 2131296308 form one unbroken block shared by id27 to id43, id60 to id68 and id1 to id7, with
     * id64 at 2131296293 between id43 and id60; every other id lies above that block.
     */
    public static final class Id {
        public static final int id22=2131296777;
        public static final int id14=2131296381;
        public static final int id42=2131296291;
        public static final int id13=2131296362;
        public static final int id52=2131297324;
        public static final int id41=2131296290;
        public static final int id51=2131297320;
        public static final int id12=2131296332;
        public static final int id40=2131296289;
        public static final int id50=2131297319;
        public static final int id11=2131296331;
        public static final int id39=2131296288;
        public static final int id10=2131296325;
        public static final int id49=2131297318;
        public static final int id38=2131296287;
        public static final int id9=2131296322;
        public static final int id48=2131297317;
        public static final int id37=2131296286;
        public static final int id8=2131296320;
        public static final int id47=2131297202;
        public static final int id36=2131296285;
        public static final int id46=2131297201;
        public static final int id35=2131296284;
        public static final int id7=2131296308;
        public static final int id45=2131297026;
        public static final int id34=2131296283;
        public static final int id6=2131296307;
        public static final int id44=2131297025;
        public static final int id33=2131296282;
        public static final int id5=2131296306;
        public static final int id32=2131296281;
        public static final int id4=2131296305;
        public static final int id31=2131296280;
        public static final int id3=2131296304;
        public static final int id30=2131296279;
        public static final int id2=2131296303;
        public static final int id29=2131296278;
        public static final int id1=2131296302;
        public static final int id28=2131296277;
        public static final int id27=2131296276;
        public static final int id17=2131296686;
        public static final int id16=2131296616;
        public static final int id26=2131297024;
        public static final int id15=2131296542;
        public static final int id25=2131297021;
        public static final int id24=2131296910;
        public static final int id23=2131296909;
        public static final int id21=2131296770;
        public static final int id20=2131296765;
        public static final int id19=2131296724;
        public static final int id18=2131296723;
        public static final int id60=2131296294;
        public static final int id59=2131297361;
        public static final int id58=2131297360;
        public static final int id57=2131297333;
        public static final int id56=2131297332;
        public static final int id61=2131296295;
        public static final int id55=2131297328;
        public static final int id62=2131296296;
        public static final int id54=2131297327;
        public static final int id63=2131296297;
        public static final int id53=2131297326;
        public static final int id43=2131296292;
        public static final int id67=2131296300;
        public static final int id66=2131296299;
        public static final int id65=2131296298;
        public static final int id64=2131296293;
        public static final int id68=2131296301;

        private Id(){
        }
    }

    public static final class IntegerRes {
        public static final int integer1=2131362070;

        private IntegerRes(){
        }
    }

    /**
     * layout2 and layout3, layout4 and layout5, and layout6 and layout7 are consecutive pairs,
     * while layout1 stands apart.
     */
    public static final class Layout {
        public static final int layout1=2131492934;
        public static final int layout2=2131493045;
        public static final int layout3=2131493046;
        public static final int layout4=2131493053;
        public static final int layout5=2131493054;
        public static final int layout6=2131493058;
        public static final int layout7=2131493059;

        private Layout(){
        }
    }

    public static final class Mipmap {
        public static final int mipmap1=2131886850;

        private Mipmap(){
        }
    }

    /**
     * string1 and string2 are consecutive, and string3 to string5 sit just above them with gaps.
     * string6 and string7 are consecutive and lie far higher up.
     */
    public static final class StringRes {
        public static final int string6=2131952452;
        public static final int string3=2131952088;
        public static final int string4=2131952091;
        public static final int string5=2131952093;
        public static final int string7=2131952453;
        public static final int string1=2131952085;
        public static final int string2=2131952086;

        private StringRes(){
        }
    }

    /**
     * Forty-eight index constants from 0 to 11, many sharing a value, and six int arrays, each in
     * ascending numeric order. An index is in range only for an array longer than its value: 11
     * fits the two 12-entry arrays but not styleableArray5, which has two entries.
     */
    public static final class Styleable {
        /**
         * Taken by the number in the name rather than by declaration order, the indexes form six
         * runs that each restart at 0. styleableIndex1 to 12 give 0 to 11, 13 to 14 give 0 to 1,
         * 15 to 26 give 0 to 11, 27 to 31 give 0 to 4, 32 to 38 give 0 to 6, and 39 to 48 give 0
         * to 9. The run lengths 12, 2, 12, 5, 7 and 10 equal the six array lengths, so each run
         * can address every position of one array of its length.
         */
        public static final int styleableIndex36=4;
        public static final int styleableIndex35=3;
        public static final int styleableIndex15=0;
        public static final int styleableIndex34=2;
        public static final int styleableIndex17=2;
        public static final int styleableIndex16=1;
        public static final int styleableIndex19=4;
        public static final int styleableIndex38=6;
        public static final int styleableIndex18=3;
        public static final int styleableIndex43=4;
        public static final int styleableIndex42=3;
        public static final int styleableIndex41=2;
        public static final int styleableIndex2=1;
        public static final int styleableIndex40=1;
        public static final int styleableIndex22=7;
        public static final int styleableIndex21=6;
        public static final int styleableIndex46=7;
        public static final int styleableIndex6=5;
        public static final int styleableIndex45=6;
        public static final int styleableIndex20=5;
        public static final int styleableIndex25=10;
        public static final int styleableIndex12=11;
        public static final int styleableIndex5=4;
        public static final int styleableIndex14=1;
        public static final int styleableIndex39=0;
        public static final int styleableIndex10=9;
        public static final int styleableIndex8=7;
        public static final int styleableIndex13=0;
        public static final int styleableIndex24=9;
        public static final int styleableIndex48=9;
        public static final int styleableIndex47=8;
        public static final int styleableIndex44=5;
        public static final int styleableIndex9=8;
        public static final int styleableIndex37=5;
        public static final int styleableIndex3=2;
        public static final int styleableIndex33=1;
        public static final int styleableIndex11=10;
        public static final int styleableIndex4=3;
        public static final int styleableIndex29=2;
        public static final int styleableIndex1=0;
        public static final int styleableIndex28=1;
        public static final int styleableIndex26=11;
        public static final int styleableIndex27=0;
        public static final int styleableIndex23=8;
        public static final int styleableIndex32=0;
        public static final int styleableIndex31=4;
        public static final int styleableIndex30=3;
        public static final int styleableIndex7=6;
        /**
         * The fourth entry equals attr1; the fifth, 2130969150, matches no Attr constant.
         */
        public static final int[] styleableArray1={
                 16843173, 16843551, 16844359, 2130968623, 2130969150};
        /**
         * The first six entries equal attr8 to attr13 in order; the seventh, 2130969056, matches
         * no Attr constant.
         */
        public static final int[] styleableArray2={
                 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056};
        /**
         * The first five entries lie below every Attr value; the last five equal attr7, attr14,
         * attr15, attr16 and attr22.
         */
        public static final int[] styleableArray3={
                 16844082, 16844083, 16844095, 16844143, 16844144, 2130969048, 2130969057, 2130969058, 2130969059, 2130969766};
        /**
         * All twelve entries lie below every Attr value, so none repeats an Attr constant.
         */
        public static final int[] styleableArray4={
                 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Its first entry is also the first entry of styleableArray1.
         */
        public static final int[] styleableArray5={
                 16843173, 16844052};
        /**
         * Three entries below the Attr range come first, then attr2 to attr6, attr17, attr19,
         * attr20 and attr21 in that order.
         */
        public static final int[] styleableArray6={
                 16842948, 16842987, 16842993, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969160, 2130969485, 2130969540, 2130969556};

        private Styleable(){
        }
    }
}
