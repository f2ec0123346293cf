/*
 * Plain int constants with no logic, mostly pairing a name with an _ALT twin. Values repeat freely
 * within and across pairs, so code holding only the number cannot tell which constant it came
 * from, and a switch cannot list two equal constants as separate cases. All are compile-time
 * constants that callers inline, so changing one means recompiling its users.
 */
package app.core;

public class StatusCodes2 {
    /**
     * A pair's two values are unrelated: STATUS_A is 9 while STATUS_A_ALT is 5.
     */
    public static final int STATUS_A = 9;
    public static final int STATUS_A_ALT = 5;
    public static final int STATUS_B = 10;
    public static final int STATUS_B_ALT = 6;
    public static final int STATUS_C = 11;
    public static final int STATUS_C_ALT = 7;
    /**
     * STATUS_D to STATUS_L run -1, 0, 1 three times, so STATUS_D, STATUS_G and STATUS_J are all
     * -1.
     */
    public static final int STATUS_D = -1;
    public static final int STATUS_D_ALT = 8;
    public static final int STATUS_E = 0;
    public static final int STATUS_E_ALT = 9;
    public static final int STATUS_F = 1;
    public static final int STATUS_F_ALT = 10;
    public static final int STATUS_G = -1;
    public static final int STATUS_G_ALT = 11;
    public static final int STATUS_H = 0;
    public static final int STATUS_H_ALT = 12;
    public static final int STATUS_I = 1;
    public static final int STATUS_I_ALT = 13;
    public static final int STATUS_J = -1;
    public static final int STATUS_J_ALT = 14;
    public static final int STATUS_K = 0;
    public static final int STATUS_K_ALT = 15;
    public static final int STATUS_L = 1;
    public static final int STATUS_L_ALT = -1;
    /**
     * STATUS_M to STATUS_O are 200, 201 and 202, and their _ALT twins are 0, 1 and 2.
     */
    public static final int STATUS_M = 200;
    public static final int STATUS_M_ALT = 0;
    public static final int STATUS_N = 201;
    public static final int STATUS_N_ALT = 1;
    public static final int STATUS_O = 202;
    public static final int STATUS_O_ALT = 2;
    /**
     * From here, STATUS_P to STATUS_Z count up by one from -1 to 9.
     */
    public static final int STATUS_P = -1;
    public static final int STATUS_P_ALT = 3;
    public static final int STATUS_Q = 0;
    /**
     * STATUS_Q_ALT to STATUS_U_ALT are five-digit values: STATUS_R_ALT is 42001 and the next three
     * are 43001 to 43003.
     */
    public static final int STATUS_Q_ALT = 40000;
    public static final int STATUS_R = 1;
    public static final int STATUS_R_ALT = 42001;
    public static final int STATUS_S = 2;
    public static final int STATUS_S_ALT = 43001;
    public static final int STATUS_T = 3;
    public static final int STATUS_T_ALT = 43002;
    public static final int STATUS_U = 4;
    public static final int STATUS_U_ALT = 43003;
    public static final int STATUS_V = 5;
    public static final int STATUS_V_ALT = 10240;
    public static final int STATUS_W = 6;
    public static final int STATUS_W_ALT = 5;
    public static final int STATUS_X = 7;
    public static final int STATUS_X_ALT = 2;
    public static final int STATUS_Y = 8;
    public static final int STATUS_Y_ALT = 45;
    public static final int STATUS_Z = 9;
    public static final int STATUS_Z_ALT = 1;
    /**
     * The only private constant; it shares 255 with the public STATUS_LOWER_K.
     */
    private static final int STATUS_LOWER_A = 255;
    /**
     * STATUS_LOWER_A has two twins, _ALT at 10 and _ALT2 at 1. From STATUS_LOWER_B_ALT on, the
     * twins continue 11, 12, then restart at 0.
     */
    public static final int STATUS_LOWER_A_ALT = 10;
    public static final int STATUS_LOWER_A_ALT2 = 1;
    /**
     * STATUS_LOWER_B to STATUS_LOWER_I step from 200 to 206 and then jump to 209.
     */
    public static final int STATUS_LOWER_B = 200;
    public static final int STATUS_LOWER_B_ALT = 11;
    public static final int STATUS_LOWER_C = 201;
    public static final int STATUS_LOWER_C_ALT = 12;
    public static final int STATUS_LOWER_D = 202;
    public static final int STATUS_LOWER_D_ALT = 0;
    public static final int STATUS_LOWER_E = 203;
    public static final int STATUS_LOWER_E_ALT = 1;
    public static final int STATUS_LOWER_F = 204;
    public static final int STATUS_LOWER_F_ALT = 2;
    public static final int STATUS_LOWER_G = 205;
    public static final int STATUS_LOWER_G_ALT = 3;
    public static final int STATUS_LOWER_H = 206;
    public static final int STATUS_LOWER_H_ALT = 4;
    public static final int STATUS_LOWER_I = 209;
    public static final int STATUS_LOWER_I_ALT = 5;
    public static final int STATUS_LOWER_J = 254;
    public static final int STATUS_LOWER_J_ALT = 6;
    public static final int STATUS_LOWER_K = 255;
    public static final int STATUS_LOWER_K_ALT = 7;
    /**
     * STATUS_LOWER_L to STATUS_LOWER_N repeat -1, 0, 1, the same values as STATUS_D to STATUS_F.
     */
    public static final int STATUS_LOWER_L = -1;
    public static final int STATUS_LOWER_L_ALT = 8;
    public static final int STATUS_LOWER_M = 0;
    public static final int STATUS_LOWER_M_ALT = 9;
    public static final int STATUS_LOWER_N = 1;
    public static final int STATUS_LOWER_N_ALT = 10;
    public static final int STATUS_LOWER_O = 0;
    public static final int STATUS_LOWER_O_ALT = 11;
    public static final int STATUS_LOWER_P = 1;
    public static final int STATUS_LOWER_P_ALT = 12;
    public static final int STATUS_LOWER_Q = 2;
    public static final int STATUS_LOWER_Q_ALT = 13;
    /**
     * STATUS_LOWER_R to STATUS_LOWER_Z count up from -1 to 7.
     */
    public static final int STATUS_LOWER_R = -1;
    public static final int STATUS_LOWER_R_ALT = 14;
    public static final int STATUS_LOWER_S = 0;
    public static final int STATUS_LOWER_S_ALT = 15;
    public static final int STATUS_LOWER_T = 1;
    /**
     * The _ALT values restart here: STATUS_LOWER_T_ALT and STATUS_LOWER_U_ALT are 200 and 201,
     * then V_ALT to Z_ALT run 0 to 4.
     */
    public static final int STATUS_LOWER_T_ALT = 200;
    public static final int STATUS_LOWER_U = 2;
    public static final int STATUS_LOWER_U_ALT = 201;
    public static final int STATUS_LOWER_V = 3;
    public static final int STATUS_LOWER_V_ALT = 0;
    public static final int STATUS_LOWER_W = 4;
    public static final int STATUS_LOWER_W_ALT = 1;
    public static final int STATUS_LOWER_X = 5;
    public static final int STATUS_LOWER_X_ALT = 2;
    public static final int STATUS_LOWER_Y = 6;
    public static final int STATUS_LOWER_Y_ALT = 3;
    public static final int STATUS_LOWER_Z = 7;
    public static final int STATUS_LOWER_Z_ALT = 4;

}
