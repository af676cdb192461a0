/*
 * Collects int constants for code to refer to by name: a run of literal values keyed by letter,
 * first upper case and then lower case, followed by three entries copied from the toolkit's
 * R.string fields. The literal fields are compile-time constants, so Java copies their values into
 * each class that reads them, and changing one means recompiling those readers. The class is
 * abstract and has only static fields, so it is used through its fields and cannot be instantiated
 * directly.
 */
package app.di3;

public abstract class ResourceIdTable {
    /**
     * Upper-case letters A to E each have four entries: the bare name and the suffixes 0, 1 and 2.
     * Within a letter the values rise in that order, as A goes from 2131951915 to 2131954695.
     */
    public static final int resourceIdUpperA =  2131951915;

    public static final int resourceIdUpperA0 =  2131952789;

    public static final int resourceIdUpperA1 =  2131954096;

    public static final int resourceIdUpperA2 =  2131954695;

    public static final int resourceIdUpperB =  2131951924;

    public static final int resourceIdUpperB0 =  2131952790;

    public static final int resourceIdUpperB1 =  2131954097;

    public static final int resourceIdUpperB2 =  2131954696;

    public static final int resourceIdUpperC =  2131951925;

    public static final int resourceIdUpperC0 =  2131952793;

    public static final int resourceIdUpperC1 =  2131954100;

    public static final int resourceIdUpperC2 =  2131954750;

    public static final int resourceIdUpperD =  2131951926;

    public static final int resourceIdUpperD0 =  2131952804;

    public static final int resourceIdUpperD1 =  2131954104;

    public static final int resourceIdUpperD2 =  2131954751;

    public static final int resourceIdUpperE =  2131951927;

    public static final int resourceIdUpperE0 =  2131953065;

    public static final int resourceIdUpperE1 =  2131954113;

    public static final int resourceIdUpperE2 =  2131954761;

    /**
     * From F onward the upper-case letters stop at suffix 1, so a name such as resourceIdUpperF2
     * does not exist and any reference to it fails to compile.
     */
    public static final int resourceIdUpperF =  2131952028;

    public static final int resourceIdUpperF0 =  2131953101;

    public static final int resourceIdUpperF1 =  2131954329;

    public static final int resourceIdUpperG =  2131952044;

    public static final int resourceIdUpperG0 =  2131953284;

    public static final int resourceIdUpperG1 =  2131954340;

    public static final int resourceIdUpperH =  2131952045;

    public static final int resourceIdUpperH0 =  2131953285;

    public static final int resourceIdUpperH1 =  2131954355;

    public static final int resourceIdUpperI =  2131952046;

    public static final int resourceIdUpperI0 =  2131953325;

    public static final int resourceIdUpperI1 =  2131954359;

    public static final int resourceIdUpperJ =  2131952050;

    public static final int resourceIdUpperJ0 =  2131953440;

    public static final int resourceIdUpperJ1 =  2131954360;

    public static final int resourceIdUpperK =  2131952051;

    public static final int resourceIdUpperK0 =  2131953482;

    public static final int resourceIdUpperK1 =  2131954361;

    public static final int resourceIdUpperL =  2131952073;

    public static final int resourceIdUpperL0 =  2131953817;

    public static final int resourceIdUpperL1 =  2131954370;

    public static final int resourceIdUpperM =  2131952074;

    public static final int resourceIdUpperM0 =  2131953825;

    public static final int resourceIdUpperM1 =  2131954372;

    public static final int resourceIdUpperN =  2131952120;

    public static final int resourceIdUpperN0 =  2131953826;

    public static final int resourceIdUpperN1 =  2131954375;

    public static final int resourceIdUpperO =  2131952126;

    public static final int resourceIdUpperO0 =  2131953860;

    public static final int resourceIdUpperO1 =  2131954376;

    public static final int resourceIdUpperP =  2131952267;

    public static final int resourceIdUpperP0 =  2131953871;

    public static final int resourceIdUpperP1 =  2131954377;

    public static final int resourceIdUpperQ =  2131952364;

    public static final int resourceIdUpperQ0 =  2131953872;

    public static final int resourceIdUpperQ1 =  2131954378;

    public static final int resourceIdUpperR =  2131952370;

    public static final int resourceIdUpperR0 =  2131953874;

    public static final int resourceIdUpperR1 =  2131954386;

    public static final int resourceIdUpperS =  2131952371;

    public static final int resourceIdUpperS0 =  2131953883;

