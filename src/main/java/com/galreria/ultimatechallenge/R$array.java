/*
 * Holds integer handles for array resources, one public static field per named array, so other
 * code can pass a compile-checked name to a resource lookup instead of a literal number. The class
 * is final and its only constructor is private, so it is used only through these statics.
 */
package com.galreria.ultimatechallenge;

/**
 * Fields appear in ASCII order of their names, uppercase before lowercase, which is why
 * AllMessagesInOrder comes first, and their values rise in that same order.
 */
public final class R$array {
    /**
     * The fields are static but not final, so they are not compile-time constants: a switch case
     * label cannot name one, and each read fetches the field's current value at run time.
     */
    public static int AllMessagesInOrder = 0x7f030000;
    public static int advent_niv = 0x7f030001;
    public static int advent_niv_refs = 0x7f030002;
    public static int alphabetColors = 0x7f030003;
    /**
     * Values are not contiguous: alphabetColors is 0x7f030003 and challengeModeOptions is
     * 0x7f030005, so no ID should be computed by adding an offset to another.
     */
    public static int challengeModeOptions = 0x7f030005;
    public static int challengeModeSorted = 0x7f030006;
    public static int challengeModeSummary = 0x7f030007;
    public static int challengeModeValues = 0x7f030008;
    public static int dateFormatListOptions = 0x7f03000b;
    public static int dateFormatListValues = 0x7f03000c;
    public static int default_icon_type = 0x7f03000d;
    public static int default_recording_mode = 0x7f03000e;
    public static int default_target = 0x7f03000f;
    public static int etf_icon = 0x7f030011;
    public static int exercise_icons_hd = 0x7f030012;
    public static int exercise_icons_order = 0x7f030013;
    public static int exercise_icons_transparent = 0x7f030014;
    public static int exercise_names = 0x7f030015;
    public static int fireMessageIndices = 0x7f030016;
    public static int fireMessageOptions = 0x7f030017;
    public static int firstDayOfWeek = 0x7f030018;
    public static int firstDayOfWeekAbrev = 0x7f030019;
    public static int firstDayValues = 0x7f03001a;
    public static int flexModeOptions = 0x7f03001b;
    public static int flexModeValues = 0x7f03001c;
    public static int heartMessageIndices = 0x7f03001d;
    public static int heartMessageOptions = 0x7f03001e;
    public static int heatMapColors = 0x7f03001f;
    public static int incrementPeriodOptions = 0x7f030021;
    public static int incrementPeriodValues = 0x7f030022;
    public static int lightDarkOptions = 0x7f030023;
    public static int lightDarkValues = 0x7f030024;
    public static int messagePermissionListOptions = 0x7f030025;
    public static int messagePermissionListValues = 0x7f030026;
    public static int motivational_texts = 0x7f030027;
    public static int musclesMessageIndices = 0x7f030028;
    public static int musclesMessageOptions = 0x7f030029;
    public static int plusMinusFloorsValues = 0x7f03002a;
    public static int plusMinusKilometerValues = 0x7f03002b;
    public static int plusMinusMeterValues = 0x7f03002c;
    public static int plusMinusMilesValues = 0x7f03002d;
    public static int plusMinusRepsValues = 0x7f03002e;
    public static int plusMinusStepsValues = 0x7f03002f;
    public static int plusMinusTimeValues = 0x7f030030;
    public static int recordingModeOptions = 0x7f030031;
    public static int recordingModeValues = 0x7f030032;
    public static int recordingUnitsOptions = 0x7f030033;
    public static int resetBankOptions = 0x7f030034;
    public static int resetBankValues = 0x7f030035;
    public static int starting_icons = 0x7f030036;
    public static int streakMessageIndices = 0x7f030037;
    public static int streakMessageOptions = 0x7f030038;
    public static int thumbMessageIndices = 0x7f030039;
    public static int thumbMessageOptions = 0x7f03003a;
    public static int trainingPatternOptions = 0x7f03003b;
    public static int trainingPatternValues = 0x7f03003c;
    /**
     * training_pattern_1 to training_pattern_3 hold consecutive values 0x7f03003d to 0x7f03003f,
     * but nothing here guarantees that, so select among them by naming each field.
     */
    public static int training_pattern_1 = 0x7f03003d;
    public static int training_pattern_2 = 0x7f03003e;
    public static int training_pattern_3 = 0x7f03003f;
    public static int waveMessageIndices = 0x7f030040;
    public static int waveMessageOptions = 0x7f030041;
    public static int weightFormatOptions = 0x7f030042;

    /**
     * Private, so no instance can be made from outside the class.
     */
    private R$array() {
    }
}
