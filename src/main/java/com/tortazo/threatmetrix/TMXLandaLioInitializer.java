/*
 * Implements the module initializer interface. getModuleVersion and initialize build their strings
 * by passing XOR-masked char values to helpers on other classes. initialize loads a class and a
 * static no-argument method named by such strings and invokes it. It then returns a Pair of a
 * built key and a value from a ttotoot instance. Each method also runs arithmetic over the public
 * static int fields and may overwrite them, but no returned value depends on those writes.
 */
package com.tortazo.threatmetrix;

import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TMXLandaLioInitializer implements TMXModuleInitializerInterface {
    /**
     * Left at the int default of 0, it is the value the check in getNativeLibName compares
     * against.
     */
    public static int x00780078x00780078x;
    public static int x0078xx00780078x = 2;
    public static int xx00780078x0078x = 68;
    public static int xxxx00780078x = 1;

    public static int x007800780078x0078x() {
        return 0;
    }

    public static int xx0078x00780078x() {
        return 43;
    }

    @Override
    public String getModuleVersion() {
        char firstChar = (char) (toootto.bbbb0062bb() ^ 0xfef918c9);
        int secondKey = ttootto.b006200620062bbb();
        int checkValue = xx0078x00780078x();
        // With the initial values, 43 * (1 + 43) % 2 is 1892 % 2, which is 0, so the fields are
        // not reassigned.
        if (checkValue * (xxxx00780078x + checkValue) % x0078xx00780078x != 0) {
            xx00780078x0078x = xx0078x00780078x();
            xxxx00780078x = 57;
        }
        // The empty string and three derived chars go to toototo.bbbb00620062b, whose result is
        // returned unchanged.
        return toototo.bbbb00620062b("", firstChar, (char) (secondKey ^ 0xbe81307e),
                (char) (ttootto.b006200620062bbb() ^ 0xbe8130d4));
    }

    @Override
    public String getNativeLibName() {
        int fieldValue = TMXLandaLioInitializer.xx00780078x0078x;
        // Initially (1 + 68) * 68 % 2 is 0, which equals x00780078x00780078x, so no field changes.
        if ((xxxx00780078x + fieldValue) * fieldValue % x0078xx00780078x != x00780078x00780078x) {
            TMXLandaLioInitializer.xx00780078x0078x = 1;
            x00780078x00780078x = xx0078x00780078x();
        }
        return null;
    }

    @Override
    public Pair<String, Object> initialize() {
        try {
            // Look up a static no-argument method by reflection and invoke it
            Method method = Class.forName(toototo.bb00620062b0062b("",
                    (char) (tttotto.b0062bbbbb() ^ 0x4e304565), (char) (tototto.b0062b0062bbb() ^ 0xce56acd0)))
                    .getMethod(toototo.bbbb00620062b("",
                    (char) (toootto.bbbb0062bb() ^ 0xfef918e0), (char) (toootto.bbbb0062bb() ^ 0xfef91870),
                    (char) (tototto.b0062b0062bbb() ^ 0xce56acd8)));
            Object[] noArgs = new Object[0];
            try {
                // A null receiver works only because the looked-up method is static; a non-static
                // method would throw NullPointerException here.
                method.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping lets callers see the invoked method's own exception instead of the
                // reflection wrapper.
                throw e.getCause();
            }
            ttotoot valueSource = new ttotoot();
            Pair pair = new Pair<>(toototo.bb00620062b0062b("",
                    (char) (tttotto.b0062bbbbb() ^ 0x4e30451b), (char) (toootto.bbbb0062bb() ^ 0xfef91815)),
                    valueSource.oooo006F006F006F());
            int fieldValue = TMXLandaLioInitializer.xx00780078x0078x;
            // The same arithmetic as in getNativeLibName, compared with 0 here; it does not affect
            // the returned pair.
            if ((xxxx00780078x + fieldValue) * fieldValue % x0078xx00780078x != x007800780078x0078x()) {
                TMXLandaLioInitializer.xx00780078x0078x = 31;
                xxxx00780078x = 83;
            }
            return pair;
        } catch (Throwable error) {
            // rethrow lets checked throwables from Class.forName, getMethod or invoke escape a
            // method that declares none.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