    public static final int resourceIdUpperS1 =  2131954394;

    public static final int resourceIdUpperT =  2131952409;

    public static final int resourceIdUpperT0 =  2131953903;

    public static final int resourceIdUpperT1 =  2131954413;

    public static final int resourceIdUpperU =  2131952418;

    public static final int resourceIdUpperU0 =  2131953927;

    public static final int resourceIdUpperU1 =  2131954441;

    public static final int resourceIdUpperV =  2131952485;

    public static final int resourceIdUpperV0 =  2131953942;

    public static final int resourceIdUpperV1 =  2131954503;

    public static final int resourceIdUpperW =  2131952491;

    public static final int resourceIdUpperW0 =  2131953943;

    public static final int resourceIdUpperW1 =  2131954504;

    public static final int resourceIdUpperX =  2131952511;

    public static final int resourceIdUpperX0 =  2131953950;

    public static final int resourceIdUpperX1 =  2131954505;

    public static final int resourceIdUpperY =  2131952518;

    public static final int resourceIdUpperY0 =  2131953951;

    public static final int resourceIdUpperY1 =  2131954506;

    public static final int resourceIdUpperZ =  2131952519;

    public static final int resourceIdUpperZ0 =  2131953954;

    /**
     * resourceIdUpperZ1 ends the upper-case block. The bare upper-case values rise letter by
     * letter, from 2131951915 for A to 2131952519 for Z, and the suffix-0 values also rise from A0
     * to Z0.
     */
    public static final int resourceIdUpperZ1 =  2131954507;

    /**
     * Every lower-case letter from a to z has four entries, the bare name and the suffixes 0 to 2.
     * The bare lower-case values run from 2131951657 for a to 2131951906 for z, all below
     * resourceIdUpperA.
     */
    public static final int resourceIdLowerA =  2131951657;

    public static final int resourceIdLowerA0 =  2131952520;

    public static final int resourceIdLowerA1 =  2131953955;

    public static final int resourceIdLowerA2 =  2131954508;

    public static final int resourceIdLowerB =  2131951662;

    public static final int resourceIdLowerB0 =  2131952523;

    public static final int resourceIdLowerB1 =  2131953965;

    public static final int resourceIdLowerB2 =  2131954509;

    public static final int resourceIdLowerC =  2131951686;

    public static final int resourceIdLowerC0 =  2131952524;

    public static final int resourceIdLowerC1 =  2131953966;

    public static final int resourceIdLowerC2 =  2131954513;

    public static final int resourceIdLowerD =  2131951692;

    public static final int resourceIdLowerD0 =  2131952525;

    public static final int resourceIdLowerD1 =  2131953967;

    public static final int resourceIdLowerD2 =  2131954514;

    public static final int resourceIdLowerE =  2131951695;

    public static final int resourceIdLowerE0 =  2131952528;

    public static final int resourceIdLowerE1 =  2131953968;

    public static final int resourceIdLowerE2 =  2131954515;

    public static final int resourceIdLowerF =  2131951699;

    public static final int resourceIdLowerF0 =  2131952529;

    public static final int resourceIdLowerF1 =  2131953969;

    public static final int resourceIdLowerF2 =  2131954531;

    public static final int resourceIdLowerG =  2131951702;

    public static final int resourceIdLowerG0 =  2131952530;

    public static final int resourceIdLowerG1 =  2131953970;

    public static final int resourceIdLowerG2 =  2131954532;

    public static final int resourceIdLowerH =  2131951703;

    public static final int resourceIdLowerH0 =  2131952536;

    public static final int resourceIdLowerH1 =  2131953972;

    public static final int resourceIdLowerH2 =  2131954533;

    public static final int resourceIdLowerI =  2131951725;

    public static final int resourceIdLowerI0 =  2131952547;

    public static final int resourceIdLowerI1 =  2131953974;

    public static final int resourceIdLowerI2 =  2131954534;

    public static final int resourceIdLowerJ =  2131951759;

    public static final int resourceIdLowerJ0 =  2131952572;

    public static final int resourceIdLowerJ1 =  2131953975;

    public static final int resourceIdLowerJ2 =  2131954535;

    public static final int resourceIdLowerK =  2131951766;

    public static final int resourceIdLowerK0 =  2131952596;

    public static final int resourceIdLowerK1 =  2131953979;

    public static final int resourceIdLowerK2 =  2131954536;

    public static final int resourceIdLowerL =  2131951777;

