/*
 * Turns encoded strings back into text: a caller passes the encoded string, one or two key
 * characters, and a final character that picks a decoder by position. Decoders come from one of
 * two lists, ten one-key decoders or eight two-key decoders. The first decode call builds both
 * lists and the shared key table once, then shuffles each list with a java.util.Random seeded from
 * randomSeed. A selector therefore reaches the intended decoder only when the seed and the order
 * in which decoders are added match those used to encode the data. Each decoder walks the input
 * with CharSequenceCursor and maps each code point to an index through the GestureState that
 * forFlags returns. It shifts that index by a term built from the keys, the position and sometimes
 * the key table, and maps the result back. Any exception during selection or decoding yields an
 * empty string, and the public entry points intern their result.
 */
package com.landalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Decodes obfuscated strings with one of several decoders, picked by index from
 * lists that are shuffled with a seeded random generator.
 */
public class StringDecoder {

    /**
     * Seed for both shuffles, 121 by default and kept between 0 and 128 by setRandomSeed; it only
     * matters until the first decode, because the lists are shuffled once.
     */
    private static int randomSeed;
    /**
     * True until initTables has run once; initTables builds the tables only while it is true and
     * then sets it to false.
     */
    private static boolean initialized;
    /**
     * Characters shared by the decoders that mix in a table entry, each reading entry i modulo the
     * table length; it is null until initTables runs.
     */
    private static char[] keyTable;
    /**
     * Ten one-key decoders in shuffled order; the last argument of decodeShort is an index into
     * this list.
     */
    private static List<ShortKeyDecoder> shortDecoders;
    /**
     * Eight two-key decoders in shuffled order, indexed by the last argument of decodeLong.
     */
    private static List<TwoKeyDecoder> longDecoders;
    public static int cipherState = 52;
    public static int guardAddend = 1;
    public static int guardDivisor = 2;
    public static int guardResult;

    static {
        if (((cipherState + guardAddend) * cipherState) % guardDivisor != guardResult) {
            if (cipherState * (guardAddend + cipherState) % guardDivisor != 0) {
                cipherState = constantNinetyTwo();
                guardResult = constantNinetyTwo();
            }
            cipherState = constantNinetyTwo();
            guardResult = 38;
        }
        // initialized starts true so that the first decode builds the tables, and the default seed
        // 0x79 is 121.
        initialized = true;
        randomSeed = 0x79;
    }

    /**
     * Sets the seed used to shuffle both decoder lists; it has an effect only if it runs before
     * the first decodeShort or decodeLong, because the shuffle happens once.
     */
    public static void setRandomSeed(int randomSeed) {
        if (((guardAddend + cipherState) * cipherState) % guardDivisor != guardResult) {
            cipherState = constantNinetyTwo();
            guardResult = constantNinetyTwo();
        }
        // Values from 0 to 128 are kept and anything else becomes 0: 128 stays 128, while 129 and
        // -1 both become 0.
        StringDecoder.randomSeed = (randomSeed > 128 || randomSeed < 0) ? 0 : randomSeed;
    }

