/*
 * Merges a list of JSON response strings, each an array of rows keyed by the string in element 0,
 * into one ordered JSON array. merge sends every response through buildMergedRows. That method
 * keeps the first row seen for each key and folds later rows with the same key into it, by
 * appending them, shifting their time values or renaming their keys with the header row's group
 * key and a per-group fragment number. assembleRows then reads the merged entries in a fixed
 * order, writes the caller's second argument plus a suffix into two of them, and appends the
 * elements of three others one by one. Parsed rows are changed in place, and the base timestamp
 * and counters last for a single merge call only.
 */
package com.landalio.utils;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMerger {
    /**
     * Takes three arguments (group key, original key, fragment number as an Integer) and builds
     * the renamed keys of merged rows and objects. It is set once in the static block.
     */
    static String indexedKeyFormat;
    /**
     * Takes two arguments (prefix, existing value) and is used only by prefixRowValues to rewrite
     * element 2 of selected rows.
     */
    static String prefixFormat;
    // Guard values; the checks below only update these fields.
    public static int guardAddend = 1;
    public static int guardModulus = 2;
    public static int guardState;
    public static int guardRemainder;

    static {
        // guardAddend and guardModulus are declared above this block, so they already hold 1 and 2
        // when it runs.
        guardState = 13;
        prefixFormat = StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889cae),
                (char) (HashMixer.getSeed() ^ 0x41e6be2b));
        char first = (char) (HashMixer.getSeed() ^ 0x41e6be74);
        char second = (char) (HashMixer.getSeed() ^ 0x41e6be66);
        int third = SeedSource.nextSeed() ^ 0xcd889ca2;
        // With guardState 13 this is (13 + 1) * 13 % 2 = 182 % 2 = 0, which equals
        // guardRemainder's default of 0. The product of two consecutive ints is always even, so
        // every check of this shape yields 0.
        if ((guardState + guardAddendValue()) * guardState % guardModulus != guardRemainder) {
            guardState = guardResetValue();
            guardRemainder = 68;
        }
        // Both format strings are ready before any method can run, because the static block
        // finishes before the class's first static call.
        indexedKeyFormat = StringDecoder.decodeLong("", first, second, (char) third);
    }

    /**
     * Responses are handled in list order. That order decides which row becomes the stored base
     * for each key, which fragment numbers each group receives and which event row sets the base
     * timestamp. Malformed JSON, a missing header row, a second base event row or a negative time
     * offset ends the call with an exception.
     */
    public static JSONArray merge(ArrayList<String> responses, String orientation) throws Exception {
        return assembleRows(buildMergedRows(responses), orientation);
    }

    /**
     * Returns a map from row key to the merged row, or to a list of rows for keys that are wrapped
     * on first sight. The map's values are the parsed arrays themselves, so the renames and
     * appends below change what is returned.
     */
    private static Map<String, JSONArray> buildMergedRows(ArrayList<String> responses) throws Exception {
        Map<String, JSONArray> mergedRows = new HashMap<>();
        Map<String, Integer> fragmentCounters = new HashMap<>();
        Map<String, Boolean> seenGroups = new HashMap<>();
        // -1 marks that no base event row has been seen yet. The first such row sets it, and a
        // second one makes the method throw.
        long baseTimestamp = -1L;

        for (String response : responses) {
            // Each response must be a JSON array whose elements are arrays with a string at index
            // 0. Otherwise the JSONArray constructor or the getters below throw JSONException.
            JSONArray rows = new JSONArray(response);

            JSONArray headerRow = findRowByKey(rows, StringDecoder.decodeShort("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889cdd),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b5)));
            // A response without the header row can't be grouped, so the whole merge fails instead
            // of skipping it.
            if (headerRow == null) {
                throw new Exception(StringDecoder.decodeShort("",
                        (char) (SeedSource.nextSeed() ^ 0xcd889cc7),
                        (char) (SeedSource.nextSeed() ^ 0xcd889ca2)));
            }

            // The group key is element 2 of the header row. It prefixes event values and forms the
            // first argument of every renamed key.
            String groupKey = headerRow.getString(2);
            // Repeated groups without content are skipped
            if (checkAndMarkSeen(seenGroups, groupKey) && isEmptyRecord(rows)) {
                continue;
            }

            // For one group, responses without, with, without and with a terminal row get fragment
            // numbers 0, 1, 1 and 2.
            int fragmentNumber = nextCounter(fragmentCounters, groupKey, hasTerminalRow(rows));

            for (int i = 0; i < rows.length(); i++) {
                JSONArray item = rows.getJSONArray(i);
                String dim = item.getString(0);

                // A null value means this is the first row with this key across all responses so
                // far. It becomes the base that later rows fold into.
                JSONArray mergedItem = mergedRows.get(dim);
                if (mergedItem == null) {
                    // The row is stored by reference, so the renames done below on item also
                    // change the stored value.
                    mergedRows.put(dim, item);
                    // Three keys skip the inner branch and fall to the else below, where their
                    // object lists get renamed keys in place. Any other key not matched inside is
                    // stored unchanged.
                    if (!dim.equals(StringDecoder.decodeLong("",
                            (char) (HashMixer.getSeed() ^ 0x41e6bee8),
                            (char) (XorShiftRandom.nextInt() ^ 0x666231f0),
                            (char) (HashMixer.getSeed() ^ 0x41e6be24)))
                            && !dim.equals(StringDecoder.decodeLong("",
                            (char) (StateRandom.getSeed() ^ 0x893e6dbc),
                            (char) (XorShiftRandom.nextInt() ^ 0x6662314a),
                            (char) (XorShiftRandom.nextInt() ^ 0x666231b3)))
                            && !dim.equals(StringDecoder.decodeLong("",
                            (char) (XorShiftRandom.nextInt() ^ 0x66623101),
                            (char) (HashMixer.getSeed() ^ 0x41e6bef5),
                            (char) (SeedSource.nextSeed() ^ 0xcd889ca3)))) {
                        if (dim.equals(StringDecoder.decodeShort("",
                                (char) (SeedSource.nextSeed() ^ 0xcd889cde),
                                (char) (XorShiftRandom.nextInt() ^ 0x666231b5)))) {
                            // Only one response may supply this base event row. A second one
                            // throws instead of replacing the base timestamp.
                            if (baseTimestamp != -1L) {
                                if ((guardResetValue() + guardAddend) * guardResetValue()
                                        % guardModulus != guardRemainder) {
                                    guardState = 21;
                                    guardRemainder = 40;
                                }
                                throw new Exception(StringDecoder.decodeLong("",
                                        (char) (HashMixer.getSeed() ^ 0x41e6bedb),
                                        (char) (HashMixer.getSeed() ^ 0x41e6beb4),
                                        (char) (StateRandom.getSeed() ^ 0x893e6de9)));
                            }
                            // The base timestamp is element 2 of the first event in element 3. For
                            // example, events [[a, b, 1000], ...] set baseTimestamp to 1000.
                            JSONArray events = item.getJSONArray(3);
                            JSONArray firstEvent = events.getJSONArray(0);
                            baseTimestamp = firstEvent.getLong(2);

                            // The first response's selected events get their element 2 prefixed
                            // with the group key, just like events appended later through
                            // appendShiftedRows.
                            prefixRowValues(events, groupKey);
                        } else if (dim.equals(StringDecoder.decodeLong("",
                                (char) (XorShiftRandom.nextInt() ^ 0x666231e4),
                                (char) (XorShiftRandom.nextInt() ^ 0x666231ca),
                                (char) (HashMixer.getSeed() ^ 0x41e6be21)))
                                || dim.equals(StringDecoder.decodeShort("",
                                (char) (SeedSource.nextSeed() ^ 0xcd889c41),
                                (char) (SeedSource.nextSeed() ^ 0xcd889ca9)))
                                || dim.equals(StringDecoder.decodeLong("",
                                (char) (StateRandom.getSeed() ^ 0x893e6d33),
                                (char) (HashMixer.getSeed() ^ 0x41e6be4a),
                                (char) (XorShiftRandom.nextInt() ^ 0x666231b4)))) {
                            // Element 1 becomes indexedKeyFormat applied to (groupKey, old element
                            // 1, fragmentNumber). For group g, key k and fragment 1, that is
                            // format(indexedKeyFormat, "g", "k", 1).
                            item.put(1, String.format(indexedKeyFormat, groupKey, item.getString(1),
                                    Integer.valueOf(fragmentNumber)));

                            // This replaces the stored row with a one-element array holding it.
                            // Later rows for the key can then be added beside it by appendRow.
                            mergedRows.put(dim, new JSONArray().put(item));
                        }
                    } else {
                        // Element 1 here is an array of objects. Each object is replaced by a copy
                        // whose keys are renamed with the group key and fragment number.
                        prefixObjectKeys(item.getJSONArray(1), groupKey, fragmentNumber);
                    }
                } else if (!dim.equals(StringDecoder.decodeShort("",
                        (char) (SeedSource.nextSeed() ^ 0xcd889c5b),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b0)))
                        && !dim.equals(StringDecoder.decodeShort("",
                        (char) (StateRandom.getSeed() ^ 0x893e6dee),
                        (char) (StateRandom.getSeed() ^ 0x893e6dea)))
                        && !dim.equals(StringDecoder.decodeShort("",
                        (char) (XorShiftRandom.nextInt() ^ 0x6662314d),
                        (char) (SeedSource.nextSeed() ^ 0xcd889ca5)))
                        && !dim.equals(StringDecoder.decodeShort("",
                        (char) (StateRandom.getSeed() ^ 0x893e6dda),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b9)))) {
                    // Later rows for these three keys go to the else branch. Their renamed objects
                    // are appended to the stored object list, and the stored objects stay as they
                    // are.
                    if (!dim.equals(StringDecoder.decodeShort("",
                            (char) (XorShiftRandom.nextInt() ^ 0x6662315a),
                            (char) (SeedSource.nextSeed() ^ 0xcd889ca9)))
                            && !dim.equals(StringDecoder.decodeShort("",
                            (char) (StateRandom.getSeed() ^ 0x893e6df0),
                            (char) (SeedSource.nextSeed() ^ 0xcd889ca0)))
                            && !dim.equals(StringDecoder.decodeShort("",
                            (char) (HashMixer.getSeed() ^ 0x41e6bec9),
                            (char) (SeedSource.nextSeed() ^ 0xcd889ca5)))) {

                        if (dim.equals(StringDecoder.decodeLong("",
                                (char) (SeedSource.nextSeed() ^ 0xcd889c92),
                                (char) (HashMixer.getSeed() ^ 0x41e6be3e),
                                (char) (HashMixer.getSeed() ^ 0x41e6be25)))) {
                            // The offset is taken from element 2 of the first event in element 3,
                            // matching the base read on first sight.
                            JSONArray timestamp = item.getJSONArray(3).getJSONArray(0);
                            int state = guardState;
                            if ((guardAddend + state) * state % guardModulus != guardRemainder) {
                                guardState = guardResetValue();
                                guardRemainder = guardResetValue();
                            }
                            // With base 1000 and a first event at 1750, elapsed is 750, and each
                            // appended event is moved forward by 750.
                            long elapsed = timestamp.getLong(2) - baseTimestamp;
                            // An event earlier than the base throws. An offset of zero passes this
                            // check, but appendShiftedRows then appends nothing.
                            if (elapsed < 0) {
                                throw new Exception(StringDecoder.decodeLong("",
                                        (char) (XorShiftRandom.nextInt() ^ 0x6662318a),
                                        (char) (HashMixer.getSeed() ^ 0x41e6be3b),
                                        (char) (XorShiftRandom.nextInt() ^ 0x666231b4)));
                            }

                            appendShiftedRows(mergedItem.getJSONArray(3), item.getJSONArray(3), groupKey, elapsed);
                        } else if (dim.equals(StringDecoder.decodeShort("",
                                (char) (XorShiftRandom.nextInt() ^ 0x666231cd),
                                (char) (SeedSource.nextSeed() ^ 0xcd889ca7)))) {
                            // Element 1 of both rows is an object. Four named arrays of the
                            // incoming object are appended to the matching arrays of the stored
                            // one.
                            mergeObjectArrays(mergedItem.getJSONObject(1), item.getJSONObject(1));
                        } else if (dim.equals(StringDecoder.decodeLong("",
                                (char) (StateRandom.getSeed() ^ 0x893e6ddd),
                                (char) (SeedSource.nextSeed() ^ 0xcd889c4b),
                                (char) (XorShiftRandom.nextInt() ^ 0x666231b5)))
                                || dim.equals(StringDecoder.decodeLong("",
                                (char) (SeedSource.nextSeed() ^ 0xcd889c2c),
                                (char) (StateRandom.getSeed() ^ 0x893e6d67),
                                (char) (SeedSource.nextSeed() ^ 0xcd889ca0)))
                                || dim.equals(StringDecoder.decodeLong("",
                                (char) (HashMixer.getSeed() ^ 0x41e6bed9),
                                (char) (SeedSource.nextSeed() ^ 0xcd889ccd),
                                (char) (XorShiftRandom.nextInt() ^ 0x666231b1)))) {

                            // The incoming row has its element 1 renamed as on first sight and is
                            // then appended to the stored entry as one more element.
                            appendRow(mergedItem, item, String.format(indexedKeyFormat, groupKey, item.getString(1),
                                    Integer.valueOf(fragmentNumber)));
                        }
                    } else {
                        // New objects with renamed keys are appended to the stored list. Objects
                        // already in that list are not touched.
                        copyPrefixedObjects(mergedItem.getJSONArray(1), item.getJSONArray(1), groupKey, fragmentNumber);
                    }
                }
            }
        }

        // Keys that match no branch on later rows keep only their first-seen row.
        return mergedRows;
    }

    /**
     * Output order comes from the fixed sequence of lookups below, not from the HashMap's order.
     * Absent keys are skipped, except the first lookup, which is added without a null check.
     */
    private static JSONArray assembleRows(Map<String, JSONArray> mergedRows,
                                          String platformInfo) throws JSONException {
        // The caller's second argument plus a fixed suffix. It is written into two of the entries
        // below.
        String suffixedValue = platformInfo + StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889cc1),
                (char) (StateRandom.getSeed() ^ 0x893e6dea));
        JSONArray result = new JSONArray();

        result.put(mergedRows.get(StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6be44),
                (char) (SeedSource.nextSeed() ^ 0xcd889c54),
                (char) (StateRandom.getSeed() ^ 0x893e6deb))));

        JSONArray mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c25),
                (char) (HashMixer.getSeed() ^ 0x41e6be25)));
        if (mergedRow != null) {
            result.put(mergedRow);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x66623116),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b8)));
        if (mergedRow != null) {
            result.put(mergedRow);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889cb5),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b2)));
        if (mergedRow != null) {
            result.put(mergedRow);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x666231c1),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b7)));
        if (mergedRow != null) {
            result.put(mergedRow);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c3c),
                (char) (HashMixer.getSeed() ^ 0x41e6be22)));
        if (mergedRow != null) {
            result.put(mergedRow);
            // The row is added to result before element 2 is set. Since result holds the same
            // reference, the update still shows in the output.
            mergedRow.put(2, suffixedValue);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c9e),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b2)));
        if (mergedRow != null) {
            result.put(mergedRow);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x6662318b),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b7)));
        if (mergedRow != null) {
            result.put(mergedRow);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeLong("",
                (char) (StateRandom.getSeed() ^ 0x893e6d37),
                (char) (HashMixer.getSeed() ^ 0x41e6be52),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b4)));
        if (mergedRow != null) {
            result.put(mergedRow);

            // Element 1 must be an object. The put below adds the suffixed value under a fixed key
            // or overwrites the value already there.
            JSONObject mergedObject = mergedRow.getJSONObject(1);
            int state = guardState;
            if (state * (guardAddend + state) % guardModulus != 0) {
                guardState = guardResetValue();
                guardRemainder = 20;
            }
            mergedObject.put(StringDecoder.decodeLong("",
                    (char) (HashMixer.getSeed() ^ 0x41e6be91),
                    (char) (SeedSource.nextSeed() ^ 0xcd889cec),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b1)), suffixedValue);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (StateRandom.getSeed() ^ 0x893e6de5),
                (char) (StateRandom.getSeed() ^ 0x893e6de8)));
        if (mergedRow != null) {
            // These last three entries are not added as single arrays. Each of their elements is
            // appended to result directly, after all the single entries.
            appendAll(result, mergedRow);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6be93),
                (char) (HashMixer.getSeed() ^ 0x41e6be2b)));
        if (mergedRow != null) {
            appendAll(result, mergedRow);
        }

        mergedRow = mergedRows.get(StringDecoder.decodeLong("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c7a),
                (char) (HashMixer.getSeed() ^ 0x41e6be67),
                (char) (HashMixer.getSeed() ^ 0x41e6be20)));
        if (mergedRow != null) {
            appendAll(result, mergedRow);
        }

        // The array holds the same row objects as the map, not copies.
        return result;
    }

    /**
     * Unseen keys start at 0. When increment is true the stored count rises by one before it is
     * returned, so the first call for a key returns 0 without increment and 1 with it. Later calls
     * return the current count and never lower it.
     */
    private static int nextCounter(Map<String, Integer> counters, String key, boolean increment) {
        if (!counters.containsKey(key)) {
            counters.put(key, 0);
            if ((guardState + guardAddendValue()) * guardState % guardModulusValue() != guardRemainder) {
                guardState = guardResetValue();
                guardRemainder = 58;
            }
        }

        Integer count = counters.get(key);
        if (increment) {
            count = count.intValue() + 1;
            counters.put(key, count);
        }
        return count;
    }

    /**
     * Adds every element of source to the end of target in order. The elements are the same
     * objects and are shared rather than copied. An empty source leaves target unchanged.
     */
    private static void appendAll(JSONArray target, JSONArray source) throws JSONException {
        for (int i = 0; i < source.length(); i++) {
            int state = guardState;
            if (state * (guardAddend + state) % guardModulusValue() != 0) {
                guardState = guardResetValue();
                guardRemainder = 81;
            }
            target.put(source.get(i));
        }
    }

    /**
     * Prefixes the selected source events with the group key, then appends the selected rows to
     * target with element 1 shifted by elapsed. Rows that are not selected, and all rows when the
     * condition below fails, are left out.
     */
    private static void appendShiftedRows(JSONArray target,
                                          JSONArray source,
                                          String prefix,
                                          long elapsed) throws JSONException {

        // This runs before the length check, so source rows are prefixed even when none are
        // appended.
        prefixRowValues(source, prefix);
        // Nothing is appended for a single-event list or a zero offset, including the event that
        // supplied elapsed. With elapsed = 0 the rows would duplicate times already present.
        if (source.length() > 1 && elapsed > 0) {
            for (int i = 0; i < source.length(); i++) {
                JSONArray row = source.getJSONArray(i);

                String dim = row.getString(0);
                // A row is kept if its key is one of three keys or equals a fourth. Any other key
                // reaches the continue below.
                if (!StringDecoder.decodeLong("",
                        (char) (HashMixer.getSeed() ^ 0x41e6be44),
                        (char) (XorShiftRandom.nextInt() ^ 0x66623179),
                        (char) (StateRandom.getSeed() ^ 0x893e6dee)).equals(dim)
                        && !StringDecoder.decodeShort("",
                        (char) (HashMixer.getSeed() ^ 0x41e6be2d),
                        (char) (StateRandom.getSeed() ^ 0x893e6def)).equals(dim)
                        && !StringDecoder.decodeShort("",
                        (char) (SeedSource.nextSeed() ^ 0xcd889cba),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b1)).equals(dim)) {
                    boolean matches = StringDecoder.decodeLong("",
                            (char) (XorShiftRandom.nextInt() ^ 0x6662313e),
                            (char) (StateRandom.getSeed() ^ 0x893e6dc0),
                            (char) (StateRandom.getSeed() ^ 0x893e6deb)).equals(dim);
                    if ((guardResetValue() + guardAddend) * guardResetValue() % guardModulus != guardRemainder) {
                        guardState = 16;
                        guardRemainder = 94;
                    }
                    if (!matches) {
                        continue;
                    }
                }

                // Element 1 must be a number. A row [k, 1000, ...] with elapsed 750 becomes [k,
                // 1750, ...] and is appended as the same object.
                row.put(1, row.getLong(1) + elapsed);
                target.put(row);
            }
        }
    }

    /**
     * Returns true as soon as any row's key equals one of three keys, and false for an empty or
     * non-matching array. A true result makes nextCounter advance the group's fragment number.
     */
    private static boolean hasTerminalRow(JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            String dim = row.getString(0);
            if (dim.equals(StringDecoder.decodeShort("",
                    (char) (StateRandom.getSeed() ^ 0x893e6d37),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca9)))
                    || dim.equals(StringDecoder.decodeShort("",
                    (char) (HashMixer.getSeed() ^ 0x41e6becc),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca2)))
                    || dim.equals(StringDecoder.decodeLong("",
                    (char) (HashMixer.getSeed() ^ 0x41e6be7b),
                    (char) (StateRandom.getSeed() ^ 0x893e6d8e),
                    (char) (HashMixer.getSeed() ^ 0x41e6be27)))) {
                return true;
            }
            int state = guardState;
            if (state * (guardAddend + state) % guardModulus != 0) {
                guardState = guardResetValue();
                guardRemainder = 18;
            }
        }

        return false;
    }

    /**
     * A record with a terminal row always counts as non-empty. Otherwise it counts as empty unless
     * its content row has at least one element in any of four named arrays. A record with no
     * content row at all counts as empty.
     */
    private static boolean isEmptyRecord(JSONArray rows) throws JSONException {
        if (hasTerminalRow(rows)) {
            return false;
        }
        JSONArray row = findRowByKey(rows, StringDecoder.decodeLong("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c2f),
                (char) (HashMixer.getSeed() ^ 0x41e6bee8),
                (char) (HashMixer.getSeed() ^ 0x41e6be23)));
        if (row != null) {
            JSONObject content = row.getJSONObject(1);
            // getJSONArray throws JSONException when a named array is missing, so the content
            // object must carry all four names checked here.
            if (content.getJSONArray(StringDecoder.decodeShort("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889c5a),
                    (char) (StateRandom.getSeed() ^ 0x893e6de4))).length() > 0) {
                return false;
            }
            int seed = StateRandom.getSeed();
            int state = guardState;
            if ((guardAddend + state) * state % guardModulus != guardZeroValue()) {
                guardState = 29;
                guardRemainder = guardResetValue();
            }
            if (content.getJSONArray(StringDecoder.decodeShort("",
                    (char) (seed ^ 0x893e6d80),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca0))).length() > 0) {
                return false;
            }
            if (content.getJSONArray(StringDecoder.decodeLong("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889c5d),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231e9),
                    (char) (HashMixer.getSeed() ^ 0x41e6be20))).length() > 0) {
                return false;
            }
            if (content.getJSONArray(StringDecoder.decodeShort("",
                    (char) (StateRandom.getSeed() ^ 0x893e6ddf),
                    (char) (StateRandom.getSeed() ^ 0x893e6dec))).length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each of four pairs of names, the source array is appended to the target array with
     * appendAll. The target and source names are looked up separately, and a missing one throws
     * JSONException before later pairs are merged.
     */
    private static void mergeObjectArrays(JSONObject target, JSONObject source) throws JSONException {
        JSONArray firstTarget = target.getJSONArray(StringDecoder.decodeShort("",
                (char) (StateRandom.getSeed() ^ 0x893e6dff),
                (char) (HashMixer.getSeed() ^ 0x41e6be27)));
        if ((guardResetValue() + guardAddend) * guardResetValue() % guardModulus != guardRemainder) {
            guardState = guardResetValue();
            guardRemainder = guardResetValue();
        }
        JSONArray firstSource = source.getJSONArray(StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6be67),
                (char) (HashMixer.getSeed() ^ 0x41e6bed7),
                (char) (HashMixer.getSeed() ^ 0x41e6be26)));
        appendAll(firstTarget, firstSource);
        JSONArray secondTarget = target.getJSONArray(StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x66623133),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b1)));
        JSONArray secondSource = source.getJSONArray(StringDecoder.decodeShort("",
                (char) (StateRandom.getSeed() ^ 0x893e6dc0),
                (char) (HashMixer.getSeed() ^ 0x41e6be23)));
        appendAll(secondTarget, secondSource);
        JSONArray thirdTarget = target.getJSONArray(StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6bebd),
                (char) (HashMixer.getSeed() ^ 0x41e6be90),
                (char) (StateRandom.getSeed() ^ 0x893e6dec)));
        JSONArray thirdSource = source.getJSONArray(StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x666231cb),
                (char) (StateRandom.getSeed() ^ 0x893e6ded)));
        appendAll(thirdTarget, thirdSource);
        JSONArray fourthTarget = target.getJSONArray(StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889cda),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca1)));
        JSONArray fourthSource = source.getJSONArray(StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6befc),
                (char) (HashMixer.getSeed() ^ 0x41e6be24)));
        appendAll(fourthTarget, fourthSource);
    }

    /**
     * Sets element 1 of source to dimKey, which changes the caller's row, then appends source to
     * target.
     */
    private static void appendRow(JSONArray target,
                                  JSONArray source,
                                  String dimKey) throws JSONException {

        int dividend = 1;
        source.put(1, dimKey);
        target.put(source);
        try {
            while (true) {
                // Integer division by zero throws ArithmeticException on the first pass, so the
                // loop never repeats. The catch then returns.
                dividend /= 0;
            }
        } catch (Exception e) {
            guardState = 26;
            return;
        }
    }

    /**
     * Linear search that returns the first element whose string at index 0 equals targetKey, or
     * null when none does. Every element must be an array with a string at index 0, or a
     * JSONException is thrown.
     */
    private static JSONArray findRowByKey(JSONArray array,
                                          String targetKey) throws JSONException {

        for (int i = 0; i < array.length(); i++) {
            JSONArray currentArray = array.getJSONArray(i);
            String arrayKey = currentArray.getString(0);

            if (targetKey.equals(arrayKey)) {
                // Each division throws on its first pass, so the three catches run in turn and the
                // innermost one returns the matching row.
                int dividend = 2;
                try {
                    while (true) {
                        dividend /= 0;
                    }
                } catch (Exception e) {
                    guardState = 83;
                    try {
                        while (true) {
                            dividend /= 0;
                        }
                    } catch (Exception e1) {
                        guardState = guardResetValue();
                        try {
                            while (true) {
                                dividend /= 0;
                            }
                        } catch (Exception e2) {
                            guardState = 36;
                            return currentArray;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Appends one new object to target for each source object. Each new object has the same values
     * under keys renamed to format(indexedKeyFormat, prefixValue, key, fragmentNumber). The source
     * objects themselves stay unchanged.
     */
    private static void copyPrefixedObjects(JSONArray target, JSONArray source, String prefixValue, int fragmentNumber)
            throws JSONException {
        int state = guardState;
        if (state * (guardAddend + state) % guardModulus != 0) {
            guardState = guardResetValue();
            guardRemainder = 44;
        }
        for (int i = 0; i < source.length(); i++) {
            JSONObject sourceObject = source.getJSONObject(i);
            JSONObject prefixed = new JSONObject();
            Iterator<String> keys = sourceObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = sourceObject.get(key);
                // If two source keys format to the same string, the later put overwrites the
                // earlier value.
                prefixed.put(String.format(indexedKeyFormat, prefixValue, key, Integer.valueOf(fragmentNumber)), value);
            }
            target.put(prefixed);
        }
    }

    /**
     * Renames keys the same way as copyPrefixedObjects, but replaces each object in place at its
     * own index instead of appending. Every element must be a JSONObject.
     */
    private static void prefixObjectKeys(JSONArray array, String prefixValue, int fragmentNumber) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject t = array.getJSONObject(i);
            JSONObject ret = new JSONObject();

            for (Iterator<String> keys = t.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = t.get(key);

                String newKey = String.format(indexedKeyFormat, new Object[]{
                        prefixValue, key, fragmentNumber
                });
                int state = guardState;
                if ((guardAddend + state) * state % guardModulus != guardRemainder) {
                    guardState = guardResetValue();
                    guardRemainder = 85;
                }
                ret.put(newKey, value);
            }

            // Writing to index i replaces the element and leaves the array length unchanged, so
            // the loop bound stays valid.
            array.put(i, ret);
        }
    }

    /**
     * Returns false and records the key on first sight, and true for every later call with the
     * same key.
     */
    private static boolean checkAndMarkSeen(Map<String, Boolean> seenGroups,
                                            String groupKey) {
        if (!seenGroups.containsKey(groupKey)) {
            seenGroups.put(groupKey, true);
            return false;
        }
        int state = guardState;
        if ((guardAddend + state) * state % guardModulus != guardRemainder) {
            guardState = guardResetValue();
            guardRemainder = guardResetValue();
        }
        return true;
    }

    /**
     * Rewrites element 2 of rows whose key equals one of two keys to format(prefixFormat,
     * prefixValue, old value). Other rows are skipped.
     */
    private static void prefixRowValues(JSONArray array,
                                        String prefixValue) throws JSONException {

        for (int i = 0; i < array.length(); i++) {
            JSONArray row = array.getJSONArray(i);

            // optString returns an empty string when element 0 is missing or null, so such a row
            // is skipped instead of failing.
            String dim = row.optString(0);
            if (!dim.equals(StringDecoder.decodeLong("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889c6b),
                    (char) (StateRandom.getSeed() ^ 0x893e6d4e),
                    (char) (StateRandom.getSeed() ^ 0x893e6ded)))) {
                char first = (char) (SeedSource.nextSeed() ^ 0xcd889cf8);
                int seed = XorShiftRandom.nextInt();
                int state = guardState;
                if ((guardAddend + state) * state % guardModulus != guardRemainder) {
                    guardState = 16;
                    guardRemainder = 78;
                }
                if (!dim.equals(StringDecoder.decodeLong("", first,
                        (char) (seed ^ 0x666231ba),
                        (char) (StateRandom.getSeed() ^ 0x893e6dea)))) {
                    continue;
                }
            }
            // Only a selected row needs a string at element 2. getString throws JSONException
            // there otherwise.
            String value = row.getString(2);
            row.put(2, String.format(prefixFormat, prefixValue, value));
        }
    }

    /**
     * These four helpers return fixed constants that are used only in the guard checks.
     */
    public static int guardZeroValue() {
        return 0;
    }

    public static int guardModulusValue() {
        return 2;
    }

    public static int guardResetValue() {
        return 65;
    }

    public static int guardAddendValue() {
        return 1;
    }

}