    public static final int resourceIdLowerL0 =  2131952597;

    public static final int resourceIdLowerL1 =  2131953980;

    public static final int resourceIdLowerL2 =  2131954537;

    public static final int resourceIdLowerM =  2131951779;

    public static final int resourceIdLowerM0 =  2131952602;

    public static final int resourceIdLowerM1 =  2131953995;

    public static final int resourceIdLowerM2 =  2131954538;

    public static final int resourceIdLowerN =  2131951820;

    public static final int resourceIdLowerN0 =  2131952603;

    public static final int resourceIdLowerN1 =  2131953999;

    public static final int resourceIdLowerN2 =  2131954539;

    public static final int resourceIdLowerO =  2131951827;

    public static final int resourceIdLowerO0 =  2131952604;

    public static final int resourceIdLowerO1 =  2131954014;

    public static final int resourceIdLowerO2 =  2131954540;

    public static final int resourceIdLowerP =  2131951879;

    public static final int resourceIdLowerP0 =  2131952612;

    public static final int resourceIdLowerP1 =  2131954031;

    public static final int resourceIdLowerP2 =  2131954541;

    public static final int resourceIdLowerQ =  2131951880;

    public static final int resourceIdLowerQ0 =  2131952615;

    public static final int resourceIdLowerQ1 =  2131954034;

    public static final int resourceIdLowerQ2 =  2131954542;

    public static final int resourceIdLowerR =  2131951891;

    public static final int resourceIdLowerR0 =  2131952622;

    public static final int resourceIdLowerR1 =  2131954035;

    public static final int resourceIdLowerR2 =  2131954543;

    public static final int resourceIdLowerS =  2131951892;

    public static final int resourceIdLowerS0 =  2131952643;

    public static final int resourceIdLowerS1 =  2131954038;

    public static final int resourceIdLowerS2 =  2131954544;

    public static final int resourceIdLowerT =  2131951893;

    public static final int resourceIdLowerT0 =  2131952663;

    public static final int resourceIdLowerT1 =  2131954065;

    public static final int resourceIdLowerT2 =  2131954551;

    public static final int resourceIdLowerU =  2131951894;

    public static final int resourceIdLowerU0 =  2131952669;

    public static final int resourceIdLowerU1 =  2131954068;

    public static final int resourceIdLowerU2 =  2131954553;

    public static final int resourceIdLowerV =  2131951895;

    public static final int resourceIdLowerV0 =  2131952670;

    public static final int resourceIdLowerV1 =  2131954077;

    public static final int resourceIdLowerV2 =  2131954554;

    public static final int resourceIdLowerW =  2131951897;

    public static final int resourceIdLowerW0 =  2131952672;

    public static final int resourceIdLowerW1 =  2131954080;

    public static final int resourceIdLowerW2 =  2131954596;

    public static final int resourceIdLowerX =  2131951898;

    public static final int resourceIdLowerX0 =  2131952673;

    public static final int resourceIdLowerX1 =  2131954081;

    public static final int resourceIdLowerX2 =  2131954690;

    public static final int resourceIdLowerY =  2131951899;

    public static final int resourceIdLowerY0 =  2131952675;

    public static final int resourceIdLowerY1 =  2131954092;

    public static final int resourceIdLowerY2 =  2131954691;

    public static final int resourceIdLowerZ =  2131951906;

    public static final int resourceIdLowerZ0 =  2131952678;

    public static final int resourceIdLowerZ1 =  2131954095;

    /**
     * resourceIdLowerZ2 is the last literal entry. The lower-case suffix-2 values rise from
     * 2131954508 for a2 to 2131954693 for z2, which keeps all of them below resourceIdUpperA2 at
     * 2131954695.
     */
    public static final int resourceIdLowerZ2 =  2131954693;

    // campaigns:
    public static final int noConnectionError = com.melvevex.toolkit.R.string.error_no_connection;

    /**
     * Unlike the literal fields above, this field and its neighbours take their values from the
     * toolkit's R.string fields. They follow whatever that class holds, and they are copied into
     * readers only if those source fields are themselves constants.
     */
    public static final int genericError = com.melvevex.toolkit.R.string.generic_error;

    /**
     * Reads schedule_email_features_not_enabled from the toolkit, so renaming or removing that
     * entry there stops this class from compiling.
     */
    public static final int featuresNotEnabled_email = com.melvevex.toolkit.R.string.schedule_email_features_not_enabled;
}