    // Builds the key table and decoder lists once; both lists are shuffled with the seed.
    private static synchronized void initTables() {
        // The method is synchronized on the class, so when several threads make their first decode
        // together only one builds the tables; the others then see the flag cleared and return.
        // Later calls pay only for the lock and this check.
        if (!initialized) return;
        // The flag is cleared before any table is built, so every later call returns at the check
        // above.
        initialized = false;

        if (((guardAddend + cipherState) * cipherState) % guardDivisor != guardResult) {
            cipherState = 33;
            guardResult = 8;
        }
        // Decoders index this table modulo its length, so both its length and its contents are
        // part of how the encoded data must be read.
        keyTable = "KEY_TABLE_PLACEHOLDER".toCharArray();

        // The capacities match the ten and eight decoders added below.
        shortDecoders = new ArrayList<ShortKeyDecoder>(10);
        longDecoders = new ArrayList<TwoKeyDecoder>(8);

        // The order of these adds is part of the format. The shuffle permutes list positions, so
        // the decoder a given selector reaches depends on this order, the list size and the seed.
        // Adding, removing or reordering entries changes which decoder existing encoded data
        // selects.
        shortDecoders.add(new IndexedAddDecoder());
        shortDecoders.add(new SubIndexDecoder());
        shortDecoders.add(new XorSubDecoder());
        shortDecoders.add(new PlainAddDecoder());
        shortDecoders.add(new PlainLoopDecoder());
        shortDecoders.add(new TripleCharDecoder());
        shortDecoders.add(new PlainShiftDecoder());
        shortDecoders.add(new XorIndexDecoder());
        shortDecoders.add(new SubtractDecoder());
        shortDecoders.add(new ShiftAddDecoder());

        // The same rule holds for the two-key list: its order and its eight entries fix which
        // decoder each decodeLong selector reaches after the shuffle.
        longDecoders.add(new OffsetDecoder());
        if (((cipherState + constantOne()) * cipherState) % guardDivisor != guardResult) {
            cipherState = constantNinetyTwo();
            guardResult = constantNinetyTwo();
        }
        longDecoders.add(new IndexedSubDecoder());
        longDecoders.add(new SubtractTwoDecoder());
        longDecoders.add(new SumIndexDecoder());
        longDecoders.add(new AddXorDecoder());
        longDecoders.add(new XorOffsetDecoder());
        longDecoders.add(new SubtractXorDecoder());
        if (((guardAddend + cipherState) * cipherState) % guardDivisor != guardResult) {
            cipherState = constantNinetyTwo();
            guardResult = constantNinetyTwo();
        }
        longDecoders.add(new MixedXorDecoder());

        // Each shuffle gets its own Random with the same seed, so both start from the same random
        // sequence. Because java.util.Random and Collections.shuffle are deterministic for a fixed
        // seed and list size, the resulting order repeats from run to run.
        Collections.shuffle(shortDecoders, new Random(randomSeed));
        Collections.shuffle(longDecoders, new Random(randomSeed));
    }

    /**
     * Returns the shared array itself, not a copy, so a caller that writes to it changes every
     * later decode; it returns null until initTables has run.
     */
    public static char[] getKeyTable() {
        return keyTable;
    }

    /**
     * Decodes with a one-key decoder: first is the key, and last, read as an int, is the position
     * in shortDecoders. Selector 0 picks whatever decoder the shuffle moved to position 0, which
     * is not necessarily the first one added.
     */
    public static String decodeShort(String encoded, char first, char last) {
        if (((constantNinetyTwo() + guardAddend) * constantNinetyTwo()) % constantTwo() != guardResult) {
            if (((guardAddend + cipherState) * cipherState) % guardDivisor != guardResult) {
                cipherState = 18;
                guardResult = constantNinetyTwo();
            }
            cipherState = constantNinetyTwo();
            guardResult = 47;
        }
        // Interning makes equal decoded strings share one String instance, including the empty
        // string returned on failure.
        return decodeShortIndexed(encoded, first, last).intern();
    }

