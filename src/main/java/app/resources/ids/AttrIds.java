/*
 * Groups integer identifiers into fixed arrays, attrSet1 through attrSet33, and names positions
 * inside them with int constants. Each constant's value equals the trailing number in its name, so
 * attrSetNIndexK is meant to be read as attrSetN[attrSetNIndexK]. Only the shared name ties a
 * constant to its array, because both are plain literals; the position constants do not follow the
 * arrays if entries move. Every array is in ascending order, and one value can sit in several
 * arrays at different positions. All members are static final fields, so there is no instance
 * state and no call order.
 */
package app.resources.ids;

/**
 * Attribute sets and, for each set, the position of an attribute within that set.
 */
public final class AttrIds {
	/**
	 * Positions are zero-based and always taken together with the array of the same set number.
	 * For example, attrSet3Index13 is 13 and selects attrSet3[13], which is 2130969288 in the
	 * 18-entry attrSet3. The same number 13 appears as attrSet15Index13, but there it points into
	 * attrSet15, so the constant alone does not say which array it belongs to.
	 */
	public static final int attrSet3Index13 = 13;
	public static final int attrSet6Index3 = 3;
	public static final int attrSet15Index10 = 10;
	/**
	 * attrSet32 has 65 entries, so 51 is in range; attrSet32[51] is 2130969312.
	 */
	public static final int attrSet32Index51 = 51;
	public static final int attrSet3Index14 = 14;
	public static final int attrSet6Index4 = 4;
	public static final int attrSet15Index11 = 11;
	/**
	 * Index 0 is the first element. Set 23 and set 32 both have a constant for it, with the same
	 * value and different arrays.
	 */
	public static final int attrSet23Index0 = 0;
	/**
	 * The index fields are constant variables with literal initializers. Java inlines them into
	 * other classes at compile time, so changing a value here needs the users recompiled too.
	 */
	public static final int attrSet32Index0 = 0;
	public static final int attrSet32Index52 = 52;
	public static final int attrSet3Index15 = 15;
	public static final int attrSet6Index5 = 5;
	public static final int attrSet15Index12 = 12;
	public static final int attrSet23Index1 = 1;
	public static final int attrSet32Index1 = 1;
	public static final int attrSet32Index53 = 53;
	public static final int attrSet3Index16 = 16;
	public static final int attrSet6Index6 = 6;
	public static final int attrSet15Index13 = 13;
	public static final int attrSet23Index2 = 2;
	public static final int attrSet32Index2 = 2;
	public static final int attrSet32Index54 = 54;
	public static final int attrSet15Index14 = 14;
	public static final int attrSet32Index3 = 3;
	/**
	 * No constants exist for attrSet32 positions 55 and 56, which hold 2130969368 and 2130969371.
	 * The named positions jump from 54 to 57, and attrSet32[57] is 2130969416.
	 */
	public static final int attrSet32Index57 = 57;
	public static final int attrSet4Index3 = 3;
	public static final int attrSet7Index0 = 0;
	public static final int attrSet15Index15 = 15;
	public static final int attrSet24Index0 = 0;
	public static final int attrSet32Index4 = 4;
	public static final int attrSet32Index58 = 58;
	public static final int attrSet7Index1 = 1;
	public static final int attrSet15Index16 = 16;
	public static final int attrSet24Index1 = 1;
	public static final int attrSet32Index5 = 5;
	public static final int attrSet32Index59 = 59;
	public static final int attrSet5Index0 = 0;
	/**
	 * attrSet15 has no Index17 or Index18 constants, though the array has entries there.
	 * attrSet15[19] is 2130969430, and attrSet15 has 21 entries, so Index20 is the last valid
	 * position.
	 */
	public static final int attrSet15Index19 = 19;
	public static final int attrSet24Index2 = 2;
	public static final int attrSet32Index6 = 6;
	public static final int attrSet32Index60 = 60;
	public static final int attrSet5Index1 = 1;
	public static final int attrSet8Index0 = 0;
	public static final int attrSet15Index20 = 20;
	public static final int attrSet32Index7 = 7;
	public static final int attrSet32Index61 = 61;
	public static final int attrSet5Index2 = 2;
	public static final int attrSet8Index1 = 1;
	public static final int attrSet25Index0 = 0;
	public static final int attrSet32Index8 = 8;
	public static final int attrSet32Index62 = 62;
	public static final int attrSet5Index3 = 3;
	public static final int attrSet8Index2 = 2;
	public static final int attrSet16Index0 = 0;
	public static final int attrSet25Index1 = 1;
	public static final int attrSet32Index9 = 9;
	public static final int attrSet32Index63 = 63;
	public static final int attrSet5Index4 = 4;
	public static final int attrSet16Index1 = 1;
	public static final int attrSet25Index2 = 2;
	public static final int attrSet32Index10 = 10;
	/**
	 * This is the last position of the 65-entry attrSet32. Any larger value used with that array
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	public static final int attrSet32Index64 = 64;
	public static final int attrSet5Index5 = 5;
	public static final int attrSet9Index0 = 0;
	public static final int attrSet16Index2 = 2;
	public static final int attrSet32Index11 = 11;
	public static final int attrSet5Index6 = 6;
	public static final int attrSet9Index1 = 1;
	public static final int attrSet26Index0 = 0;
	public static final int attrSet32Index12 = 12;
	public static final int attrSet33Index0 = 0;
	public static final int attrSet5Index7 = 7;
	/**
	 * Set 17 has no Index0 or Index5 constant even though attrSet17 has 10 entries. attrSet17[1]
	 * is 2130968875.
	 */
	public static final int attrSet17Index1 = 1;
	public static final int attrSet32Index13 = 13;
	public static final int attrSet33Index1 = 1;
	public static final int attrSet5Index8 = 8;
	public static final int attrSet10Index0 = 0;
	public static final int attrSet17Index2 = 2;
	public static final int attrSet27Index0 = 0;
	public static final int attrSet32Index14 = 14;
	public static final int attrSet33Index2 = 2;
	public static final int attrSet5Index9 = 9;
	public static final int attrSet10Index1 = 1;
	public static final int attrSet17Index3 = 3;
	public static final int attrSet32Index15 = 15;
	public static final int attrSet5Index10 = 10;
	public static final int attrSet10Index2 = 2;
	public static final int attrSet17Index4 = 4;
	public static final int attrSet28Index0 = 0;
	public static final int attrSet32Index16 = 16;
	/**
	 * Field order here is not grouped by set. The declarations are independent literals, so their
	 * order has no effect and new ones can go anywhere.
	 */
	public static final int attrSet5Index11 = 11;
	public static final int attrSet10Index3 = 3;
	public static final int attrSet17Index6 = 6;
	public static final int attrSet28Index1 = 1;
	public static final int attrSet32Index17 = 17;
	public static final int attrSet5Index12 = 12;
	public static final int attrSet10Index4 = 4;
	public static final int attrSet17Index7 = 7;
	public static final int attrSet28Index2 = 2;
	public static final int attrSet32Index18 = 18;
	public static final int attrSet5Index13 = 13;
	public static final int attrSet10Index5 = 5;
	public static final int attrSet17Index8 = 8;
	public static final int attrSet28Index3 = 3;
	public static final int attrSet32Index19 = 19;
	public static final int attrSet5Index14 = 14;
	public static final int attrSet10Index6 = 6;
	public static final int attrSet17Index9 = 9;
	public static final int attrSet28Index4 = 4;
	public static final int attrSet32Index20 = 20;
	public static final int attrSet5Index15 = 15;
	public static final int attrSet10Index7 = 7;
	public static final int attrSet28Index5 = 5;
	public static final int attrSet32Index21 = 21;
	public static final int attrSet5Index16 = 16;
	public static final int attrSet10Index8 = 8;
	public static final int attrSet18Index0 = 0;
	public static final int attrSet28Index6 = 6;
	public static final int attrSet32Index22 = 22;
	public static final int attrSet5Index17 = 17;
	public static final int attrSet10Index9 = 9;
	public static final int attrSet18Index1 = 1;
	public static final int attrSet28Index7 = 7;
	public static final int attrSet32Index23 = 23;
	public static final int attrSet5Index18 = 18;
	public static final int attrSet10Index10 = 10;
	public static final int attrSet18Index2 = 2;
	public static final int attrSet28Index8 = 8;
	public static final int attrSet32Index24 = 24;
	public static final int attrSet5Index19 = 19;
	public static final int attrSet10Index11 = 11;
	public static final int attrSet18Index3 = 3;
	public static final int attrSet28Index9 = 9;
	public static final int attrSet32Index25 = 25;
	public static final int attrSet1Index0 = 0;
	public static final int attrSet5Index20 = 20;
	public static final int attrSet10Index12 = 12;
	public static final int attrSet18Index4 = 4;
	public static final int attrSet32Index26 = 26;
	public static final int attrSet1Index1 = 1;
	public static final int attrSet5Index21 = 21;
	public static final int attrSet10Index15 = 15;
	public static final int attrSet18Index5 = 5;
	public static final int attrSet29Index0 = 0;
	public static final int attrSet32Index27 = 27;
	public static final int attrSet1Index2 = 2;
	public static final int attrSet5Index22 = 22;
	public static final int attrSet10Index16 = 16;
	public static final int attrSet18Index6 = 6;
	public static final int attrSet29Index1 = 1;
	public static final int attrSet32Index28 = 28;
	public static final int attrSet1Index3 = 3;
	public static final int attrSet5Index23 = 23;
	public static final int attrSet18Index7 = 7;
	public static final int attrSet29Index2 = 2;
	public static final int attrSet32Index29 = 29;
	public static final int attrSet1Index4 = 4;
	public static final int attrSet5Index24 = 24;
	public static final int attrSet11Index0 = 0;
	public static final int attrSet18Index8 = 8;
	public static final int attrSet29Index3 = 3;
	public static final int attrSet32Index30 = 30;
	public static final int attrSet1Index5 = 5;
	public static final int attrSet5Index25 = 25;
	public static final int attrSet18Index9 = 9;
	public static final int attrSet29Index4 = 4;
	public static final int attrSet32Index31 = 31;
	public static final int attrSet1Index6 = 6;
	public static final int attrSet5Index26 = 26;
	public static final int attrSet12Index0 = 0;
	public static final int attrSet29Index5 = 5;
	public static final int attrSet32Index32 = 32;
	public static final int attrSet1Index7 = 7;
	public static final int attrSet5Index27 = 27;
	public static final int attrSet12Index1 = 1;
	public static final int attrSet19Index0 = 0;
	public static final int attrSet29Index6 = 6;
	public static final int attrSet32Index33 = 33;
	public static final int attrSet5Index28 = 28;
	public static final int attrSet19Index1 = 1;
	public static final int attrSet29Index7 = 7;
	public static final int attrSet32Index34 = 34;
	public static final int attrSet2Index0 = 0;
	public static final int attrSet5Index29 = 29;
	public static final int attrSet13Index0 = 0;
	public static final int attrSet19Index2 = 2;
	public static final int attrSet32Index35 = 35;
	public static final int attrSet2Index1 = 1;
	public static final int attrSet5Index30 = 30;
	public static final int attrSet13Index1 = 1;
	public static final int attrSet19Index3 = 3;
	public static final int attrSet30Index0 = 0;
	public static final int attrSet32Index36 = 36;
	public static final int attrSet5Index31 = 31;
	public static final int attrSet13Index2 = 2;
	public static final int attrSet19Index4 = 4;
	public static final int attrSet30Index1 = 1;
	public static final int attrSet32Index37 = 37;
	public static final int attrSet3Index0 = 0;
	public static final int attrSet5Index32 = 32;
	public static final int attrSet19Index5 = 5;
	public static final int attrSet30Index2 = 2;
	public static final int attrSet32Index38 = 38;
	public static final int attrSet3Index1 = 1;
	public static final int attrSet5Index33 = 33;
	public static final int attrSet14Index0 = 0;
	public static final int attrSet19Index6 = 6;
	public static final int attrSet30Index3 = 3;
	public static final int attrSet32Index39 = 39;
	public static final int attrSet3Index2 = 2;
	public static final int attrSet5Index34 = 34;
	/**
	 * Set 19 skips positions 7 to 9. attrSet19 has 12 entries, so Index10 and Index11 select its
	 * last two values, 2130969430 and 2130969431.
	 */
	public static final int attrSet19Index10 = 10;
	public static final int attrSet30Index4 = 4;
	public static final int attrSet32Index40 = 40;
	public static final int attrSet3Index3 = 3;
	public static final int attrSet5Index35 = 35;
	public static final int attrSet15Index0 = 0;
	public static final int attrSet19Index11 = 11;
	public static final int attrSet30Index5 = 5;
	public static final int attrSet32Index41 = 41;
	public static final int attrSet3Index4 = 4;
	public static final int attrSet5Index36 = 36;
	public static final int attrSet15Index1 = 1;
	public static final int attrSet30Index6 = 6;
	public static final int attrSet32Index42 = 42;
	public static final int attrSet3Index5 = 5;
	public static final int attrSet5Index37 = 37;
	public static final int attrSet15Index2 = 2;
	public static final int attrSet20Index0 = 0;
	public static final int attrSet30Index7 = 7;
	public static final int attrSet32Index43 = 43;
	public static final int attrSet3Index6 = 6;
	/**
	 * There is no attrSet5Index38 constant. Index39 selects attrSet5[39], which is 2130969381.
	 */
	public static final int attrSet5Index39 = 39;
	public static final int attrSet15Index3 = 3;
	public static final int attrSet20Index1 = 1;
	public static final int attrSet30Index8 = 8;
	public static final int attrSet32Index44 = 44;
	public static final int attrSet3Index7 = 7;
	public static final int attrSet5Index40 = 40;
	public static final int attrSet15Index4 = 4;
	public static final int attrSet30Index9 = 9;
	public static final int attrSet32Index45 = 45;
	public static final int attrSet3Index8 = 8;
	public static final int attrSet5Index41 = 41;
	public static final int attrSet15Index5 = 5;
	public static final int attrSet21Index0 = 0;
	public static final int attrSet30Index10 = 10;
	public static final int attrSet32Index46 = 46;
	public static final int attrSet3Index9 = 9;
	public static final int attrSet15Index6 = 6;
	public static final int attrSet21Index1 = 1;
	/**
	 * attrSet30 has 16 entries; its named positions skip 11 and 13, and 15 has no constant.
	 * attrSet30[12] is 2130968989.
	 */
	public static final int attrSet30Index12 = 12;
	public static final int attrSet32Index47 = 47;
	public static final int attrSet3Index10 = 10;
	public static final int attrSet6Index0 = 0;
	public static final int attrSet15Index7 = 7;
	public static final int attrSet30Index14 = 14;
	public static final int attrSet32Index48 = 48;
	public static final int attrSet3Index11 = 11;
	public static final int attrSet6Index1 = 1;
	public static final int attrSet15Index8 = 8;
	public static final int attrSet22Index0 = 0;
	public static final int attrSet32Index49 = 49;
	public static final int attrSet3Index12 = 12;
	public static final int attrSet6Index2 = 2;
	public static final int attrSet15Index9 = 9;
	public static final int attrSet22Index1 = 1;
	public static final int attrSet31Index0 = 0;
	public static final int attrSet32Index50 = 50;
	/**
	 * The arrays below hold their values in ascending order. The index constants above are
	 * hand-written literals, so inserting or removing an entry shifts every later position, and
	 * each constant past that point must be updated to match.
	 */
	public static final int[] attrSet1 = {
		16842964, 16843919, 16844096, 2130968917, 2130968939, 2130969164, 2130969165, 2130969428
	};
	public static final int[] attrSet2 = {
		2130969161, 2130969162
	};
	/**
	 * attrSet3 has 18 entries. 2130969368 sits at position 16 here, at 13 in attrSet10, at 0 in
	 * attrSet22 and at 55 in attrSet32, so a value's position must be looked up per array.
	 */
	public static final int[] attrSet3 = {
		16843039, 16843840, 2130968655, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130969004, 2130969286, 2130969288, 2130969289, 2130969292, 2130969368, 2130969371
	};
	public static final int[] attrSet4 = {
		16843071, 16843072, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968834, 2130968835, 2130968837, 2130968838, 2130968840
	};
	/**
	 * attrSet5 is 42 entries long, so valid positions run 0 to 41. Its constants cover 0 to 37 and
	 * 39 to 41.
	 */
	public static final int[] attrSet5 = {
		16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968732, 2130968733, 2130968736, 2130968737, 2130968739, 2130968740, 2130968741, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968754, 2130968755, 2130968756, 2130968758, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968930, 2130969015, 2130969029, 2130969033, 2130969345, 2130969368, 2130969371, 2130969381, 2130969505, 2130969509
	};
	public static final int[] attrSet6 = {
		2130968731, 2130968750, 2130968751, 2130968752, 2130969366, 2130969397, 2130969398
	};
	public static final int[] attrSet7 = {
		2130968764, 2130968767
	};
	public static final int[] attrSet8 = {
		2130968765, 2130969213, 2130969367
	};
	public static final int[] attrSet9 = {
		2130968666, 2130968667
	};
	/**
	 * attrSet10 has 17 entries, with constants for 0 to 12, 15 and 16. attrSet10[13] and
	 * attrSet10[14] have no name.
	 */
	public static final int[] attrSet10 = {
		16842766, 2130968655, 2130968656, 2130968677, 2130968917, 2130968930, 2130968956, 2130968957, 2130969015, 2130969027, 2130969223, 2130969325, 2130969345, 2130969368, 2130969371, 2130969381, 2130969582
	};
	/**
	 * This single entry is the same value as attrSet9[0]. attrSet11Index0 is the only valid
	 * position.
	 */
	public static final int[] attrSet11 = {
		2130968666
	};
	public static final int[] attrSet12 = {
		2130969068, 2130969168
	};
	public static final int[] attrSet13 = {
		16843017, 16843264, 2130969001
	};
	public static final int[] attrSet14 = {
		16843296
	};
	public static final int[] attrSet15 = {
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656, 2130968851, 2130968917, 2130969028, 2130969030, 2130969031, 2130969032, 2130969034, 2130969035, 2130969345, 2130969368, 2130969371, 2130969430, 2130969431
	};
	public static final int[] attrSet16 = {
		2130968730, 2130969366, 2130969398
	};
	/**
	 * attrSet17 has 10 entries, positions 0 to 9.
	 */
	public static final int[] attrSet17 = {
		16843277, 2130968875, 2130968876, 2130968877, 2130968878, 2130969272, 2130969333, 2130969608, 2130969609, 2130969610
	};
	public static final int[] attrSet18 = {
		16843191, 16843192, 16843193, 16843194, 2130969052, 2130969061, 2130969062, 2130969069, 2130969070, 2130969074
	};
	public static final int[] attrSet19 = {
		16843237, 2130968720, 2130968732, 2130968734, 2130968735, 2130968736, 2130969345, 2130969368, 2130969371, 2130969424, 2130969430, 2130969431
	};
	public static final int[] attrSet20 = {
		2130968708, 2130969583
	};
	/**
	 * attrSet21 holds the same two values as attrSet20 but is a separate array object. Comparing
	 * the two references with == gives false, while Arrays.equals gives true.
	 */
	public static final int[] attrSet21 = {
		2130968708, 2130969583
	};
	public static final int[] attrSet22 = {
		2130969368, 2130969371
	};
	/**
	 * attrSet23 and attrSet24 share their values at positions 1 and 2 and differ only at position
	 * 0.
	 */
	public static final int[] attrSet23 = {
		16843958, 16844159, 2130969167
	};
	public static final int[] attrSet24 = {
		16842804, 16844159, 2130969167
	};
	public static final int[] attrSet25 = {
		2130969266, 2130969435, 2130969532
	};
	public static final int[] attrSet26 = {
		2130969213
	};
	public static final int[] attrSet27 = {
		2130968673
	};
	public static final int[] attrSet28 = {
		2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856
	};
	public static final int[] attrSet29 = {
		16843039, 2130968610, 2130968630, 2130968652, 2130968655, 2130968656, 2130968917, 2130969219
	};
	/**
	 * attrSet30's values are ascending like the other arrays. The first twelve fall in the lower
	 * numeric range and the last four in the higher one.
	 */
	public static final int[] attrSet30 = {
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968989, 2130968998, 2130969479, 2130969508
	};
	public static final int[] attrSet31 = {
		2130969506
	};
	/**
	 * attrSet32 is the longest array, with 65 entries at positions 0 to 64. Its values 2130969368
	 * and 2130969371 at positions 55 and 56 also appear in several smaller sets.
	 */
	public static final int[] attrSet32 = {
		16842766, 16842906, 16843039, 16843071, 16843088, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968940, 2130969010, 2130969011, 2130969012, 2130969013, 2130969020, 2130969021, 2130969022, 2130969023, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969310, 2130969311, 2130969312, 2130969321, 2130969322, 2130969323, 2130969368, 2130969371, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969439, 2130969440, 2130969441
	};
	/**
	 * attrSet33 has three entries, named by attrSet33Index0 to attrSet33Index2.
	 */
	public static final int[] attrSet33 = {
		16842804, 2130968928, 2130968929
	};
}
