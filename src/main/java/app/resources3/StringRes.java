/*
 * Holds 140 int compile-time constants named by letter: uppercase A to Z and lowercase a to z each
 * have a bare and a 0 variant, and a 1 variant exists for lowercase a to z and uppercase A to J
 * only. The values are copied into any class that reads them when that class is compiled, so
 * changing one here also means recompiling its readers. Within each family of names the value
 * rises with the letter.
 */
package app.resources3;

public abstract class StringRes {
    /**
     * STRING_A to STRING_U take consecutive values, 2131952449 to 2131952469. They continue the
     * run of STRING_LOWER_V to STRING_LOWER_Z, which is 2131952444 to 2131952448.
     */
    public static final int STRING_A = 2131952449;
    /**
     * The uppercase 0 variants go up one at a time, from 2131954617 at A0 to 2131954642 at Z0. The
     * run starts just after STRING_LOWER_Z0, which is 2131954616.
     */
    public static final int STRING_A0 = 2131954617;
    /**
     * A1 to I1 count up from 2131954669, just after STRING_LOWER_Z1 at 2131954668, and J1 stands
     * apart at 2131954767.
     */
    public static final int STRING_A1 = 2131954669;
    public static final int STRING_B = 2131952450;
    public static final int STRING_B0 = 2131954618;
    public static final int STRING_B1 = 2131954670;
    public static final int STRING_C = 2131952451;
    public static final int STRING_C0 = 2131954619;
    public static final int STRING_C1 = 2131954671;
    public static final int STRING_D = 2131952452;
    public static final int STRING_D0 = 2131954620;
    public static final int STRING_D1 = 2131954672;
    public static final int STRING_E = 2131952453;
    public static final int STRING_E0 = 2131954621;
    public static final int STRING_E1 = 2131954673;
    public static final int STRING_F = 2131952454;
    public static final int STRING_F0 = 2131954622;
    public static final int STRING_F1 = 2131954674;
    public static final int STRING_G = 2131952455;
    public static final int STRING_G0 = 2131954623;
    public static final int STRING_G1 = 2131954675;
    public static final int STRING_H = 2131952456;
    public static final int STRING_H0 = 2131954624;
    public static final int STRING_H1 = 2131954676;
    public static final int STRING_I = 2131952457;
    public static final int STRING_I0 = 2131954625;
    public static final int STRING_I1 = 2131954677;
    public static final int STRING_J = 2131952458;
    public static final int STRING_J0 = 2131954626;
    public static final int STRING_J1 = 2131954767;
    /**
     * From K onward the uppercase letters have only a bare and a 0 constant.
     */
    public static final int STRING_K = 2131952459;
    public static final int STRING_K0 = 2131954627;
    public static final int STRING_L = 2131952460;
    public static final int STRING_L0 = 2131954628;
    public static final int STRING_M = 2131952461;
    public static final int STRING_M0 = 2131954629;
    public static final int STRING_N = 2131952462;
    public static final int STRING_N0 = 2131954630;
    public static final int STRING_O = 2131952463;
    public static final int STRING_O0 = 2131954631;
    public static final int STRING_P = 2131952464;
    public static final int STRING_P0 = 2131954632;
    public static final int STRING_Q = 2131952465;
    public static final int STRING_Q0 = 2131954633;
    public static final int STRING_R = 2131952466;
    public static final int STRING_R0 = 2131954634;
    public static final int STRING_S = 2131952467;
    public static final int STRING_S0 = 2131954635;
    public static final int STRING_T = 2131952468;
    public static final int STRING_T0 = 2131954636;
    public static final int STRING_U = 2131952469;
    public static final int STRING_U0 = 2131954637;
    /**
     * STRING_V to STRING_Z leave the one-step run: V is 2131952475, W and X are 2131952516 and
     * 2131952517, and Y and Z are 2131952574 and 2131952575.
     */
    public static final int STRING_V = 2131952475;
    public static final int STRING_V0 = 2131954638;
    public static final int STRING_W = 2131952516;
    public static final int STRING_W0 = 2131954639;
    public static final int STRING_X = 2131952517;
    public static final int STRING_X0 = 2131954640;
    public static final int STRING_Y = 2131952574;
    public static final int STRING_Y0 = 2131954641;
    public static final int STRING_Z = 2131952575;
    public static final int STRING_Z0 = 2131954642;
    /**
     * The lowercase bare values for a to e are spread from 2131951666 to 2131951784. Those for f
     * to r are consecutive, from 2131951934 to 2131951946.
     */
    public static final int STRING_LOWER_A = 2131951666;
    /**
     * The lowercase 0 variants rise with the letter but with uneven gaps, from 2131952816 for a to
     * 2131954616 for z; only i0 to p0 are consecutive, from 2131953852 to 2131953859.
     */
    public static final int STRING_LOWER_A0 = 2131952816;
    /**
     * The lowercase 1 variants go up one at a time, from 2131954643 to 2131954668. This exactly
     * fills the gap between STRING_Z0 and STRING_A1.
     */
    public static final int STRING_LOWER_A1 = 2131954643;
    public static final int STRING_LOWER_B = 2131951760;
    public static final int STRING_LOWER_B0 = 2131952863;
    public static final int STRING_LOWER_B1 = 2131954644;
    public static final int STRING_LOWER_C = 2131951765;
    public static final int STRING_LOWER_C0 = 2131952864;
    public static final int STRING_LOWER_C1 = 2131954645;
    public static final int STRING_LOWER_D = 2131951772;
    public static final int STRING_LOWER_D0 = 2131953015;
    public static final int STRING_LOWER_D1 = 2131954646;
    public static final int STRING_LOWER_E = 2131951784;
    public static final int STRING_LOWER_E0 = 2131953070;
    public static final int STRING_LOWER_E1 = 2131954647;
    public static final int STRING_LOWER_F = 2131951934;
    public static final int STRING_LOWER_F0 = 2131953491;
    public static final int STRING_LOWER_F1 = 2131954648;
    public static final int STRING_LOWER_G = 2131951935;
    public static final int STRING_LOWER_G0 = 2131953817;
    public static final int STRING_LOWER_G1 = 2131954649;
    public static final int STRING_LOWER_H = 2131951936;
    public static final int STRING_LOWER_H0 = 2131953820;
    public static final int STRING_LOWER_H1 = 2131954650;
    public static final int STRING_LOWER_I = 2131951937;
    public static final int STRING_LOWER_I0 = 2131953852;
    public static final int STRING_LOWER_I1 = 2131954651;
    public static final int STRING_LOWER_J = 2131951938;
    public static final int STRING_LOWER_J0 = 2131953853;
    public static final int STRING_LOWER_J1 = 2131954652;
    public static final int STRING_LOWER_K = 2131951939;
    public static final int STRING_LOWER_K0 = 2131953854;
    public static final int STRING_LOWER_K1 = 2131954653;
    public static final int STRING_LOWER_L = 2131951940;
    public static final int STRING_LOWER_L0 = 2131953855;
    public static final int STRING_LOWER_L1 = 2131954654;
    public static final int STRING_LOWER_M = 2131951941;
    public static final int STRING_LOWER_M0 = 2131953856;
    public static final int STRING_LOWER_M1 = 2131954655;
    public static final int STRING_LOWER_N = 2131951942;
    public static final int STRING_LOWER_N0 = 2131953857;
    public static final int STRING_LOWER_N1 = 2131954656;
    public static final int STRING_LOWER_O = 2131951943;
    public static final int STRING_LOWER_O0 = 2131953858;
    public static final int STRING_LOWER_O1 = 2131954657;
    public static final int STRING_LOWER_P = 2131951944;
    public static final int STRING_LOWER_P0 = 2131953859;
    public static final int STRING_LOWER_P1 = 2131954658;
    public static final int STRING_LOWER_Q = 2131951945;
    public static final int STRING_LOWER_Q0 = 2131953995;
    public static final int STRING_LOWER_Q1 = 2131954659;
    public static final int STRING_LOWER_R = 2131951946;
    public static final int STRING_LOWER_R0 = 2131954040;
    public static final int STRING_LOWER_R1 = 2131954660;
    public static final int STRING_LOWER_S = 2131952039;
    public static final int STRING_LOWER_S0 = 2131954043;
    public static final int STRING_LOWER_S1 = 2131954661;
    public static final int STRING_LOWER_T = 2131952042;
    public static final int STRING_LOWER_T0 = 2131954053;
    public static final int STRING_LOWER_T1 = 2131954662;
    public static final int STRING_LOWER_U = 2131952285;
    public static final int STRING_LOWER_U0 = 2131954309;
    public static final int STRING_LOWER_U1 = 2131954663;
    public static final int STRING_LOWER_V = 2131952444;
    public static final int STRING_LOWER_V0 = 2131954317;
    public static final int STRING_LOWER_V1 = 2131954664;
    public static final int STRING_LOWER_W = 2131952445;
    public static final int STRING_LOWER_W0 = 2131954327;
    public static final int STRING_LOWER_W1 = 2131954665;
    public static final int STRING_LOWER_X = 2131952446;
    public static final int STRING_LOWER_X0 = 2131954357;
    public static final int STRING_LOWER_X1 = 2131954666;
    public static final int STRING_LOWER_Y = 2131952447;
    public static final int STRING_LOWER_Y0 = 2131954490;
    public static final int STRING_LOWER_Y1 = 2131954667;
    public static final int STRING_LOWER_Z = 2131952448;
    public static final int STRING_LOWER_Z0 = 2131954616;
    public static final int STRING_LOWER_Z1 = 2131954668;
}