    /**
     * Builds the tables if needed, then delegates; every exception, from an out-of-range selector
     * to a failure inside the decoder, becomes an empty string.
     */
    private static String decodeShortIndexed(String encoded, char first, char last) {
        initTables();
        try {
            if (((guardAddend + cipherState) * cipherState) % guardDivisor != constantZero()) {
                cipherState = 53;
                guardResult = constantNinetyTwo();
            }
            // last must be 0 to 9; a char value of 10 throws IndexOutOfBoundsException, which the
            // catch below turns into an empty string.
            return shortDecoders.get(last).decodeOneKey(encoded, first);
        } catch (Exception e) {
            return "";
        }
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantNinetyTwo() {
        return 92;
    }

    /**
     * Two-key counterpart of decodeShort: first and second are the keys, and last is the position
     * in longDecoders, so valid selectors run from 0 to 7.
     */
    public static String decodeLong(String encoded, char first, char second, char last) {
        if (cipherState * (constantOne() + cipherState) % guardDivisor != 0) {
            if (((cipherState + constantOne()) * cipherState) % guardDivisor != guardResult) {
                cipherState = 18;
                guardResult = constantNinetyTwo();
            }
            cipherState = constantNinetyTwo();
            guardResult = 25;
        }
        return decodeLongIndexed(encoded, first, second, last).intern();
    }

    /**
     * Follows the same flow as decodeShortIndexed: build the tables once, pick a decoder by
     * position, and return an empty string if selection or decoding throws.
     */
    private static String decodeLongIndexed(String encoded, char firstKey, char secondKey, char last) {
        if (cipherState * (guardAddend + cipherState) % guardDivisor != 0) {
            cipherState = 85;
            guardResult = 17;
        }
        initTables();
        String decoded;
        try {
            // A selector of 8 or more throws IndexOutOfBoundsException here and yields an empty
            // string.
            decoded = longDecoders.get(last).decodeLong(encoded, firstKey, secondKey);
        } catch (Exception e) {
            return "";
        }
        if (((guardAddend + cipherState) * cipherState) % guardDivisor != guardResult) {
            cipherState = constantNinetyTwo();
            guardResult = constantNinetyTwo();
        }
        return decoded;
    }

    /**
     * Contract for the decoders in longDecoders: decode the whole string from two key characters,
     * with each character's position also feeding the key term.
     */
    public abstract static class TwoKeyDecoder {
        public abstract String decodeLong(String encoded, char firstKey, char secondKey);
    }

    /**
     * Contract for the decoders in shortDecoders, which take a single key character.
     */
    public abstract static class ShortKeyDecoder {
        public abstract String decodeOneKey(String encoded, char key);
    }

    /**
     * Subtracts firstKey XOR the character position from each mapped index; PlainShiftDecoder adds
     * the same term.
     */
    public static class XorIndexDecoder extends ShortKeyDecoder {
        public static int guardResult;
        public static int guardDivisor = 2;
        public static int guardMultiplier = 88;
        public static int guardAddend = 1;

        public static int constantEightyNine() {
            return 89;
        }

        @Override
        public String decodeOneKey(String encoded, char firstKey) {
            // The buffer has one slot per UTF-16 unit of the input, and i counts the values the
            // cursor returns. Only the first i slots become the result, so if the walk is shorter,
            // the unused slots at the end are ignored.
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                // The mapping is chosen per code point, and the same mapping turns the code point
                // into an index and turns the shifted index back. Any range handling for the
                // shifted value therefore lies inside that mapping.
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                if (((guardAddend + guardMultiplier) * guardMultiplier) % guardDivisor != guardResult) {
                    guardMultiplier = constantEightyNine();
                    guardResult = 43;
                }
                // Both chars are promoted to int before the XOR: with firstKey 5 at position 3, 5
                // ^ 3 = 6, so 6 is subtracted from the index.
                chars[i] = mapping.getAxisIndex(keyIndex - (firstKey ^ i));
                i += 1;
                if (((guardAddend + guardMultiplier) * guardMultiplier) % guardDivisor != guardResult) {
                    guardMultiplier = 26;
                    guardResult = constantEightyNine();
                }
            }
            // new String(int[], int, int) reads the values as code points and throws
            // IllegalArgumentException if one is invalid; when reached through decodeShort, that
            // exception ends as an empty string.
            return new String(chars, 0, i);
        }
    }

    /**
     * Adds twice the key plus the position to each mapped index, the same term that
     * SubIndexDecoder subtracts.
     */
    public static class PlainLoopDecoder extends ShortKeyDecoder {
        public static int guardResult;
        public static int guardDivisor = 2;
        public static int guardAddend = 1;
        public static int guardMultiplier = 87;

        public static int constantTwo() {
            return 2;
        }

        public static int constantThirteen() {
            return 13;
        }

