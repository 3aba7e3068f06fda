package functions;

// A Kotlin (T) -> R function type.
public interface UnaryFunction {
    Object invoke(Object value);
}
