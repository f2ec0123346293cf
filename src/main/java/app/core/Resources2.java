/*
 * Groups int constants into nested holder classes named Id, Mipmap, Color, Attr, Bool, Str,
 * Styleable, Dimen, Integer and Layout. Each int field is a compile-time constant, so javac copies
 * the number into every class that reads it, and a changed value reaches those classes only when
 * they are recompiled. Styleable also holds int arrays, which are not constants and are read
 * through the field at run time.
 */
package app.core;

/**
 * The outer class has no fields of its own, and like every nested class here it has a private
 * constructor, so none can be created from outside.
 */
public final class Resources2 {
   private Resources2() {
   }

   /**
    * Values rise with the letters a to z and then A and B, but with uneven gaps, so a field's
    * number cannot be worked out from its neighbours.
    */
   public static final class Id {
      public static final int a = 2131296320;
      public static final int b = 2131296322;
      public static final int c = 2131296325;
      public static final int d = 2131296331;
      public static final int e = 2131296332;
      public static final int f = 2131296362;
      public static final int g = 2131296381;
      public static final int h = 2131296542;
      public static final int i = 2131296686;
      public static final int j = 2131296723;
      public static final int k = 2131296724;
      public static final int l = 2131296765;
      public static final int m = 2131296770;
      public static final int n = 2131296909;
      public static final int o = 2131296910;
      public static final int p = 2131297021;
      public static final int q = 2131297024;
      public static final int r = 2131297025;
      public static final int s = 2131297026;
      public static final int t = 2131297201;
      public static final int u = 2131297202;
      public static final int v = 2131297326;
      public static final int w = 2131297327;
      public static final int x = 2131297328;
      public static final int y = 2131297332;
      public static final int z = 2131297333;
      public static final int A = 2131297360;
      public static final int B = 2131297361;

      private Id() {
      }
   }

   /**
    * Holds one constant, read as Resources2.Mipmap.a.
    */
   public static final class Mipmap {
      public static final int a = 2131886850;

      private Mipmap() {
      }
   }

   /**
    * There are two runs of values one apart: a to g, then h to v after a gap.
    */
   public static final class Color {
      public static final int a = 2131165283;
      public static final int b = 2131165284;
      public static final int c = 2131165285;
      public static final int d = 2131165286;
      public static final int e = 2131165287;
      public static final int f = 2131165288;
      public static final int g = 2131165289;
      public static final int h = 2131165854;
      public static final int i = 2131165855;
      public static final int j = 2131165856;
      public static final int k = 2131165857;
      public static final int l = 2131165858;
      public static final int m = 2131165859;
      public static final int n = 2131165860;
      public static final int o = 2131165861;
      public static final int p = 2131165862;
      public static final int q = 2131165863;
      public static final int r = 2131165864;
      public static final int s = 2131165865;
      public static final int t = 2131165866;
      public static final int u = 2131165867;
      public static final int v = 2131165868;

      private Color() {
      }
   }

   /**
    * Several of these numbers appear again as literals in the Styleable arrays: a in Styleable.a,
    * c to h in Styleable.g, and b, i, j, k and l in Styleable.o. Changing a value here leaves
    * those array entries as they were.
    */
   public static final class Attr {
      public static final int a = 2130968623;
      public static final int b = 2130969048;
      public static final int c = 2130969050;
      public static final int d = 2130969051;
      public static final int e = 2130969052;
      public static final int f = 2130969053;
      public static final int g = 2130969054;
      public static final int h = 2130969055;
      public static final int i = 2130969057;
      public static final int j = 2130969058;
      public static final int k = 2130969059;
      public static final int l = 2130969766;

      private Attr() {
      }
   }

   public static final class Bool {
      public static final int a = 2131100259;
      public static final int b = 2131100260;
      public static final int c = 2131100299;
      public static final int d = 2131100301;

      private Bool() {
      }
   }

   /**
    * Named Str rather than String, so inside Resources2 the simple name String still means
    * java.lang.String.
    */
   public static final class Str {
      public static final int a = 2131952085;
      public static final int b = 2131952086;
      public static final int c = 2131952088;
      public static final int d = 2131952091;
      public static final int e = 2131952093;
      public static final int f = 2131952452;
      public static final int g = 2131952453;

      private Str() {
      }
   }

   /**
    * Each int array is followed, in letter order, by a run of constants that count from zero to
    * one less than its length. a has five entries and b to f are 0 to 4; g has seven and h to n
    * are 0 to 6; o has ten and p to y are 0 to 9; z has twelve and A to L are 0 to 11; M has two
    * and N and O are 0 and 1. If an array gains or loses an entry, its run no longer matches
    * unless that run is changed with it.
    */
   public static final class Styleable {
      public static final int b = 0;
      public static final int c = 1;
      public static final int d = 2;
      public static final int e = 3;
      public static final int f = 4;
      public static final int h = 0;
      public static final int i = 1;
      public static final int j = 2;
      public static final int k = 3;
      public static final int l = 4;
      public static final int m = 5;
      public static final int n = 6;
      public static final int p = 0;
      public static final int q = 1;
      public static final int r = 2;
      public static final int s = 3;
      public static final int t = 4;
      public static final int u = 5;
      public static final int v = 6;
      public static final int w = 7;
      public static final int x = 8;
      public static final int y = 9;
      public static final int A = 0;
      public static final int B = 1;
      public static final int C = 2;
      public static final int D = 3;
      public static final int E = 4;
      public static final int F = 5;
      public static final int G = 6;
      public static final int H = 7;
      public static final int I = 8;
      public static final int J = 9;
      public static final int K = 10;
      public static final int L = 11;
      public static final int N = 0;
      public static final int O = 1;
      /**
       * Within each array the entries are in ascending order. The last entry of g has no matching
       * Attr constant.
       */
      public static final int[] a = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969150};
      public static final int[] g = new int[]{2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056};
      public static final int[] o = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969048, 2130969057, 2130969058, 2130969059, 2130969766};
      public static final int[] z = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      public static final int[] M = new int[]{16843173, 16844052};

      private Styleable() {
      }
   }

   /**
    * a to l hold twelve values, each one apart from the next.
    */
   public static final class Dimen {
      public static final int a = 2131231463;
      public static final int b = 2131231464;
      public static final int c = 2131231465;
      public static final int d = 2131231466;
      public static final int e = 2131231467;
      public static final int f = 2131231468;
      public static final int g = 2131231469;
      public static final int h = 2131231470;
      public static final int i = 2131231471;
      public static final int j = 2131231472;
      public static final int k = 2131231473;
      public static final int l = 2131231474;

      private Dimen() {
      }
   }

   /**
    * Because this nested class is named Integer, the simple name Integer means this class inside
    * Resources2 and its nested classes, so code there must write java.lang.Integer in full.
    */
   public static final class Integer {
      public static final int a = 2131362070;

      private Integer() {
      }
   }

   /**
    * The values come in pairs one apart (a and b, c and d, e and f), with gaps between the pairs.
    */
   public static final class Layout {
      public static final int a = 2131493045;
      public static final int b = 2131493046;
      public static final int c = 2131493053;
      public static final int d = 2131493054;
      public static final int e = 2131493058;
      public static final int f = 2131493059;

      private Layout() {
      }
   }
}