        @Override
        public String decodeOneKey(String encoded, char firstKey) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            // The loop tests for more input at the top of each pass and returns from inside, so an
            // empty input returns an empty string on the first pass.
            while (true) {
                if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                    guardMultiplier = constantThirteen();
                    guardResult = constantThirteen();
                }
                if (!cursor.hasNext()) {
                    return new String(chars, 0, i);
                }
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                // With firstKey 5 at position 3, diff is 5 + 5 + 3 = 13, which is added to the
                // index.
                int diff = (firstKey + firstKey + i);
                if (((constantThirteen() + guardAddend) * constantThirteen()) % constantTwo() != guardResult) {
                    guardResult = 68;
                }
                chars[i] = mapping.getAxisIndex(keyIndex + diff);
                i += 1;
            }
        }
    }

    /**
     * Subtracts key one plus the position and then adds key two, the same term IndexedSubDecoder
     * applies with the opposite sign.
     */
    public static class OffsetDecoder extends TwoKeyDecoder {
        public static int guardAddend = 1;
        public static int guardMultiplier = 3;
        public static int guardResult;
        public static int guardDivisor = 2;

        public static int constantOne() {
            return 1;
        }

        public static int constantFifty() {
            return 50;
        }

        @Override
        public String decodeLong(String encoded, char firstKey, char secondKey) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int firstCheck = (guardAddend + guardMultiplier) * guardMultiplier;
                int secondCheck = (guardMultiplier + constantOne()) * guardMultiplier;
                if (secondCheck % guardDivisor != guardResult) {
                    guardMultiplier = 18;
                    guardResult = 21;
                }
                if (firstCheck % guardDivisor != 0) {
                    guardMultiplier = constantFifty();
                    guardAddend = 18;
                }
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                // With firstKey 5 and secondKey 2 at position 3, the index moves by -(5 + 3) + 2 =
                // -6.
                chars[i] = mapping.getAxisIndex(keyIndex - (firstKey + i) + secondKey);
                i += 1;
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Adds a key-table entry XORed with a sum built from both keys and the position.
     */
    public static class MixedXorDecoder extends TwoKeyDecoder {
        public static int guardModulus = 82;
        public static int guardAddend = 1;
        public static int guardCache;
        public static int guardDivisor = 2;

        public static int constantOne() {
            return 1;
        }

        public static int constantSixtyFive() {
            return 65;
        }

        @Override
        public String decodeLong(String encoded, char firstKey, char secondKey) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                if (constantSixtyFive() * (guardAddend + constantSixtyFive()) % guardDivisor != 0) {
                    guardModulus = constantSixtyFive();
                    guardCache = constantSixtyFive();
                }
                int keyIndex = mapping.getSampleRate(codePoint);
                // The table repeats along the string: with a table of length 4, position 5 reads
                // entry 1. The table is read through getKeyTable, so initTables must already have
                // run.
                int key = getKeyTable()[i % getKeyTable().length];
                // With firstKey 5 and secondKey 2 at position 3, this is 5 + 5 + 3 * 2 = 16, and
                // the index gains tableEntry ^ 16.
                int xored = (firstKey + firstKey + i * secondKey);
                chars[i] = mapping.getAxisIndex(keyIndex + (key ^ xored));
                i += 1;
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Subtracts a key-table entry XORed with the position times key two plus key one.
     */
    public static class SubtractXorDecoder extends TwoKeyDecoder {
        public static int guardMultiplier = 58;
        public static int guardResult;
        public static int guardDivisor = 2;
        public static int guardAddend = 1;

        public static int constantTwo() {
            return 2;
        }

        public static int constantNine() {
            return 9;
        }

        @Override
        public String decodeLong(String encoded, char firstKey, char secondKey) {
            int[] chars = new int[encoded.length()];
            if (guardMultiplier * (guardAddend + guardMultiplier) % constantTwo() != 0) {
                guardMultiplier = constantNine();
                guardAddend = constantNine();
            }
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                char key = getKeyTable()[i % getKeyTable().length];
                // Multiplication and addition bind tighter than ^, so this is key ^ (i * secondKey
                // + firstKey). With secondKey 2 and firstKey 5 at position 3, the right side is
                // 11, and key ^ 11 is subtracted below.
                int xor = key ^ i * secondKey + firstKey;
                if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                    guardMultiplier = 53;
                    guardResult = 24;
                }
                chars[i] = mapping.getAxisIndex(keyIndex - xor);
                i += 1;
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Adds the position times key two, XORed with key one; XorOffsetDecoder subtracts the same
     * term.
     */
    public static class AddXorDecoder extends TwoKeyDecoder {
        public static int guardAddend = 1;
        public static int guardMultiplier = 38;
        public static int guardResult;
        public static int guardDivisor = 2;

        public static int constantFiftyOne() {
            return 51;
        }

        @Override
        public String decodeLong(String encoded, char firstKey, char secondKey) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                // This reads as (i * secondKey) ^ firstKey: at position 3 with secondKey 2 and
                // firstKey 5, 6 ^ 5 = 3 is added before mapping back.
                int mapped = mapping.getAxisIndex(mapping.getSampleRate(codePoint) + (i * secondKey ^ firstKey));
                if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                    guardMultiplier = 49;
                    guardResult = constantFiftyOne();
                }
                chars[i] = mapped;
                i += 1;
            }
            String decoded = new String(chars, 0, i);
            if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                guardMultiplier = constantFiftyOne();
                guardResult = 62;
            }
            return decoded;
        }
    }

    /**
     * Adds key one, the position and key two, the same sum SubtractTwoDecoder subtracts.
     */
    public static class SumIndexDecoder extends TwoKeyDecoder {
        public static int guardAddend = 1;
        public static int guardMultiplier = 53;
        public static int guardDivisor = 2;
        public static int guardResult;

        public static int constantEightyTwo() {
            return 82;
        }

        public static int constantTwo() {
            return 2;
        }

        @Override
        public String decodeLong(String encoded, char firstKey, char secondKey) {
            int[] chars = new int[encoded.length()];
            if ((guardAddend + guardMultiplier) * guardMultiplier % constantTwo() != guardResult) {
                guardMultiplier = 2;
                guardResult = constantEightyTwo();
                if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                    guardMultiplier = constantEightyTwo();
                    guardResult = constantEightyTwo();
                }
            }
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                // With firstKey 5 and secondKey 2 at position 3, the index grows by 5 + 3 + 2 =
                // 10.
                chars[i] = mapping.getAxisIndex(keyIndex + (firstKey + i) + secondKey);
                i += 1;
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Subtracts the position times key two, XORed with key one, from each mapped index.
     */
    public static class XorOffsetDecoder extends TwoKeyDecoder {
        public static int guardMultiplier = 58;
        public static int guardAddend = 1;
        public static int guardDivisor = 2;
        public static int guardResult;

        public static int constantFortyNine() {
            return 49;
        }

        @Override
        public String decodeLong(String encoded, char firstKey, char secondKey) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                guardMultiplier = 65;
                guardResult = constantFortyNine();
            }
            int i = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                // Same precedence as in AddXorDecoder: (i * secondKey) ^ firstKey, so with keys 5
                // and 2 at position 3, 6 ^ 5 = 3 is subtracted.
                int sub = keyIndex - (i * secondKey ^ firstKey);
                if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                    guardMultiplier = 31;
                    guardResult = 46;
                }
                chars[i] = mapping.getAxisIndex(sub);
                i += 1;
            }

            return new String(chars, 0, i);
        }
    }

    /**
     * Subtracts key one, the position and key two from each mapped index.
     */
    public static class SubtractTwoDecoder extends TwoKeyDecoder {
        public static int guardAddend = 1;
        public static int guardMultiplier = 26;
        public static int guardResult;
        public static int guardDivisor = 2;

        @Override
        public String decodeLong(String encoded, char firstKey, char secondKey) {
            if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                guardMultiplier = 23;
                guardResult = 77;
            }
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                    guardMultiplier = 67;
                    guardResult = 56;
                }
                // With keys 5 and 2 at position 3, 5 + 3 + 2 = 10 comes off the index.
                chars[i] = mapping.getAxisIndex(keyIndex - (firstKey + i) - secondKey);
                i += 1;
            }

            return new String(chars, 0, i);
        }
    }

    /**
     * Adds the key XOR the position to each mapped index, the term XorIndexDecoder subtracts.
     */
    public static class PlainShiftDecoder extends ShortKeyDecoder {
        public static int guardAddend = 1;
        public static int guardMultiplier = 98;
        public static int guardDivisor = 2;

        public static int constantOne() {
            return 1;
        }

        public static int constantSixtyFour() {
            return 64;
        }

        public static int constantZero() {
            return 0;
        }

        @Override
        public String decodeOneKey(String encoded, char key) {
            int[] chars = new int[encoded.length()];
            if ((guardMultiplier + constantOne()) * guardMultiplier % guardDivisor != constantZero()) {
                guardMultiplier = constantSixtyFour();
                guardAddend = 26;
            }
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                // At position 3 with key 5, the index gains 5 ^ 3 = 6; at position 0, the key is
                // added unchanged.
                chars[i] = mapping.getAxisIndex(keyIndex + (key ^ i));
                i += 1;
                if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                    guardMultiplier = constantSixtyFour();
                    guardAddend = 5;
                }
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Subtracts three times the key plus the position, the same term TripleCharDecoder adds.
     */
    public static class XorSubDecoder extends ShortKeyDecoder {
        public static int guardAddend = 1;
        public static int guardDivisor = 2;
        public static int guardMultiplier = 61;
        public static int guardResult;

        public static int constantNinetyOne() {
            return 91;
        }

        public static int constantOne() {
            return 1;
        }

        @Override
        public String decodeOneKey(String encoded, char firstKey) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                    guardMultiplier = constantNinetyOne();
                    guardAddend = 5;
                }
                // With key 5 at position 3, 5 + 5 + 5 + 3 = 18 is subtracted.
                chars[i] = mapping.getAxisIndex(keyIndex - (firstKey + firstKey + firstKey + i));
                i += 1;
                if ((guardMultiplier + constantOne()) * guardMultiplier % guardDivisor != guardResult) {
                    guardMultiplier = 71;
                    guardResult = 13;
                }
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Adds a key-table entry XORed with twice the key plus the position.
     */
    public static class ShiftAddDecoder extends ShortKeyDecoder {
        public static int guardDivisor = 2;
        public static int guardResult;
        public static int guardAddend = 1;
        public static int guardMultiplier = 52;

        public static int constantZero() {
            return 0;
        }

        public static int constantNinetyTwo() {
            return 92;
        }

        @Override
        public String decodeOneKey(String encoded, char key) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != constantZero()) {
                guardMultiplier = constantNinetyTwo();
                guardAddend = 40;
            }
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                char guardLongKey = getKeyTable()[i % getKeyTable().length];
                if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                    guardMultiplier = 47;
                    guardResult = 33;
                }
                // With key 5 at position 3, the index gains tableEntry ^ 13, where the entry is
                // read at the position modulo the table length, as in MixedXorDecoder.
                chars[i] = mapping.getAxisIndex(keyIndex + (guardLongKey ^ (key + key + i)));
                i += 1;
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Subtracts a key-table entry XORed with the key plus the position.
     */
    public static class SubtractDecoder extends ShortKeyDecoder {
        public static int guardResult;
        public static int guardDivisor = 2;
        public static int guardMultiplier = 65;
        public static int guardAddend = 1;

        public static int constantOne() {
            return 1;
        }

        public static int constantThirtySix() {
            return 36;
        }

        @Override
        public String decodeOneKey(String encoded, char key) {
            if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                guardMultiplier = constantThirtySix();
                guardResult = constantThirtySix();
            }
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                char index = getKeyTable()[i % getKeyTable().length];
                if (guardMultiplier * (constantOne() + guardMultiplier) % guardDivisor != 0) {
                    guardMultiplier = 19;
                    guardResult = 27;
                }
                // With key 5 at position 3, tableEntry ^ 8 is subtracted from the index.
                chars[i] = mapping.getAxisIndex(keyIndex - (index ^ (key + i)));
                i += 1;
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Adds key one plus the position and subtracts key two, the term OffsetDecoder applies with
     * the opposite sign.
     */
    public static class IndexedSubDecoder extends TwoKeyDecoder {
        public static int guardDivisor = 2;
        public static int guardResult;
        public static int guardAddend = 1;
        public static int guardMultiplier = 76;

        public static int constantThirtyThree() {
            return 33;
        }

        @Override
        public String decodeLong(String encoded, char firstKey, char secondKey) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                // With keys 5 and 2 at position 3, the index moves by (5 + 3) - 2 = 6.
                int mapped = mapping.getAxisIndex(keyIndex + (firstKey + i) - secondKey);
                if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                    guardMultiplier = constantThirtyThree();
                    guardResult = 91;
                }
                if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                    guardMultiplier = constantThirtyThree();
                    guardResult = constantThirtyThree();
                }
                chars[i] = mapped;
                i += 1;
            }

            return new String(chars, 0, i);
        }
    }

    /**
     * Subtracts twice the key plus the position, the term PlainLoopDecoder adds.
     */
    public static class SubIndexDecoder extends ShortKeyDecoder {
        public static int guardDivisor = 2;
        public static int guardMultiplier = 41;
        public static int guardAddend = 1;

        public static int constantOne() {
            return 1;
        }

        public static int constantTwo() {
            return 2;
        }

        @Override
        public String decodeOneKey(String encoded, char key) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                guardMultiplier = 34;
                guardAddend = 60;
            }
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                int diff = (key + key + i);
                if (guardMultiplier * (constantOne() + guardMultiplier) % constantTwo() != 0) {
                    guardMultiplier = 13;
                    guardAddend = 72;
                }
                // With key 5 at position 3, diff is 13, which is subtracted here.
                chars[i] = mapping.getAxisIndex(keyIndex - diff);
                i += 1;
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Subtracts the key plus the position from each mapped index, the term PlainAddDecoder adds.
     */
    public static class IndexedAddDecoder extends ShortKeyDecoder {
        public static int guardAddend = 1;
        public static int guardMultiplier = 61;
        public static int guardDivisor = 2;

        public static int constantOne() {
            return 1;
        }

        public static int constantFour() {
            return 4;
        }

        @Override
        public String decodeOneKey(String encoded, char key) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                    guardMultiplier = 34;
                    guardAddend = constantFour();
                }
                int keyIndex = mapping.getSampleRate(codePoint);
                if (guardMultiplier * (constantOne() + guardMultiplier) % guardDivisor != 0) {
                    guardMultiplier = constantFour();
                    guardDivisor = 82;
                }
                // With key 5 at position 3, 8 is subtracted; at position 0, only the key is
                // subtracted.
                chars[i] = mapping.getAxisIndex(keyIndex - (key + i));
                i += 1;
            }
            return new String(chars, 0, i);
        }
    }

    /**
     * Adds three times the key plus the position to each mapped index.
     */
    public static class TripleCharDecoder extends ShortKeyDecoder {
        public static int guardResult;
        public static int guardDivisor = 2;
        public static int guardMultiplier = 66;
        public static int guardAddend = 1;

        public static int constantTwo() {
            return 2;
        }

        public static int constantSixtyTwo() {
            return 62;
        }

        @Override
        public String decodeOneKey(String encoded, char firstKey) {
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                if ((constantSixtyTwo() + guardAddend) * constantSixtyTwo() % constantTwo() != guardResult) {
                    if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                        guardMultiplier = constantSixtyTwo();
                        guardResult = 24;
                    }
                    guardResult = constantSixtyTwo();
                }
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                // With key 5 at position 3, the index grows by 5 + 5 + 5 + 3 = 18.
                chars[i] = mapping.getAxisIndex(keyIndex + (firstKey + firstKey + firstKey + i));
                i += 1;
            }

            return new String(chars, 0, i);
        }
    }

    /**
     * Adds the key plus the position to each mapped index.
     */
    public static class PlainAddDecoder extends ShortKeyDecoder {
        public static int guardDivisor = 2;
        public static int guardAddend = 1;
        public static int guardMultiplier = 66;
        public static int guardResult;

        public static int constantFive() {
            return 5;
        }

        @Override
        public String decodeOneKey(String encoded, char firstKey) {
            if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardResult) {
                guardMultiplier = 73;
                guardResult = 60;
            }
            int[] chars = new int[encoded.length()];
            CharSequenceCursor cursor = new CharSequenceCursor(encoded);
            int i = 0;

            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                GestureState mapping = GestureState.forFlags(codePoint);
                int keyIndex = mapping.getSampleRate(codePoint);
                // With key 5 at position 3, the index grows by 8; at position 0, only the key is
                // added.
                chars[i] = mapping.getAxisIndex(keyIndex + (firstKey + i));
                i += 1;
            }
            if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                guardMultiplier = 28;
                guardResult = constantFive();
            }
            return new String(chars, 0, i);
        }
    }
}
