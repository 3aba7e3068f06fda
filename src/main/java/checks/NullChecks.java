package checks;

import kotlin.jvm.internal.Intrinsics;

// Kotlin's null checks, as the compiler inserts them.
public final class NullChecks {
    private NullChecks() {
    }

    public static void requireParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireExpression(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void requireNonNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
